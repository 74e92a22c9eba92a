/*
 * Describes one request to add a desktop widget: the provider, the preview image, the tracking
 * channel, the add type and whether to skip the guide. Each setter returns the same instance, so
 * calls can be chained, and the object can be serialised with fastjson.
 */
package com.bririlin.desktop_widget.config;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class WidgetAddConfig {
    /**
     * Serialised under the JSON key "typeId" rather than the field name.
     */
    @JSONField(name = "typeId")
    private String receiverClassName;
    @JSONField(name = "previewDrawableId")
    private int previewDrawableId;
    @JSONField(name = "channel")
    private String channel = "guide";
    /**
     * Unlike the other fields, it has no JSONField name, so it keeps its own property name in
     * JSON.
     */
    private boolean forceNotShowGuide = false;
    @JSONField(name = "addType")
    private String addType;

    public WidgetAddConfig() {

    }

    public String getAddType() {
        return addType;
    }

    public String getChannel() {
        return channel;
    }

    public boolean getForceNotShowGuide() {
        return forceNotShowGuide;
    }

    public int getPreviewDrawableId() {
        return previewDrawableId;
    }

    public String getReceiverClassName() {
        return receiverClassName;
    }

    public WidgetAddConfig setAddType(String addType) {
        this.addType = addType;
        return this;
    }

    public WidgetAddConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public WidgetAddConfig setForceNotShowGuide(boolean forceNotShowGuide) {
        this.forceNotShowGuide = forceNotShowGuide;
        return this;
    }

    public WidgetAddConfig setPreviewDrawableId(int previewDrawableId) {
        this.previewDrawableId = previewDrawableId;
        return this;
    }

    public WidgetAddConfig setReceiverClassName(String receiverClassName) {
        this.receiverClassName = receiverClassName;
        return this;
    }

    /**
     * Keys follow the JSONField names, so receiverClassName appears as "typeId" in the output.
     */
    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
