/*
 * Binds the chat_ai_taobao_spu_item_view_v2 layout to typed fields: an image container holding an
 * image and a mask, an arrow image, and title, price range, rate summary and bind-props texts.
 * Both inflate overloads build the layout and forward its root to bind. bind finds eight children
 * by ID, treats the root itself as rootLayout, and constructs the binding. The ISurgeon in
 * $surgeonFlag can take over any public method when InstrumentAPI.support accepts that method's
 * key.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatAiTaobaoSpuItemViewV2Binding implements ViewBinding {
    /**
     * Looked at once per public call; when it does not support the call's key, the method runs its
     * own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Shares its reference with rootLayout; getRoot is the only reader of this private copy.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flSpuImageContainer;

    /**
     * Looked up second in bind, so when it is absent it is reported before iv_spu_image or any
     * text view.
     */
    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivSpuImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvBindProps;

    @NonNull
    public final TextView tvPriceRange;

    @NonNull
    public final TextView tvRateSummary;

    @NonNull
    public final TextView tvSpuTitle;

    /**
     * Declared as a plain View, so the cast in bind accepts a view of any class with this ID.
     */
    @NonNull
    public final View viewImageMask;

    static {
        // Called once when the class initializes, not for each binding.
        ReportUtil.addClassCallTime(1484789070);
    }

    /**
     * Only bind calls this constructor, and only after all nine arguments have been checked or
     * cast.
     */
    private ChatAiTaobaoSpuItemViewV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flSpuImageContainer, @NonNull ImageView ivArrow,
            @NonNull ImageView ivSpuImage, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvBindProps, @NonNull TextView tvPriceRange,
            @NonNull TextView tvRateSummary, @NonNull TextView tvSpuTitle,
            @NonNull View viewImageMask) {
        this.rootView = rootView;
        this.flSpuImageContainer = flSpuImageContainer;
        this.ivArrow = ivArrow;
        this.ivSpuImage = ivSpuImage;
        this.rootLayout = rootLayout;
        this.tvBindProps = tvBindProps;
        this.tvPriceRange = tvPriceRange;
        this.tvRateSummary = tvRateSummary;
        this.tvSpuTitle = tvSpuTitle;
        this.viewImageMask = viewImageMask;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The surgeon's result is cast to ConstraintLayout and returned in place of rootView.
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ChatAiTaobaoSpuItemViewV2Binding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ChatAiTaobaoSpuItemViewV2Binding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        // Equivalent to calling the three-argument overload with a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiTaobaoSpuItemViewV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiTaobaoSpuItemViewV2Binding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflated without attaching, so root is this layout's top view even when a parent is
        // given.
        View root = inflater.inflate(R.layout.chat_ai_taobao_spu_item_view_v2, parent, false);
        if (attachToParent) {
            // Adds the root to a non-null parent. With attachToParent true and no parent, this
            // line throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAiTaobaoSpuItemViewV2Binding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiTaobaoSpuItemViewV2Binding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Each lookup records its ID first, so a missing view can be reported by name.
        int id;
        // Completing every lookup ends at the return inside this block. A null result jumps past
        // it to the exception.
        missingId: {
            id = R.id.fl_spu_image_container;
            FrameLayout flSpuImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (flSpuImageContainer == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_spu_image;
            ImageView ivSpuImage = ViewBindings.findChildViewById(rootView, id);
            if (ivSpuImage == null) {
                break missingId;
            }

            // The root is reused, not searched for, so only the cast can fail here, with
            // ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.tv_bind_props;
            TextView tvBindProps = ViewBindings.findChildViewById(rootView, id);
            if (tvBindProps == null) {
                break missingId;
            }

            id = R.id.tv_price_range;
            TextView tvPriceRange = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceRange == null) {
                break missingId;
            }

            id = R.id.tv_rate_summary;
            TextView tvRateSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvRateSummary == null) {
                break missingId;
            }

            id = R.id.tv_spu_title;
            TextView tvSpuTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSpuTitle == null) {
                break missingId;
            }

            // If every other view is present but this one is missing, the break happens here and
            // the message names view_image_mask.
            id = R.id.view_image_mask;
            View viewImageMask = ViewBindings.findChildViewById(rootView, id);
            if (viewImageMask == null) {
                break missingId;
            }

            return new ChatAiTaobaoSpuItemViewV2Binding((ConstraintLayout) rootView,
                    flSpuImageContainer, ivArrow, ivSpuImage, rootLayout, tvBindProps,
                    tvPriceRange, tvRateSummary, tvSpuTitle, viewImageMask);
        }
        // getResourceName turns the int ID of the first missing view into its full resource name,
        // ending in the entry name such as ":id/iv_arrow".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
