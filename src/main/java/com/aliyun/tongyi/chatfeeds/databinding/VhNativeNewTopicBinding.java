/*
 * Wraps the vh_native_new_topic layout, whose root is a LinearLayout, as a view binding exposing
 * an inner container and a text view. The inflate overloads end in bind, which checks the two
 * child IDs in order and throws on the first one missing. Each public method can be taken over by
 * the static ISurgeon hook when InstrumentAPI reports support for its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeNewTopicBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textView;

    /**
     * Argument order is root first, then the inner container, then the text view; bind passes the
     * root as the first argument.
     */
    private VhNativeNewTopicBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout llContainer, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.llContainer = llContainer;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-991926767")) {
            return (LinearLayout) surgeon.surgeon$dispatch("-991926767", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static VhNativeNewTopicBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "261382847")) {
            return (VhNativeNewTopicBinding) surgeon.surgeon$dispatch("261382847", new Object[]{layoutInflater});
        }
        // No parent and no attach, so the returned root carries no container layout params until
        // the caller adds it.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static VhNativeNewTopicBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "335517286")) {
            return (VhNativeNewTopicBinding) surgeon.surgeon$dispatch("335517286", new Object[]{layoutInflater, viewGroup, z});
        }
        // attachToRoot stays false so the inflated view itself is passed to bind.
        View inflate = layoutInflater.inflate(R.layout.vh_native_new_topic, viewGroup, false);
        // A true z needs a non-null viewGroup, as addView is called on it with no check.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static VhNativeNewTopicBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-329694273")) {
            return (VhNativeNewTopicBinding) surgeon.surgeon$dispatch("-329694273", new Object[]{view});
        }
        // id is updated before each lookup so the message names the first absent child; e.g. if
        // ll_container exists but text_view does not, the exception names R.id.text_view.
        int id = R.id.ll_container;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = R.id.text_view;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root is cast to LinearLayout only once both children are found, so a root of
                // another type fails here with ClassCastException.
                return new VhNativeNewTopicBinding((LinearLayout) view, linearLayout, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
