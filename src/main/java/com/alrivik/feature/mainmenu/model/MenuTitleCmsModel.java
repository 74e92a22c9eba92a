/*
 * Supplies the main menu title and subtitle, preferring the first entry of the CMS config
 * cms_menu_title_config and falling back to string resources when no entry is held. ensureLoaded
 * queues a single fetch through ThreadManager.execute, so the getters return the fallback until
 * that fetch has stored an entry. onMultiDataChanged replaces the stored entry when it is given a
 * non-empty list. Public methods defer to the instrumentation hook when it supports their method
 * id.
 */
package com.alrivik.feature.mainmenu.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;

public class MenuTitleCmsModel implements MultiDataConfigListener<MenuTitleCmsData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until a fetch or a config change supplies an entry; the getters treat null as the
     * signal to use the resource fallback.
     */
    private MenuTitleCmsData cmsData;
    /**
     * Set before the fetch is queued, so repeated calls schedule it only once, and a fetch that
     * finds nothing is not retried.
     */
    private boolean loaded = false;

    static {
        ReportUtil.addClassCallTime(1747635798);
        ReportUtil.addClassCallTime(372197294);
    }

    public static MenuTitleCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MenuTitleCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    private MenuTitleCmsModel() {

    }

    private void fetchCmsData() {
        CMSData<MenuTitleCmsData> cmsDataWrapper = CMSService.getInstance()
                .getMultiDataConfig("cms_menu_title_config", MenuTitleCmsData.class);
        if (null != cmsDataWrapper) {
            List<MenuTitleCmsData> bizDataList = cmsDataWrapper.getBizDataList();
            if (null != bizDataList && bizDataList.size() > 0) {
                // Only the first entry is kept; a missing or empty list leaves any earlier value
                // in place.
                cmsData = bizDataList.get(0);
            }
        }
    }

    public String getMenuSubTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // The fetch is queued rather than run inline, so a call right after the first ensureLoaded
        // may still see null and return the login subtitle resource.
        ensureLoaded();
        if (null == cmsData) {
            return getLoginSubTitle();
        }
        // A present entry whose menu_sub_title is absent yields null here, not the fallback.
        return cmsData.menuSubTitle;
    }

    public String getMenuTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        ensureLoaded();
        if (null == cmsData) {
            return getLoginTitle();
        }
        // Likewise, a present entry without menu_title yields null.
        return cmsData.menuTitle;
    }

    public String getAlreadyLoggedInSubTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Always a resource string, independent of any CMS data.
        return ResHelper.getString(R.string.personal_login_already_menu_subtitle);
    }

    public String getLoginSubTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return ResHelper.getString(R.string.personal_login_menu_subtitle);
    }

    public String getLoginTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return ResHelper.getString(R.string.personal_login_menu_title);
    }

    public MenuTitleCmsData getTitleData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MenuTitleCmsData) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        ensureLoaded();
        // May be null, both before the queued fetch completes and when the config has no entries.
        return cmsData;
    }

    public void ensureLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded) {
            loaded = true;
            ThreadManager.execute(() -> fetchCmsData());
        }
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<MenuTitleCmsData> multiData, boolean downgrade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, configName, multiData, downgrade});
            return;
        }
        // A null or empty update is ignored and the previous entry stays.
        if (null == multiData) {
            return;
        }
        List<MenuTitleCmsData> bizDataList = multiData.getBizDataList();
        if (null != bizDataList && bizDataList.size() > 0) {
            cmsData = bizDataList.get(0);
        }
    }

    private static class SingletonHolder {
        static MenuTitleCmsModel instance;

        static {
            ReportUtil.addClassCallTime(623740610);
            instance = new MenuTitleCmsModel();
        }
    }
}
