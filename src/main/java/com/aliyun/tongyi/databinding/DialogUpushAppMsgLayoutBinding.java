/*
 * Binds the dialog_upush_app_msg_layout layout: a LinearLayout root with a required content_layout
 * RelativeLayout and a content_txt TextView. inflate builds the tree and hands it to bind, which
 * checks both ids before calling the private constructor. Each method returns the result of
 * surgeon$dispatch instead when InstrumentAPI.support accepts the static $surgeonFlag for that
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogUpushAppMsgLayoutBinding implements ViewBinding {
    // Never assigned here; set externally by the Surgeon instrumentation.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView contentTxt;

    private DialogUpushAppMsgLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout contentLayout, @NonNull TextView contentTxt) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.contentTxt = contentTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1740962231")) {
            // The binding is passed as the only dispatch argument, and the result is cast back to
            // LinearLayout.
            return (LinearLayout) surgeon.surgeon$dispatch("-1740962231", new Object[]{this});
        } else {
            return this.rootView;
        }
    }

    @NonNull
    public static DialogUpushAppMsgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Without a supported key, the call delegates with a null parent and no attach, so the
        // view is returned detached.
        return InstrumentAPI.support(surgeon, "-1589948288") ? (DialogUpushAppMsgLayoutBinding) surgeon.surgeon$dispatch("-1589948288", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpushAppMsgLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1353246921")) {
            return (DialogUpushAppMsgLayoutBinding) surgeon.surgeon$dispatch("1353246921", new Object[]{inflater, parent, attachToParent});
        } else {
            // Passing false returns the layout's own root rather than the parent. Attaching is
            // done by hand below, and that requires a non-null parent when attachToParent is true.
            View root = inflater.inflate(R.layout.dialog_upush_app_msg_layout, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }

            return bind(root);
        }
    }

    @NonNull
    public static DialogUpushAppMsgLayoutBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        String missingId;
        if (InstrumentAPI.support(surgeon, "-42452976")) {
            return (DialogUpushAppMsgLayoutBinding) surgeon.surgeon$dispatch("-42452976", new Object[]{rootView});
        } else {
            // content_layout is checked before content_txt. If both are absent, the exception
            // names only content_layout.
            int id = R.id.content_layout;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                missingId = rootView.getResources().getResourceName(id);
            } else {
                id = R.id.content_txt;
                // The search covers every descendant of rootView, not just direct children.
                // content_txt is found whether or not it sits inside content_layout.
                TextView contentTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (contentTxt == null) {
                    missingId = rootView.getResources().getResourceName(id);
                } else {
                    // rootView must be a LinearLayout or this cast throws ClassCastException.
                    return new DialogUpushAppMsgLayoutBinding((LinearLayout) rootView, contentLayout, contentTxt);
                }
            }

            // missingId is set on both failing branches, so the message always carries the
            // resource name of the id that was not found.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
