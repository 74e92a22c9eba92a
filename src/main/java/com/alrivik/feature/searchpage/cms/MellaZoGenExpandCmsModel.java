/*
 * Supplies the CMS settings for two AI image actions, expand and high definition, under the key
 * search_page_ai_image_gen_expand. Every read through getFirstData or getDataList first runs
 * refreshData. That method pulls the current multi-data list from CMSService and keeps it in the
 * static cachedDataList, or falls back to a single built-in entry when nothing is configured.
 * onMultiDataChanged applies the same rule when CMS pushes an update. The enable checks look only
 * at the first entry.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;

import java.util.ArrayList;
import java.util.List;

public class MellaZoGenExpandCmsModel implements MultiDataConfigListener<MellaZoCmsGenExpandData> {
    /**
     * When InstrumentAPI reports a method's hook id as supported, that method forwards its
     * arguments to this flag and returns its result instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static class InstanceHolder {
        static MellaZoGenExpandCmsModel instance;

        static {
            ReportUtil.addClassCallTime(1567731806);
            instance = new MellaZoGenExpandCmsModel();
        }
    }

    static {
        ReportUtil.addClassCallTime(513477542);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * Static, so every instance shares it. It starts empty and is later either replaced by the CMS
     * list or cleared and refilled in place with one default entry.
     */
    private static List<MellaZoCmsGenExpandData> cachedDataList = new ArrayList<>();

    private MellaZoGenExpandCmsModel() {
    }

    public static MellaZoGenExpandCmsModel getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (MellaZoGenExpandCmsModel) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }

        return MellaZoGenExpandCmsModel.InstanceHolder.instance;
    }

    private MellaZoCmsGenExpandData createDefaultData() {

        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (MellaZoCmsGenExpandData) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }


        // Both index values are 1 and both titles are non-empty, so with only the default entry,
        // isExpandEnabled and isHighDefinitionEnabled both return true.
        MellaZoCmsGenExpandData data = new MellaZoCmsGenExpandData();
        data.ai_expand_index = 1;
        data.ai_expand_icon = "https://img.example/imgextra/i4/O1CN01mAbDWw1TRdHYLRvox_!!6000000002379-2-tps-72-72.png";
        data.ai_expand_id = "mellaZoExpand";
        data.ai_expand_title = "AI扩图";
        data.ai_high_defination_index = 1;
        data.ai_high_defination_icon_dark = "https://img.example/imgextra/i4/O1CN01Lu5Nrp1axsTdP0Gan_!!6000000003397-2-tps-72-72.png";
        data.ai_high_defination_id = "mellaZoEnhance";
        data.ai_high_defination_titile = "变高清";

        return data;
    }


    private synchronized void refreshData() {

        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }


        CMSData<MellaZoCmsGenExpandData> data = CMSService.getInstance().getMultiDataConfig("search_page_ai_image_gen_expand", MellaZoCmsGenExpandData.class);

        // A null result, a null list and an empty list all lead to the default entry.
        if (data == null || data.getBizDataList() == null || data.getBizDataList().isEmpty()) {
            fallbackToDefaultData();
        } else {
            cachedDataList = data.getBizDataList();
        }

        // Runs on every refresh, after the cache is set, so the listener is requested again on
        // each read.
        registerListener();
    }

    private void fallbackToDefaultData() {

        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }


        if (cachedDataList == null) {
            cachedDataList = new ArrayList<>();
        }
        // Clearing acts on the current list object, which may be one that getDataList returned
        // earlier, so anyone holding that reference then sees only the single default entry.
        cachedDataList.clear();
        cachedDataList.add(createDefaultData());
    }


    private void registerListener() {

        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }

        CMSService.getInstance().addMultiDataConfigListener("search_page_ai_image_gen_expand", MellaZoCmsGenExpandData.class, false, this);
    }


    public MellaZoCmsGenExpandData getFirstData() {


        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (MellaZoCmsGenExpandData) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }


        refreshData();
        // Each call queries CMS again; an empty cache yields null.
        return !cachedDataList.isEmpty() ? cachedDataList.get(0) : null;
    }


    public List<MellaZoCmsGenExpandData> getDataList() {

        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (List) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }


        refreshData();
        // The shared list itself is returned, not a copy.
        return cachedDataList;
    }

    public boolean isHighDefinitionEnabled() {

        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }


        MellaZoCmsGenExpandData data = getFirstData();
        // Needs a first entry, a non-empty high definition title and an index above 0. An entry
        // with index 0 counts as disabled even when it has a title.
        return data != null
                && !TextUtils.isEmpty(data.ai_high_defination_titile)
                && data.ai_high_defination_index > 0;

    }

    public boolean isExpandEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }


        MellaZoCmsGenExpandData data = getFirstData();
        return data != null
                && !TextUtils.isEmpty(data.ai_expand_title)
                && data.ai_expand_index > 0;
    }


    @Override
    public void onMultiDataChanged(String s, CMSMultiData<MellaZoCmsGenExpandData> cmsMultiData, boolean b) {

        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, cmsMultiData, b});
            return;
        }

        // Same fallback rule as refreshData, but the listener is not registered again, and the
        // parameters s and b are not read.
        if (cmsMultiData == null ||
                cmsMultiData.getBizDataList() == null
                || cmsMultiData.getBizDataList().isEmpty()) {
            fallbackToDefaultData();
        } else {
            cachedDataList = cmsMultiData.getBizDataList();
        }
    }
}
