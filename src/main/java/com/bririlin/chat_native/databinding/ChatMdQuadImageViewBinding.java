/*
 * Binds the chat_md_quad_image_view layout, rooted at an MDMultiQuadImageView, to four image
 * slots. Each slot has a loading container, an ImageView and a label TextView, and the layout also
 * holds one extra count TextView. inflate creates the view tree and passes its root to bind. bind
 * checks all thirteen children in a fixed order and builds the binding only when every one is
 * present, throwing on the first that is absent. The static ISurgeon field is consulted before
 * each method body, and a supported key returns the dispatched result instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.ui.CommonImageLoadingView;
import com.alrivik.chat_native.contentview.markdown.card.ui.MDMultiQuadImageView;

public final class ChatMdQuadImageViewBinding implements ViewBinding {
    @NonNull
    private final MDMultiQuadImageView rootView;

    /**
     * Typed as FrameLayout, like the right-hand loading containers.
     */
    @NonNull
    public final FrameLayout flLeftBottomLoading;

    /**
     * Unlike the other three loading containers, this one is typed as the custom
     * CommonImageLoadingView. The matching view in the layout must be that class, or the cast in
     * bind fails.
     */
    @NonNull
    public final CommonImageLoadingView flLeftTopLoading;

    @NonNull
    public final FrameLayout flRightBottomLoading;

    @NonNull
    public final FrameLayout flRightTopLoading;

    @NonNull
    public final ImageView ivLeftBottom;

    @NonNull
    public final ImageView ivLeftTop;

    @NonNull
    public final ImageView ivRightBottom;

    @NonNull
    public final ImageView ivRightTop;

    @NonNull
    public final TextView tvLeftBottomImg;

    @NonNull
    public final TextView tvLeftTopImg;

    /**
     * Shares the TextView type with the four slot labels; nothing here ties it to a particular
     * slot.
     */
    @NonNull
    public final TextView tvMoreCount;

    @NonNull
    public final TextView tvRightBottomImg;

    @NonNull
    public final TextView tvRightTopImg;

    /**
     * Same instance as rootView, passed twice from bind.
     */
    @NonNull
    public final MDMultiQuadImageView root;

    static {
        ReportUtil.addClassCallTime(1051842132);
    }

    /**
     * Private, so instances come only from bind. Argument order must match the order of the field
     * assignments, because many parameters share a type and a swap would still compile.
     */
    private ChatMdQuadImageViewBinding(@NonNull MDMultiQuadImageView rootView,
            @NonNull FrameLayout flLeftBottomLoading,
            @NonNull CommonImageLoadingView flLeftTopLoading,
            @NonNull FrameLayout flRightBottomLoading, @NonNull FrameLayout flRightTopLoading,
            @NonNull ImageView ivLeftBottom, @NonNull ImageView ivLeftTop,
            @NonNull ImageView ivRightBottom, @NonNull ImageView ivRightTop,
            @NonNull TextView tvLeftBottomImg, @NonNull TextView tvLeftTopImg,
            @NonNull TextView tvMoreCount, @NonNull TextView tvRightBottomImg,
            @NonNull TextView tvRightTopImg, @NonNull MDMultiQuadImageView root) {
        this.rootView = rootView;
        this.flLeftBottomLoading = flLeftBottomLoading;
        this.flLeftTopLoading = flLeftTopLoading;
        this.flRightBottomLoading = flRightBottomLoading;
        this.flRightTopLoading = flRightTopLoading;
        this.ivLeftBottom = ivLeftBottom;
        this.ivLeftTop = ivLeftTop;
        this.ivRightBottom = ivRightBottom;
        this.ivRightTop = ivRightTop;
        this.tvLeftBottomImg = tvLeftBottomImg;
        this.tvLeftTopImg = tvLeftTopImg;
        this.tvMoreCount = tvMoreCount;
        this.tvRightBottomImg = tvRightBottomImg;
        this.tvRightTopImg = tvRightTopImg;
        this.root = root;
    }

    @Override
    @NonNull
    public MDMultiQuadImageView getRoot() {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "1")) {
              // A dispatched result is cast to MDMultiQuadImageView, so the handler must return
              // that type.
              return (MDMultiQuadImageView) surgeon.surgeon$dispatch("1", new Object[]{this});
         }
        return rootView;
    }

    @NonNull
    public static ChatMdQuadImageViewBinding inflate(@NonNull LayoutInflater inflater) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "2")) {
              return (ChatMdQuadImageViewBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
         }
        // Equivalent to inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatMdQuadImageViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "3")) {
              return (ChatMdQuadImageViewBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
         }
        // Inflation and attachment are split: the layout is never attached by the inflater, and
        // parent.addView runs only when attachToParent is true, which then requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.chat_md_quad_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMdQuadImageViewBinding bind(@NonNull View rootView) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "4")) {
              return (ChatMdQuadImageViewBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
         }

        int id;
        // Lookups run loading containers first, then images, then labels, with tvMoreCount between
        // the left and right labels. If several views are missing, only the first in this order is
        // reported.
        missingId: {
            id = R.id.flLeftBottomLoading;
            FrameLayout flLeftBottomLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flLeftBottomLoading == null) {
                break missingId;
            }

            id = R.id.flLeftTopLoading;
            // Casts the found view to CommonImageLoadingView, so a plain FrameLayout under this ID
            // would throw ClassCastException rather than report a missing view.
            CommonImageLoadingView flLeftTopLoading =
                    (CommonImageLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (flLeftTopLoading == null) {
                break missingId;
            }

            id = R.id.flRightBottomLoading;
            FrameLayout flRightBottomLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flRightBottomLoading == null) {
                break missingId;
            }

            id = R.id.flRightTopLoading;
            FrameLayout flRightTopLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flRightTopLoading == null) {
                break missingId;
            }

            id = R.id.ivLeftBottom;
            ImageView ivLeftBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLeftBottom == null) {
                break missingId;
            }

            id = R.id.ivLeftTop;
            ImageView ivLeftTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLeftTop == null) {
                break missingId;
            }

            id = R.id.ivRightBottom;
            ImageView ivRightBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRightBottom == null) {
                break missingId;
            }

            id = R.id.ivRightTop;
            ImageView ivRightTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivRightTop == null) {
                break missingId;
            }

            // The label IDs use snake_case, such as tv_left_bottom_img, while the fields and the
            // other IDs use camelCase. Error messages show the resource name in this snake_case
            // form.
            id = R.id.tv_left_bottom_img;
            TextView tvLeftBottomImg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLeftBottomImg == null) {
                break missingId;
            }

            id = R.id.tv_left_top_img;
            TextView tvLeftTopImg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLeftTopImg == null) {
                break missingId;
            }

            // tvMoreCount sits between the left and right labels in the lookup order, so it is
            // checked before tv_right_bottom_img.
            id = R.id.tvMoreCount;
            TextView tvMoreCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMoreCount == null) {
                break missingId;
            }

            id = R.id.tv_right_bottom_img;
            TextView tvRightBottomImg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRightBottomImg == null) {
                break missingId;
            }

            id = R.id.tv_right_top_img;
            TextView tvRightTopImg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRightTopImg == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; the root cast still throws if the
            // view is not an MDMultiQuadImageView.
            MDMultiQuadImageView root = (MDMultiQuadImageView) rootView;
            return new ChatMdQuadImageViewBinding(root,
                    flLeftBottomLoading, flLeftTopLoading, flRightBottomLoading, flRightTopLoading,
                    ivLeftBottom, ivLeftTop, ivRightBottom, ivRightTop, tvLeftBottomImg,
                    tvLeftTopImg, tvMoreCount, tvRightBottomImg, tvRightTopImg, root);
        }
        // id still holds the value from the last assignment before the break, which is the missing
        // view's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private static transient ISurgeon $surgeonFlag;
}
