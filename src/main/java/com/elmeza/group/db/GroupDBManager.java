/*
 * Shares one database controller by reference counting: each acquire must be matched by exactly
 * one release, and the release that brings the count back to zero closes the controller.
 */
package com.elmeza.group.db;

import com.elmeza.group.GroupHostService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理类
 */
public class GroupDBManager {
    private final AtomicInteger refCount = new AtomicInteger();
    private GroupDBController dbController;

    static {
        ReportUtil.addClassCallTime(1128517306);
    }

    private static class SingletonHolder {
        private static final GroupDBManager instance;

        static {
            ReportUtil.addClassCallTime(1877697924);
            instance = new GroupDBManager();
        }
    }

    public static GroupDBManager getInstance() {
        return SingletonHolder.instance;
    }

    private GroupDBManager() {
    }

    public synchronized void release() {
        if (refCount.decrementAndGet() == 0) {
            dbController.close();
        }
    }

    /**
     * getAndIncrement returns the old count, so only the call at zero creates a controller; for
     * example acquire, acquire, release leaves the count at 1 with the same controller still open,
     * and after a full release the next acquire builds a fresh one.
     */
    public synchronized IDBController acquire() {
        if (refCount.getAndIncrement() == 0) {
            dbController = new GroupDBController(GroupHostService.getInstance().getContext());
        }
        return dbController;
    }
}
