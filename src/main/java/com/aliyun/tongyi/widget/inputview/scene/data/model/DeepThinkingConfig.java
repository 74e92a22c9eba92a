/*
 * Holds the two JSON-bound strings, an action type and an action URL, that configure the
 * deep-thinking scene. Getters, setters and a copy() method are its only behaviour.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * DeepThinkingConfig类
 * 包含DeepThinking场景特有的配置信息
 */
@SuppressWarnings({"all"})
public class DeepThinkingConfig implements Serializable {
    /**
     * actionType
     */
    @JSONField(name = "actionType")
    private String actionType;

    /**
     * actionUrl
     */
    @JSONField(name = "actionUrl")
    private String actionUrl;

    public DeepThinkingConfig() {
    }

    public DeepThinkingConfig(String actionType,  String actionUrl) {
        this.actionType = actionType;
        this.actionUrl = actionUrl;
    }

    // Both fields are strings, which cannot change, so the copy shares no mutable state with the
    // original.
    public DeepThinkingConfig copy() {
        return new DeepThinkingConfig(this.actionType, this.actionUrl);
    }


    // getter和setter方法
    @Nullable
    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    @Nullable
    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

}
