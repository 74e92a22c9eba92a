/*
 * Resets CMS and developer data, but only in dev builds whose release type is 2.
 * clearOnVersionChange initialises CMS, then deletes the CMS root file directory, clears CMS
 * preferences, caches and notify records, and calls clearDevData. clearDevData force-clears CMS
 * data, turns the developer mode flag off and empties every preference file named in PREF_NAMES.
 * It finally reloads the CMS and US config factories. Both methods repeat the same version and
 * release-type guard before doing anything.
 */
package com.alrivik.feature.exp;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.core.CMSDataCacheManager;
import com.uc.sdk.cms.core.CMSNotifyManager;
import com.uc.sdk.cms.model.store.CMSFileStore;
import com.uc.sdk.cms.utils.FileUtils;
import com.uc.sdk.cms.utils.SharedPreferencesUtil;
import com.alrivik.cms.CMSInitManager;
import com.alrivik.feature.setting.developer.customize.CMSConfigFactory;
import com.alrivik.feature.setting.developer.customize.UsConfigFactory;
import com.alrivik.feature.setting.developer.internal.DevModeFlag;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

public class DevManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * These are the preference files that clearDevData empties; the list holds one name,
     * sgi_config.
     */
    static final List<String> PREF_NAMES;

    static {
        ReportUtil.addClassCallTime(331341374);
        PREF_NAMES = new ArrayList<>();
        PREF_NAMES.add("sgi_config");
    }


    /**
     * 清除CMS文件、缓存及开发相关数据
     */
    public static void clearOnVersionChange(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{application});
            return;
        }
        // Non-dev builds return here with all data left untouched.
        if (!VersionHelper.isDevVersion()) {
            return;
        }
        if (VersionHelper.getReleaseType() != 2) {
            return;
        }
        // CMS is initialised before its files, preferences, caches and notify records are cleared.
        CMSInitManager.getInstance().init(application);
        FileUtils.delete(CMSFileStore.getAppRootFileDir());
        SharedPreferencesUtil.clear();
        CMSDataCacheManager.getInstance().clearAllCMSCache();
        CMSNotifyManager.getInstance().clearAllNotifyHolderLastDataItemRecord();

        clearDevData();
    }

    /**
     * 清理CMS数据、开发模式标记及相关sp，并重新加载配置
     */
    private static void clearDevData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        if (!VersionHelper.isDevVersion()) {
            return;
        }
        if (VersionHelper.getReleaseType() != 2) {
            return;
        }
        CMSService.getInstance().forceClearAllCMSData();

        DevModeFlag.getInstance().setEnabled(false);

        for (String prefName : PREF_NAMES) {
            // A failure on one file is swallowed, so the remaining files are still cleared and
            // reloadConfigs still runs.
            try {
                SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(ContextManager.getContext(), prefName);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            } catch (Exception e) {
            }
        }
        // The reload runs last, so the config factories read the state left after clearing.
        reloadConfigs();
    }

    private static void reloadConfigs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        CMSConfigFactory.reload();
        UsConfigFactory.reload();
    }
}
