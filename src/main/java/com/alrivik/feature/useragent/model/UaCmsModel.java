/*
 * Decides whether a URL is forbidden, using one UaCmsData entry that is loaded lazily from the CMS
 * key "cms_quark_forbidden_customize_ua_config" and refreshed by a change listener on a singleton.
 * isUrlForbidden checks the switch, then the black list, then the white list, and finally falls
 * back to BizCustomUrlHelper, so a black-list match wins over a white-list match. The switch and
 * list queries each call loadConfig first, which on its first run reads the first list entry,
 * registers the listener and sets configLoaded. Each method body is skipped when InstrumentAPI
 * reports that $surgeonFlag supports that method's id.
 */
package com.alrivik.feature.useragent.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.ucweb.common.util.network.URLUtil;

import java.util.List;

public class UaCmsModel implements MultiDataConfigListener<UaCmsData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the first CMS entry and stays null until a non-empty list is read or pushed.
     */
    private UaCmsData config;
    /**
     * Set once by loadConfig; onMultiDataChanged never resets it.
     */
    private boolean configLoaded;

    private static class SingletonHolder {
        static UaCmsModel instance;

        static {
            ReportUtil.addClassCallTime(2033374255);
            instance = new UaCmsModel();
        }
    }

    static {
        ReportUtil.addClassCallTime(1385546710);
        ReportUtil.addClassCallTime(372197294);
    }

    private UaCmsModel() {
        this.configLoaded = false;
    }

    public static UaCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? SingletonHolder.instance : (UaCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
    }

    private void registerConfigListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            CMSService.getInstance().addMultiDataConfigListener("cms_quark_forbidden_customize_ua_config", true, this);
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public boolean isUrlForbidden(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, url})).booleanValue();
        }
        // With the switch off nothing is forbidden, whatever the lists hold.
        if (!isForbiddenSwitchOn()) {
            return false;
        }
        if (matchesBlackList(url)) {
            return true;
        }
        if (matchesWhiteList(url)) {
            return false;
        }
        // Neither list matched, so BizCustomUrlHelper decides; a URL on no list is forbidden only
        // if that helper reports it as a biz custom URL.
        return BizCustomUrlHelper.isBizCustomUrl(url);
    }

    public boolean isForbiddenSwitchOn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        loadConfig();
        UaCmsData uaCmsData = this.config;
        // A missing config counts as the switch being on, so before CMS data arrives the lists are
        // empty and BizCustomUrlHelper alone decides. With a config, only a forbiddenSwitch of
        // exactly "1" turns it on; any other value, null included, turns it off.
        return uaCmsData == null || TextUtils.equals(uaCmsData.forbiddenSwitch, "1");
    }

    public synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!this.configLoaded) {
            CMSData<UaCmsData> multiDataConfig = CMSService.getInstance().getMultiDataConfig("cms_quark_forbidden_customize_ua_config", UaCmsData.class);
            if (multiDataConfig != null && multiDataConfig.getBizDataList() != null && !multiDataConfig.getBizDataList().isEmpty()) {
                this.config = multiDataConfig.getBizDataList().get(0);
            }
            // Registers even when no data was found, so a later push can still set config.
            registerConfigListener();
            this.configLoaded = true;
        }
    }

    public boolean matchesBlackList(String url) {
        List<UaCmsData.UrlData> list;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, url})).booleanValue();
        }
        loadConfig();
        // An empty url, no config or no black list means no match.
        if (TextUtils.isEmpty(url) || this.config == null || (list = this.config.blackList) == null) {
            return false;
        }
        for (UaCmsData.UrlData next : list) {
            if (next != null) {
                if (TextUtils.equals("3", next.matchWay)) {
                    if (url.startsWith(next.url)) {
                        return true;
                    }
                } else if (TextUtils.equals("2", next.matchWay)) {
                    if (url.contains(next.url)) {
                        return true;
                    }
                } else if (TextUtils.equals("1", next.matchWay)) {
                    if (TextUtils.equals(URLUtil.getHostFromUrl(url), next.url)) {
                        return true;
                    }
                } else if (TextUtils.equals(url, next.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean matchesWhiteList(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, url})).booleanValue();
        }
        loadConfig();
        List<UaCmsData.UrlData> list = null;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        UaCmsData uaCmsData = this.config;
        if (uaCmsData != null) {
            list = uaCmsData.whiteList;
        }
        if (list == null) {
            return false;
        }
        // Uses the same matchWay rules and first-match order as matchesBlackList, applied to
        // whiteList.
        for (UaCmsData.UrlData next : list) {
            if (next != null) {
                if (TextUtils.equals("3", next.matchWay)) {
                    if (url.startsWith(next.url)) {
                        return true;
                    }
                } else if (TextUtils.equals("2", next.matchWay)) {
                    if (url.contains(next.url)) {
                        return true;
                    }
                } else if (TextUtils.equals("1", next.matchWay)) {
                    if (TextUtils.equals(URLUtil.getHostFromUrl(url), next.url)) {
                        return true;
                    }
                } else if (TextUtils.equals(url, next.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMultiDataChanged(String s, CMSMultiData<UaCmsData> cMSMultiData, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, s, cMSMultiData, Boolean.valueOf(b)});
            return;
        }
        // A null or empty update keeps the previous config, so a pushed empty list does not switch
        // the lists off.
        if (cMSMultiData != null && cMSMultiData.getBizDataList() != null && !cMSMultiData.getBizDataList().isEmpty()) {
            this.config = cMSMultiData.getBizDataList().get(0);
        }
    }
}
