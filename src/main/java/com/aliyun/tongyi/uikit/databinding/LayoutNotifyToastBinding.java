/*
 * Binds a toast layout: a LinearLayout root holding a title text and a content text. inflate
 * creates the view tree, attaches it by hand if asked and passes the root to bind. bind finds the
 * content view first and then the title, and throws NullPointerException naming the first one that
 * is missing. Each public method hands the call to the static ISurgeon hook when InstrumentAPI
 * reports support for that method's key.
 */
package com.aliyun.tongyi.uikit.databinding;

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
import com.aliyun.tongyi.uikit.R;

public final class LayoutNotifyToastBinding implements ViewBinding {
    /**
     * Static hook shared by all instances and checked by every public method.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView title;

    private LayoutNotifyToastBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView content,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.content = content;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2045816526")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-2045816526", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static LayoutNotifyToastBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2137652927")) {
            return (LayoutNotifyToastBinding) iSurgeon.surgeon$dispatch("2137652927", new Object[]{inflater});
        }
        // Delegates with no parent and no attach, so the toast view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotifyToastBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1889946410")) {
            return (LayoutNotifyToastBinding) iSurgeon.surgeon$dispatch("-1889946410", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Attach is false so that inflate returns the toast root for bind, not the parent.
        View root = inflater.inflate(R.layout.layout_notify_toast, parent, false);
        if (attachToParent) {
            // A null parent here throws NullPointerException when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotifyToastBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1091691869")) {
            return (LayoutNotifyToastBinding) iSurgeon.surgeon$dispatch("1091691869", new Object[]{rootView});
        }
        // content is looked up before title, so when both are missing only content is reported.
        int id = R.id.content;
        TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (content != null) {
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                // A root that is not a LinearLayout throws ClassCastException here, after both
                // lookups have succeeded.
                return new LayoutNotifyToastBinding((LinearLayout) rootView, content, title);
            }
        }
        // id holds the ID of the failed lookup, either content or title, and getResourceName turns
        // it into readable text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
