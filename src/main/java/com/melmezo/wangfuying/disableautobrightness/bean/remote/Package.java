package com.melmezo.wangfuying.disableautobrightness.bean.remote;

/**
 * An app as the lists show it and as the default package list names it: its label, package name
 * and size.
 */
public class Package {
    private String name;
    private String packageName;
    private int size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
