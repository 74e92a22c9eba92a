/*
 * Binds the activity_crop layout, a RelativeLayout root with six required children: confirm and
 * re-choose text buttons, a FrameLayout container, a divider, an ImageView and a RelativeLayout
 * dock. Each factory ends in bind, which looks up the children in a fixed order and builds the
 * binding only when all six exist. Callers then use the public fields and getRoot. Every method
 * first checks the static ISurgeon hook, and if InstrumentAPI.support accepts its key, returns the
 * cast result of surgeon$dispatch instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityCropBinding implements ViewBinding {
    /**
     * Static hook shared by the instance getter and the static factories.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final TextView btnPicOk;
    @NonNull
    public final TextView btnPicRechoose;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView ivShow;
    @NonNull
    public final RelativeLayout photoPreviewDock;
    /**
     * Kept private and exposed only through getRoot, while the child views are public fields.
     */
    @NonNull
    private final RelativeLayout rootView;

    private ActivityCropBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnPicOk, @NonNull TextView btnPicRechoose, @NonNull FrameLayout container, @NonNull View divider, @NonNull ImageView ivShow, @NonNull RelativeLayout photoPreviewDock) {
        this.rootView = rootView;
        this.btnPicOk = btnPicOk;
        this.btnPicRechoose = btnPicRechoose;
        this.container = container;
        this.divider = divider;
        this.ivShow = ivShow;
        this.photoPreviewDock = photoPreviewDock;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-367424108")) {
            return (RelativeLayout) iSurgeon.surgeon$dispatch("-367424108", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1658921558")) {
            return (ActivityCropBinding) iSurgeon.surgeon$dispatch("-1658921558", new Object[]{inflater});
        }
        // Shortcut for a detached root built with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-902722459")) {
            return (ActivityCropBinding) iSurgeon.surgeon$dispatch("-902722459", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing the parent with attachToRoot false gives the root the parent's layout params
        // without attaching it. Attaching follows only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCropBinding bind(@NonNull View rootView) {
        // Always holds the ID of the most recent lookup, so when a lookup fails it names the view
        // that failed.
        int id;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1404772098")) {
            return (ActivityCropBinding) iSurgeon.surgeon$dispatch("-1404772098", new Object[]{rootView});
        }
        // Lookups run from btn_pic_ok to photo_preview_dock, and each nests inside the previous
        // success. The first null skips every later lookup and falls through to the throw. For
        // example, if container is missing, id is still R.id.container, so the message names
        // container and divider is never searched.
        id = R.id.btn_pic_ok;
        TextView btnPicOk = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnPicOk != null) {
            id = R.id.btn_pic_rechoose;
            TextView btnPicRechoose = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnPicRechoose != null) {
                id = R.id.container;
                FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (container != null) {
                    id = R.id.divider;
                    View divider = ViewBindings.findChildViewById(rootView, id);
                    if (divider != null) {
                        id = R.id.iv_show;
                        ImageView ivShow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivShow != null) {
                            id = R.id.photo_preview_dock;
                            RelativeLayout photoPreviewDock = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (photoPreviewDock != null) {
                                // Reached only with all six children found. The cast throws
                                // ClassCastException if the root is not a RelativeLayout.
                                return new ActivityCropBinding((RelativeLayout) rootView, btnPicOk, btnPicRechoose, container, divider, ivShow, photoPreviewDock);
                            }
                        }
                    }
                }
            }
        }
        // Single exit for every missing-view case. getResourceName turns the failing ID from id
        // into a readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
