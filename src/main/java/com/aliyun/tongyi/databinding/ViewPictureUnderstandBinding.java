/*
 * Wraps the ConstraintLayout-rooted view_picture_understand layout and six of its children in
 * typed fields: a SimpleLoadingView, a KAliyunImageView, a plain View, two TextViews and an
 * ImageView. Both inflate overloads funnel into bind, which looks the children up one by one in
 * constructor order. It builds the instance only if all six are present; the first missing one
 * stops the chain and is named in a NullPointerException. Each public method first offers itself
 * to the static $surgeonFlag hook through InstrumentAPI and returns the hook's dispatch result
 * when the hook accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ViewPictureUnderstandBinding implements ViewBinding {
    /**
     * Checked by every method of the class; while InstrumentAPI.support rejects it, each method
     * runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closePicture;

    @NonNull
    public final SimpleLoadingView ivLoading;

    @NonNull
    public final KAliyunImageView reviewPicture;

    @NonNull
    public final View shadowV;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView videoDurationTv;

    /**
     * Only bind calls this, after six successful lookups, so no field is ever null.
     */
    private ViewPictureUnderstandBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closePicture, @NonNull SimpleLoadingView ivLoading,
            @NonNull KAliyunImageView reviewPicture, @NonNull View shadowV,
            @NonNull TextView status, @NonNull TextView videoDurationTv) {
        this.rootView = rootView;
        this.closePicture = closePicture;
        this.ivLoading = ivLoading;
        this.reviewPicture = reviewPicture;
        this.shadowV = shadowV;
        this.status = status;
        this.videoDurationTv = videoDurationTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (InstrumentAPI.support(ViewPictureUnderstandBinding.$surgeonFlag, "-185152755")) {
            return (ConstraintLayout) ViewPictureUnderstandBinding.$surgeonFlag.surgeon$dispatch("-185152755", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ViewPictureUnderstandBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support(ViewPictureUnderstandBinding.$surgeonFlag, "837820672")) {
            return (ViewPictureUnderstandBinding) ViewPictureUnderstandBinding.$surgeonFlag.surgeon$dispatch("837820672", new Object[]{inflater});
        }
        // With a null parent the inflater has no parent to build the root's layout params from,
        // and the view is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPictureUnderstandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support(ViewPictureUnderstandBinding.$surgeonFlag, "1514951893")) {
            return (ViewPictureUnderstandBinding) ViewPictureUnderstandBinding.$surgeonFlag.surgeon$dispatch("1514951893", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Passing parent with attachToRoot false lets it shape the root's layout params without
        // adding the view, so the call returns the layout root itself.
        View root = inflater.inflate(R.layout.view_picture_understand, parent, false);
        // Requires a non-null parent when true; the view is added after inflation so bind still
        // receives the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPictureUnderstandBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support(ViewPictureUnderstandBinding.$surgeonFlag, "-471839140")) {
            return (ViewPictureUnderstandBinding) ViewPictureUnderstandBinding.$surgeonFlag.surgeon$dispatch("-471839140", new Object[]{rootView});
        }
        // i is updated before each lookup so that, when any lookup returns null, i holds that
        // view's id. For example, with close_picture, iv_loading and review_picture present but
        // shadow_v absent, control drops out of the fourth if and the message names shadow_v.
        int i = R.id.close_picture;
        ImageView closePicture = (ImageView) ViewBindings.findChildViewById(rootView, R.id.close_picture);
        if (closePicture != null) {
            i = R.id.iv_loading;
            SimpleLoadingView ivLoading = (SimpleLoadingView) ViewBindings.findChildViewById(rootView, R.id.iv_loading);
            if (ivLoading != null) {
                i = R.id.review_picture;
                KAliyunImageView reviewPicture = (KAliyunImageView) ViewBindings.findChildViewById(rootView, R.id.review_picture);
                if (reviewPicture != null) {
                    i = R.id.shadow_v;
                    // shadowV is kept as a plain View, so no cast can fail here; the other lookups
                    // cast to their declared types.
                    View shadowV = ViewBindings.findChildViewById(rootView, R.id.shadow_v);
                    if (shadowV != null) {
                        i = R.id.status;
                        TextView status = (TextView) ViewBindings.findChildViewById(rootView, R.id.status);
                        if (status != null) {
                            i = R.id.video_duration_tv;
                            TextView videoDurationTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.video_duration_tv);
                            if (videoDurationTv != null) {
                                // The root cast throws ClassCastException if bind is given a view
                                // that is not a ConstraintLayout.
                                return new ViewPictureUnderstandBinding((ConstraintLayout) rootView, closePicture, ivLoading, reviewPicture, shadowV, status, videoDurationTv);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
