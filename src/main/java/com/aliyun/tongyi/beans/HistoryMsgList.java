/*
 * Holds a list of MsgBeanV2 messages together with success and failed flags and an error code and
 * message, each exposed by a setter and getter. Unlike GuideResponse, its boolean getters are
 * named getSuccess and getFailed, and the class does not implement Serializable. Each accessor
 * first checks InstrumentAPI.support with $surgeonFlag and forwards to surgeon$dispatch when
 * supported.
 */
package com.aliyun.tongyi.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class HistoryMsgList {
    private static transient ISurgeon $surgeonFlag;
    private boolean success;
    /**
     * May hold any MsgBeanV2 subtype, such as GuideMsgBean; the same list reference is stored and
     * returned.
     */
    private List<MsgBeanV2> data;
    private String errorCode;
    private String errorMsg;
    /**
     * Independent of success; both flags are stored as given, so a caller must decide which one to
     * read.
     */
    private boolean failed;


    public void setSuccess(boolean success) {

        if (InstrumentAPI.support($surgeonFlag, "2135309092")) {
            $surgeonFlag.surgeon$dispatch("2135309092",new Object[]{this,success});
            return;
        }

        this.success = success;
    }

    public boolean getSuccess() {

        if (InstrumentAPI.support($surgeonFlag, "1788600232")) {
            // The dispatched value is unboxed to boolean, so a null result throws
            // NullPointerException.
            return (boolean) $surgeonFlag.surgeon$dispatch("1788600232",new Object[]{this});
        }

        return this.success;
    }

    public void setErrorCode(String errorCode) {

        if (InstrumentAPI.support($surgeonFlag, "1159269160")) {
            $surgeonFlag.surgeon$dispatch("1159269160",new Object[]{this,errorCode});
            return;
        }

        this.errorCode = errorCode;
    }

    public String getErrorCode() {

        if (InstrumentAPI.support($surgeonFlag, "1209168142")) {
            return (String) $surgeonFlag.surgeon$dispatch("1209168142",new Object[]{this});
        }

        return this.errorCode;
    }

    public void setErrorMsg(String errorMsg) {

        if (InstrumentAPI.support($surgeonFlag, "2103991656")) {
            $surgeonFlag.surgeon$dispatch("2103991656",new Object[]{this,errorMsg});
            return;
        }

        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {

        if (InstrumentAPI.support($surgeonFlag, "-490114506")) {
            return (String) $surgeonFlag.surgeon$dispatch("-490114506",new Object[]{this});
        }

        return this.errorMsg;
    }

    public void setData(List<MsgBeanV2> data) {

        if (InstrumentAPI.support($surgeonFlag, "1076950558")) {
            $surgeonFlag.surgeon$dispatch("1076950558",new Object[]{this,data});
            return;
        }

        this.data = data;
    }

    /**
     * Returns null until setData is called; no empty list is substituted.
     */
    public List<MsgBeanV2> getData() {

        if (InstrumentAPI.support($surgeonFlag, "1705472878")) {
            return (List<MsgBeanV2>) $surgeonFlag.surgeon$dispatch("1705472878",new Object[]{this});
        }

        return this.data;
    }

    public void setFailed(boolean failed) {

        if (InstrumentAPI.support($surgeonFlag, "-434689830")) {
            $surgeonFlag.surgeon$dispatch("-434689830",new Object[]{this,failed});
            return;
        }

        this.failed = failed;
    }

    public boolean getFailed() {

        if (InstrumentAPI.support($surgeonFlag, "2039214282")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2039214282",new Object[]{this});
        }

        return this.failed;
    }
}
