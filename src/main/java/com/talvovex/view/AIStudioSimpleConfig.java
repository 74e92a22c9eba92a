/*
 * Mutable holder for a simple AI studio page setup: a Type, a Drawable, lists of HD and ratio
 * options, and AiStudioRouteData. It declares no constructor, so every field starts null until its
 * setter runs. Getters return the stored references as they are. Every accessor first offers the
 * call to the ISurgeon in $surgeonFlag under a per-method key. When that key is supported, a
 * getter returns the surgeon's result, and a setter skips its assignment.
 */
package com.talvovex.view;

import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.aistudio.data.AiStudioRouteData;

import java.util.List;

public class AIStudioSimpleConfig {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Stays null until setType is called, so code that switches on it must handle null.
     */
    private Type type;

    private Drawable drawable;

    /**
     * Holds the caller's list reference, so later changes the caller makes to that list show
     * through getHdConfigs.
     */
    private List<AIStudioSimpleHDConfig> hdConfigs;

    /**
     * Holds the caller's reference in the same way as hdConfigs.
     */
    private List<AIStudioSimpleRatioConfig> ratioConfigs;

    private AiStudioRouteData routeData;

    static {
        ReportUtil.addClassCallTime(1805015370);
    }

    public List<AIStudioSimpleHDConfig> getHdConfigs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List<AIStudioSimpleHDConfig>) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return hdConfigs;
    }

    public Drawable getDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Drawable) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return drawable;
    }

    public List<AIStudioSimpleRatioConfig> getRatioConfigs() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (List<AIStudioSimpleRatioConfig>) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return ratioConfigs;
    }

    public AiStudioRouteData getRouteData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (AiStudioRouteData) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return routeData;
    }

    public Type getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Type) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return type;
    }

    /**
     * Replaces the reference without a copy or null check, so passing null clears the options.
     */
    public void setHdConfigs(List<AIStudioSimpleHDConfig> hdConfigs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, hdConfigs});
            return;
        }
        this.hdConfigs = hdConfigs;
    }

    public void setDrawable(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, drawable});
            return;
        }
        this.drawable = drawable;
    }

    public void setRatioConfigs(List<AIStudioSimpleRatioConfig> ratioConfigs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, ratioConfigs});
            return;
        }
        this.ratioConfigs = ratioConfigs;
    }

    public void setRouteData(AiStudioRouteData routeData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, routeData});
            return;
        }
        this.routeData = routeData;
    }

    public void setType(Type type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * Two page modes, given by the inline note in the order expand, then high definition.
     */
    public enum Type {
        //扩图、高清
        EXPANSION, HD
    }
}
