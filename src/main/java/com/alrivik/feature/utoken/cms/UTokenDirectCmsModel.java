/*
 * Decides whether a reflux response item should jump directly, using the
 * "cms_utoken_direct_jump_config" CMS list. The first shouldDirectJump call loads the whole list
 * once and registers for updates, which replace the list in onMultiDataChanged. An entry matches
 * when its businessCodes equals the item's businessCode and it either lists no shareCodes or lists
 * one equal to the item's shareCode.
 */
package com.alrivik.feature.utoken.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.utoken.bean.UTokenRefluxResponse;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UTokenDirectCmsModel implements MultiDataConfigListener<UTokenDirectData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set before the read, so loading and listener registration run at most once.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Keeps the whole config list, not just the first item; null until a non-empty read or update.
     */
    private List<UTokenDirectData> dataList;

    static {
        ReportUtil.addClassCallTime(861140256);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * The JVM's class-init locking creates INSTANCE once, on the first getInstance call.
     */
    private static class InstanceHolder {
        static UTokenDirectCmsModel INSTANCE;

        static {
            ReportUtil.addClassCallTime(1748662940);
            INSTANCE = new UTokenDirectCmsModel();
        }
    }

    private UTokenDirectCmsModel() {}

    public static UTokenDirectCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UTokenDirectCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (!loaded.compareAndSet(false, true)) {
            return;
        }
        // A failed or empty read leaves dataList null. Because loaded is already true, the read is
        // not retried; only a listener update can fill the list.
        CMSData<UTokenDirectData> data = CMSService.getInstance().getMultiDataConfig("cms_utoken_direct_jump_config", UTokenDirectData.class);
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            this.dataList = data.getBizDataList();
        }
        registerListener();
    }

    private void registerListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // 注册监听
        CMSService.getInstance().addMultiDataConfigListener("cms_utoken_direct_jump_config", false, this);
    }

    /**
     * 是否是直接跳转业务码 or 口令
     */
    public boolean shouldDirectJump(UTokenRefluxResponse.RefluxResponseItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, item});
        }
        loadConfig();
        if (CollectionUtil.isEmpty(dataList) || item == null || StringUtils.isEmpty(item.businessCode)) {
            return false;
        }
        for (UTokenDirectData uTokenDirectData : dataList) {
            // businessCodes is compared by equals as one whole value against the item's code.
            if (uTokenDirectData != null && StringUtils.equals(uTokenDirectData.businessCodes, item.businessCode)) {
                // An entry with no share codes matches any share code for its business code.
                // Example: entry with businessCodes "x" and empty shareCodes, item with
                // businessCode "x" and shareCode "s1", returns true here.
                if (CollectionUtil.isEmpty(uTokenDirectData.shareCodes)) {
                    ULog.i("uToken", "命中U口令直接跳转 businessCodes = " + uTokenDirectData.businessCodes);
                    return true;
                }
                // Otherwise a non-empty listed code must equal the item's shareCode exactly. An
                // entry with the right business code but no share match falls through, so a later
                // entry can still match.
                for (String shareCode : uTokenDirectData.shareCodes) {
                    if (StringUtils.isNotEmpty(shareCode) && StringUtils.equals(shareCode, item.shareCode)) {
                        ULog.i("uToken", "命中U口令直接跳转 shareCodes = " + shareCode);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<UTokenDirectData> data, boolean isDefault) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, configName, data, isDefault});
            return;
        }
        // Empty updates are ignored and the previous list is kept.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            this.dataList = data.getBizDataList();
        }
    }

}
