/*
 * Process-wide registry that maps each Manifest to one PreheatHandler, stored in the
 * ConcurrentHashMap the class itself extends. create always replaces the entry, getOrNew reuses it
 * or atomically inserts a new one, and popOrNew takes it out so the caller owns it.
 */
package com.uc.compass.preheat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.manifest.Manifest;

import java.util.concurrent.ConcurrentHashMap;

public class PreheatHandlerManager extends ConcurrentHashMap<Manifest, PreheatHandler> {
    public static final String TAG = PreheatHandlerManager.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1576119936);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization keeps it single.
     */
    private static final class Holder {
        private static final PreheatHandlerManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1474949195);
            INSTANCE = new PreheatHandlerManager();
        }
    }

    public static PreheatHandlerManager getInstance() {
        return Holder.INSTANCE;
    }

    // Always creates a new handler and stores it, replacing any existing one
    public PreheatHandler create(Manifest manifest) {
        if (manifest == null) {
            return null;
        }

        PreheatHandler handler = new PreheatHandler(manifest);
        put(manifest, handler);
        return handler;
    }

    public PreheatHandler getOrNew(Manifest manifest) {
        if (manifest == null) {
            return null;
        }

        return computeIfAbsent(manifest, (k) -> new PreheatHandler(k));
    }

    /**
     * Removes the stored handler so no later lookup returns it; if none was stored, a fresh one is
     * returned without being stored.
     */
    public PreheatHandler popOrNew(Manifest manifest) {
        if (manifest == null) {
            return null;
        }

        PreheatHandler handler = remove(manifest);
        if (handler == null) {
            handler = new PreheatHandler(manifest);
        }

        return handler;
    }
}
