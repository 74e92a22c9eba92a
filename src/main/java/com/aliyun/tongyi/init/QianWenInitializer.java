package com.aliyun.tongyi.init;

import android.app.Application;

import com.aliyun.tongyi.asr.service.AsrInitializer;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.aliyun.tongyi.utils.UserManager;

/**
 * The app's own set-up after the privacy statement was confirmed: the initializers that the
 * build holds, run in order, then the signed-in user's data.
 */
public class QianWenInitializer {
    private static final String TAG = "QianWenInitializer";

    /**
     * hasTicket: a signed-in user who reached the conversation page before; only then is the
     * user's data fetched at start.
     */
    public static void initAppByScheduler(Application application, boolean hasTicket) {
        TLogger.debug(TAG, "initAppByScheduler start, hasTicket=" + hasTicket);
        AsrInitializer.INSTANCE.init();
        if (hasTicket) {
            initChatGuideDataIfLogged(false);
        }
        // The web pages' bridge plugins, before the first page.
        com.aliyun.tongyi.browser.TYWebPlugins.register();
        TLogger.debug(TAG, "initAppByScheduler end");
    }

    /**
     * For a signed-in user, fetches the user's settings that the chat and its guide read. fromSplash
     * is true when the splash page asks, once a login was found there.
     */
    public static void initChatGuideDataIfLogged(boolean fromSplash) {
        if (!AppEnvModeUtils.isLoginned()) {
            return;
        }
        TLogger.debug(TAG, "fetch user setting, fromSplash=" + fromSplash);
        UserManager.getInstance().fetchUserSetting();
    }
}
