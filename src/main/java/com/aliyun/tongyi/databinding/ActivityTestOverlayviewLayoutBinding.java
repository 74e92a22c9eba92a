/*
 * Gives typed access to the views of the activity_test_overlayview_layout layout: a linear-layout
 * root with a crop button, two image views, an appcompat toolbar with a title text, a frame and an
 * OverlayView. inflate builds the layout and passes its root to bind, which looks up the seven
 * children by ID in a fixed order, throwing on the first missing one, and otherwise builds the
 * instance through the private constructor. Before doing its own work, each public method checks
 * whether the static $surgeonFlag dispatcher supports its key and, if so, returns what the
 * dispatcher returns.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.crop.OverlayView;

public final class ActivityTestOverlayviewLayoutBinding implements ViewBinding {
    // Hotfix dispatcher; calls it supports are redirected to it.
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    public final Button cropBut;

    @NonNull
    public final ImageView imageCrop;

    @NonNull
    public final ImageView imageViewLogo;

    /**
     * Only reachable through getRoot; holds the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the androidx.appcompat Toolbar, so a view of the platform android.widget.Toolbar
     * class under the same ID fails the cast in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final FrameLayout ucropFrame;

    @NonNull
    public final OverlayView viewOverlay;

    /**
     * Private so that instances come only from bind, after every child is known to exist.
     */
    private ActivityTestOverlayviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button cropBut, @NonNull ImageView imageCrop, @NonNull ImageView imageViewLogo, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull FrameLayout ucropFrame, @NonNull OverlayView viewOverlay) {
        this.rootView = rootView;
        this.cropBut = cropBut;
        this.imageCrop = imageCrop;
        this.imageViewLogo = imageViewLogo;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.ucropFrame = ucropFrame;
        this.viewOverlay = viewOverlay;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1628853660")) {
            // The dispatcher gets the binding as its sole argument; its result must be a
            // LinearLayout or the cast throws.
            return (LinearLayout) iSurgeon.surgeon$dispatch("1628853660", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ActivityTestOverlayviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "432672672")) {
            return (ActivityTestOverlayviewLayoutBinding) iSurgeon.surgeon$dispatch("432672672", new Object[]{inflater});
        }
        // Delegates with a null parent and no attach, so the root is left detached without
        // parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTestOverlayviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1535441693")) {
            return (ActivityTestOverlayviewLayoutBinding) iSurgeon.surgeon$dispatch("-1535441693", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false even when attaching is requested, so the returned view is the
        // layout root that bind expects, not the parent.
        View root = inflater.inflate(R.layout.activity_test_overlayview_layout, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTestOverlayviewLayoutBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "719217834")) {
            return (ActivityTestOverlayviewLayoutBinding) iSurgeon.surgeon$dispatch("719217834", new Object[]{rootView});
        }
        // Each lookup first stores its ID in id, so a null result leaves id naming the missing
        // child for the exception below.
        int id = R.id.crop_but;
        // The search covers descendants of rootView only, and a null result ends the chain at
        // once.
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.crop_but);
        if (button != null) {
            id = R.id.image_crop;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_crop);
            if (imageView != null) {
                id = R.id.image_view_logo;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_logo);
                if (imageView2 != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                    if (toolbar != null) {
                        id = R.id.toolbar_title;
                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
                        if (textView != null) {
                            id = R.id.ucrop_frame;
                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ucrop_frame);
                            if (frameLayout != null) {
                                id = R.id.view_overlay;
                                // A view with this ID that is not an OverlayView, or a subclass of
                                // it, causes a ClassCastException rather than the missing-view
                                // error.
                                OverlayView overlayView = (OverlayView) ViewBindings.findChildViewById(rootView, R.id.view_overlay);
                                if (overlayView != null) {
                                    // All seven lookups succeeded; a root that is not a
                                    // LinearLayout throws ClassCastException here.
                                    return new ActivityTestOverlayviewLayoutBinding((LinearLayout) rootView, button, imageView, imageView2, toolbar, textView, frameLayout, overlayView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if crop_but, image_crop and image_view_logo exist but toolbar does not, id is
        // R.id.toolbar and the message ends with its resource name in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
