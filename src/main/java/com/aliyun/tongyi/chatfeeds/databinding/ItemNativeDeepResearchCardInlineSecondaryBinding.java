/*
 * Binds the secondary inline row of a deep research card, whose LinearLayout root holds an icon
 * ImageView and a title CustomTextView under the same ids as the primary row but in its own layout
 * resource. inflate builds the view tree, optionally attaches it, and calls bind, which resolves
 * both children and creates the instance. Each method reads the static $surgeonFlag and returns
 * the surgeon$dispatch result in place of its body whenever InstrumentAPI reports its key as
 * supported.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemNativeDeepResearchCardInlineSecondaryBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivContentIcon;

    @NonNull
    public final CustomTextView tvContentTitle;

    /**
     * Only bind calls this, after both children were found, so neither field is null.
     */
    private ItemNativeDeepResearchCardInlineSecondaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivContentIcon, @NonNull CustomTextView tvContentTitle) {
        this.rootView = rootView;
        this.ivContentIcon = ivContentIcon;
        this.tvContentTitle = tvContentTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "724660753")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("724660753", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemNativeDeepResearchCardInlineSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1671275937")) {
            return (ItemNativeDeepResearchCardInlineSecondaryBinding) iSurgeon.surgeon$dispatch("-1671275937", new Object[]{inflater});
        }
        // Shorthand for inflating without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNativeDeepResearchCardInlineSecondaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-253941608")) {
            return (ItemNativeDeepResearchCardInlineSecondaryBinding) iSurgeon.surgeon$dispatch("-253941608", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // Inflated detached so the returned root is the row; parent, if given, only shapes its
        // layout params here.
        View root = inflater.inflate(R.layout.item_native_deep_research_card_inline_secondary, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNativeDeepResearchCardInlineSecondaryBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-103480993")) {
            return (ItemNativeDeepResearchCardInlineSecondaryBinding) iSurgeon.surgeon$dispatch("-103480993", new Object[]{rootView});
        }
        // Each lookup first stores its id, so if the title is missing after the icon was found,
        // the error names tv_content_title.
        int id = R.id.iv_content_icon;
        ImageView ivContentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivContentIcon != null) {
            id = R.id.tv_content_title;
            CustomTextView tvContentTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContentTitle != null) {
                // The cast to LinearLayout throws ClassCastException for any other root type.
                return new ItemNativeDeepResearchCardInlineSecondaryBinding((LinearLayout) rootView, ivContentIcon, tvContentTitle);
            }
        }
        // Runs only when a child lookup returned null; the id is turned into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
