/*
 * Holds one log record, a millisecond timestamp, a package and a comment, which
 * LogServiceIsNotAService.add fills in through the setters and keeps in its list.
 */
package com.melmezo.wangfuying.disableautobrightness.bean.internal;

import com.melmezo.wangfuying.disableautobrightness.bean.remote.Package;

public class Event {
    public static final int EVENT_ENTER = 0;
    public static final int EVENT_EXIT = 1;

    /**
     * Stays 0 until a timestamp is set; LogServiceIsNotAService sets it from
     * System.currentTimeMillis.
     */
    private long timestamp = 0;
    private Package pkg;
    private String comment;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Package getPackage() {
        return pkg;
    }

    public void setPackage(Package pkg) {
        this.pkg = pkg;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
