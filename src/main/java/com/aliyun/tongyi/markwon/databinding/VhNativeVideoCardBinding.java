/*
 * Binds the vh_native_video_card layout: a ConstraintLayout root with a CardView container_layout,
 * two ImageViews image_view and time_play_iv, and a StrokeTextView title_tv. inflate inflates the
 * layout detached, attaches it to parent only on request, and passes the root to bind. bind
 * resolves the four children in a fixed order and builds the holder only when all are present.
 * Otherwise it throws NullPointerException naming the first ID that was missing. Before its own
 * logic, each method may return the result of surgeon$dispatch instead, when InstrumentAPI.support
 * accepts its key for the ISurgeon in $surgeonFlag.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.widget.StrokeTextView;

public final class VhNativeVideoCardBinding implements ViewBinding {
    /**
     * Static and shared by every instance; getRoot, both inflate overloads and bind each test it
     * with their own key.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by ID, unlike the root, so it is a separate view from rootView.
     */
    @NonNull
    public final CardView containerLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView timePlayIv;

    @NonNull
    public final StrokeTextView titleTv;

    private VhNativeVideoCardBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull CardView containerLayout, @NonNull ImageView imageView,
                                     @NonNull ImageView timePlayIv, @NonNull StrokeTextView titleTv) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.imageView = imageView;
        this.timePlayIv = timePlayIv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-915010809")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-915010809", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static VhNativeVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1983332447")) {
            return (VhNativeVideoCardBinding) surgeon.surgeon$dispatch("1983332447", new Object[]{inflater});
        }
        // With a null parent and no attaching, the card is created standalone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VhNativeVideoCardBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-591810560")) {
            return (VhNativeVideoCardBinding) surgeon.surgeon$dispatch("-591810560",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Because this does not attach, the return value is the card's ConstraintLayout root
        // rather than parent.
        View root = inflater.inflate(R.layout.vh_native_video_card, parent, false);
        if (attachToParent) {
            // parent is used only here and must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VhNativeVideoCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1680831111")) {
            return (VhNativeVideoCardBinding) surgeon.surgeon$dispatch("1680831111", new Object[]{rootView});
        }
        int id;
        // Every lookup that returns null breaks to the end of this block, leaving id equal to the
        // ID just searched.
        missingId:
        {
            // Lookups go container_layout, image_view, time_play_iv, title_tv; the first missing
            // one in that order is the one reported.
            id = R.id.container_layout;
            CardView containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.time_play_iv;
            ImageView timePlayIv = ViewBindings.findChildViewById(rootView, id);
            if (timePlayIv == null) {
                // Example: with container_layout and image_view present but time_play_iv missing,
                // the break happens here with id equal to R.id.time_play_iv, and title_tv is never
                // searched.
                break missingId;
            }

            id = R.id.title_tv;
            StrokeTextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Requires rootView to be a ConstraintLayout; otherwise the cast throws
            // ClassCastException after all four lookups succeed.
            return new VhNativeVideoCardBinding((ConstraintLayout) rootView, containerLayout, imageView, timePlayIv,
                    titleTv);
        }
        // Turns the int ID into a name such as package:id/title_tv, which the exception message
        // then includes.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
