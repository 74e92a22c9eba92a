package com.alrivik.feature.webwindow.webview.qualitydetect;

import com.alrivik.services.cms.CMSServiceUtil;
import com.uc.sdk.ulog.ULog;

/**
 * The web pages' quality detection, set up once a process by the start's InitQualityDetectTask:
 * it reads its remote switch (off unless the configuration centre delivers it; no remote values
 * are delivered here, so no page is checked).
 */
public class QualityDetectManager {
    private static final String TAG = "QualityDetect";
    private static final QualityDetectManager INSTANCE = new QualityDetectManager();

    private boolean mInitialized;
    private boolean mEnabled;

    public static QualityDetectManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        mEnabled = CMSServiceUtil.getBooleanConfig("cms_web_quality_detect_switch", false);
        ULog.i(TAG, "init, enabled: " + mEnabled);
    }
}
