/*
 * A serializable record of seven strings that fastjson maps by pinned JSON keys. Instances are
 * filled either through the seven-argument constructor or through the setters. The no-argument
 * constructor leaves every field null. copy builds a new instance from the same field references,
 * which is enough because strings are immutable. Every method first checks the static $surgeonFlag
 * and, when it accepts that method's key, returns what surgeon$dispatch gives instead of running
 * its own body.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class HealthBannerItem implements Serializable {
    /**
     * Static, so one flag is shared by every instance and is never part of the serialized state.
     */
    private static transient ISurgeon $surgeonFlag;

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "style")
    private String style;

    @JSONField(name = "icon")
    private String icon;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "referContent")
    private String referContent;

    @JSONField(name = "referLink")
    private String referLink;

    public HealthBannerItem() {

    }

    /**
     * Arguments are stored positionally, and copy passes them in this order, so reordering the
     * parameters would silently swap values in every copy.
     */
    public HealthBannerItem(String type, String style, String icon, String title, String content, String referContent, String referLink) {
        this.type = type;
        this.style = style;
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.referContent = referContent;
        this.referLink = referLink;
    }

    /**
     * The new item shares no mutable state with this one, so setters on either leave the other
     * unchanged.
     */
    public HealthBannerItem copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "882553238")) {
            return (HealthBannerItem) surgeon.surgeon$dispatch("882553238", new Object[]{this});
        }
        // Null fields stay null in the copy.
        return new HealthBannerItem(type, style, icon, title, content, referContent, referLink);
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-504134828")) {
            return (String) surgeon.surgeon$dispatch("-504134828", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        // When dispatched, the method returns without assigning, so the field keeps its old value.
        // The other setters follow the same pattern.
        if (InstrumentAPI.support(surgeon, "1258932746")) {
            surgeon.surgeon$dispatch("1258932746", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1681910899")) {
            return (String) surgeon.surgeon$dispatch("-1681910899", new Object[]{this});
        }
        return style;
    }

    public void setStyle(String style) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1891737225")) {
            surgeon.surgeon$dispatch("1891737225", new Object[]{this, style});
            return;
        }
        this.style = style;
    }

    public String getIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1736828141")) {
            return (String) surgeon.surgeon$dispatch("-1736828141", new Object[]{this});
        }
        return icon;
    }

    public void setIcon(String icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1700145707")) {
            surgeon.surgeon$dispatch("1700145707", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-655933772")) {
            return (String) surgeon.surgeon$dispatch("-655933772", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-662710206")) {
            surgeon.surgeon$dispatch("-662710206", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2046137877")) {
            return (String) surgeon.surgeon$dispatch("2046137877", new Object[]{this});
        }
        return content;
    }

    public void setContent(String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1684478465")) {
            surgeon.surgeon$dispatch("1684478465", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    /**
     * Returns the field as stored, with no default applied. A null from JSON without this key
     * reaches the caller as null.
     */
    public String getReferContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "580353907")) {
            return (String) surgeon.surgeon$dispatch("580353907", new Object[]{this});
        }
        return referContent;
    }

    public void setReferContent(String referContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1208982987")) {
            surgeon.surgeon$dispatch("1208982987", new Object[]{this, referContent});
            return;
        }
        this.referContent = referContent;
    }

    /**
     * Like every getter here, it returns the raw value and does not check or normalise the link.
     */
    public String getReferLink() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-953710730")) {
            return (String) surgeon.surgeon$dispatch("-953710730", new Object[]{this});
        }
        return referLink;
    }

    public void setReferLink(String referLink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1465466432")) {
            surgeon.surgeon$dispatch("-1465466432", new Object[]{this, referLink});
            return;
        }
        // Any string, null included, is accepted as is.
        this.referLink = referLink;
    }
}
