/*
 * Value object for the right title-bar button, holding day and night icon paths, a deeplink and an
 * optional open-config string, all nullable. equals and hashCode both use all four fields, so two
 * instances with the same field values are equal and hash alike. Like the accessors, equals and
 * hashCode defer to the hot-patch hook when it handles their key. toJsonString serializes the bean
 * with fastjson, using the field names as keys.
 */
package com.aliyun.tongyi.chat_native.titlebar.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

@Keep
public class RightButtonOperationConfig {

    // Hot-patch hook; each method dispatches to it when a patch is installed.
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    private String iconDayPath;

    @Nullable
    private String iconNightPath;

    @Nullable
    private String deeplink;

    /**
     * Holds JSON text that has already been encoded, not a nested object; toJsonString writes it
     * as an escaped string value.
     */
    @Nullable
    private String openConfig;

    static {
        ReportUtil.addClassCallTime(1041760284);
    }

    @Override
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, obj});
        }
        if (this == obj) {
            return true;
        }
        // Requires an exact class match rather than instanceof, so a subclass instance never
        // equals a base instance and equals stays symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RightButtonOperationConfig rightButtonOperationConfig = (RightButtonOperationConfig) obj;
        // Objects.equals treats two nulls as equal, so two configs with every field null compare
        // equal.
        return Objects.equals(this.iconDayPath, rightButtonOperationConfig.iconDayPath) && Objects.equals(this.iconNightPath, rightButtonOperationConfig.iconNightPath) && Objects.equals(this.deeplink, rightButtonOperationConfig.deeplink) && Objects.equals(this.openConfig, rightButtonOperationConfig.openConfig);
    }

    @Nullable
    public String getDeeplink() {
        ISurgeon surgeon = $surgeonFlag;
        // If a patch handles key "5", its value is returned in place of the stored deeplink.
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.deeplink;
    }

    @Nullable
    public String getIconDayPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.iconDayPath;
    }

    @Nullable
    public String getIconNightPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.iconNightPath;
    }

    @Nullable
    public String getOpenConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.openConfig;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Hashes the same four fields that equals compares, which keeps equal objects at equal
        // hashes. With every field null the result is 31^4 = 923521, because each null adds 0
        // after the running value is multiplied by 31.
        return Objects.hash(this.iconDayPath, this.iconNightPath, this.deeplink, this.openConfig);
    }

    public void setDeeplink(@Nullable String deeplink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, deeplink});
            return;
        }
        this.deeplink = deeplink;
    }

    public void setIconDayPath(@Nullable String iconDayPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, iconDayPath});
            return;
        }
        this.iconDayPath = iconDayPath;
    }

    public void setIconNightPath(@Nullable String iconNightPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, iconNightPath});
            return;
        }
        this.iconNightPath = iconNightPath;
    }

    /**
     * Stores the text exactly as given, without parsing or validating it.
     */
    public void setOpenConfig(@Nullable String openConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, openConfig});
            return;
        }
        this.openConfig = openConfig;
    }

    public String toJsonString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Because fastjson skips null fields by default, a config with every field null serializes
        // as {}.
        return JSON.toJSONString(this);
    }

    /**
     * Field order matches the call in buildOperationConfig: day icon, night icon, deeplink, then
     * open config.
     */
    public RightButtonOperationConfig(@Nullable String iconDayPath, @Nullable String iconNightPath, @Nullable String deeplink, @Nullable String openConfig) {
        this.iconDayPath = iconDayPath;
        this.iconNightPath = iconNightPath;
        this.deeplink = deeplink;
        this.openConfig = openConfig;
    }

    /**
     * Leaves every field null; values arrive later through the setters.
     */
    public RightButtonOperationConfig() {
    }
}
