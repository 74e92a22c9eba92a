/*
 * Extends BasePriorityDataListModel for AiToolItem entries and implements IAiToolModel. Its one
 * override, setItemTop, either forwards to a surgeon dispatcher or uses the interface's default
 * implementation.
 */
package com.alrivik.chat_native.input.brarelor.aitool.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.input.brarelor.base.datalist.BasePriorityDataListModel;

import org.jetbrains.annotations.NotNull;

public class AiToolPriorityModel
        extends BasePriorityDataListModel<AiToolItem>
        implements IAiToolModel {

    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1732324433);
        ReportUtil.addClassCallTime(1404927115);
    }

    /**
     * If InstrumentAPI supports key "1", this and id go to surgeon$dispatch and the default body
     * is skipped; otherwise DefaultImpls.setItemTop runs with this model passed in.
     */
    @Override
    public void setItemTop(@NotNull String id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, id});
            return;
        }
        IAiToolModel.DefaultImpls.setItemTop(this, id);
    }
}
