/*
 * Base for CMS business data that carries a typed list of entries, read through getDataList with
 * an instrumentation hook checked first.
 */
package com.alrivik.brarelor.base.datalist;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseCmsDataList<Data> extends BaseCMSBizData {

    /**
     * Checked on every getDataList call; when InstrumentAPI.support accepts it for id "1", the
     * hook's result is returned instead of the field.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created empty per instance and final, so getDataList hands out this same live list object
     * and callers change it in place.
     */
    @NotNull
    private final List<Data> mDataList = new ArrayList<Data>();

    static {
        ReportUtil.addClassCallTime(610458769);
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public List<Data> getDataList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<Data>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mDataList;
    }
}
