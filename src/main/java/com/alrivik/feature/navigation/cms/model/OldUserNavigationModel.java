/*
 * Builds the navigation block offered to old users from the CMS resource RES_CODE and tracks
 * whether the block has already been shown. requestData runs on a worker thread; it loads and
 * parses the config once, registers for updates, and passes the parsed result, possibly null, to
 * the callback. parseData copies the record's header fields into an OldUserCmsNaviData and keeps
 * only widgets whose icon file exists in the image pack folder. shouldShow and markShown check the
 * data id against the ids saved by OldUserCmsNavigationHelper and cache the answer in showState.
 */
package com.alrivik.feature.navigation.cms.model;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.navigation.cms.OldUserCmsNavigationHelper;
import com.alrivik.feature.navigation.cms.data.OldUserCmsNaviData;
import com.alrivik.feature.navigation.cms.data.OldUserCmsNaviWidget;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OldUserNavigationModel implements MultiDataConfigListener<OldUserCmsNaviWidget> {

    public static final String RES_CODE = "cms_home_navigation_olduser";

    private OldUserCmsNaviData naviData;
    private boolean loaded = false;
    /**
     * -1 means not yet checked, 0 means the id was already saved (shown), and 1 means the block
     * should be shown.
     */
    private int showState = -1;

    private static class SingletonHolder {
        static OldUserNavigationModel instance = new OldUserNavigationModel();
    }

    private OldUserNavigationModel() {
    }

    public static OldUserNavigationModel getInstance() {
        return OldUserNavigationModel.SingletonHolder.instance;
    }

    private synchronized void loadConfig() {
        if (!loaded) {
            parseData(CMSService.getInstance().getMultiDataConfig(RES_CODE, OldUserCmsNaviWidget.class));
            registerListener();
            loaded = true;
        }
    }

    /**
     * loadConfig runs first, so the callback sees data fetched at least once. requestData calls
     * this on a ThreadManager thread.
     */
    private void deliverData(ValueCallback<OldUserCmsNaviData> callback) {
        loadConfig();
        if (callback != null) {
            callback.onReceiveValue(naviData);
        }
    }

    private void parseData(CMSMultiData<OldUserCmsNaviWidget> cmsData) {
        List<OldUserCmsNaviWidget> cmsMultiData = null;
        if (cmsData != null) {
            cmsMultiData = cmsData.getBizDataList();
        }
        // A record with a data id but no widget list still yields a data object with no widgets. A
        // null record, or one without both, sets naviData to null.
        if (cmsMultiData == null && cmsData != null && !TextUtils.isEmpty(cmsData.getDataId())) {
            cmsMultiData = new ArrayList<>();
        }
        if (cmsMultiData != null) {
            OldUserCmsNaviData newData = new OldUserCmsNaviData();
            // The header fields come from generic CMS slots: the test id gives the style, the test
            // data id gives the title, cmsEvt gives the url, the "priority" support value gives
            // the type, and the app key gives the icon.
            String parentPath = cmsData.getImagePackSavePath();
            newData.setNaviId(cmsData.getDataId());
            newData.setNaviStyle(cmsData.getTestId());
            newData.setNaviTitle(cmsData.getTestDataId());
            newData.setNaviUrl(cmsData.getCmsEvt());
            newData.setNaviType(cmsData.getSupportValue("priority"));
            newData.setNaviIcon(cmsData.getAppKey());
            for (OldUserCmsNaviWidget item : cmsMultiData) {
                // Widgets whose icon file is not on disk are dropped. Kept widgets get the
                // absolute path of their icon file.
                File iconFile = new File(parentPath, item.getIcon());
                if (iconFile.exists()) {
                    item.iconSavePath = iconFile.getAbsolutePath();
                    newData.addWidget(item);
                }
            }
            // The whole object is swapped in at once, so readers see either the complete old data
            // or the complete new data.
            naviData = newData;
        } else {
            naviData = null;
        }
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(RES_CODE, false, this);
    }

    public boolean shouldShow() {
        // shouldShow does not call loadConfig; it returns false until requestData or a change push
        // has filled naviData.
        if (naviData == null || TextUtils.isEmpty(naviData.getNaviId())) {
            return false;
        }
        if (showState == -1) {
            // The saved-id lookup runs only while showState is -1, and its result is reused after
            // that.
            showState = OldUserCmsNavigationHelper.isCmsDataIdSaved(naviData.getNaviId()) ? 0 : 1;
        }
        return showState == 1;
    }

    public void requestData(ValueCallback<OldUserCmsNaviData> callback) {
        ThreadManager.execute(() -> deliverData(callback));
    }

    public void markShown() {
        if (naviData == null || TextUtils.isEmpty(naviData.getNaviId())) {
            return;
        }
        // Saving the id makes later checks of isCmsDataIdSaved true. Setting showState to 0 also
        // stops this instance from showing the block again.
        OldUserCmsNavigationHelper.saveCmsDataId(naviData.getNaviId());
        showState = 0;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<OldUserCmsNaviWidget> cmsMultiData, boolean b) {
        // Each push is parsed again, and a null push clears naviData.
        parseData(cmsMultiData);
    }
}
