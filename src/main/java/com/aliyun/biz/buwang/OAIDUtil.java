/*
 * Wraps the UC OAID SDK. preInit and init configure it with debug output off. init also points the
 * SDK's external cache at the app's external files directory, and it runs only once per process,
 * guarded by sHasInit. getOAIDSync then asks the SDK for the identifier, using the application
 * context held in SystemUtils. All three public methods are synchronized on the class.
 */
package com.aliyun.biz.buwang;

import android.app.Application;
import android.content.Context;

import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.uc.sdk.oaid.OAID;

public class OAIDUtil {
    private static final String TAG = "OAID.Quark";
    private static final boolean DEBUG = false;
    private static String sOAIDMemoryCache;
    private static String sEnOAIDMemoryCache;
    private static String sCacheOAIDMemoryCache;
    private static final String KEY_OAID_LATEST = "key_oaid_latest";
    private static volatile boolean sHasInit;


    public static synchronized void preInit(Application application) {
        OAID.setDebug(DEBUG);
        OAID.preInit(application);

    }

    /**
     * 在使用之前，需要进行OAID init
     */
    public static synchronized void init(Application application) {
        if (!sHasInit) {
            OAID.setDebug(DEBUG);
            OAID.setExternalCacheRootDir(getExternalCacheRootDir(application));
            OAID.init(application);
            // The flag is set only after OAID.init returns, so if init throws, a later call tries
            // again.
            sHasInit = true;

        }
    }

    private static String getExternalCacheRootDir(Context context) {
        try {
            // getExternalFilesDir may return null when storage is unavailable. The resulting
            // exception is caught, and null is passed on as the cache root.
            return context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    public static synchronized String getOAIDSync() {
        long start = System.currentTimeMillis();
        // Blocks the caller until the SDK answers. The start time above measures how long this
        // takes.
        String oaid = OAID.getOAIDSync(SystemUtils.sApplication.getApplicationContext());
        new StringBuilder().append("getOAIDSync: ").append(oaid).append(" , cost=").append(System.currentTimeMillis() - start);

        return oaid;

    }
}
