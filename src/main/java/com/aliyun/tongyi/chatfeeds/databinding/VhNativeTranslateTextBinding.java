/*
 * Binds the vh_native_translate_text layout, a LinearLayout root with images, buttons, a scrolling
 * content area, titles and a divider line, to typed fields. Both inflate overloads produce the
 * view and pass it to bind. bind looks up ten required children in a fixed order, stops at the
 * first absent one, and throws a NullPointerException with that resource's name. Each method may
 * be handed to the static $surgeonFlag hook first, when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.MarkwonTextView;
import com.aliyun.tongyi.uikit.CustomTextView;
import com.aliyun.tongyi.hybridfeed.widget.view.InnerNestedScrollView;

public final class VhNativeTranslateTextBinding implements ViewBinding {
    /**
     * Every method copies this to a local. If InstrumentAPI.support returns true for the method's
     * key, surgeon$dispatch gets the arguments as an Object array, and its result, cast to the
     * return type, is returned instead.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    public final ImageView ivScale;
    @NonNull
    public final ImageView ivTranslateAvatar;
    @NonNull
    public final ImageView ivTranslateBottom;
    @NonNull
    public final LinearLayout llTranslateBtn;
    @NonNull
    public final RelativeLayout llTranslateContainer;
    /**
     * Must really be an InstrumentAPI-independent InnerNestedScrollView in the layout, or the cast
     * in bind throws ClassCastException.
     */
    @NonNull
    public final InnerNestedScrollView slTranslateContent;
    @NonNull
    public final CustomTextView tvTitleBottom;
    /**
     * Typed as MarkwonTextView, so bind requires that exact subclass at tv_translate_content.
     */
    @NonNull
    public final MarkwonTextView tvTranslateContent;
    @NonNull
    public final CustomTextView tvTranslateTitle;
    /**
     * Plain View: bind stores whatever view has id v_line_1 without any cast.
     */
    @NonNull
    public final View vLine1;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so instances exist only after bind has found all ten children non-null.
     */
    private VhNativeTranslateTextBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivScale, @NonNull ImageView ivTranslateAvatar, @NonNull ImageView ivTranslateBottom, @NonNull LinearLayout llTranslateBtn, @NonNull RelativeLayout llTranslateContainer, @NonNull InnerNestedScrollView slTranslateContent, @NonNull CustomTextView tvTitleBottom, @NonNull MarkwonTextView tvTranslateContent, @NonNull CustomTextView tvTranslateTitle, @NonNull View vLine1) {
        this.rootView = rootView;
        this.ivScale = ivScale;
        this.ivTranslateAvatar = ivTranslateAvatar;
        this.ivTranslateBottom = ivTranslateBottom;
        this.llTranslateBtn = llTranslateBtn;
        this.llTranslateContainer = llTranslateContainer;
        this.slTranslateContent = slTranslateContent;
        this.tvTitleBottom = tvTitleBottom;
        this.tvTranslateContent = tvTranslateContent;
        this.tvTranslateTitle = tvTranslateTitle;
        this.vLine1 = vLine1;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "563763705")) {
            return (LinearLayout) surgeon.surgeon$dispatch("563763705", new Object[]{this});
        }
        return this.rootView;
    }

    public static @NonNull VhNativeTranslateTextBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1282995873")) {
            return (VhNativeTranslateTextBinding) surgeon.surgeon$dispatch("-1282995873", new Object[]{inflater});
        }
        // A null parent means no layout params come from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static @NonNull VhNativeTranslateTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-673206456")) {
            return (VhNativeTranslateTextBinding) surgeon.surgeon$dispatch("-673206456", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is always false; the manual addView below runs only when attachToParent is
        // true and then needs a non-null parent.
        View root = inflater.inflate(R.layout.vh_native_translate_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull VhNativeTranslateTextBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2145188977")) {
            return (VhNativeTranslateTextBinding) surgeon.surgeon$dispatch("-2145188977", new Object[]{rootView});
        }
        // id is overwritten before each of the ten lookups, so when a check fails it names exactly
        // the child that was missing.
        int id = R.id.iv_scale;
        ImageView ivScale = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivScale != null) {
            id = R.id.iv_translate_avatar;
            ImageView ivTranslateAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTranslateAvatar != null) {
                id = R.id.iv_translate_bottom;
                ImageView ivTranslateBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivTranslateBottom != null) {
                    id = R.id.ll_translate_btn;
                    LinearLayout llTranslateBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (llTranslateBtn != null) {
                        id = R.id.ll_translate_container;
                        RelativeLayout llTranslateContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (llTranslateContainer != null) {
                            id = R.id.sl_translate_content;
                            // A view found here but of another type throws ClassCastException, not
                            // the missing-view error.
                            InnerNestedScrollView slTranslateContent = (InnerNestedScrollView) ViewBindings.findChildViewById(rootView, id);
                            if (slTranslateContent != null) {
                                id = R.id.tv_title_bottom;
                                CustomTextView tvTitleBottom = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvTitleBottom != null) {
                                    id = R.id.tv_translate_content;
                                    MarkwonTextView tvTranslateContent = (MarkwonTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvTranslateContent != null) {
                                        id = R.id.tv_translate_title;
                                        CustomTextView tvTranslateTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvTranslateTitle != null) {
                                            id = R.id.v_line_1;
                                            // The only lookup without a cast, so any view type
                                            // with this id is accepted.
                                            View vLine1 = ViewBindings.findChildViewById(rootView, id);
                                            if (vLine1 != null) {
                                                // The root is cast to LinearLayout only now, after
                                                // all children are found; a root of another type
                                                // fails here.
                                                return new VhNativeTranslateTextBinding((LinearLayout) rootView, ivScale, ivTranslateAvatar, ivTranslateBottom, llTranslateBtn, llTranslateContainer, slTranslateContent, tvTitleBottom, tvTranslateContent, tvTranslateTitle, vLine1);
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
        // Example: if the first four children exist but ll_translate_container does not, id still
        // equals R.id.ll_translate_container, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
