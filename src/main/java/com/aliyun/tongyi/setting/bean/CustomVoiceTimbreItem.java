/*
 * Models a user-made voice timbre by adding progress, status, a read flag and two work identifiers
 * to the shared timbre fields. Each getter and setter first asks InstrumentAPI whether the static
 * surgeon hook handles its key. If it does, the call and its arguments go to the hook instead and
 * the field is left untouched. Otherwise the plain field is read or written.
 */
package com.aliyun.tongyi.setting.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CustomVoiceTimbreItem extends VoiceTimbreItem {
    // Hot-patch hook; when supported, calls are dispatched to the patch instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Boxed, so it can be null; the constructor never sets it, so it stays null until setWorkRate
     * stores a value.
     */
    private Long workRate;
    private Long workStatus;
    private Long readStatus;
    private String workCode;
    private String workDivision;

    public Long getWorkRate() {
        ISurgeon surgeon = $surgeonFlag;
        // The string key names this method to the hook, and every accessor here uses a different
        // key; the hook receives this as the first array element and any new value as the second.
        if (InstrumentAPI.support(surgeon, "-1587785944")) {
            return (Long) surgeon.surgeon$dispatch("-1587785944", new Object[]{this});
        }
        return workRate;
    }

    public void setWorkRate(Long workRate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2079543296")) {
            // After dispatching, the method returns before the assignment below, so with a hook
            // installed the field changes only if the hook's code writes it.
            surgeon.surgeon$dispatch("-2079543296", new Object[]{this, workRate});
            return;
        }
        this.workRate = workRate;
    }

    /**
     * Assigns the inherited code, title, voiceUrl and type fields directly instead of passing them
     * to a super constructor, and writes the local fields without the hook check the setters make;
     * workRate is not a parameter and stays null.
     */
    public CustomVoiceTimbreItem(String code, String title, Long workStatus, Long readStatus, String voiceUrl, int type, String workCode, String workDivision) {
        this.code = code;
        this.title = title;
        this.workStatus = workStatus;
        this.readStatus = readStatus;
        this.voiceUrl = voiceUrl;
        this.type = type;
        this.workCode = workCode;
        this.workDivision = workDivision;
    }

    public String getWorkCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "416705152")) {
            return (String) surgeon.surgeon$dispatch("416705152", new Object[]{this});
        }
        return workCode;
    }

    public void setWorkCode(String workCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "150629982")) {
            surgeon.surgeon$dispatch("150629982", new Object[]{this, workCode});
            return;
        }
        this.workCode = workCode;
    }

    public String getWorkDivision() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1259678016")) {
            return (String) surgeon.surgeon$dispatch("1259678016", new Object[]{this});
        }
        return workDivision;
    }

    public void setWorkDivision(String workDivision) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "793193886")) {
            surgeon.surgeon$dispatch("793193886", new Object[]{this, workDivision});
            return;
        }
        this.workDivision = workDivision;
    }

    public Long getWorkStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1388625850")) {
            // The hook's untyped result is cast to Long, the declared type of the field it
            // replaces.
            return (Long) surgeon.surgeon$dispatch("1388625850", new Object[]{this});
        }
        return workStatus;
    }

    public void setWorkStatus(Long workStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1507673262")) {
            surgeon.surgeon$dispatch("1507673262", new Object[]{this, workStatus});
            return;
        }
        this.workStatus = workStatus;
    }

    public Long getReadStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1530637505")) {
            return (Long) surgeon.surgeon$dispatch("-1530637505", new Object[]{this});
        }
        return readStatus;
    }

    public void setReadStatus(Long readStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1204822473")) {
            surgeon.surgeon$dispatch("1204822473", new Object[]{this, readStatus});
            return;
        }
        this.readStatus = readStatus;
    }
}
