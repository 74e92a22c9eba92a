/*
 * Binds the view_picture_understand_main_chat layout, whose root is a ConstraintLayout, to seven
 * child views: two ImageViews, a SimpleLoadingView, a KAliyunImageView, a plain View and two
 * TextViews. inflate creates the tree and hands it to bind. bind resolves the seven ids in field
 * order and builds the binding only when all of them are present. Each method first checks
 * InstrumentAPI with the static $surgeonFlag; when the key is supported, it returns the result of
 * surgeon$dispatch without running the code below.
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

public final class ViewPictureUnderstandMainChatBinding implements ViewBinding {
    /**
     * Read once into a local at the start of every method, then passed to InstrumentAPI.support.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView closePicture;
    @NonNull
    public final ImageView cropIcon;
    @NonNull
    public final SimpleLoadingView ivLoading;
    @NonNull
    public final KAliyunImageView reviewPicture;
    /**
     * Typed as a plain View, so any view class under shadow_v satisfies the lookup.
     */
    @NonNull
    public final View shadowV;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView videoDurationTv;

    private ViewPictureUnderstandMainChatBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closePicture, @NonNull ImageView cropIcon,
            @NonNull SimpleLoadingView ivLoading, @NonNull KAliyunImageView reviewPicture,
            @NonNull View shadowV, @NonNull TextView status, @NonNull TextView videoDurationTv) {
        this.rootView = rootView;
        this.closePicture = closePicture;
        this.cropIcon = cropIcon;
        this.ivLoading = ivLoading;
        this.reviewPicture = reviewPicture;
        this.shadowV = shadowV;
        this.status = status;
        this.videoDurationTv = videoDurationTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "803272668")) {
            return (ConstraintLayout)surgeon.surgeon$dispatch("803272668",new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ViewPictureUnderstandMainChatBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1876991328")) {
            return (ViewPictureUnderstandMainChatBinding)surgeon.surgeon$dispatch("1876991328",new Object[]{inflater});
        }
        // Same as the three-argument form with no parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPictureUnderstandMainChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-656628233")) {
            return (ViewPictureUnderstandMainChatBinding)surgeon.surgeon$dispatch("-656628233",new Object[]{inflater, parent, attachToParent});
        }
        // False keeps the inflater from attaching; a non-null parent still gives the root its
        // layout params.
        View root = inflater.inflate(R.layout.view_picture_understand_main_chat, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // without a null check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPictureUnderstandMainChatBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14974270")) {
            return (ViewPictureUnderstandMainChatBinding)surgeon.surgeon$dispatch("14974270",new Object[]{rootView});
        }
        int id;
        // On the first null lookup the code breaks out of this block with id still set to that
        // view's id. For example, if close_picture through shadow_v are found but status is not,
        // the code skips video_duration_tv, and the exception message ends with the resource name
        // for status.
        missingId: {
            id = R.id.close_picture;
            ImageView closePicture = ViewBindings.findChildViewById(rootView, id);
            if (closePicture == null) {
                break missingId;
            }

            id = R.id.crop_icon;
            ImageView cropIcon = ViewBindings.findChildViewById(rootView, id);
            if (cropIcon == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            // The generic lookup returns whatever view has this id, so a view of another class
            // under iv_loading throws ClassCastException on this assignment rather than reaching
            // the null check.
            SimpleLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.review_picture;
            KAliyunImageView reviewPicture = ViewBindings.findChildViewById(rootView, id);
            if (reviewPicture == null) {
                break missingId;
            }

            id = R.id.shadow_v;
            View shadowV = ViewBindings.findChildViewById(rootView, id);
            if (shadowV == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.video_duration_tv;
            TextView videoDurationTv = ViewBindings.findChildViewById(rootView, id);
            if (videoDurationTv == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed, even when every child
            // lookup has passed.
            return new ViewPictureUnderstandMainChatBinding((ConstraintLayout) rootView, closePicture,
                    cropIcon, ivLoading, reviewPicture, shadowV, status, videoDurationTv);
        }
        // The resource name is in "package:type/entry" form and is appended to a fixed prefix in
        // the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
