/*
 * Decides whether a URL is blocked by combining fixed rules with a blacklist read from the CMS
 * config cms_send_page_to_pc_blacklist. It also tracks two independent prompts through flags and
 * counters kept in ProcessSafeSPUtil preferences. isBlacklisted calls loadBlacklist, which reads
 * the config once and then registers for updates; onMultiDataChanged applies those updates and
 * forwards them to the optional callback. Each prompt has a permanent shown flag and a count: the
 * should-show checks read both, and the mark and increment methods write them. Public methods
 * defer to the instrumentation hook when it supports their method id.
 */
package com.alrivik.feature.mainmenu.model;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.List;

public class SendUrlToPcModel implements MultiDataConfigListener<SendUrlToPcCmsData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Preference key of the flag that, once true, turns off both checks for the first prompt.
     */
    private static final String promptShownFlagKey = "92A3883D49A475DF545BFAD5D606AC67";
    /**
     * Preference key of the first prompt's counter, which is read as 0 when absent.
     */
    private static final String promptCountKey = "866EA72793A1D31FE041E70DA576BDD5";
    /**
     * The two alternative keys mirror the first pair and are read and written only by the Alt
     * methods.
     */
    private static final String altPromptShownFlagKey = "AFC1B2D0B6C593802D9286C0FDCCCD7B";
    private static final String altPromptCountKey = "BA708E406B292F48B6462E6B6B614F4A";
    /**
     * Guards the one-time read in loadBlacklist and is set only after the listener is registered.
     */
    private volatile boolean loaded = false;
    /**
     * Receives only later config changes; loadBlacklist does not invoke it.
     */
    private ValueCallback<SendUrlToPcCmsData> dataCallback;
    private SendUrlToPcCmsData cmsData;

    static {
        ReportUtil.addClassCallTime(2128572382);
        ReportUtil.addClassCallTime(372197294);
    }

    public static SendUrlToPcModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SendUrlToPcModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SendUrlToPcModel.SingletonHolder.instance;
    }

    private void registerConfigListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_send_page_to_pc_blacklist", false, this);
    }

    public synchronized void loadBlacklist() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded) {
            // Reads the stored config synchronously and keeps only its first entry.
            CMSData<SendUrlToPcCmsData> cmsData = CMSService.getInstance()
                    .getMultiDataConfig("cms_send_page_to_pc_blacklist", SendUrlToPcCmsData.class);
            if (cmsData != null && cmsData.getBizDataList() != null && !cmsData.getBizDataList().isEmpty()) {
                this.cmsData = cmsData.getBizDataList().get(0);
            }
            registerConfigListener();
            loaded = true;
        }
    }

    public boolean isBlacklisted(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, url});
        }
        loadBlacklist();
        // The fixed rules run before the CMS list, so these URLs are blocked even when the
        // blacklist is empty or unavailable.
        if (BizCustomUrlHelper.isBizCustomUrl(url)) {
            return true;
        }
        // Any host that contains "act.example", including its subdomains, is blocked.
        if (URLUtil.getHost(url) != null && URLUtil.getHost(url).contains("act.example")) {
            return true;
        }
        if (cmsData == null || cmsData.blackList == null || cmsData.blackList.isEmpty()) {
            return false;
        }
        // An empty URL is checked only after the fixed rules, so it reaches this test only when
        // the blacklist is non-empty.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Computed once; when it is null, no mode "1" entry can match, because such an entry's
        // non-empty url never equals null.
        String domain = URLUtil.getHost(url);
        for (SendUrlToPcCmsData.BlackUrlData urlData : cmsData.blackList) {
            // Entries with an empty url never match, and neither do entries whose mode is not one
            // of the three below.
            if (urlData == null || TextUtils.isEmpty(urlData.url)) {
                continue;
            }
            // "0": 完整URL匹配, "1": 域名匹配, "2": 包含匹配
            if (TextUtils.equals(urlData.domainMatching, "0") && TextUtils.equals(urlData.url, url)) {
                return true;
            }
            if (TextUtils.equals(urlData.domainMatching, "1") && TextUtils.equals(urlData.url, domain)) {
                return true;
            }
            if (TextUtils.equals(urlData.domainMatching, "2") && url.contains(urlData.url)) {
                return true;
            }

        }
        // No entry matched.
        return false;
    }

    public void setDataCallback(ValueCallback<SendUrlToPcCmsData> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, callback});
            return;
        }
        // Unlike the banner model, no current value is delivered here; the callback fires only on
        // later updates.
        dataCallback = callback;
    }

    public boolean shouldShowPrompt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Example: with the flag unset, counts of 0, 1 and 2 allow the prompt, and a count of 3
        // does not.
        return !ProcessSafeSPUtil.getBoolean(promptShownFlagKey, false) && ProcessSafeSPUtil.getInt(promptCountKey, 0) < 3;
    }

    public boolean shouldShowPromptWithinLimit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Differs from shouldShowPrompt only at a count of 3, which still returns true here.
        return !ProcessSafeSPUtil.getBoolean(promptShownFlagKey, false) && ProcessSafeSPUtil.getInt(promptCountKey, 0) <= 3;
    }

    public boolean shouldShowAltPromptWithinLimit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Applies the same limit rule as shouldShowPromptWithinLimit, but over the alternative
        // keys.
        return !ProcessSafeSPUtil.getBoolean(altPromptShownFlagKey, false) && ProcessSafeSPUtil.getInt(altPromptCountKey, 0) <= 3;
    }

    public boolean shouldShowAltPrompt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Over the alternative keys, a count of 3 already returns false, as in shouldShowPrompt.
        return !ProcessSafeSPUtil.getBoolean(altPromptShownFlagKey, false) && ProcessSafeSPUtil.getInt(altPromptCountKey, 0) < 3;
    }

    public void markPromptShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Once set, both first-prompt checks return false whatever the count.
        ProcessSafeSPUtil.setBoolean(promptShownFlagKey, true);
    }

    public void incrementPromptCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Reads, adds one and writes back; a missing count becomes 1.
        ProcessSafeSPUtil.setInt(promptCountKey, ProcessSafeSPUtil.getInt(promptCountKey, 0) + 1);
    }

    public void markAltPromptShown() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Once set, both alternative-prompt checks return false whatever the count.
        ProcessSafeSPUtil.setBoolean(altPromptShownFlagKey, true);
    }

    public void incrementAltPromptCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Reads, adds one and writes back; a missing count becomes 1.
        ProcessSafeSPUtil.setInt(altPromptCountKey, ProcessSafeSPUtil.getInt(altPromptCountKey, 0) + 1);
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<SendUrlToPcCmsData> multiData, boolean downgrade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, configName, multiData, downgrade});
            return;
        }
        // Null or empty updates are ignored, and the callback only ever receives a non-null entry.
        if (multiData != null && multiData.getBizDataList() != null && !multiData.getBizDataList().isEmpty()) {
            cmsData = multiData.getBizDataList().get(0);
            if (dataCallback != null && cmsData != null) {
                dataCallback.onReceiveValue(cmsData);
            }
        }
    }

    /**
     * Private, so the only instance is the one SingletonHolder creates for getInstance.
     */
    private SendUrlToPcModel() {

    }


    private static class SingletonHolder {
        static SendUrlToPcModel instance;

        static {
            ReportUtil.addClassCallTime(125009241);
            instance = new SendUrlToPcModel();
        }
    }
}
