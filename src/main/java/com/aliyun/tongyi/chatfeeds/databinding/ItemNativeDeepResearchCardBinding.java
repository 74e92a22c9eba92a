/*
 * Binds the deep-research card layout: a RelativeLayout root holding a title row, an action icon,
 * a floating action text, a divider, an intercepting container, a nested scroll view and step
 * containers. The subtitle area is wrapped in its own
 * ItemNativeDeepResearchCardContentStepBinding. Both inflate overloads end in bind. bind looks up
 * ten children in a fixed order and throws for the first one that is missing, so only a complete
 * layout yields a binding. Every method first offers its call to the static $surgeonFlag handler
 * through InstrumentAPI, and runs its own body only when the handler does not support that
 * method's key.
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
import com.aliyun.tongyi.uikit.CustomTextView;
import com.aliyun.tongyi.hybridfeed.widget.view.InnerNestedScrollView;
import com.aliyun.tongyi.widget.InterceptLinearLayout;

public final class ItemNativeDeepResearchCardBinding implements ViewBinding {
    /**
     * Static handler, read once into a local at the start of each method, so the check and the
     * dispatch use one reference.
     */
    private static transient ISurgeon $surgeonFlag;
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCardAction;

    @NonNull
    public final InterceptLinearLayout layoutCardContainer;

    /**
     * The root view itself, not a child: bind casts rootView into this field.
     */
    @NonNull
    public final RelativeLayout layoutCardRoot;

    @NonNull
    public final LinearLayout layoutCardStepContainer;

    @NonNull
    public final LinearLayout layoutCardStepContentContainer;

    /**
     * A nested binding rather than a raw view. bind finds the subtitle view by ID and passes it to
     * ItemNativeDeepResearchCardContentStepBinding.bind, whose checks then apply to that subtree.
     */
    @NonNull
    public final ItemNativeDeepResearchCardContentStepBinding layoutCardSubTitleContainer;

    @NonNull
    public final LinearLayout layoutCardTitle;

    @NonNull
    public final InnerNestedScrollView nestedScrollViewCardContainer;

    @NonNull
    public final CustomTextView tvCardTitle;

    @NonNull
    public final CustomTextView tvFloatAction;

    /**
     * Typed as a plain View, so any view class in the layout satisfies the lookup.
     */
    @NonNull
    public final View viewCardDivider;

    private ItemNativeDeepResearchCardBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivCardAction, @NonNull InterceptLinearLayout layoutCardContainer,
            @NonNull RelativeLayout layoutCardRoot, @NonNull LinearLayout layoutCardStepContainer,
            @NonNull LinearLayout layoutCardStepContentContainer,
            @NonNull ItemNativeDeepResearchCardContentStepBinding layoutCardSubTitleContainer,
            @NonNull LinearLayout layoutCardTitle,
            @NonNull InnerNestedScrollView nestedScrollViewCardContainer,
            @NonNull CustomTextView tvCardTitle, @NonNull CustomTextView tvFloatAction,
            @NonNull View viewCardDivider) {
        this.rootView = rootView;
        this.ivCardAction = ivCardAction;
        this.layoutCardContainer = layoutCardContainer;
        this.layoutCardRoot = layoutCardRoot;
        this.layoutCardStepContainer = layoutCardStepContainer;
        this.layoutCardStepContentContainer = layoutCardStepContentContainer;
        this.layoutCardSubTitleContainer = layoutCardSubTitleContainer;
        this.layoutCardTitle = layoutCardTitle;
        this.nestedScrollViewCardContainer = nestedScrollViewCardContainer;
        this.tvCardTitle = tvCardTitle;
        this.tvFloatAction = tvFloatAction;
        this.viewCardDivider = viewCardDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "531986465")) {
            return this.rootView;
        }
        return (RelativeLayout)surgeon.surgeon$dispatch("531986465", new Object[] {this});
    }

    @NonNull
    public static ItemNativeDeepResearchCardBinding inflate(@NonNull LayoutInflater inflater) {
        ISurgeon surgeon = $surgeonFlag;
        // Delegates with no parent and no attach, so the root gets no parent layout params.
        if (!InstrumentAPI.support(surgeon, "1408421137")) {
            return inflate(inflater, null, false);
        }
        return (ItemNativeDeepResearchCardBinding)surgeon.surgeon$dispatch("1408421137", new Object[] {inflater});
    }

    @NonNull
    public static ItemNativeDeepResearchCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "340872710")) {
            // Inflating unattached and then calling addView keeps the parent's layout params and
            // returns the layout root. attachToParent true needs a non-null parent.
            View root = inflater.inflate(R.layout.item_native_deep_research_card, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        return (ItemNativeDeepResearchCardBinding)surgeon.surgeon$dispatch("340872710", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
    }

    @NonNull
    public static ItemNativeDeepResearchCardBinding bind(@NonNull View rootView) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-943793825")) {
            // id is reassigned in each lookup, so when the chain stops at a null, id holds the ID
            // that failed. For example, if layout_card_title is missing, the four lookups before
            // it succeed, id equals R.id.layout_card_title, and the exception names that view.
            int id;
            ImageView ivCardAction = (ImageView)ViewBindings.findChildViewById(rootView, id = R.id.iv_card_action);
            if (ivCardAction != null) {
                InterceptLinearLayout layoutCardContainer = (InterceptLinearLayout)ViewBindings.findChildViewById(rootView, id = R.id.layout_card_container);
                if (layoutCardContainer != null) {
                    // Cast only after the first two lookups succeed, so a non-RelativeLayout root
                    // passes those checks before throwing ClassCastException here.
                    RelativeLayout layoutCardRoot = (RelativeLayout)rootView;
                    LinearLayout layoutCardStepContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id = R.id.layout_card_step_container);
                    if (layoutCardStepContainer != null) {
                        LinearLayout layoutCardStepContentContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id = R.id.layout_card_step_content_container);
                        if (layoutCardStepContentContainer != null) {
                            // Found as an untyped View because its typed wrapper comes from the
                            // nested binding below, not from a cast.
                            View subTitleView = ViewBindings.findChildViewById(rootView, id = R.id.layout_card_sub_title_container);
                            if (subTitleView != null) {
                                // Runs before the title and later lookups, so any exception it
                                // throws surfaces ahead of a missing-view error for those later
                                // IDs.
                                ItemNativeDeepResearchCardContentStepBinding layoutCardSubTitleContainer = ItemNativeDeepResearchCardContentStepBinding.bind(subTitleView);
                                LinearLayout layoutCardTitle = (LinearLayout)ViewBindings.findChildViewById(rootView, id = R.id.layout_card_title);
                                if (layoutCardTitle != null) {
                                    InnerNestedScrollView nestedScrollViewCardContainer = (InnerNestedScrollView)ViewBindings.findChildViewById(rootView, id = R.id.nested_scroll_view_card_container);
                                    if (nestedScrollViewCardContainer != null) {
                                        CustomTextView tvCardTitle = (CustomTextView)ViewBindings.findChildViewById(rootView, id = R.id.tv_card_title);
                                        if (tvCardTitle != null) {
                                            CustomTextView tvFloatAction = (CustomTextView)ViewBindings.findChildViewById(rootView, id = R.id.tv_float_action);
                                            if (tvFloatAction != null) {
                                                View viewCardDivider = ViewBindings.findChildViewById(rootView, id = R.id.view_card_divider);
                                                // The last of the ten lookups. Only when every check
                                                // above succeeds is the binding built, with the root
                                                // passed both as rootView and as layoutCardRoot.
                                                if (viewCardDivider != null)
                                                    return new ItemNativeDeepResearchCardBinding((RelativeLayout)rootView, ivCardAction, layoutCardContainer, layoutCardRoot, layoutCardStepContainer, layoutCardStepContentContainer, layoutCardSubTitleContainer, layoutCardTitle, nestedScrollViewCardContainer, tvCardTitle, tvFloatAction, viewCardDivider);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup in the chain returned null. The message is the fixed prefix
            // plus getResourceName of the ID left in id.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return (ItemNativeDeepResearchCardBinding)surgeon.surgeon$dispatch("-943793825", new Object[] {rootView});
    }
}
