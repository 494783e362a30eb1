/*
 * Keeps one process-wide, in-memory log of timestamped package events. The list holds at most the
 * newest 200 entries.
 */
package com.melmezo.wangfuying.disableautobrightness.service;

import com.melmezo.wangfuying.disableautobrightness.bean.internal.Event;
import com.melmezo.wangfuying.disableautobrightness.bean.remote.Package;

import java.util.LinkedList;
import java.util.List;

public class LogServiceIsNotAService {
    private List<Event> eventList = new LinkedList<>();
    private static final int MAX_EVENT_NUM = 200;

    // 单例模式
    private static final LogServiceIsNotAService instance = new LogServiceIsNotAService();

    public static LogServiceIsNotAService getInstance() {
        return instance;
    }

    /**
     * Wraps the bare package name in a new Package, then records it through the overload below.
     */
    public void add(String packageName, String comment) {
        Package pkg = new Package();
        pkg.setPackageName(packageName);
        add(pkg, comment);
    }

    public void add(Package pkg, String comment) {
        Event event = new Event();
        event.setTimestamp(System.currentTimeMillis());
        event.setPackage(pkg);
        event.setComment(comment);
        eventList.add(event);
        // When the list grows past 200, the oldest entries at the head are removed. For example,
        // after the 201st add, differ is 1 and only index 0 is dropped.
        if (MAX_EVENT_NUM < eventList.size()) {
            synchronized (this) {
                int differ = eventList.size() - MAX_EVENT_NUM;
                while (0 < differ--) {
                    eventList.remove(0);
                }
            }
        }
    }

    /**
     * Returns the backing list itself, so later adds and trims show through it.
     */
    public List<Event> getEventList() {
        return eventList;
    }
}
