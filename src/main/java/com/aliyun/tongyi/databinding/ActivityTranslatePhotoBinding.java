/*
 * Binds the activity_translate_photo layout to typed view fields. The inflate overloads build the
 * view tree and hand its root to bind. bind looks up fifteen required children by id and builds
 * the binding only when all of them are found. If any child is absent, bind throws a
 * NullPointerException naming the first missing id. getRoot and every static method first read the
 * static ISurgeon hook. When InstrumentAPI.support accepts that method's key, the method returns
 * the result of surgeon$dispatch instead of running its own body.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.view.TranslateCanvasView;
import com.aliyun.tongyi.camerax.widget.TxtScanRayView;
import com.aliyun.tongyi.widget.inputview.TYInputView;

public final class ActivityTranslatePhotoBinding implements ViewBinding {
    /**
     * Static hook slot read at the start of getRoot, both inflate overloads and bind; nothing in
     * this class assigns it. Each method copies it into a local once, so the support check and the
     * dispatch use the same reference even if the field changes between them.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * bind sets this by casting the view it was given to ConstraintLayout. The cast happens only
     * after all child lookups succeed, so a root of another class still passes every lookup and
     * then fails with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public view fields are final and set once by the constructor. bind only calls the
     * constructor after every lookup returned non-null, so none of these is null on a built
     * instance.
     */
    @NonNull
    public final ImageView checkBackIv;

    @NonNull
    public final ImageView checkPreviewIv;

    @NonNull
    public final TYInputView inputView;

    @NonNull
    public final TxtScanRayView scanRayView;

    @NonNull
    public final TranslateCanvasView tiView;

    @NonNull
    public final LinearLayout translateBottomLl;

    @NonNull
    public final TextView translateCheckTv;

    @NonNull
    public final FrameLayout translateContentLl;

    @NonNull
    public final LinearLayout translateControlLl;

    @NonNull
    public final ImageView translateCopyIv;

    @NonNull
    public final TextView translateFirstTv;

    @NonNull
    public final LinearLayout translateLlTitle;

    @NonNull
    public final TextView translateSecondTv;

    @NonNull
    public final ImageView translateShareIv;

    @NonNull
    public final ConstraintLayout translateTopCl;

    /**
     * Private, so within this class only bind creates instances. It stores each view as given,
     * with no checks of its own, relying on bind having verified every one.
     */
    private ActivityTranslatePhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkBackIv, @NonNull ImageView checkPreviewIv, @NonNull TYInputView inputView, @NonNull TxtScanRayView scanRayView, @NonNull TranslateCanvasView tiView, @NonNull LinearLayout translateBottomLl, @NonNull TextView translateCheckTv, @NonNull FrameLayout translateContentLl, @NonNull LinearLayout translateControlLl, @NonNull ImageView translateCopyIv, @NonNull TextView translateFirstTv, @NonNull LinearLayout translateLlTitle, @NonNull TextView translateSecondTv, @NonNull ImageView translateShareIv, @NonNull ConstraintLayout translateTopCl) {
        this.rootView = rootView;
        this.checkBackIv = checkBackIv;
        this.checkPreviewIv = checkPreviewIv;
        this.inputView = inputView;
        this.scanRayView = scanRayView;
        this.tiView = tiView;
        this.translateBottomLl = translateBottomLl;
        this.translateCheckTv = translateCheckTv;
        this.translateContentLl = translateContentLl;
        this.translateControlLl = translateControlLl;
        this.translateCopyIv = translateCopyIv;
        this.translateFirstTv = translateFirstTv;
        this.translateLlTitle = translateLlTitle;
        this.translateSecondTv = translateSecondTv;
        this.translateShareIv = translateShareIv;
        this.translateTopCl = translateTopCl;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // If the hook accepts this key, the root comes from surgeon$dispatch with the binding
        // itself as the only argument, cast to ConstraintLayout; otherwise the stored root is
        // returned.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1875244303")) {
            return (ConstraintLayout) surgeon.surgeon$dispatch("-1875244303", new Object[]{this});
        }
        return this.rootView;
    }

    /**
     * Same as inflate(layoutInflater, null, false): the tree has no parent and is not attached, so
     * the caller must place getRoot() in a window or container itself.
     */
    @NonNull
    public static ActivityTranslatePhotoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1832853038")) {
            return (ActivityTranslatePhotoBinding) surgeon.surgeon$dispatch("-1832853038", new Object[]{layoutInflater});
        }
        return inflate(layoutInflater, null, false);
    }

    /**
     * On the hook path the three arguments are passed as an Object array, with attachToParent
     * boxed as a Boolean.
     */
    @NonNull
    public static ActivityTranslatePhotoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-772874011")) {
            return (ActivityTranslatePhotoBinding) surgeon.surgeon$dispatch("-772874011", new Object[]{layoutInflater, viewGroup, Boolean.valueOf(attachToParent)});
        }
        // The parent is passed only so the root can get layout params for it. Attaching is left to
        // the step below, so this call returns the layout's own root rather than the parent, which
        // is the view bind expects.
        View view = layoutInflater.inflate(R.layout.activity_translate_photo, viewGroup, false);
        // attachToParent true needs a non-null viewGroup, because addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Accepts any view whose tree holds the required ids, whether it came from inflate above or
     * was inflated elsewhere.
     */
    @NonNull
    public static ActivityTranslatePhotoBinding bind(@NonNull View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1465738046")) {
            return (ActivityTranslatePhotoBinding) surgeon.surgeon$dispatch("1465738046", new Object[]{view});
        }
        // id of the first required child that is missing
        int i = R.id.check_back_iv;
        // The lookups run in field order, and each one sits inside the success branch of the
        // previous one. A single null therefore skips every later lookup. Because i is updated
        // just before each lookup, it names the view whose lookup failed.
        ImageView checkBackIv = (ImageView) ViewBindings.findChildViewById(view, R.id.check_back_iv);
        if (checkBackIv != null) {
            i = R.id.check_preview_iv;
            ImageView checkPreviewIv = (ImageView) ViewBindings.findChildViewById(view, R.id.check_preview_iv);
            if (checkPreviewIv != null) {
                i = R.id.input_view;
                TYInputView inputView = (TYInputView) ViewBindings.findChildViewById(view, R.id.input_view);
                if (inputView != null) {
                    i = R.id.scan_ray_view;
                    TxtScanRayView scanRayView = (TxtScanRayView) ViewBindings.findChildViewById(view, R.id.scan_ray_view);
                    if (scanRayView != null) {
                        // Each result is cast to its declared type. A view that has this id but a
                        // different class raises ClassCastException here, not the missing-view
                        // error.
                        i = R.id.ti_view;
                        TranslateCanvasView tiView = (TranslateCanvasView) ViewBindings.findChildViewById(view, R.id.ti_view);
                        if (tiView != null) {
                            i = R.id.translate_bottom_ll;
                            LinearLayout translateBottomLl = (LinearLayout) ViewBindings.findChildViewById(view, R.id.translate_bottom_ll);
                            if (translateBottomLl != null) {
                                i = R.id.translate_check_tv;
                                TextView translateCheckTv = (TextView) ViewBindings.findChildViewById(view, R.id.translate_check_tv);
                                if (translateCheckTv != null) {
                                    i = R.id.translate_content_ll;
                                    FrameLayout translateContentLl = (FrameLayout) ViewBindings.findChildViewById(view, R.id.translate_content_ll);
                                    if (translateContentLl != null) {
                                        i = R.id.translate_control_ll;
                                        LinearLayout translateControlLl = (LinearLayout) ViewBindings.findChildViewById(view, R.id.translate_control_ll);
                                        if (translateControlLl != null) {
                                            i = R.id.translate_copy_iv;
                                            ImageView translateCopyIv = (ImageView) ViewBindings.findChildViewById(view, R.id.translate_copy_iv);
                                            if (translateCopyIv != null) {
                                                i = R.id.translate_first_tv;
                                                TextView translateFirstTv = (TextView) ViewBindings.findChildViewById(view, R.id.translate_first_tv);
                                                if (translateFirstTv != null) {
                                                    i = R.id.translate_ll_title;
                                                    LinearLayout translateLlTitle = (LinearLayout) ViewBindings.findChildViewById(view, R.id.translate_ll_title);
                                                    if (translateLlTitle != null) {
                                                        i = R.id.translate_second_tv;
                                                        TextView translateSecondTv = (TextView) ViewBindings.findChildViewById(view, R.id.translate_second_tv);
                                                        if (translateSecondTv != null) {
                                                            i = R.id.translate_share_iv;
                                                            ImageView translateShareIv = (ImageView) ViewBindings.findChildViewById(view, R.id.translate_share_iv);
                                                            if (translateShareIv != null) {
                                                                i = R.id.translate_top_cl;
                                                                ConstraintLayout translateTopCl = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.translate_top_cl);
                                                                if (translateTopCl != null) {
                                                                    // Reached only when all fifteen lookups returned
                                                                    // non-null. The root passed in becomes rootView
                                                                    // through the cast to ConstraintLayout.
                                                                    return new ActivityTranslatePhotoBinding((ConstraintLayout) view, checkBackIv, checkPreviewIv, inputView, scanRayView, tiView, translateBottomLl, translateCheckTv, translateContentLl, translateControlLl, translateCopyIv, translateFirstTv, translateLlTitle, translateSecondTv, translateShareIv, translateTopCl);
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
        // Every failed lookup falls through the closing braces to this line. Example: if
        // check_back_iv is found but check_preview_iv is not, i was last set to
        // R.id.check_preview_iv. getResourceName then returns that id's full name in
        // package:type/entry form, which is appended to the message. Later ids that are also
        // missing are not reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
