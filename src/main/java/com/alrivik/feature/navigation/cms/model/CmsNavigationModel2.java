/*
 * Serves the home navigation CMS resource as a parsed CmsNaviData, loading it lazily and keeping
 * it current. A caller asks through getNavigationDataAsync, which runs on a ThreadManager task.
 * That task makes sure the config has been fetched, parsed and subscribed to, then hands the
 * cached naviData to the callback. Later CMS pushes arrive in onMultiDataChanged, which re-parses
 * into the same field and forwards the result to the one registered change listener. Two static
 * helpers report whether the app is still in the first minute after the first draw of a new
 * version.
 */
package com.alrivik.feature.navigation.cms.model;

import android.os.SystemClock;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.navigation.cms.CmsNavigationProcessUtils;
import com.alrivik.feature.navigation.cms.data.CmsNaviData;
import com.alrivik.feature.navigation.cms.data.CmsNaviWidget;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.thread.ThreadManager;

public class CmsNavigationModel2 implements MultiDataConfigListener<CmsNaviWidget> {

    public static final String RES_CODE = "cms_home_navigation";

    private static final String TAG = "Navigation";

    private CmsNavigationChangeListener changeListener;

    /**
     * Written by both the initial load and change callbacks; each parse replaces it, and a
     * callback gets whatever value it holds when it runs.
     */
    private CmsNaviData naviData;

    private boolean loaded = false;

    public CmsNavigationModel2() {
    }

    public void getNavigationDataAsync(final ValueCallback<CmsNaviData> callback) {
        ThreadManager.execute(() -> {
            deliverData(callback);
        });
    }

    private void deliverData(final ValueCallback<CmsNaviData> callback) {
        ensureLoaded();
        if (callback != null) {
            callback.onReceiveValue(naviData);
        }
    }

    /**
     * Synchronized together with the loaded flag, so concurrent requests fetch, parse and
     * subscribe only once per instance; loaded is set last, so if fetching or parsing throws, the
     * next call tries again.
     */
    public synchronized void ensureLoaded() {
        if (!loaded) {
            CMSMultiData<CmsNaviWidget> cmsData = CMSService.getInstance().getMultiDataConfig(RES_CODE, CmsNaviWidget.class);
            parseData(cmsData);
            registerListener();
            loaded = true;
        }
    }

    private void parseData(CMSMultiData<CmsNaviWidget> cmsData) {
        naviData = CmsNavigationProcessUtils.parseNaviData(cmsData);
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(RES_CODE, false, this);
    }

    /**
     * True within one minute after the first draw of a new version, as long as the
     * navigation has not been modified by the user.
     */
    public static boolean isWithinNewUserWindow() {
        // If this is not the first start of this version, the result is false at once. Otherwise,
        // for example, a first draw at 10000 ms and a clock at 50000 ms give 40000 < 60000, so the
        // result is true unless the hardcoded navigation was modified.
        return !VersionHelper.isFirstStartOfVersion() ? false : (SystemClock.elapsedRealtime() - RuntimeSettings.sFirstDrawTime) < FIRST_DRAW_WINDOW_MS &&
                !isHardcodeModified();
    }

    public static boolean isHardcodeModified() {
        return SettingModel.getInstance().getBoolean("setting_navi_modified_hardcode", false);
    }

    private static final long FIRST_DRAW_WINDOW_MS = 60 * 1000;

    @Override
    public void onMultiDataChanged(String resCode, CMSMultiData<CmsNaviWidget> multiDataConfig, boolean isRecall) {
        new StringBuilder().append("onMultiDataChanged() called with: resCode = [").append(resCode)
                .append("], multiDataConfig = [").append(multiDataConfig).append("], isRecall = [").append(isRecall).append("]");
        // Replaces the cached data before notifying, so later async requests also see the pushed
        // config.
        parseData(multiDataConfig);
        if (changeListener != null) {
            changeListener.onChange(naviData);
        }
    }

    public interface CmsNavigationChangeListener{

        void onChange(CmsNaviData data);
    }

    public void setChangeListener(CmsNavigationChangeListener listener) {
        changeListener = listener;
    }
}
