/*
 * Wraps the vh_native_sender_video layout, exposing a Group, a NativeImageView, an
 * AppCompatImageView and a TextView held under a ConstraintLayout root. The inflate overloads
 * create the view hierarchy and hand it to bind, which locates each child by ID in a fixed order
 * and throws if any is absent. Every public method first checks, through InstrumentAPI, whether
 * the static ISurgeon hook supports its key, and if so returns the hook's result in place of its
 * own.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView;

public final class VhNativeSenderVideoBinding implements ViewBinding {
    /**
     * Common to all instances; read into a local once per method so both the support test and the
     * dispatch call use one value.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final Group groupVideoInfo;

    @NonNull
    public final NativeImageView ifvContent;

    @NonNull
    public final AppCompatImageView ivIconPlay;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTime;

    /**
     * Private so the only way to obtain a binding is bind, which guarantees none of these
     * arguments is null.
     */
    private VhNativeSenderVideoBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupVideoInfo, @NonNull NativeImageView ifvContent, @NonNull AppCompatImageView ivIconPlay, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.groupVideoInfo = groupVideoInfo;
        this.ifvContent = ifvContent;
        this.ivIconPlay = ivIconPlay;
        this.tvTime = tvTime;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        // Returns the stored root when no hook handles the call; otherwise the hook receives this
        // instance.
        return InstrumentAPI.support(incrementalChange, "2059302136") ? (ConstraintLayout) incrementalChange.surgeon$dispatch("2059302136", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static VhNativeSenderVideoBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        // Calls the full overload with no parent and attachToParent false.
        return InstrumentAPI.support(incrementalChange, "1126376063") ? (VhNativeSenderVideoBinding) incrementalChange.surgeon$dispatch("1126376063", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeSenderVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-1292375458")) {
            return (VhNativeSenderVideoBinding) incrementalChange.surgeon$dispatch("-1292375458", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflation never attaches on its own; a non-null parent only contributes layout
        // parameters, and the returned view is the inflated root.
        View root = inflater.inflate(R.layout.vh_native_sender_video, parent, false);
        // Attaching with a null parent throws at addView, so a parent is required whenever the
        // flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeSenderVideoBinding bind(@NonNull View rootView) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "-50352987")) {
            return (VhNativeSenderVideoBinding) incrementalChange.surgeon$dispatch("-50352987", new Object[]{rootView});
        }
        // Children are resolved one after another, each lookup overwriting id first, so the first
        // missing child stops the chain and is the one reported.
        int id = R.id.group_video_info;
        Group groupVideoInfo = (Group) ViewBindings.findChildViewById(rootView, id);
        if (groupVideoInfo != null) {
            id = R.id.ifv_content;
            NativeImageView ifvContent = (NativeImageView) ViewBindings.findChildViewById(rootView, id);
            if (ifvContent != null) {
                id = R.id.iv_icon_play;
                AppCompatImageView ivIconPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivIconPlay != null) {
                    id = R.id.tv_time;
                    TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvTime != null) {
                        // The root is cast to ConstraintLayout, so the layout's top element must
                        // be of that type.
                        return new VhNativeSenderVideoBinding((ConstraintLayout) rootView, groupVideoInfo, ifvContent, ivIconPlay, tvTime);
                    }
                }
            }
        }
        // For example, with group_video_info and ifv_content present but iv_icon_play absent, id
        // holds R.id.iv_icon_play and tv_time is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
