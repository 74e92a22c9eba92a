/*
 * Binds the views of the live_chat_float_call_button layout into one object of typed fields: a
 * FrameLayout root holding audio and video controls, a card and a video container. inflate builds
 * the view tree and hands it to bind. bind looks up each required child by id and fails with a
 * NullPointerException naming the first absent one. Each public method first asks the static
 * ISurgeon hook whether it supports that method's key ("1" to "4"), and if so returns the hook's
 * result instead. Fields are final and set only by the private constructor, which only bind calls.
 */
package com.aliyun.aliyun.livechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LiveChatFloatCallButtonBinding implements ViewBinding {
    // When set, supported methods are dispatched to the patched implementation.
    private static transient ISurgeon $surgeonFlag;

    /**
     * The same FrameLayout as root; kept separately so getRoot returns it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnFloatWindowFullscreen;

    @NonNull
    public final ImageView ivAudioState;

    @NonNull
    public final ImageView ivVideoMute;

    /**
     * Set from the cast of the bound view itself, not found by id, so it is never the cause of a
     * missing-view error.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final LinearLayout llAudioControl;

    @NonNull
    public final LinearLayout llVideoControl;

    @NonNull
    public final CardView shadowLayout;

    @NonNull
    public final TextView tvAudioState;

    @NonNull
    public final TextView tvVideoLoss;

    @NonNull
    public final FrameLayout videoContainer;

    static {
        ReportUtil.addClassCallTime(1278911496);
    }

    private LiveChatFloatCallButtonBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root, @NonNull ImageView btnFloatWindowFullscreen, @NonNull ImageView ivAudioState, @NonNull ImageView ivVideoMute, @NonNull LinearLayout llAudioControl, @NonNull LinearLayout llVideoControl, @NonNull CardView shadowLayout, @NonNull TextView tvAudioState, @NonNull TextView tvVideoLoss, @NonNull FrameLayout videoContainer) {
        this.rootView = rootView;
        this.btnFloatWindowFullscreen = btnFloatWindowFullscreen;
        this.ivAudioState = ivAudioState;
        this.ivVideoMute = ivVideoMute;
        this.root = root;
        this.llAudioControl = llAudioControl;
        this.llVideoControl = llVideoControl;
        this.shadowLayout = shadowLayout;
        this.tvAudioState = tvAudioState;
        this.tvVideoLoss = tvVideoLoss;
        this.videoContainer = videoContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching; the caller adds the returned root to a
     * container itself.
     */
    @NonNull
    public static LiveChatFloatCallButtonBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LiveChatFloatCallButtonBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        return LiveChatFloatCallButtonBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static LiveChatFloatCallButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LiveChatFloatCallButtonBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
        }
        // Inflates with attachToRoot false and attaches by hand below, so the returned root is the
        // layout's own FrameLayout rather than parent. parent must be non-null when attachToParent
        // is true, or addView throws.
        View root = inflater.inflate(R.layout.live_chat_float_call_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveChatFloatCallButtonBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LiveChatFloatCallButtonBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // id holds the id being looked up at each step, so when a lookup fails and the labelled
        // block is left, it still names the missing view.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException, not the missing-view error.
            FrameLayout root = (FrameLayout) rootView;
            id = R.id.btn_float_window_fullscreen;
            // Lookups run in a fixed order and stop at the first null. For example, if both
            // ivAudioState and tvVideoLoss are absent, only ivAudioState is reported.
            ImageView btnFloatWindowFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (btnFloatWindowFullscreen == null) {
                break missingId;
            }
            id = R.id.ivAudioState;
            ImageView ivAudioState = ViewBindings.findChildViewById(rootView, id);
            if (ivAudioState == null) {
                break missingId;
            }
            id = R.id.ivVideoMute;
            ImageView ivVideoMute = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoMute == null) {
                break missingId;
            }
            id = R.id.llAudioControl;
            LinearLayout llAudioControl = ViewBindings.findChildViewById(rootView, id);
            if (llAudioControl == null) {
                break missingId;
            }
            id = R.id.llVideoControl;
            LinearLayout llVideoControl = ViewBindings.findChildViewById(rootView, id);
            if (llVideoControl == null) {
                break missingId;
            }
            id = R.id.shadowLayout;
            CardView shadowLayout = ViewBindings.findChildViewById(rootView, id);
            if (shadowLayout == null) {
                break missingId;
            }
            id = R.id.tvAudioState;
            TextView tvAudioState = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioState == null) {
                break missingId;
            }
            id = R.id.tvVideoLoss;
            TextView tvVideoLoss = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoLoss == null) {
                break missingId;
            }
            id = R.id.videoContainer;
            FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break missingId;
            }

            // Reached only when all nine children were found; rootView is passed twice, as the
            // private rootView and as the public root field.
            return new LiveChatFloatCallButtonBinding((FrameLayout) rootView, root, btnFloatWindowFullscreen,
                    ivAudioState, ivVideoMute, llAudioControl, llVideoControl, shadowLayout, tvAudioState,
                    tvVideoLoss, videoContainer);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
