/*
 * Caches the navigation category list read from the CMS config key cms_navi_category_config in one
 * shared instance. getNaviCategories calls loadData, which reads the config once, keeps its item
 * list when it is non-empty, and subscribes the instance to later changes. The loaded flag stops
 * that work from repeating. onMultiDataChanged then swaps in newer non-empty lists and asks
 * NaviCateCmsModel to reload.
 */
package com.alrivik.feature.navigation.more.cms;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NaviCateConfigCmsModel implements MultiDataConfigListener<NaviCateConfigCmsData> {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final NaviCateConfigCmsModel INSTANCE;
    @NotNull
    private static final AtomicBoolean loaded;
    @Nullable
    private static List<NaviCateConfigCmsData> navCategories;

    private NaviCateConfigCmsModel() {
    }

    private final void registerListener() {
        // When InstrumentAPI.support reports an entry for this id, the call goes to $surgeonFlag
        // and the body is skipped; every method here uses this pattern with its own id.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_navi_category_config", false, this);
    }

    @Nullable
    public final List<NaviCateConfigCmsData> getNaviCategories() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (List) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        loadData();
        return navCategories;
    }

    /**
     * Synchronized, so concurrent first calls cannot both read the config and register the
     * listener twice.
     */
    public final synchronized void loadData() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else if (!loaded.get()) {
            CMSData config = CMSService.getInstance().getMultiDataConfig("cms_navi_category_config", NaviCateConfigCmsData.class);
            if (!(config == null || config.getBizDataList() == null || config.getBizDataList().isEmpty())) {
                navCategories = config.getBizDataList();
            }
            registerListener();
            loaded.set(true);
        }
    }

    @Override // com.uc.sdk.cms.listener.MultiDataConfigListener
    public void onMultiDataChanged(@Nullable String key, @Nullable CMSMultiData<NaviCateConfigCmsData> data, boolean recall) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, key, data, Boolean.valueOf(recall)});
            return;
        }
        // A recall clears the list, and if the same call brings no non-empty data the list stays
        // null and no reload is requested.
        if (recall) {
            navCategories = null;
        }
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            navCategories = data.getBizDataList();
            NaviCateCmsModel.INSTANCE.reload();
        }
    }

    static {
        ReportUtil.addClassCallTime(998569459);
        ReportUtil.addClassCallTime(372197294);
        INSTANCE = new NaviCateConfigCmsModel();
        loaded = new AtomicBoolean(false);
    }
}
