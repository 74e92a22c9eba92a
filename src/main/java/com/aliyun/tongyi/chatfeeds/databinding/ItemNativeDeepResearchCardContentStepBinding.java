/*
 * Binds one step row of a deep research card: a layout whose root is a LinearLayout holding two
 * ImageViews and two CustomTextViews, each exposed as a final field. The one-argument inflate
 * hands off to the three-argument one, which inflates the layout, may add it to a parent, and
 * passes the root to bind. bind looks up every child by id and is the only caller of the private
 * constructor. Each method first asks InstrumentAPI whether its key is supported for the static
 * $surgeonFlag; if so, it returns what surgeon$dispatch yields instead of running its own body.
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

public final class ItemNativeDeepResearchCardContentStepBinding implements ViewBinding {
    /**
     * Static and shared by all instances and factories; each method copies it into a local so the
     * support check and the dispatch see the same value.
     */
    private static transient ISurgeon $surgeonFlag;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCardStepAction;

    @NonNull
    public final ImageView ivCardStepIcon;

    @NonNull
    public final CustomTextView tvCardStepIndicator;

    @NonNull
    public final CustomTextView tvCardStepTitle;

    /**
     * Private, so every instance comes from bind after all four views were found, which keeps the
     * public fields non-null.
     */
    private ItemNativeDeepResearchCardContentStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCardStepAction, @NonNull ImageView ivCardStepIcon, @NonNull CustomTextView tvCardStepIndicator, @NonNull CustomTextView tvCardStepTitle) {
        this.rootView = rootView;
        this.ivCardStepAction = ivCardStepAction;
        this.ivCardStepIcon = ivCardStepIcon;
        this.tvCardStepIndicator = tvCardStepIndicator;
        this.tvCardStepTitle = tvCardStepTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-12544569")) {
            return (LinearLayout) iSurgeon.surgeon$dispatch("-12544569", new Object[]{this});
        }
        return this.rootView;
    }

    @NonNull
    public static ItemNativeDeepResearchCardContentStepBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1375596897")) {
            return (ItemNativeDeepResearchCardContentStepBinding) iSurgeon.surgeon$dispatch("-1375596897", new Object[]{inflater});
        }
        // Passes no parent, so the row gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNativeDeepResearchCardContentStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1866857388")) {
            return (ItemNativeDeepResearchCardContentStepBinding) iSurgeon.surgeon$dispatch("1866857388", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
        }
        // attachToRoot is false even when attaching, so the inflated row, not the parent, becomes
        // the binding's root; a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.item_native_deep_research_card_content_step, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNativeDeepResearchCardContentStepBinding bind(@NonNull View rootView) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "635463539")) {
            return (ItemNativeDeepResearchCardContentStepBinding) iSurgeon.surgeon$dispatch("635463539", new Object[]{rootView});
        }
        // id is reassigned before each lookup, so after a miss it names the first missing view;
        // for example, if the action icon is found but the step icon is not, id holds
        // iv_card_step_icon and the two text lookups never run.
        int id = R.id.iv_card_step_action;
        ImageView ivCardStepAction = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivCardStepAction != null) {
            id = R.id.iv_card_step_icon;
            ImageView ivCardStepIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCardStepIcon != null) {
                id = R.id.tv_card_step_indicator;
                CustomTextView tvCardStepIndicator = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
                if (tvCardStepIndicator != null) {
                    id = R.id.tv_card_step_title;
                    CustomTextView tvCardStepTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvCardStepTitle != null) {
                        // The cast throws ClassCastException if the given root is not a
                        // LinearLayout.
                        return new ItemNativeDeepResearchCardContentStepBinding((LinearLayout) rootView, ivCardStepAction, ivCardStepIcon, tvCardStepIndicator, tvCardStepTitle);
                    }
                }
            }
        }
        // Reached only after a lookup returned null; the id's resource name goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
