/*
 * Ties the welcome overlay's merge layout to typed fields for its six views. inflate adds the
 * layout's views straight into the given parent and then binds over that parent, so the parent
 * becomes the root rather than a view of the layout. bind can also be run on its own, over a
 * container that already holds these views. It looks the views up one at a time in a fixed order
 * and throws at the first one that is absent, so a binding is built only once all six are found.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.glide.CustomAnimatedImageView;

/**
 * Binding of layout_agent_chat_starting (a merge layout, inflated into the agent chat's welcome
 * overlay): the welcome animation, its loading sign and the top bar with back, sound and skip.
 */
public final class LayoutAgentChatStartingBinding implements ViewBinding {
    /**
     * The container the views were bound in; for inflate this is the parent passed in, because a
     * merge layout has no root of its own.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView btnSkip;
    @NonNull
    public final FrameLayout flTop;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivSpeech;
    @NonNull
    public final CustomAnimatedImageView ivStartBg;
    @NonNull
    public final ProgressBar loadingView;

    /**
     * Private, so instances come only from bind, which has already checked every view for null.
     */
    private LayoutAgentChatStartingBinding(@NonNull View rootView, @NonNull TextView btnSkip,
            @NonNull FrameLayout flTop, @NonNull ImageView ivBack, @NonNull ImageView ivSpeech,
            @NonNull CustomAnimatedImageView ivStartBg, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.btnSkip = btnSkip;
        this.flTop = flTop;
        this.ivBack = ivBack;
        this.ivSpeech = ivSpeech;
        this.ivStartBg = ivStartBg;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAgentChatStartingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A parent is required here because a merge layout's views must be added to some
        // ViewGroup.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, so the views become direct children of
        // parent and bind(parent) can find them.
        inflater.inflate(R.layout.layout_agent_chat_starting, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutAgentChatStartingBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so after a break id names the view that was
        // not found.
        missingId: {
            id = R.id.btn_skip;
            TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnSkip == null) {
                break missingId;
            }
            id = R.id.fl_top;
            FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
            if (flTop == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_speech;
            ImageView ivSpeech = ViewBindings.findChildViewById(rootView, id);
            if (ivSpeech == null) {
                break missingId;
            }
            id = R.id.iv_start_bg;
            CustomAnimatedImageView ivStartBg = ViewBindings.findChildViewById(rootView, id);
            if (ivStartBg == null) {
                break missingId;
            }
            id = R.id.loading_view;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            return new LayoutAgentChatStartingBinding(rootView, btnSkip, flTop, ivBack, ivSpeech,
                    ivStartBg, loadingView);
        }
        // E.g. if btn_skip and fl_top are found but iv_back is not, id is R.id.iv_back and the
        // message ends with its resource name in the package:id/iv_back form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
