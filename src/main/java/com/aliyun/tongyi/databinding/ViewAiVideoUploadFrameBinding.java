/*
 * Holds typed references to the upload-frame layout, whose root is a CardView with seven required
 * child views. inflate builds the layout and hands its root to bind, or callers run bind on a view
 * they already inflated. bind resolves every child ID before calling the private constructor, so a
 * finished instance never holds a null field. Each public method first offers the call to the
 * static surgeon hook, and returns the hook's result instead whenever InstrumentAPI.support
 * accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ViewAiVideoUploadFrameBinding implements ViewBinding {
    /**
     * Static hook shared by every instance and checked at the top of each method; it starts as
     * null.
     */
    private static transient ISurgeon $surgeonFlag = null;
    @NonNull
    private final CardView rootView;
    @NonNull
    public final ConstraintLayout clReviewPicture;
    @NonNull
    public final ImageView closePicture;
    @NonNull
    public final SimpleLoadingView ivLoading;
    @NonNull
    public final LinearLayout llPlaceholder;
    @NonNull
    public final KAliyunImageView reviewPicture;
    @NonNull
    public final View shadowV;
    @NonNull
    public final TextView tvOverlay;

    /**
     * Private so that instances come only from bind, which has already null-checked each argument;
     * it only stores them.
     */
    private ViewAiVideoUploadFrameBinding(@NonNull CardView cardView, @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull SimpleLoadingView simpleLoadingView, @NonNull LinearLayout linearLayout, @NonNull KAliyunImageView kAliyunImageView, @NonNull View view, @NonNull TextView textView) {
        this.rootView = cardView;
        this.clReviewPicture = constraintLayout;
        this.closePicture = imageView;
        this.ivLoading = simpleLoadingView;
        this.llPlaceholder = linearLayout;
        this.reviewPicture = kAliyunImageView;
        this.shadowV = view;
        this.tvOverlay = textView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-759040598")) {
            // When the hook takes the call, it receives this binding packed in an Object array,
            // and its result is cast to CardView and returned in place of rootView.
            return (CardView) surgeon.surgeon$dispatch("-759040598", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ViewAiVideoUploadFrameBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2034492904")) {
            return (ViewAiVideoUploadFrameBinding) surgeon.surgeon$dispatch("2034492904", new Object[]{layoutInflater});
        }
        // Passes a null parent and false, so the inflated root stays detached and gets no layout
        // params from a container.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ViewAiVideoUploadFrameBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1109884101")) {
            return (ViewAiVideoUploadFrameBinding) surgeon.surgeon$dispatch("1109884101", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(z)});
        }
        // attachToRoot is always false here, so any parent only supplies layout params. Attaching
        // happens explicitly below, so bind receives the inflated root rather than the parent.
        View inflate = layoutInflater.inflate(R.layout.view_ai_video_upload_frame, viewGroup, false);
        // When z is true the parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ViewAiVideoUploadFrameBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1640253150")) {
            return (ViewAiVideoUploadFrameBinding) surgeon.surgeon$dispatch("1640253150", new Object[]{view});
        }
        // i always holds the ID being looked up, so a null lookup leaves the failing ID in i for
        // the exception. For example, if cl_review_picture and close_picture are found but
        // iv_loading is not, the message names iv_loading.
        int i = R.id.cl_review_picture;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_review_picture);
        if (constraintLayout != null) {
            i = R.id.close_picture;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.close_picture);
            if (imageView != null) {
                i = R.id.iv_loading;
                SimpleLoadingView simpleLoadingView = (SimpleLoadingView) ViewBindings.findChildViewById(view, R.id.iv_loading);
                if (simpleLoadingView != null) {
                    i = R.id.ll_placeholder;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_placeholder);
                    if (linearLayout != null) {
                        i = R.id.review_picture;
                        KAliyunImageView kAliyunImageView = (KAliyunImageView) ViewBindings.findChildViewById(view, R.id.review_picture);
                        if (kAliyunImageView != null) {
                            i = R.id.shadow_v;
                            View findChildViewById = ViewBindings.findChildViewById(view, R.id.shadow_v);
                            if (findChildViewById != null) {
                                i = R.id.tv_overlay;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_overlay);
                                if (textView != null) {
                                    // The root itself is cast to CardView only here, so a root of
                                    // another type throws ClassCastException even when all
                                    // children were found.
                                    return new ViewAiVideoUploadFrameBinding((CardView) view, constraintLayout, imageView, simpleLoadingView, linearLayout, kAliyunImageView, findChildViewById, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; because the checks run in order, only the
        // first missing ID is reported, not all of them.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
