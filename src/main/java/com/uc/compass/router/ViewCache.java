/*
 * Keeps view objects in a process-wide map under string ids, so one component can store a view and
 * another can later claim it. Each entry can be claimed once.
 */
package com.uc.compass.router;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class ViewCache {

    HashMap<String,Object> mCache = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(844119808);
    }

    /**
     * The Holder idiom creates the single instance lazily, on the first call, through class
     * initialisation.
     */
    public static ViewCache getInstance(){
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final ViewCache INSTANCE;

        static {
            ReportUtil.addClassCallTime(1134581013);
            INSTANCE = new ViewCache();
        }
    }

    /**
     * Removes as well as returns, so a second call with the same id, or an unknown id, gives null.
     */
    public Object popCache(String viewId) {
        return mCache.remove(viewId);
    }

    public void putCache(String viewId, Object view) {
        mCache.put(viewId,view);
    }
}
