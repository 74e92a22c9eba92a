/*
 * Keeps one DBConfig per database name in a process-wide singleton, and each DBConfig hands out
 * one shared DBController under reference counting. Each getController call adds a reference and
 * each closeDatabase call drops one. The controller is closed when the count returns to zero and
 * rebuilt on the next request. The map operations are synchronized on the manager.
 */
package com.alrivik.feature.flutter.plugin.db.core;

import com.uc.quark.QuarkContextManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {
    public static DBManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * With this holder idiom, the instance is created when InstanceHolder is first loaded, which
     * the JVM does once and thread-safely on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final DBManager instance = new DBManager();

        static DBManager getInstance() {
            return instance;
        }
    }

    private DBManager() {
    }

    public static class DBConfig {
        private final String name;
        private final int version;
        private final DBThreadManager threadManager;
        /**
         * Number of getController calls not yet matched by release.
         */
        private final AtomicInteger refCount;
        private IDBController controller;

        public DBConfig(String name, int version) {
            this.refCount = new AtomicInteger();
            this.name = name;
            this.version = version;
            this.threadManager = new DBThreadManager();
        }

        /**
         * Only the release that brings the count to exactly 0 closes the controller. The field
         * keeps the closed object until the next getController replaces it.
         */
        public void release() {
            if (refCount.decrementAndGet() == 0) {
                controller.close();
            }
        }

        public DBThreadManager getThreadManager() {
            return threadManager;
        }

        public IDBController getController() {
            // The first caller while the count is 0 builds a new controller. For example, a count
            // going from 0 to 1 creates one, and from 1 to 2 reuses it.
            if (refCount.getAndIncrement() == 0) {
                controller = new DBController(QuarkContextManager.getApplicationContext(), name, version);
            }
            return controller;
        }
    }

    private final Map<String, DBConfig> configs = new HashMap<>();

    public synchronized void closeDatabase(String name) {
        DBConfig dbConfig = configs.get(name);
        if (dbConfig != null) {
            dbConfig.release();
        }
    }

    public synchronized DBThreadManager getThreadManager(String name, int version) {
        DBConfig dbConfig = configs.get(name);
        // The version is fixed by whichever call creates the config. Later calls with the same
        // name and another version get the existing one.
        if (dbConfig == null) {
            dbConfig = new DBConfig(name, version);
            configs.put(name, dbConfig);
        }
        // Unlike getController, this does not add a reference.
        return dbConfig.getThreadManager();
    }

    public synchronized IDBController getController(String name, int version) {
        DBConfig dbConfig = configs.get(name);
        if (dbConfig == null) {
            dbConfig = new DBConfig(name, version);
            configs.put(name, dbConfig);
        }
        return dbConfig.getController();
    }
}
