/*
 * Binds the chat_search_empty_item layout: a FrameLayout root holding a skeleton image and an
 * empty-message text view. The inflate overloads create the tree and pass it to bind. bind finds
 * both children by id or throws naming the missing one. The static $surgeonFlag hook may take over
 * any public method by its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatSearchEmptyItemBinding implements ViewBinding {
    /**
     * Keys "1" to "4" route getRoot, inflate(inflater), inflate(inflater, parent, attach) and bind
     * to surgeon$dispatch when InstrumentAPI.support accepts them.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView bgSkeleton;
    @NonNull
    public final TextView tvEmptyMessage;

    static {
        // Executed once, at class initialisation.
        ReportUtil.addClassCallTime(858561088);
    }

    private ChatSearchEmptyItemBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.bgSkeleton = imageView;
        this.tvEmptyMessage = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the view given to bind, cast to FrameLayout.
        return this.rootView;
    }

    @NonNull
    public static ChatSearchEmptyItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatSearchEmptyItemBinding) surgeon.surgeon$dispatch("2", new Object[]{layoutInflater});
        }
        // Passes a null parent and false, so the result is detached and has no parent-built layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ChatSearchEmptyItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatSearchEmptyItemBinding) surgeon.surgeon$dispatch("3", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is false, so the inflated root is returned even when viewGroup is given;
        // attaching is left to the check below.
        View inflate = layoutInflater.inflate(R.layout.chat_search_empty_item, viewGroup, false);
        // Requires a non-null viewGroup when z is true.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ChatSearchEmptyItemBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatSearchEmptyItemBinding) surgeon.surgeon$dispatch("4", new Object[]{view});
        }
        // bg_skeleton is checked before tv_empty_message. If both are missing, the message names
        // bg_skeleton, because i is not advanced past the first failed lookup.
        int i = R.id.bg_skeleton;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.tv_empty_message;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // A root that is not a FrameLayout throws ClassCastException here.
                return new ChatSearchEmptyItemBinding((FrameLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
