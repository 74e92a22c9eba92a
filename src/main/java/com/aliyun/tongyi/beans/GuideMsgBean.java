/*
 * Extends MsgBeanV2 with an int index and a GuideResponse.GuideBean, each exposed by a getter and
 * setter, so a guide entry can go wherever a MsgBeanV2 is accepted, such as the data list of
 * HistoryMsgList. Each accessor may be redirected through surgeon$dispatch when
 * InstrumentAPI.support accepts its id.
 */
package com.aliyun.tongyi.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class GuideMsgBean extends MsgBeanV2 {
    private static transient ISurgeon $surgeonFlag;
    private static final long serialVersionUID = 1536434424230L;

    /**
     * index has no range check; any int, including negatives, is stored as given.
     */
    private int index;
    private GuideResponse.GuideBean guideBean;

    public int getIndex() {

        if (InstrumentAPI.support($surgeonFlag, "-318746754")) {
            return (int)$surgeonFlag.surgeon$dispatch("-318746754",new Object[]{this});
        }

        return index;
    }

    public void setIndex(int index) {

        if (InstrumentAPI.support($surgeonFlag, "257807692")) {
            $surgeonFlag.surgeon$dispatch("257807692",new Object[]{this,index});
            return;
        }

        this.index = index;
    }

    public GuideResponse.GuideBean getGuideBean() {

        if (InstrumentAPI.support($surgeonFlag, "718804039")) {
            return (GuideResponse.GuideBean) $surgeonFlag.surgeon$dispatch("718804039",new Object[]{this});
        }

        return guideBean;
    }

    public void setGuideBean(GuideResponse.GuideBean guideBean) {

        if (InstrumentAPI.support($surgeonFlag, "1768012425")) {
            $surgeonFlag.surgeon$dispatch("1768012425",new Object[]{this,guideBean});
            return;
        }

        this.guideBean = guideBean;
    }
}
