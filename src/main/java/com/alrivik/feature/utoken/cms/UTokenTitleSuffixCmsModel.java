/*
 * Supplies UToken title text for a show type from the "cms_utoken_title_suffix_config" CMS entry.
 * getTitleSuffix loads the first config item once and registers for updates, which replace that
 * item through onMultiDataChanged. When there is no config, no show type or no matching entry, it
 * returns the R.string.text_share_to_you resource instead.
 */
package com.alrivik.feature.utoken.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class UTokenTitleSuffixCmsModel implements MultiDataConfigListener<UTokenTitleData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set before the first read, so a read that finds nothing is not retried.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * First item of the config list; null until a non-empty config arrives.
     */
    private UTokenTitleData titleData;

    static {
        ReportUtil.addClassCallTime(166598459);
        ReportUtil.addClassCallTime(372197294);
    }

    private static class InstanceHolder {
        static UTokenTitleSuffixCmsModel INSTANCE;

        static {
            ReportUtil.addClassCallTime(1702815443);
            INSTANCE = new UTokenTitleSuffixCmsModel();
        }
    }

    private UTokenTitleSuffixCmsModel() {}

    public static UTokenTitleSuffixCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UTokenTitleSuffixCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The flag lets only one call load; because the method is synchronized, a concurrent
        // caller waits, then returns here.
        if (!loaded.compareAndSet(false, true)) {
            return;
        }
        CMSData<UTokenTitleData> data = CMSService.getInstance().getMultiDataConfig("cms_utoken_title_suffix_config", UTokenTitleData.class);
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            this.titleData = data.getBizDataList().get(0);
        }
        registerListener();
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // 注册监听
        CMSService.getInstance().addMultiDataConfigListener("cms_utoken_title_suffix_config", false, this);
    }

    /**
     * 获取 U口令 标题文案
     *
     * @param showType 配置中的 show_type
     * @return 文案
     */
    public String getTitleSuffix(String showType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, showType});
        }
        loadConfig();
        // Each of these cases skips the scan and returns the default resource text.
        if (titleData == null || CollectionUtil.isEmpty(titleData.wordsConfig)
                || StringUtils.isEmpty(showType)) {
            return ResHelper.getString(R.string.text_share_to_you);
        }
        // The first entry whose showType equals the argument wins, and later duplicates are not
        // read. Null entries are skipped.
        for (UTokenTitleData.WordsConfig wordsConfig : titleData.wordsConfig) {
            if (wordsConfig != null && StringUtils.equals(wordsConfig.showType, showType)) {
                // Turns the literal two-character sequence backslash-t from the config into a real
                // tab. Example: content a\tb comes back as a, a tab, then b.
                return wordsConfig.content.replace("\\t", "\t");
            }
        }
        // Reached only when no entry matched the show type.
        return ResHelper.getString(R.string.text_share_to_you);
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<UTokenTitleData> data, boolean isDefault) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, configName, data, isDefault});
            return;
        }
        // Updates with no items are dropped, so the last non-empty title config stays in use;
        // configName and isDefault are not consulted.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            this.titleData = data.getBizDataList().get(0);
        }
    }

}
