/*
 * Hands out one shared MutualTransferDBController, counting references so the database stays open
 * while any holder remains. The first acquire builds the controller from the application context,
 * and each release lowers the count; when it reaches zero the database is closed. Callers pair
 * every acquire with exactly one release, and both methods lock the singleton.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.db;

import com.ucweb.common.util.ContextManager;

import java.util.concurrent.atomic.AtomicInteger;

public class MutualTransferDBManager {
    private MutualTransferDBController dbController;
    private AtomicInteger refCount = new AtomicInteger();

    public static MutualTransferDBManager getInstance() {
        return MutualTransferDBManager.InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static final MutualTransferDBManager INSTANCE = new MutualTransferDBManager();

        static MutualTransferDBManager getInstance() {
            return MutualTransferDBManager.InstanceHolder.INSTANCE;
        }
    }

    public synchronized void release() {
        if (refCount.decrementAndGet() == 0) {
            dbController.closeDatabase();
        }
    }

    public synchronized IDBController acquire() {
        // Only the call that raises the count from 0 builds a controller, so a later acquire after
        // a full release gets a fresh one.
        if (refCount.getAndIncrement() == 0) {
            dbController = new MutualTransferDBController(ContextManager.getApplicationContext());
        }

        return dbController;
    }
}
