/*
 * Wraps the item_native_deep_research_card_result layout in a typed holder: a LinearLayout root,
 * two ImageViews, two CustomTextViews and layoutCardDocContainer, which is the root itself rather
 * than a child. inflate builds the tree, optionally attaches it, and passes it to bind, which
 * finds each required child by id and throws naming the first one missing. Each method first
 * offers its arguments, with its own key, to InstrumentAPI.support and the static $surgeonFlag,
 * and returns surgeon$dispatch's result when that check passes.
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

public final class ItemNativeDeepResearchCardResultBinding implements ViewBinding {
  /**
   * Read at the start of every method for the InstrumentAPI.support check; nothing in this class
   * assigns it.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCardResultAction;

  @NonNull
  public final ImageView ivCardResultIcon;

  @NonNull
  public final LinearLayout layoutCardDocContainer;

  @NonNull
  public final CustomTextView tvCardResultDescription;

  @NonNull
  public final CustomTextView tvCardResultTitle;

  /**
   * Only bind calls this, after every looked-up child is non-null; rootView and
   * layoutCardDocContainer receive the same object.
   */
  private ItemNativeDeepResearchCardResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCardResultAction, @NonNull ImageView ivCardResultIcon,
      @NonNull LinearLayout layoutCardDocContainer,
      @NonNull CustomTextView tvCardResultDescription,
      @NonNull CustomTextView tvCardResultTitle) {
    this.rootView = rootView;
    this.ivCardResultAction = ivCardResultAction;
    this.ivCardResultIcon = ivCardResultIcon;
    this.layoutCardDocContainer = layoutCardDocContainer;
    this.tvCardResultDescription = tvCardResultDescription;
    this.tvCardResultTitle = tvCardResultTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1026474933")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1026474933", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeDeepResearchCardResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1496586549")) {
      return (ItemNativeDeepResearchCardResultBinding) surgeon.surgeon$dispatch("-1496586549", new Object[]{inflater});
    }
    // Delegates with no parent and attachToParent false, which leaves the caller to place
    // getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeDeepResearchCardResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1624675622")) {
      return (ItemNativeDeepResearchCardResultBinding) surgeon.surgeon$dispatch("1624675622", new Object[]{inflater,parent,attachToParent});
    }
    // Always inflated detached, so the returned view is the layout root; parent, when given, only
    // supplies LayoutParams until the addView below.
    View root = inflater.inflate(R.layout.item_native_deep_research_card_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemNativeDeepResearchCardResultBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1525208065")) {
      return (ItemNativeDeepResearchCardResultBinding) surgeon.surgeon$dispatch("-1525208065", new Object[]{rootView});
    }
    // On a missing child view, break out with its id left in "id".
    int id;
    missingId: {
      // Lookups run in this order, and the first null breaks out with its id still stored: a
      // missing icon and a missing title report iv_card_result_icon.
      id = R.id.iv_card_result_action;
      ImageView ivCardResultAction = ViewBindings.findChildViewById(rootView, id);
      if (ivCardResultAction == null) {
        break missingId;
      }

      id = R.id.iv_card_result_icon;
      ImageView ivCardResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCardResultIcon == null) {
        break missingId;
      }

      // The layout root doubles as the doc container, so no lookup or id update happens at this
      // step and it never breaks out; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout layoutCardDocContainer = (LinearLayout) rootView;

      id = R.id.tv_card_result_description;
      CustomTextView tvCardResultDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCardResultDescription == null) {
        break missingId;
      }

      id = R.id.tv_card_result_title;
      CustomTextView tvCardResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardResultTitle == null) {
        break missingId;
      }

      return new ItemNativeDeepResearchCardResultBinding((LinearLayout) rootView,
          ivCardResultAction, ivCardResultIcon, layoutCardDocContainer, tvCardResultDescription,
          tvCardResultTitle);
    }
    // Turns the stored int id into its package:type/name resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
