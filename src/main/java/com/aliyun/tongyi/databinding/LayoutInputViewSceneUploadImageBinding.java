/*
 * Gives typed, ready-found references to the views of the upload-image input layout, so callers do
 * not repeat id lookups. inflate builds the tree from
 * R.layout.layout_input_view_scene_upload_image, may add it to a parent, and hands the root to
 * bind. bind finds fifteen child views by id and passes them, with the root, to the private
 * constructor. Each public method first asks InstrumentAPI.support whether the static $surgeonFlag
 * takes that method's string key; if it does, the call goes to surgeon$dispatch and that result is
 * returned instead. An instance holds only final fields, set once when it is built.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class LayoutInputViewSceneUploadImageBinding implements ViewBinding {
    /**
     * Every method reads this one static value. Whether a call is forwarded depends only on what
     * InstrumentAPI.support returns for this value and the method's fixed key.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CardView cvImageUploadPreview;
    @NonNull
    public final FrameLayout flImageUploadPreview;
    @NonNull
    public final ImageView ivCropImage;
    @NonNull
    public final ImageView ivDeleteImage;
    @NonNull
    public final ImageView ivImageUploadPreview;
    @NonNull
    public final SimpleLoadingView ivImageUploading;
    @NonNull
    public final LinearLayout llImageUploadEntrance;
    @NonNull
    public final LinearLayout llImageUploadFail;
    @NonNull
    public final LinearLayout llImageUploading;
    @NonNull
    public final TextView tvChangeImage;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvImageUploadEntrance;
    @NonNull
    public final TextView tvImageUploadFailButton;
    @NonNull
    public final View vCorner;
    @NonNull
    public final View vShadow;

    /**
     * Private, so instances come only from bind, after every view has been found non-null. It
     * stores the references as given and does no lookup or checking of its own.
     */
    private LayoutInputViewSceneUploadImageBinding(@NonNull LinearLayout rootView, @NonNull CardView cvImageUploadPreview, @NonNull FrameLayout flImageUploadPreview, @NonNull ImageView ivCropImage, @NonNull ImageView ivDeleteImage, @NonNull ImageView ivImageUploadPreview, @NonNull SimpleLoadingView ivImageUploading, @NonNull LinearLayout llImageUploadEntrance, @NonNull LinearLayout llImageUploadFail, @NonNull LinearLayout llImageUploading, @NonNull TextView tvChangeImage, @NonNull TextView tvDescription, @NonNull TextView tvImageUploadEntrance, @NonNull TextView tvImageUploadFailButton, @NonNull View vCorner, @NonNull View vShadow) {
        this.rootView = rootView;
        this.cvImageUploadPreview = cvImageUploadPreview;
        this.flImageUploadPreview = flImageUploadPreview;
        this.ivCropImage = ivCropImage;
        this.ivDeleteImage = ivDeleteImage;
        this.ivImageUploadPreview = ivImageUploadPreview;
        this.ivImageUploading = ivImageUploading;
        this.llImageUploadEntrance = llImageUploadEntrance;
        this.llImageUploadFail = llImageUploadFail;
        this.llImageUploading = llImageUploading;
        this.tvChangeImage = tvChangeImage;
        this.tvDescription = tvDescription;
        this.tvImageUploadEntrance = tvImageUploadEntrance;
        this.tvImageUploadFailButton = tvImageUploadFailButton;
        this.vCorner = vCorner;
        this.vShadow = vShadow;
    }

    @NonNull
    public LinearLayout getRoot() {
        // Copying the static field into a local means the support check and the dispatch use the
        // same object, even if the field changes between them.
        ISurgeon iSurgeon = $surgeonFlag;
        // When dispatch applies, the Object it returns is cast to LinearLayout; otherwise the
        // stored root is returned.
        return (InstrumentAPI.support(iSurgeon, "1174664679") ? (LinearLayout) iSurgeon.surgeon$dispatch("1174664679", new Object[]{this}) : this.rootView);
    }

    @NonNull
    public static LayoutInputViewSceneUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Delegates with a null parent and attachToParent false, so the inflated root comes back
        // with no parent.
        return InstrumentAPI.support(iSurgeon, "-926763328") ? (LayoutInputViewSceneUploadImageBinding) iSurgeon.surgeon$dispatch("-926763328", new Object[]{inflater}) : inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputViewSceneUploadImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1047277965")) {
            // Boolean.valueOf boxes the flag so all three arguments fit in the Object array handed
            // to surgeon$dispatch.
            return (LayoutInputViewSceneUploadImageBinding) iSurgeon.surgeon$dispatch("1047277965", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // The parent goes in so LayoutInflater can size the root's layout params against it, but
        // attachToRoot is always false. LayoutInflater would otherwise return the parent rather
        // than the inflated root, and bind needs the root itself.
        View root = inflater.inflate(R.layout.layout_input_view_scene_upload_image, parent, false);
        // attachToParent true needs a non-null parent; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputViewSceneUploadImageBinding bind(@NonNull View rootView) {
        // Declared outside the lookup chain so that, when a lookup fails, it still holds the id of
        // the missing view for the error message.
        int id;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1397820588")) {
            return (LayoutInputViewSceneUploadImageBinding) iSurgeon.surgeon$dispatch("-1397820588", new Object[]{rootView});
        }
        // Lookups run in a fixed order, and each one runs only if every earlier one found its
        // view. The first missing view ends the chain and falls through to the throw. For example,
        // if cv_image_upload_preview is found but fl_image_upload_preview is not, id stays
        // R.id.fl_image_upload_preview and no later id is searched.
        id = R.id.cv_image_upload_preview;
        // findChildViewById searches the views below rootView, not rootView itself. The cast
        // assumes the layout declares this id with a compatible type; otherwise it throws
        // ClassCastException.
        CardView cvImageUploadPreview = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cvImageUploadPreview != null) {
            id = R.id.fl_image_upload_preview;
            FrameLayout flImageUploadPreview = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flImageUploadPreview != null) {
                id = R.id.iv_crop_image;
                ImageView ivCropImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivCropImage != null) {
                    id = R.id.iv_delete_image;
                    ImageView ivDeleteImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivDeleteImage != null) {
                        id = R.id.iv_image_upload_preview;
                        ImageView ivImageUploadPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (ivImageUploadPreview != null) {
                            id = R.id.iv_image_uploading;
                            SimpleLoadingView ivImageUploading = (SimpleLoadingView) ViewBindings.findChildViewById(rootView, id);
                            if (ivImageUploading != null) {
                                id = R.id.ll_image_upload_entrance;
                                LinearLayout llImageUploadEntrance = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (llImageUploadEntrance != null) {
                                    id = R.id.ll_image_upload_fail;
                                    LinearLayout llImageUploadFail = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (llImageUploadFail != null) {
                                        id = R.id.ll_image_uploading;
                                        LinearLayout llImageUploading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (llImageUploading != null) {
                                            id = R.id.tv_change_image;
                                            TextView tvChangeImage = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvChangeImage != null) {
                                                id = R.id.tv_description;
                                                TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvDescription != null) {
                                                    id = R.id.tv_image_upload_entrance;
                                                    TextView tvImageUploadEntrance = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvImageUploadEntrance != null) {
                                                        id = R.id.tv_image_upload_fail_button;
                                                        TextView tvImageUploadFailButton = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvImageUploadFailButton != null) {
                                                            id = R.id.v_corner;
                                                            // vCorner and vShadow stay plain View, so no cast is
                                                            // made and any view type with these ids is accepted.
                                                            View vCorner = ViewBindings.findChildViewById(rootView, id);
                                                            if (vCorner != null) {
                                                                id = R.id.v_shadow;
                                                                View vShadow = ViewBindings.findChildViewById(rootView, id);
                                                                if (vShadow != null) {
                                                                    // Reached only when all fifteen lookups return
                                                                    // non-null. Casting rootView to LinearLayout assumes
                                                                    // the caller passed the root of this layout; any
                                                                    // other root type throws ClassCastException.
                                                                    return new LayoutInputViewSceneUploadImageBinding((LinearLayout) rootView, cvImageUploadPreview, flImageUploadPreview, ivCropImage, ivDeleteImage, ivImageUploadPreview, ivImageUploading, llImageUploadEntrance, llImageUploadFail, llImageUploading, tvChangeImage, tvDescription, tvImageUploadEntrance, tvImageUploadFailButton, vCorner, vShadow);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The only exit besides the success return. getResourceName turns the last id tried into
        // its resource name for the message, so a failure names the exact view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
