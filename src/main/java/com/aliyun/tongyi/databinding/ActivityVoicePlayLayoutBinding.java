/*
 * Binds the activity_voice_play_layout layout, whose LinearLayout root contains a TYHeader, an
 * ImageView, an inner LinearLayout and a Switch. Callers either use inflate to build and
 * optionally attach a fresh tree, or use bind on a tree that already exists. Both paths end in
 * bind, which resolves the four children by id and builds the instance. Each method first lets the
 * static $surgeonFlag take over through surgeon$dispatch when InstrumentAPI.support accepts the
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityVoicePlayLayoutBinding implements ViewBinding {
    /**
     * Static and transient, so it is shared by all instances and skipped by Java serialization. It
     * is checked at the start of each method.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final TYHeader header;

    @NonNull
    public final ImageView icon5;

    @NonNull
    public final LinearLayout llVoicePlay;

    /**
     * Kept private; the same object reaches callers through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Switch switchTts;

    /**
     * The argument order must match the call in bind. rootView and llVoicePlay are both
     * LinearLayout, so swapping them would still compile.
     */
    private ActivityVoicePlayLayoutBinding(@NonNull LinearLayout rootView, @NonNull TYHeader header, @NonNull ImageView icon5, @NonNull LinearLayout llVoicePlay, @NonNull Switch switchTts) {
        this.rootView = rootView;
        this.header = header;
        this.icon5 = icon5;
        this.llVoicePlay = llVoicePlay;
        this.switchTts = switchTts;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1658019897")) {
            return (LinearLayout) surgeon.surgeon$dispatch("1658019897", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static ActivityVoicePlayLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1492247936")) {
            return (ActivityVoicePlayLayoutBinding) surgeon.surgeon$dispatch("-1492247936", new Object[]{layoutInflater});
        } else {
            // With no parent, nothing is attached, and the caller adds the returned root where
            // needed.
            return inflate(layoutInflater, null, false);
        }
    }

    @NonNull
    public static ActivityVoicePlayLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1256319767")) {
            return (ActivityVoicePlayLayoutBinding) surgeon.surgeon$dispatch("-1256319767", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false, so the parent only supplies layout params here. A true z then
        // adds the view explicitly, which requires a non-null viewGroup.
        View inflated = layoutInflater.inflate(R.layout.activity_voice_play_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflated);
        }
        return bind(inflated);
    }

    @NonNull
    public static ActivityVoicePlayLayoutBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1721700304")) {
            return (ActivityVoicePlayLayoutBinding) surgeon.surgeon$dispatch("-1721700304", new Object[]{view});
        }
        // id of the view being looked up, reported if it is missing
        int i = R.id.header;
        // Lookups run in the order header, icon5, ll_voice_play, switch_tts. The first null leaves
        // its id in i for the error message, and later ids are not searched.
        TYHeader header = (TYHeader) ViewBindings.findChildViewById(view, i);
        if (header != null) {
            i = R.id.icon5;
            ImageView icon5 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (icon5 != null) {
                i = R.id.ll_voice_play;
                LinearLayout llVoicePlay = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (llVoicePlay != null) {
                    i = R.id.switch_tts;
                    Switch switchTts = (Switch) ViewBindings.findChildViewById(view, i);
                    if (switchTts != null) {
                        // view itself must be a LinearLayout or the cast throws. llVoicePlay is a
                        // separate descendant found by id, not the root.
                        return new ActivityVoicePlayLayoutBinding((LinearLayout) view, header, icon5, llVoicePlay, switchTts);
                    }
                }
            }
        }
        // The message names the resource of whichever id i held when its lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
