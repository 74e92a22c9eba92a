package com.alrivik.feature.solvirex.helper;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.solvirex.QkVFConfigs;
import com.alrivik.feature.solvirex.QkVFULog;
import com.alrivik.feature.solvirex.view.player.QkVFVideoPlayer;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.network.NetworkUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * When the video flow buffers the cards around the one shown: always on Wi-Fi, on a mobile network
 * only where the CMS switch allows it. A launch brought by a promotion's link (preload) is an
 * active promotion until its first video shows; it has a player made ahead for the first card. The
 * plays made on a mobile network are counted.
 */
public class QkVFPreloadManager {
    private static final String TAG = "QkVFPreloadManager";
    private static final QkVFPreloadManager INSTANCE = new QkVFPreloadManager();

    private volatile boolean mActivePromotion;

    public static QkVFPreloadManager getInstance() {
        return INSTANCE;
    }

    private QkVFPreloadManager() {
    }

    public boolean isPreloadEnabled() {
        if (NetworkUtil.isWifi()) {
            return true;
        }
        return NetworkUtil.isMobileNetwork()
                && CMSServiceUtil.getBooleanConfig(QkVFConfigs.CMS_QK_VF_PRELOAD_MOBILE_ENABLE, false);
    }

    public boolean isActivePromotion() {
        return mActivePromotion;
    }

    public void resetPromotion() {
        mActivePromotion = false;
    }

    /** A promotion's link to the flow (flow 2: the series window, 3: the feed): a player is made ahead. */
    public void preload(DeepLink deepLink, int flow) {
        QkVFULog.logInfo(TAG, "preload flow " + flow + ": " + (deepLink != null ? deepLink.getUrl() : null));
        mActivePromotion = true;
        PrepareSingleCardHelper.getInstance().createPlayer();
    }

    /** The flow closed: a player made ahead and not taken is let go. */
    public void release() {
        QkVFVideoPlayer player = PrepareSingleCardHelper.getInstance().takePlayer();
        if (player != null) {
            player.destroy();
        }
    }

    public void onMobileNetworkPlay() {
        int times = ProcessSafeSPUtil.getInt(QkVFConfigs.SP_QK_VF_MOBILE_PLAY_TIMES, 0);
        ProcessSafeSPUtil.putInt(QkVFConfigs.SP_QK_VF_MOBILE_PLAY_TIMES, times + 1);
    }
}
