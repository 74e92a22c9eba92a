/*
 * Binds the primary inline row of a deep research card, a LinearLayout root holding an icon
 * ImageView and a title CustomTextView. Both inflate overloads end in bind, which finds the two
 * children by id and is the only path to the private constructor. Before its own body, each method
 * checks its key against the static $surgeonFlag through InstrumentAPI and, when that key is
 * supported, returns the surgeon$dispatch result instead.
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

public final class ItemNativeDeepResearchCardInlinePrimaryBinding implements ViewBinding {
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivContentIcon;

    @NonNull
    public final CustomTextView tvContentTitle;

    /**
     * Receives only views that bind has already checked for null.
     */
    private ItemNativeDeepResearchCardInlinePrimaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivContentIcon, @NonNull CustomTextView tvContentTitle) {
        this.rootView = rootView;
        this.ivContentIcon = ivContentIcon;
        this.tvContentTitle = tvContentTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "934613635")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("934613635", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemNativeDeepResearchCardInlinePrimaryBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "417004703")) {
            return (ItemNativeDeepResearchCardInlinePrimaryBinding) iSurgeon.surgeon$dispatch("417004703", new Object[]{inflater});
        }
        // Inflates with no parent, so there are no container layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNativeDeepResearchCardInlinePrimaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1478257548")) {
            return (ItemNativeDeepResearchCardInlinePrimaryBinding) iSurgeon.surgeon$dispatch("-1478257548", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot stays false, so inflate returns the row itself; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.item_native_deep_research_card_inline_primary, parent, false);
        // attachToParent true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNativeDeepResearchCardInlinePrimaryBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-889414277")) {
            return (ItemNativeDeepResearchCardInlinePrimaryBinding) iSurgeon.surgeon$dispatch("-889414277", new Object[]{rootView});
        }
        // id always holds the id most recently looked up, so a missing icon reports
        // iv_content_icon and skips the title lookup, while a found icon and missing title reports
        // tv_content_title.
        int id = R.id.iv_content_icon;
        ImageView ivContentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivContentIcon != null) {
            id = R.id.tv_content_title;
            CustomTextView tvContentTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContentTitle != null) {
                // Throws ClassCastException if the root is not a LinearLayout.
                return new ItemNativeDeepResearchCardInlinePrimaryBinding((LinearLayout) rootView, ivContentIcon, tvContentTitle);
            }
        }
        // Reached only on a failed lookup; the resource name of id is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
