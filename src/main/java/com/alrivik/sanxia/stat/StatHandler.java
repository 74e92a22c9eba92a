/*
 * Forwards SanXia statistics events to the app's StatAgent. Commit takes the event fields and
 * hands them to ThreadManager.execute. The actual StatAgent call then runs as a queued task, not
 * on the caller's thread. A single shared instance is served through a lazily initialised holder
 * class.
 */
package com.alrivik.sanxia.stat;

import com.uc.sanxia.module.IStatHandler;
import com.alrivik.business.stat.StatAgent;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Map;

public class StatHandler implements IStatHandler {

    private static final boolean DEBUG = false;
    private static final String TAG = StatHandler.class.getSimpleName();

    private static final class SingletonHolder {
        /**
         * The instance is created once, when the holder class is first used by getInstance.
         */
        private static final StatHandler INSTANCE = new StatHandler();

        static StatHandler getInstance() {
            return INSTANCE;
        }
    }

    public static StatHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void commit(final String page,
                       final int event,
                       final String eventId,
                       final String arg1,
                       final String arg2,
                       final String arg3,
                       final Map<String, String> params) {
        // Report on a worker thread
        ThreadManager.execute(() -> commitStat(page, event, eventId, arg1, arg2, arg3, params));
    }

    /**
     * The map is taken as a raw Map and passed on to StatAgent.onCustomEvent.
     */
    private static void commitStat(final String page,
                                   final int event,
                                   final String eventId,
                                   final String arg1,
                                   final String arg2,
                                   final String arg3,
                                   final Map params) {
        StatAgent.onCustomEvent(page, event, eventId, arg1, arg2, arg3, params);
    }

    @Override
    public String getName() {
        // TAG is the simple class name, "StatHandler", so it doubles as the handler's name.
        return TAG;
    }
}
