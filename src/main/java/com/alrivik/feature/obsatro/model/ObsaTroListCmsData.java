/*
 * Describes one list entry with text, a link, an icon name or path, and three colors. Fastjson
 * fills the annotated fields from CMS data, while the seven-argument constructor builds local
 * defaults. The color getters normalize the stored values when read and leave the fields
 * unchanged.
 */
package com.alrivik.feature.obsatro.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class ObsaTroListCmsData extends BaseCMSBizData {

    @JSONField(name = "icon")
    public String icon;
    /**
     * Set only through the seven-argument constructor in the shown code; it has no JSONField name
     * of its own.
     */
    public String localIcon;
    public String imagePath;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "deeplink")
    public String deeplink;

    @JSONField(name = "borderColor")
    public String borderColor;
    @JSONField(name = "startColor")
    public String startColor;
    @JSONField(name = "endColor")
    public String endColor;

    // Colors may come without a leading '#'; missing colors fall back to white.
    public String getBorderColor() {
        if (borderColor != null && !borderColor.startsWith("#")) {
            return "#" + borderColor;
        }
        return borderColor == null ? "#FFFFFF" : borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Same rule as the border color: "F4EFFF" reads as "#F4EFFF", null reads as "#FFFFFF", and an
     * empty string reads as "#".
     */
    public String getStartColor() {
        if (startColor != null && !startColor.startsWith("#")) {
            return "#" + startColor;
        }
        return startColor == null ? "#FFFFFF" : startColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public String getEndColor() {
        if (endColor != null && !endColor.startsWith("#")) {
            return "#" + endColor;
        }
        return endColor == null ? "#FFFFFF" : endColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public ObsaTroListCmsData(String localIcon, String title, String desc, String deeplink, String borderColor, String startColor, String endColor) {
        this.localIcon = localIcon;
        this.title = title;
        this.desc = desc;
        this.deeplink = deeplink;
        this.borderColor = borderColor;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * Leaves every field null, so each color getter returns "#FFFFFF" until the fields are set.
     */
    public ObsaTroListCmsData() {}
}
