/*
 * Binds the voice bar layout, which is inflated straight into a parent supplied by the caller
 * rather than into a root of its own. inflate requires that parent, adds the layout's views to it
 * and then binds the parent itself, so getRoot returns the container that was passed in. bind
 * finds the background mask, two text views and the wave view beneath that view, throwing if any
 * is absent. Each method first offers the call to the static surgeon hook.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.voicewave.VoiceWaveView;

public final class ViewCommonVoiceBarBinding implements ViewBinding {
    /**
     * Static hook checked at the top of each method; it starts as null.
     */
    private static transient ISurgeon $surgeonFlag = null;
    @NonNull
    private final View rootView;
    @NonNull
    public final FrameLayout backgroundMask;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvTips;
    @NonNull
    public final VoiceWaveView voiceWaveView;

    /**
     * rootView is whatever view bind was given, which after inflate is the caller's parent.
     */
    private ViewCommonVoiceBarBinding(@NonNull View view, @NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull VoiceWaveView voiceWaveView2) {
        this.rootView = view;
        this.backgroundMask = frameLayout;
        this.tvCancel = textView;
        this.tvTips = textView2;
        this.voiceWaveView = voiceWaveView2;
    }

    @Override
    @NonNull
    public View getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-301226572")) {
            return (View) surgeon.surgeon$dispatch("-301226572", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ViewCommonVoiceBarBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "782053581")) {
            return (ViewCommonVoiceBarBinding) surgeon.surgeon$dispatch("782053581", new Object[]{layoutInflater, viewGroup});
        } else if (viewGroup != null) {
            // This two-argument inflate attaches the layout's content to viewGroup, leaving no
            // separate root, so bind runs against the parent.
            layoutInflater.inflate(R.layout.view_common_voice_bar, viewGroup);
            // Binding the parent means getRoot() returns viewGroup.
            return bind(viewGroup);
        } else {
            // A null parent fails here with a NullPointerException whose message is just the word
            // parent.
            throw new NullPointerException("parent");
        }
    }

    /**
     * Accepts any View as root with no cast; only the four children are required.
     */
    @NonNull
    public static ViewCommonVoiceBarBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1119616254")) {
            return (ViewCommonVoiceBarBinding) surgeon.surgeon$dispatch("1119616254", new Object[]{view});
        }
        // i holds the ID being fetched, so a null lookup is reported by that ID's resource name.
        int i = R.id.backgroundMask;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.backgroundMask);
        if (frameLayout != null) {
            i = R.id.tvCancel;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvCancel);
            if (textView != null) {
                i = R.id.tvTips;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvTips);
                if (textView2 != null) {
                    i = R.id.voice_wave_view;
                    VoiceWaveView voiceWaveView2 = (VoiceWaveView) ViewBindings.findChildViewById(view, R.id.voice_wave_view);
                    if (voiceWaveView2 != null) {
                        return new ViewCommonVoiceBarBinding(view, frameLayout, textView, textView2, voiceWaveView2);
                    }
                }
            }
        }
        // For example, if backgroundMask is found but tvCancel is not, the message names tvCancel
        // and the later lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
