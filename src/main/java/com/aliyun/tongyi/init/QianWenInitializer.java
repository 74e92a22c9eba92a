package com.aliyun.tongyi.init;

import android.app.Application;

import com.alibaba.android.initscheduler.IInitJob;
import com.aliyun.tongyi.init.job.AccsInitJob;
import com.aliyun.tongyi.init.job.AopInitJob;
import com.aliyun.tongyi.init.job.AsrInitJob;
import com.aliyun.tongyi.init.job.CrashReporterJob;
import com.aliyun.tongyi.init.job.MtopInitJob;
import com.aliyun.tongyi.init.job.NetworkConfigInitJob;
import com.aliyun.tongyi.init.job.OrangeInitJob;
import com.aliyun.tongyi.init.job.SecurityInitJob;
import com.aliyun.tongyi.init.job.UMengInitJob;
import com.aliyun.tongyi.init.job.UpdateInitJob;
import com.aliyun.tongyi.init.job.VoiceChatFetchConfigJob;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.aliyun.tongyi.utils.UserManager;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own set-up after the privacy statement was confirmed: the start-up jobs, run in order
 * for the app's process, then the signed-in user's data.
 */
public class QianWenInitializer {
    private static final String TAG = "QianWenInitializer";

    /**
     * The jobs of the main process, in the order they run: the security guard first (the others'
     * requests are signed) and the privacy interception, the remote configuration before the crash
     * reporter that listens to it, then the network environment, the gateway and the push channels
     * in it, the app update (its patch and update check wait for the remote configuration), the speech
     * recognizer's token and the voice chat's config.
     */
    static List<IInitJob> startJobs() {
        return Arrays.asList(
                new SecurityInitJob(),
                new AopInitJob(),
                new OrangeInitJob(),
                new CrashReporterJob(),
                new NetworkConfigInitJob(),
                new MtopInitJob(),
                new AccsInitJob(),
                new UMengInitJob(),
                new UpdateInitJob(),
                AsrInitJob.INSTANCE,
                VoiceChatFetchConfigJob.INSTANCE);
    }

    /**
     * hasTicket: a signed-in user who reached the conversation page before; only then is the
     * user's data fetched at start.
     */
    public static void initAppByScheduler(Application application, boolean hasTicket) {
        TLogger.debug(TAG, "initAppByScheduler start, hasTicket=" + hasTicket);
        String processName = application.getPackageName();
        for (IInitJob job : startJobs()) {
            job.execute(processName);
        }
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
