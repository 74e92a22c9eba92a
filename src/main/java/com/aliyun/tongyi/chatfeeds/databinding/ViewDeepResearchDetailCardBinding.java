/*
 * Binds the deep research detail card layout, rooted in a RelativeLayout, to typed fields,
 * including a scroll view, several containers and a nested binding for an included step layout.
 * inflate builds the tree detached and forwards its root to bind. bind resolves each child by id
 * in a fixed order, wraps the included layout in its own binding class, and then constructs the
 * instance. If any required child is absent, bind throws with the resource name of the first one
 * missing. Each public method hands off to the static surgeon hook whenever InstrumentAPI.support
 * accepts that method's key.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ViewDeepResearchDetailCardBinding implements ViewBinding {
  /**
   * One static hook serves all methods of the class, and each method reads it once into a local.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutCardContainer;

  @NonNull
  public final LinearLayout layoutCardStepContainer;

  @NonNull
  public final LinearLayout layoutCardStepContentContainer;

  /**
   * Not a view but a binding for the included layout whose root has id
   * layout_card_sub_title_container. Its own views are reached through its fields.
   */
  @NonNull
  public final ItemNativeDeepResearchCardContentStepBinding layoutCardSubTitleContainer;

  @NonNull
  public final LinearLayout layoutCardTitle;

  @NonNull
  public final NestedScrollView nestedScrollViewCardContainer;

  @NonNull
  public final CustomTextView tvTitle;

  private ViewDeepResearchDetailCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout layoutCardContainer,
      @NonNull LinearLayout layoutCardStepContainer,
      @NonNull LinearLayout layoutCardStepContentContainer,
      @NonNull ItemNativeDeepResearchCardContentStepBinding layoutCardSubTitleContainer,
      @NonNull LinearLayout layoutCardTitle,
      @NonNull NestedScrollView nestedScrollViewCardContainer,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutCardContainer = layoutCardContainer;
    this.layoutCardStepContainer = layoutCardStepContainer;
    this.layoutCardStepContentContainer = layoutCardStepContentContainer;
    this.layoutCardSubTitleContainer = layoutCardSubTitleContainer;
    this.layoutCardTitle = layoutCardTitle;
    this.nestedScrollViewCardContainer = nestedScrollViewCardContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "202966805")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("202966805", new Object[]{this});
    }
    // Returns the RelativeLayout handed to bind. After the single-argument inflate, callers must
    // add it to a parent themselves.
    return rootView;
  }

  @NonNull
  public static ViewDeepResearchDetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "872394537")) {
      return (ViewDeepResearchDetailCardBinding) surgeon.surgeon$dispatch("872394537",
          new Object[]{inflater});
    }
    // Same as inflating with no parent and no attach, so the result has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeepResearchDetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "999407238")) {
      return (ViewDeepResearchDetailCardBinding) surgeon.surgeon$dispatch("999407238",
          new Object[]{inflater, parent, attachToParent});
    }
    // Attaching is done manually below, so the inflater only uses parent for layout params.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_deep_research_detail_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeepResearchDetailCardBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-738615073")) {
      return (ViewDeepResearchDetailCardBinding) surgeon.surgeon$dispatch("-738615073",
          new Object[]{rootView});
    }
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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
      // Looked up as a plain View because the id names the include's root. The presence check here
      // covers only that root.
      View layoutCardSubTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardSubTitleContainer == null) {
        break missingId;
      }
      // Built before the remaining lookups. This nested bind therefore runs even when a later view
      // such as tv_title turns out to be missing and the outer bind then throws.
      ItemNativeDeepResearchCardContentStepBinding binding_layoutCardSubTitleContainer = ItemNativeDeepResearchCardContentStepBinding.bind(layoutCardSubTitleContainer);

      id = R.id.layout_card_title;
      LinearLayout layoutCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardTitle == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view_card_container;
      NestedScrollView nestedScrollViewCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, after every child is found. Any other root type throws
      // ClassCastException here.
      return new ViewDeepResearchDetailCardBinding((RelativeLayout) rootView, ivClose,
          layoutCardContainer, layoutCardStepContainer, layoutCardStepContentContainer,
          binding_layoutCardSubTitleContainer, layoutCardTitle, nestedScrollViewCardContainer,
          tvTitle);
    }
    // With layout_card_title missing, id still holds R.id.layout_card_title, so the message names
    // that entry, ending in id/layout_card_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
