/*
 * Process-wide registry that creates PreferencesGroup instances by id and caches them. init stores
 * the context and schedules a background task that preloads the default and swiper-index groups.
 * get returns null until init has run; otherwise it runs the same preload if it is still pending,
 * then looks up or creates the requested group under the map lock.
 */
package com.uc.compass.base.preferences;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.task.CommonTask;
import com.uc.compass.base.trace.TraceEvent;

import java.util.HashMap;

public class PreferencesManager {
    private static final String TAG = PreferencesManager.class.getSimpleName();
    /**
     * Guarded by its own monitor; getOrCreate and loadAll assume the caller already holds it.
     */
    private final HashMap<String, PreferencesGroup> mGroups = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1278132505);
    }

    public static PreferencesManager getInstance() {
        return Holder.INSTANCE;
    }

    private volatile boolean mLoaded;
    private Context mContext;

    private PreferencesGroup getOrCreate(String id) {
        PreferencesGroup group = mGroups.get(id);
        if (null == group) {
            group = PreferencesGroup.create(mContext, id);
            // A null result from create is cached as well, so that id keeps returning null without
            // being retried.
            mGroups.put(id, group);
        }
        return group;
    }

    private void loadAll() {
        final String[] preference_keys = new String[] {
                PreferencesKeys.GROUP_ID_DEFAULT,
                PreferencesKeys.GROUP_ID_SWIPER_INDEX,
        };
        for (String id : preference_keys) {
            getOrCreate(id);
        }
    }

    private void loadIfNeed() {
        // mLoaded is volatile, so once preloading has finished this fast path skips taking the
        // lock.
        if (mLoaded) {
            return;
        }
        synchronized (mGroups) {
            if (!mLoaded) {
                loadAll();
                mLoaded = true;
            }
        }
    }

    @SuppressWarnings("resource")
    public PreferencesGroup get(String id) {
        try (TraceEvent event = TraceEvent.scoped(TAG + "@" + id)) {
            // 未初始化
            if (mContext == null) {
                return null;
            }
            loadIfNeed();
            synchronized (mGroups) {
                return getOrCreate(id);
            }
        }
    }

    public void init(Context context) {
        this.mContext = context;
        // The preload runs off the caller's thread; get also calls loadIfNeed, so a get that
        // arrives before the task runs triggers the load itself and the task then does nothing.
        new CommonTask(TAG + ".load", PreferencesManager.this::loadIfNeed).schedule();
    }

    private static final class Holder {
        private static final PreferencesManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(1566414269);
            INSTANCE = new PreferencesManager();
        }
    }
}
