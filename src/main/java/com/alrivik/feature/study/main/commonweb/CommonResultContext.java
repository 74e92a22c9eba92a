/*
 * Carries the settings for a common result web page: a source URL fixed at construction, a title,
 * status-bar and bottom colors, a ValueCallback, and typed options kept in a MutableOptionsBundle.
 * Setters return this, so calls can be chained. Every accessor first asks InstrumentAPI whether
 * its own string key is supported and, if so, returns what surgeon$dispatch gives, skipping the
 * field access entirely.
 */
package com.alrivik.feature.study.main.commonweb;

import android.graphics.Color;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.main.config.Config;
import com.alrivik.feature.study.main.config.MutableOptionsBundle;

public class CommonResultContext {
    private static transient ISurgeon $surgeonFlag;
    private ValueCallback<Void> callback;
    /**
     * Both colors start as the same light gray, parsed from #F4F4F4 once per instance, until the
     * setters replace them.
     */
    private int bottomColor = Color.parseColor("#F4F4F4");
    /**
     * One bundle per context, created empty; putOption and getOption are the only methods here
     * that touch it.
     */
    private final MutableOptionsBundle options = MutableOptionsBundle.create();
    private final String sourceUrl;
    private int statusBarColor = Color.parseColor("#F4F4F4");
    /**
     * Null until setTitle is called, because the constructor sets only the URL.
     */
    private String title;

    static {
        ReportUtil.addClassCallTime(1157594642);
    }

    public String getSourceUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.sourceUrl;
    }

    public int getStatusBarColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return this.statusBarColor;
    }

    public CommonResultContext setStatusBarColor(int statusBarColor2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // When dispatched, the setter returns the dispatch result and skips the assignment
            // below, so the field may keep its old value.
            return (CommonResultContext) surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(statusBarColor2)});
        }
        this.statusBarColor = statusBarColor2;
        return this;
    }

    public int getBottomColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return this.bottomColor;
    }

    public CommonResultContext setBottomColor(int bottomColor2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (CommonResultContext) surgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(bottomColor2)});
        }
        this.bottomColor = bottomColor2;
        return this;
    }

    public ValueCallback<Void> getCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (ValueCallback) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return this.callback;
    }

    public CommonResultContext setCallback(ValueCallback<Void> callback2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (CommonResultContext) surgeon.surgeon$dispatch("11", new Object[]{this, callback2});
        }
        this.callback = callback2;
        return this;
    }

    /**
     * The URL is stored without a null check and cannot be changed afterwards.
     */
    public CommonResultContext(String sourceUrl2) {
        this.sourceUrl = sourceUrl2;
    }

    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.title;
    }

    public CommonResultContext setTitle(String title2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (CommonResultContext) surgeon.surgeon$dispatch("5", new Object[]{this, title2});
        }
        this.title = title2;
        return this;
    }

    /**
     * Stores the value under the given option through insertOption; the annotation allows a null
     * value, and it is passed through as is.
     */
    public <ValueT> CommonResultContext putOption(@NonNull Config.Option<ValueT> option, @Nullable ValueT value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CommonResultContext) surgeon.surgeon$dispatch("2", new Object[]{this, option, value});
        }
        this.options.insertOption(option, value);
        return this;
    }

    /**
     * Reads through retrieveOption and hands def to the bundle as the fallback, so what counts as
     * missing is decided by the bundle.
     */
    public <ValueT> ValueT getOption(Config.Option<ValueT> option, ValueT def) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ValueT) surgeon.surgeon$dispatch("3", new Object[]{this, option, def});
        }
        return this.options.retrieveOption(option, def);
    }
}
