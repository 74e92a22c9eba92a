/*
 * Binds the ConstraintLayout-rooted view_picture_understand_voicechat layout to seven typed child
 * fields. These are the ViewPictureUnderstandBinding fields plus a KAliyunImageView play icon,
 * ivPlayIcon, looked up between iv_loading and review_picture. Callers inflate through either
 * inflate overload or pass an already inflated root to bind; both routes reach the private
 * constructor only after every child is found. Each public method first checks through
 * InstrumentAPI whether the static $surgeonFlag hook accepts its key, and if it does, returns the
 * hook's dispatch result without running the rest of its body.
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

public final class ViewPictureUnderstandVoicechatBinding implements ViewBinding {
    /**
     * Consulted by every method before its own body; its dispatch receives the method's arguments
     * packed into an Object array.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closePicture;

    @NonNull
    public final SimpleLoadingView ivLoading;

    @NonNull
    public final KAliyunImageView ivPlayIcon;

    @NonNull
    public final KAliyunImageView reviewPicture;

    @NonNull
    public final View shadowV;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView videoDurationTv;

    private ViewPictureUnderstandVoicechatBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closePicture, @NonNull SimpleLoadingView ivLoading,
            @NonNull KAliyunImageView ivPlayIcon, @NonNull KAliyunImageView reviewPicture,
            @NonNull View shadowV, @NonNull TextView status, @NonNull TextView videoDurationTv) {
        this.rootView = rootView;
        this.closePicture = closePicture;
        this.ivLoading = ivLoading;
        this.ivPlayIcon = ivPlayIcon;
        this.reviewPicture = reviewPicture;
        this.shadowV = shadowV;
        this.status = status;
        this.videoDurationTv = videoDurationTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        if (InstrumentAPI.support(ViewPictureUnderstandVoicechatBinding.$surgeonFlag, "2125278097")) {
            // The hook is handed this binding, and its return value is cast to ConstraintLayout.
            return (ConstraintLayout) ViewPictureUnderstandVoicechatBinding.$surgeonFlag.surgeon$dispatch("2125278097", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ViewPictureUnderstandVoicechatBinding inflate(@NonNull LayoutInflater inflater) {
        if (InstrumentAPI.support(ViewPictureUnderstandVoicechatBinding.$surgeonFlag, "-806690926")) {
            return (ViewPictureUnderstandVoicechatBinding) ViewPictureUnderstandVoicechatBinding.$surgeonFlag.surgeon$dispatch("-806690926", new Object[]{inflater});
        }
        // Shorthand for inflating with no parent and no attachment; the caller must add getRoot()
        // to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPictureUnderstandVoicechatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (InstrumentAPI.support(ViewPictureUnderstandVoicechatBinding.$surgeonFlag, "-646737691")) {
            // attachToParent is boxed so it fits the Object array passed to the hook.
            return (ViewPictureUnderstandVoicechatBinding) ViewPictureUnderstandVoicechatBinding.$surgeonFlag.surgeon$dispatch("-646737691", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is kept false so the returned view is the layout root and not the parent,
        // which is what bind expects.
        View root = inflater.inflate(R.layout.view_picture_understand_voicechat, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent; attaching after inflation keeps the same root for
            // bind.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPictureUnderstandVoicechatBinding bind(@NonNull View rootView) {
        if (InstrumentAPI.support(ViewPictureUnderstandVoicechatBinding.$surgeonFlag, "-1234558402")) {
            return (ViewPictureUnderstandVoicechatBinding) ViewPictureUnderstandVoicechatBinding.$surgeonFlag.surgeon$dispatch("-1234558402", new Object[]{rootView});
        }
        // i follows each lookup so that the throw below reports the first missing id. For
        // instance, if only iv_play_icon is absent, i is R.id.iv_play_icon when control leaves the
        // nested ifs, and review_picture and the later ids are never looked up.
        int i = R.id.close_picture;
        ImageView closePicture = (ImageView) ViewBindings.findChildViewById(rootView, R.id.close_picture);
        if (closePicture != null) {
            i = R.id.iv_loading;
            SimpleLoadingView ivLoading = (SimpleLoadingView) ViewBindings.findChildViewById(rootView, R.id.iv_loading);
            if (ivLoading != null) {
                i = R.id.iv_play_icon;
                KAliyunImageView ivPlayIcon = (KAliyunImageView) ViewBindings.findChildViewById(rootView, R.id.iv_play_icon);
                if (ivPlayIcon != null) {
                    i = R.id.review_picture;
                    KAliyunImageView reviewPicture = (KAliyunImageView) ViewBindings.findChildViewById(rootView, R.id.review_picture);
                    if (reviewPicture != null) {
                        i = R.id.shadow_v;
                        View shadowV = ViewBindings.findChildViewById(rootView, R.id.shadow_v);
                        if (shadowV != null) {
                            i = R.id.status;
                            TextView status = (TextView) ViewBindings.findChildViewById(rootView, R.id.status);
                            if (status != null) {
                                i = R.id.video_duration_tv;
                                TextView videoDurationTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.video_duration_tv);
                                if (videoDurationTv != null) {
                                    // Casting the root to ConstraintLayout fails with
                                    // ClassCastException if bind gets another view type.
                                    return new ViewPictureUnderstandVoicechatBinding((ConstraintLayout) rootView, closePicture, ivLoading, ivPlayIcon, reviewPicture, shadowV, status, videoDurationTv);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the id to its resource name so the message shows the missing view's name rather
        // than a number.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
