/*
 * Answers whether a business code is listed for a blocking dialog in the
 * "cms_utoken_blocking_dialog_config" CMS entry. The first isBlockedBusinessCode call runs
 * loadConfig, which reads the entry once, keeps only its first item and registers this object as a
 * listener. Later updates reach onMultiDataChanged and replace that item. All callers share one
 * instance.
 */
package com.alrivik.feature.utoken.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class UTokenBlockingCmsModel implements MultiDataConfigListener<UTokenBlockingData> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set on the first loadConfig call, before the read, so the read and listener registration
     * happen at most once, even when the read finds nothing.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * First item of the config list only; null until a non-empty config arrives.
     */
    private UTokenBlockingData blockingData;

    static {
        ReportUtil.addClassCallTime(345309064);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * INSTANCE is created when getInstance first touches this class, and the JVM's class-init
     * locking creates it just once.
     */
    private static class InstanceHolder {
        static UTokenBlockingCmsModel INSTANCE;

        static {
            ReportUtil.addClassCallTime(857654648);
            INSTANCE = new UTokenBlockingCmsModel();
        }
    }

    private UTokenBlockingCmsModel() {}

    public static UTokenBlockingCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UTokenBlockingCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private synchronized void loadConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Only one caller can flip the flag; because the method is synchronized, a concurrent
        // caller waits, then returns here.
        if (!loaded.compareAndSet(false, true)) {
            return;
        }
        CMSData<UTokenBlockingData> data = CMSService.getInstance().getMultiDataConfig("cms_utoken_blocking_dialog_config", UTokenBlockingData.class);
        // A missing or empty list leaves blockingData null, so every code is then reported as not
        // blocked until an update arrives.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            this.blockingData = data.getBizDataList().get(0);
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
        CMSService.getInstance().addMultiDataConfigListener("cms_utoken_blocking_dialog_config", false, this);
    }

    /**
     * 是否是配置中的阻断弹窗业务码
     * @return true 阻断弹窗
     */
    public boolean isBlockedBusinessCode(String businessCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, businessCode});
        }
        loadConfig();
        if (StringUtils.isEmpty(businessCode)) {
            return false;
        }
        if (blockingData == null || CollectionUtil.isEmpty(blockingData.businessCodes)) {
            return false;
        }
        // Null items are skipped, and a match on any one item is enough. Example: items "A" and
        // "B" with code "B" return true on the second pass.
        for (UTokenBlockingData.BusinessCode item : blockingData.businessCodes) {
            if (item != null && StringUtils.equals(item.businessCode, businessCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<UTokenBlockingData> data, boolean isDefault) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, configName, data, isDefault});
            return;
        }
        // Updates with no items are dropped, so the last non-empty config stays in force;
        // configName and isDefault are not consulted.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            this.blockingData = data.getBizDataList().get(0);
        }
    }

}
