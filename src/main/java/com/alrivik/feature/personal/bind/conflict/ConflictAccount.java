/*
 * Holds one conflicting account as a mutable user name and phone number pair, plus a fixed status
 * label. Each accessor first asks InstrumentAPI whether the ISurgeon in $surgeonFlag supports the
 * accessor's string key. If it does, the call goes to surgeon$dispatch with the receiver and any
 * argument, and the accessor's own body is skipped.
 */
package com.alrivik.feature.personal.bind.conflict;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 冲突账号信息数据类
 */
public class ConflictAccount {
    private static transient ISurgeon $surgeonFlag;
    private String userName;
    private String phoneNumber;
    /**
     * A constant, so getStatusText returns the same label for every instance, whatever the name
     * and phone hold.
     */
    private final String boundText = "已绑定";

    static {
        ReportUtil.addClassCallTime(1947223389);
    }

    /**
     * Both values are stored exactly as given, null included, and no accessor checks them.
     */
    public ConflictAccount(String userName, String phoneNumber) {
        this.userName = userName;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        ISurgeon surgeon = $surgeonFlag;
        // The keys in this class run from "1" to "5", one per method, with "4" belonging to this
        // getter.
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return phoneNumber;
    }

    public String getUserName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return userName;
    }

    public String getStatusText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return boundText;
    }

    /**
     * 设置手机号
     */
    public void setPhoneNumber(String phoneNumber) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // When the call is dispatched, this method leaves the field unchanged itself.
            surgeon.surgeon$dispatch("5", new Object[]{this, phoneNumber});
        } else {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * 设置用户名
     */
    public void setUserName(String userName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, userName});
        } else {
            this.userName = userName;
        }
    }
}
