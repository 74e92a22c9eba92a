/*
 * Supplies the big float window record that should be shown now. Data arrives either through
 * onCMSDataChange or, on the first getData call, from a local load. Both paths set dataList and
 * dataLoaded, and after that getData answers at once with the first record that passes isShowable.
 * Parsing turns each JSON array element into a page and restores the saved shown flag from the
 * record's addition. markShown sets that flag in memory and saves it off the calling thread, so
 * the record drops out of later queries unless the developer config lifts the limit.
 */
package com.alrivik.newfeature.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alrivik.cms.v1adapter.Cms1ModelAdapter;
import com.alrivik.feature.setting.developer.customize.CMSConfigFactory;
import com.alrivik.feature.toolbar.CmsAdditionHelper;
import com.alrivik.feature.upgrade.data.UpgradeIntroduction;
import com.alrivik.newfeature.data.CmsBigFloatWindowData;
import com.alrivik.services.cms.CmsUtils;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

import org.json.JSONArray;

public class CmsBigFloatWindowModel extends Cms1ModelAdapter<CmsBigFloatWindowData> {
    /**
     * Volatile, so a load finishing on one thread is seen by getData on another.
     */
    private volatile boolean dataLoaded = false;
    private List<CmsBigFloatWindowData> dataList;
    public CmsBigFloatWindowModel() {
        super("cms_big_float_window");
    }

    /**
     * Records are checked in list order, so the first showable one wins even when later ones also
     * match.
     */
    private CmsBigFloatWindowData getVisibleData() {
        return CmsUtils.findFirst(dataList,
                (data) -> isShowable(data));
    }

    /**
     * Example: "*" passes on any install, and "new|upgrade" passes on both new and upgrade
     * installs. "new" fails on an upgrade install. An already shown record fails before any of
     * this unless sNotLimitedShowTimes is set.
     */
    private static boolean isShowable(CmsBigFloatWindowData data) {
        if(data.isHasShow() && !CMSConfigFactory.CMS_BIG_FLOAT_WINDOW_CONFIG.sNotLimitedShowTimes){
            return false;
        }
        // When isNewInstall is true, the upgrade branch is never evaluated, so an install that
        // reports both states is treated only as new.
        if (CmsBigFloatWindowData.SHOW_MOMENT_ALL.equals(data.getShowMoment())
                || (VersionHelper.isNewInstall()
                ? (CmsBigFloatWindowData.SHOW_MOMENT_NEW_INSTALL.equals(data.getShowMoment())
                || CmsBigFloatWindowData.SHOW_MOMENT_UPGRADE_AND_NEW_INSTALL.equals(data.getShowMoment()))
                : (VersionHelper.isUpgradeInstall() // 老用户升级判断
                && (CmsBigFloatWindowData.SHOW_MOMENT_UPGRADE_INSTALL.equals(data.getShowMoment())
                || CmsBigFloatWindowData.SHOW_MOMENT_UPGRADE_AND_NEW_INSTALL.equals(data.getShowMoment()))))) {
            return true;
        }
        return false;
    }

    @Override
    public CmsBigFloatWindowData createBusinessData() {
        return new CmsBigFloatWindowData();
    }

    @Override
    public CmsBigFloatWindowData parseBusinessJsonDataInner(CmsBigFloatWindowData resultData, JSONArray businessData) throws Exception {
        // A null array leaves the record with an empty page list.
        if (businessData == null) {
            return resultData;
        }
        for (int i = 0; i < businessData.length(); i++) {
            if (businessData.get(i) != null) {
                UpgradeIntroduction.Page data =
                        JSON.parseObject(businessData.get(i).toString(), UpgradeIntroduction.Page.class);
                resultData.getItems().add(data);
                // The addition lookup runs once for each parsed element, and each non-null result
                // overwrites hasShow.
                CmsBigFloatWindowData.Addition addition = CmsAdditionHelper.getAddition(cmsKey, resultData, CmsBigFloatWindowData.Addition.class);
                if (addition != null) {
                    Log.e("BigFloatWindow", " extend has show " + addition.has_show + " Thread " + Thread.currentThread().getName());
                    resultData.setHasShow(addition.has_show);
                }
            }
        }
        return resultData;
    }

    /**
     * Stores the raw list from local storage and calls the callback directly with code 0, rather
     * than going through notifyResult.
     */
    private void onLocalDataLoaded(CmsUtils.IDataCallBack back, List data) {
        dataList = data;
        dataLoaded = true;
        back.onResult(0, getVisibleData());
    }

    @Override
    public void onCMSDataChange(int businessStatus, List<CmsBigFloatWindowData> list, boolean isFromCache) {
        dataList = list;
        dataLoaded = true;
        // Only businessStatus 2 syncs the saved additions with the new list, and that sync runs on
        // a worker thread.
        if (businessStatus == 2) {
            ThreadManager.execute(() -> saveItemsAsync(list));
        }
        // Reads the field into a local first, so a concurrent setDataChangeListener(null) cannot
        // clear it between the null check and the call.
        IBigFloatWindowDataChangeListener listener = dataChangeListener;
        if (listener != null) {
            listener.onChange();
        }

    }

    public void getData(@NonNull CmsUtils.IDataCallBack<CmsBigFloatWindowData> back) {
        if (dataLoaded) {
            CmsUtils.notifyResult(back, 0, getVisibleData());
            return;
        }
        // Until data is loaded, each call starts its own local load and answers from that load's
        // callback.
        loadResFromLocalAsync(data -> onLocalDataLoaded(back, data));
    }

    public void markShown(CmsBigFloatWindowData data) {
        if (data == null) {
            return;
        }
        // The in-memory flag is set before the save is queued, so an immediate getData already
        // skips this record.
        data.setHasShow(true);
        ThreadManager.execute(() -> saveShownStateAsync(data));
    }

    private void saveAddition(CmsBigFloatWindowData data, CmsBigFloatWindowData.Addition addition) {
        CmsAdditionHelper.saveAddition(cmsKey, data, addition);
    }

    private void saveShownStateAsync(CmsBigFloatWindowData data) {
        final CmsBigFloatWindowData.Addition addition = new CmsBigFloatWindowData.Addition();
        addition.has_show = true;
        // The save is queued as a further ThreadManager task, so a markShown save passes through
        // two queued tasks.
        ThreadManager.execute(() -> saveAddition(data, addition));
    }

    private void saveItemsAsync(List<CmsBigFloatWindowData> list) {
        CmsAdditionHelper.syncAdditions(cmsKey, list);
    }

    private IBigFloatWindowDataChangeListener dataChangeListener;
    public void setDataChangeListener(IBigFloatWindowDataChangeListener listener) {this.dataChangeListener = listener;}
    public interface IBigFloatWindowDataChangeListener {
        void onChange();
    }
}
