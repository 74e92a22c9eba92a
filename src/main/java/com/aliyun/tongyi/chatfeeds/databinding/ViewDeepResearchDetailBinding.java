/*
 * Wraps the inflated detail layout: a RelativeLayout root with eleven bound members, nine child
 * views found by id and two nested bindings for included layouts. Both inflate overloads inflate
 * detached and pass the root to bind. bind looks the members up in a fixed order, wraps the two
 * included views through their own bind methods, and only then calls the private constructor. A
 * missing id ends bind with a NullPointerException that names it. Each public method first yields
 * to the static $surgeonFlag dispatcher when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ViewDeepResearchDetailBinding implements ViewBinding {
  /**
   * When InstrumentAPI.support accepts this for a method's key, that method returns the cast
   * result of surgeon$dispatch instead of running its own body.
   */
  private static transient ISurgeon $surgeonFlag;

/**
 * Root of the layout, reached only through getRoot.
 */
@NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutCardContainer;

  @NonNull
  public final LinearLayout layoutCardStepContainer;

  @NonNull
  public final LinearLayout layoutCardStepContentContainer;

  /**
   * This is a nested binding, not a view: ItemNativeDeepResearchCardContentStepBinding.bind
   * creates it from the child with id layout_card_sub_title_container.
   */
  @NonNull
  public final ItemNativeDeepResearchCardContentStepBinding layoutCardSubTitleContainer;

  @NonNull
  public final LinearLayout layoutCardTitle;

  /**
   * This is a nested binding over the child with id layout_fixed_tab_container, built by
   * ItemNativeCodePreviewTabMatchBinding.bind.
   */
  @NonNull
  public final ItemNativeCodePreviewTabMatchBinding layoutFixedTabContainer;

  @NonNull
  public final FrameLayout layoutPreviewContainer;

  @NonNull
  public final LinearLayout loadingLayoutContainer;

  @NonNull
  public final NestedScrollView nestedScrollViewCardContainer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind passes the two nested bindings, not their root views, in the slots for
   * layoutCardSubTitleContainer and layoutFixedTabContainer.
   */
  private ViewDeepResearchDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout layoutCardContainer,
      @NonNull LinearLayout layoutCardStepContainer,
      @NonNull LinearLayout layoutCardStepContentContainer,
      @NonNull ItemNativeDeepResearchCardContentStepBinding layoutCardSubTitleContainer,
      @NonNull LinearLayout layoutCardTitle,
      @NonNull ItemNativeCodePreviewTabMatchBinding layoutFixedTabContainer,
      @NonNull FrameLayout layoutPreviewContainer, @NonNull LinearLayout loadingLayoutContainer,
      @NonNull NestedScrollView nestedScrollViewCardContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutCardContainer = layoutCardContainer;
    this.layoutCardStepContainer = layoutCardStepContainer;
    this.layoutCardStepContentContainer = layoutCardStepContentContainer;
    this.layoutCardSubTitleContainer = layoutCardSubTitleContainer;
    this.layoutCardTitle = layoutCardTitle;
    this.layoutFixedTabContainer = layoutFixedTabContainer;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.loadingLayoutContainer = loadingLayoutContainer;
    this.nestedScrollViewCardContainer = nestedScrollViewCardContainer;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the RelativeLayout given to bind, unless the dispatcher handles this key.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1863171771")) {
        return (RelativeLayout) surgeon.surgeon$dispatch("-1863171771", new Object[]{ this });
    }else {
        return rootView;
    }
  }

  /**
   * Inflates with a null parent and no attachment, so the caller places getRoot() in a container.
   */
  @NonNull
  public static ViewDeepResearchDetailBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-158970551")) {
        return (ViewDeepResearchDetailBinding) surgeon.surgeon$dispatch("-158970551", new Object[]{ inflater });
    }else {
        return inflate(inflater, null, false);
    }
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ViewDeepResearchDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1901120122")) {
        return (ViewDeepResearchDetailBinding) surgeon.surgeon$dispatch("-1901120122", new Object[]{inflater,parent,attachToParent });
    }else {
        // Inflating with attachToRoot false returns the layout's root rather than parent, so bind
        // can cast it to RelativeLayout; attaching happens separately.
        View root = inflater.inflate(R.layout.view_deep_research_detail, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView, so each id may sit at any
   * depth below the root; rootView itself must be a RelativeLayout or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static ViewDeepResearchDetailBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-916369313")) {
        return (ViewDeepResearchDetailBinding) surgeon.surgeon$dispatch("-916369313", new Object[]{rootView });
    }else {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        // A break from any null check skips to the error code below, with id still holding the
        // lookup that failed.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }
    
            id = R.id.layout_card_container;
            LinearLayout layoutCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutCardContainer == null) {
                break missingId;
            }
    
            id = R.id.layout_card_step_container;
            LinearLayout layoutCardStepContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutCardStepContainer == null) {
                break missingId;
            }
    
            id = R.id.layout_card_step_content_container;
            LinearLayout layoutCardStepContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutCardStepContentContainer == null) {
                break missingId;
            }
    
            id = R.id.layout_card_sub_title_container;
            View layoutCardSubTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutCardSubTitleContainer == null) {
                break missingId;
            }
            // The nested bind runs right after its own null check, so an exception from it stops
            // this method before layout_card_title is looked up.
            ItemNativeDeepResearchCardContentStepBinding binding_layoutCardSubTitleContainer = ItemNativeDeepResearchCardContentStepBinding.bind(layoutCardSubTitleContainer);
    
            id = R.id.layout_card_title;
            LinearLayout layoutCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutCardTitle == null) {
                break missingId;
            }
    
            id = R.id.layout_fixed_tab_container;
            View layoutFixedTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutFixedTabContainer == null) {
                break missingId;
            }
            // The second included layout is wrapped the same way, between the layout_card_title
            // and layout_preview_container lookups.
            ItemNativeCodePreviewTabMatchBinding binding_layoutFixedTabContainer = ItemNativeCodePreviewTabMatchBinding.bind(layoutFixedTabContainer);
    
            id = R.id.layout_preview_container;
            FrameLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutPreviewContainer == null) {
                break missingId;
            }
    
            id = R.id.loading_layout_container;
            LinearLayout loadingLayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayoutContainer == null) {
                break missingId;
            }
    
            id = R.id.nested_scroll_view_card_container;
            NestedScrollView nestedScrollViewCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollViewCardContainer == null) {
                break missingId;
            }
    
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
    
            // This return is reached only after all nine view lookups and both nested binds have
            // completed.
            return new ViewDeepResearchDetailBinding((RelativeLayout) rootView, ivBack,
                layoutCardContainer, layoutCardStepContainer, layoutCardStepContentContainer,
                binding_layoutCardSubTitleContainer, layoutCardTitle,
                binding_layoutFixedTabContainer, layoutPreviewContainer, loadingLayoutContainer,
                nestedScrollViewCardContainer, tvTitle);
        }
        // Names the first id that failed; for example, if tv_title alone is absent, every earlier
        // lookup succeeds and the message names a resource of the form package:id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
