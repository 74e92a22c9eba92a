/*
 * One tool entry of the health dashboard config, with type, focus flag, style, icon, content and
 * referLink read by fastjson from JSON keys of the same names. HealthFormData holds dark-theme and
 * light-theme lists of these items and duplicates them through copy.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HealthToolsItem implements Serializable {

    @JSONField(name = "type")
    private String type;
    /**
     * A boxed Boolean, so it stays null when the JSON omits the key. Unboxing getFocus() into a
     * primitive boolean would then throw a NullPointerException.
     */
    @JSONField(name = "focus")
    private Boolean focus;
    @JSONField(name = "style")
    private String style;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "referLink")
    private String referLink;

    /**
     * Needed by fastjson to create an instance before filling it through the setters; all fields
     * start null.
     */
    public HealthToolsItem() {
    }

    public HealthToolsItem(String type, Boolean focus, String style, String icon, String content, String referLink) {
        this.type = type;
        this.focus = focus;
        this.style = style;
        this.icon = icon;
        this.content = content;
        this.referLink = referLink;
    }

    /**
     * Field-by-field copy. Every field is a String or a Boolean, both immutable, so the result
     * shares no mutable state with this item.
     */
    public HealthToolsItem copy() {
        return new HealthToolsItem(this.type, this.focus, this.style,
                this.icon, this.content, this.referLink);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * May return null; see the note on the focus field.
     */
    public Boolean getFocus() {
        return focus;
    }

    public void setFocus(Boolean focus) {
        this.focus = focus;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReferLink() {
        return referLink;
    }

    public void setReferLink(String referLink) {
        this.referLink = referLink;
    }
}
