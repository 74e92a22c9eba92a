/*
 * Binds the chat_ai_taobao_spu_item_view layout to typed fields: an image container with an image
 * and a mask view, plus title, price range, rate summary and bind-props texts. Calling inflate
 * creates the layout and passes its root to bind. bind finds seven children by ID and uses the
 * root itself as rootLayout. Any public method may hand its work to the ISurgeon in $surgeonFlag
 * when InstrumentAPI.support accepts that method's key.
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

public final class ChatAiTaobaoSpuItemViewBinding implements ViewBinding {
    /**
     * Consulted at the top of each public method, with the keys "1" to "4" distinguishing the four
     * methods.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returned by getRoot; it holds the same reference as the public rootLayout field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Kept as a FrameLayout; the layout's view with this ID must be a FrameLayout for the cast in
     * bind to succeed.
     */
    @NonNull
    public final FrameLayout flSpuImageContainer;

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
     * Typed only as View, so any view class with the view_image_mask ID satisfies bind.
     */
    @NonNull
    public final View viewImageMask;

    static {
        // Executed a single time, at class initialization, with the fixed number shown.
        ReportUtil.addClassCallTime(2031199958);
    }

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private ChatAiTaobaoSpuItemViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flSpuImageContainer, @NonNull ImageView ivSpuImage,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView tvBindProps,
            @NonNull TextView tvPriceRange, @NonNull TextView tvRateSummary,
            @NonNull TextView tvSpuTitle, @NonNull View viewImageMask) {
        this.rootView = rootView;
        this.flSpuImageContainer = flSpuImageContainer;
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
            return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return rootView;
    }

    @NonNull
    public static ChatAiTaobaoSpuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // A handled key skips both the delegation below and the null-parent default.
            return (ChatAiTaobaoSpuItemViewBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatAiTaobaoSpuItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ChatAiTaobaoSpuItemViewBinding) surgeon.surgeon$dispatch("3",
                    new Object[]{inflater, parent, attachToParent});
        }
        // Inflating with attachToRoot false makes the return value the item's root view, which is
        // what bind expects to receive.
        View root = inflater.inflate(R.layout.chat_ai_taobao_spu_item_view, parent, false);
        if (attachToParent) {
            // The root is added as the parent's last child. A null parent with true here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatAiTaobaoSpuItemViewBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ChatAiTaobaoSpuItemViewBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
        }
        // Each lookup records its ID first, so a missing view can be reported by name.
        int id;
        // The first null lookup breaks out, with id still holding that lookup's resource ID for
        // the message below.
        missingId: {
            id = R.id.fl_spu_image_container;
            FrameLayout flSpuImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (flSpuImageContainer == null) {
                break missingId;
            }

            id = R.id.iv_spu_image;
            ImageView ivSpuImage = ViewBindings.findChildViewById(rootView, id);
            if (ivSpuImage == null) {
                break missingId;
            }

            // This cast replaces a lookup, so rootLayout can never be reported as missing. A
            // non-ConstraintLayout root throws ClassCastException instead.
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

            id = R.id.view_image_mask;
            // Last check in the chain; reaching it means the six earlier views were all found.
            View viewImageMask = ViewBindings.findChildViewById(rootView, id);
            if (viewImageMask == null) {
                break missingId;
            }

            return new ChatAiTaobaoSpuItemViewBinding((ConstraintLayout) rootView,
                    flSpuImageContainer, ivSpuImage, rootLayout, tvBindProps, tvPriceRange,
                    tvRateSummary, tvSpuTitle, viewImageMask);
        }
        // For example, a layout lacking only tv_rate_summary leaves id at R.id.tv_rate_summary,
        // and its full resource name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
