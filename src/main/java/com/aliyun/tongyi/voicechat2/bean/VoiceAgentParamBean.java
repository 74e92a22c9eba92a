/*
 * Holds a voice agent's string parameters as a serializable bean, with a getter and setter for
 * each field and a toString that renders most of them. Every accessor first reads the shared
 * static hot-patch hook and asks InstrumentAPI whether it supports that method's string id. If it
 * does, the call goes to the hook with this and any argument, and the hook's result is returned;
 * otherwise the plain field is read or written. Each method has its own id from 1 to 33, and a
 * patch selects a method only by that id. Nothing is validated: every field starts null and
 * accepts any value.
 */
package com.aliyun.tongyi.voicechat2.bean;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class VoiceAgentParamBean implements Serializable {
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once at class initialization, before any instance or accessor is used, and passes a
        // fixed id to the call-tracking utility.
        ReportUtil.addClassCallTime(2000269870);
    }

    public String getAgentId() {
        // Copying the static hook into a local means the support check and the dispatch use the
        // same object even if the static field is replaced between them.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook's return value is cast to String, so a patch that returns another type
            // fails here with ClassCastException instead of falling back to agentId.
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return agentId;
    }

    /**
     * Ids do not follow field order: getAgentType is 4 and setAgentType 5, while getName is 3 and
     * setName 6, so check each method's own literal rather than counting.
     */
    public String getAgentType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return agentType;
    }

    public String getAnswerLanguageType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return answerLanguageType;
    }

    public String getAvatarLoadingUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return avatarLoadingUrl;
    }

    public String getInputRecordFormat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (String) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return inputRecordFormat;
    }

    /**
     * languageType and answerLanguageType are separate fields with separate ids (15/16 and 17/18),
     * so setting one never fills the other.
     */
    public String getLanguageType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return languageType;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return name;
    }

    public String getParentMsgId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return parentMsgId;
    }

    public String getProfilePictureUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return profilePictureUrl;
    }

    public String getPrompt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return prompt;
    }

    public String getSceneCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return sceneCode;
    }

    public String getSessionId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return sessionId;
    }

    public String getSilentPrompt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (String) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return silentPrompt;
    }

    public String getSubSceneCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (String) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return subSceneCode;
    }

    public String getSyncType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return syncType;
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (String) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return type;
    }

    /**
     * Setters pass a two-element array to the hook, this first and then the new value, e.g. {this,
     * "a1"} for id 2.
     */
    public void setAgentId(String agentId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, agentId});
            // When patched, this return skips the assignment, so agentId changes only if the patch
            // writes it; without the return, the plain store would run after the patch and
            // overwrite whatever it did.
            return;
        }
        // Stores the reference as given; null and empty strings are kept without checks.
        this.agentId = agentId;
    }

    public void setAgentType(String agentType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, agentType});
            return;
        }
        this.agentType = agentType;
    }

    public void setAnswerLanguageType(String answerLanguageType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, answerLanguageType});
            return;
        }
        this.answerLanguageType = answerLanguageType;
    }

    public void setAvatarLoadingUrl(String avatarLoadingUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, avatarLoadingUrl});
            return;
        }
        this.avatarLoadingUrl = avatarLoadingUrl;
    }

    public void setInputRecordFormat(String inputRecordFormat) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, inputRecordFormat});
            return;
        }
        this.inputRecordFormat = inputRecordFormat;
    }

    public void setLanguageType(String languageType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, languageType});
            return;
        }
        this.languageType = languageType;
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setParentMsgId(String parentMsgId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, parentMsgId});
            return;
        }
        this.parentMsgId = parentMsgId;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, profilePictureUrl});
            return;
        }
        this.profilePictureUrl = profilePictureUrl;
    }

    public void setPrompt(String prompt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, prompt});
            return;
        }
        this.prompt = prompt;
    }

    public void setSceneCode(String sceneCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, sceneCode});
            return;
        }
        this.sceneCode = sceneCode;
    }

    public void setSessionId(String sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, sessionId});
            return;
        }
        this.sessionId = sessionId;
    }

    public void setSilentPrompt(String silentPrompt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, silentPrompt});
            return;
        }
        this.silentPrompt = silentPrompt;
    }

    public void setSubSceneCode(String subSceneCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, subSceneCode});
            return;
        }
        this.subSceneCode = subSceneCode;
    }

    public void setSyncType(String syncType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, syncType});
            return;
        }
        this.syncType = syncType;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * 智能体id
     */
    private String agentId;

    /**
     * 智能体名称
     */
    private String name;

    /**
     * Like every field, this starts null until its setter runs, and toString then prints it as
     * profilePictureUrl='null'.
     */
    private String profilePictureUrl;

    /**
     * Avatar挂件资源的url
     */
    private String avatarLoadingUrl;


    /**
     * sessionId
     */
    private String sessionId;

    /**
     * parentMsgId
     */
    private String parentMsgId;

    /**
     * 智能体prompt
     */
    private String prompt;

    /**
     * 智能体类型
     */
    private String agentType;

    /**
     * 语音识别语种
     */
    private String languageType;

    /**
     * 回答的语种
     */
    private String answerLanguageType;

    /**
     * Only setSyncType writes this field, under id 20, and it accepts any string.
     */
    private String syncType;

    /**
     * 静默prompt
     */
    private String silentPrompt;

    /**
     * sceneCode and subSceneCode are independent strings, and setting one never changes the other.
     */
    private String sceneCode;
    private String subSceneCode;

    /**
     * This field and type below are read and written like the others but do not appear in the
     * toString output.
     */
    private String inputRecordFormat;

    private String type;

    /**
     * Id 33 lets a patch replace the whole rendering.
     */
    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (String) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        // Concatenates fourteen fields in declaration order, each wrapped in single quotes. For
        // example, with only agentId set to a1 the result starts VoiceAgentParamBean{agentId='a1',
        // name='null', profilePictureUrl='null'. An unset field and the literal string "null" look
        // the same here.
        return "VoiceAgentParamBean{" +
                "agentId='" + agentId + '\'' +
                ", name='" + name + '\'' +
                ", profilePictureUrl='" + profilePictureUrl + '\'' +
                ", avatarLoadingUrl='" + avatarLoadingUrl + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", parentMsgId='" + parentMsgId + '\'' +
                ", prompt='" + prompt + '\'' +
                ", agentType='" + agentType + '\'' +
                ", languageType='" + languageType + '\'' +
                ", answerLanguageType='" + answerLanguageType + '\'' +
                ", syncType='" + syncType + '\'' +
                ", silentPrompt='" + silentPrompt + '\'' +
                ", sceneCode='" + sceneCode + '\'' +
                ", subSceneCode='" + subSceneCode + '\'' +
                '}';
    }
}
