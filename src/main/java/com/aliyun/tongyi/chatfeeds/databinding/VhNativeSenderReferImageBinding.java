/*
 * Gives typed access to the vh_native_sender_refer_image layout: a ConstraintLayout root
 * containing a NativeImageView and a TextView. Inflation through either inflate overload ends in
 * bind, which also accepts a view inflated elsewhere, checks both children and wraps them. Each
 * public entry point first lets the static ISurgeon hook take the call when InstrumentAPI reports
 * support for its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView;

public final class VhNativeSenderReferImageBinding implements ViewBinding {
    /**
     * One hook for the whole class; copied into a local on each call so the check and the dispatch
     * act on the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final NativeImageView ifvContent;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvImageDesc;

    /**
     * Private constructor; bind is the only caller and supplies views it has already verified.
     */
    private VhNativeSenderReferImageBinding(@NonNull ConstraintLayout rootView, @NonNull NativeImageView ifvContent, @NonNull TextView tvImageDesc) {
        this.rootView = rootView;
        this.ifvContent = ifvContent;
        this.tvImageDesc = tvImageDesc;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon incrementalChange = $surgeonFlag;
        // Gives the hook this instance when it handles the call, otherwise the stored root.
        return InstrumentAPI.support(incrementalChange, "-1226036582") ? (ConstraintLayout) incrementalChange.surgeon$dispatch("-1226036582", new Object[]{this}) : this.rootView;
    }

    @NonNull
    public static VhNativeSenderReferImageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon incrementalChange = $surgeonFlag;
        // Inflates detached with a null parent by delegating to the three-argument overload.
        return InstrumentAPI.support(incrementalChange, "1196247425") ? (VhNativeSenderReferImageBinding) incrementalChange.surgeon$dispatch("1196247425", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeSenderReferImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "415628422")) {
            return (VhNativeSenderReferImageBinding) incrementalChange.surgeon$dispatch("415628422", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is always false here so that the method returns the inflated root;
        // attaching, if requested, happens on the next lines and requires a non-null parent.
        View root = inflater.inflate(R.layout.vh_native_sender_refer_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeSenderReferImageBinding bind(@NonNull View rootView) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "427800607")) {
            return (VhNativeSenderReferImageBinding) incrementalChange.surgeon$dispatch("427800607", new Object[]{rootView});
        }
        // Only two children are required; id tracks the one being searched for so a failure
        // reports it.
        int id = R.id.ifv_content;
        NativeImageView ifvContent = (NativeImageView) ViewBindings.findChildViewById(rootView, id);
        if (ifvContent != null) {
            id = R.id.tv_image_desc;
            TextView tvImageDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvImageDesc != null) {
                // Succeeds only when both lookups found a view, and it requires the root itself to
                // be a ConstraintLayout or the cast throws.
                return new VhNativeSenderReferImageBinding((ConstraintLayout) rootView, ifvContent, tvImageDesc);
            }
        }
        // If ifv_content exists but tv_image_desc does not, id is R.id.tv_image_desc at this point
        // and the message names it; if ifv_content is missing, tv_image_desc is never searched
        // for.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
