/*
 * Binds the views of the item_native_deep_research_card_doc layout to typed fields. inflate builds
 * the view tree and hands its root to bind. bind looks up each required child by id and builds an
 * instance, or throws naming the first id it cannot find. The root LinearLayout is stored as both
 * the root and the container field. Every public method first checks the static surgeon hook, and
 * when that hook reports support for the method's key, the method returns the hook's dispatched
 * result instead.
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

public final class ItemNativeDeepResearchCardDocBinding implements ViewBinding {
  /**
   * Shared by all instances. Each method copies it into a local before the support check, so a
   * single read drives both the check and the dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCardDocAction;

  @NonNull
  public final ImageView ivCardDocIcon;

  @NonNull
  public final LinearLayout layoutCardDocContainer;

  @NonNull
  public final CustomTextView tvCardDocTitle;

  private ItemNativeDeepResearchCardDocBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCardDocAction, @NonNull ImageView ivCardDocIcon,
      @NonNull LinearLayout layoutCardDocContainer, @NonNull CustomTextView tvCardDocTitle) {
    this.rootView = rootView;
    this.ivCardDocAction = ivCardDocAction;
    this.ivCardDocIcon = ivCardDocIcon;
    this.layoutCardDocContainer = layoutCardDocContainer;
    this.tvCardDocTitle = tvCardDocTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "369834260")) {
      return (LinearLayout) surgeon.surgeon$dispatch("369834260", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeDeepResearchCardDocBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1344685441")) {
      return (ItemNativeDeepResearchCardDocBinding) surgeon.surgeon$dispatch("-1344685441",
          new Object[]{inflater});
    }
    // Inflates without a parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeDeepResearchCardDocBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1460409326")) {
      return (ItemNativeDeepResearchCardDocBinding) surgeon.surgeon$dispatch("-1460409326",
          new Object[]{inflater, parent, attachToParent});
    }
    // Attaching is done by the addView below rather than by the inflater, though a given parent
    // still supplies layout params. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_native_deep_research_card_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeDeepResearchCardDocBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1207933671")) {
      return (ItemNativeDeepResearchCardDocBinding) surgeon.surgeon$dispatch("-1207933671",
          new Object[]{rootView});
    }
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.iv_card_doc_action;
      ImageView ivCardDocAction = ViewBindings.findChildViewById(rootView, id);
      if (ivCardDocAction == null) {
        break missingId;
      }

      id = R.id.iv_card_doc_icon;
      ImageView ivCardDocIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCardDocIcon == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root itself. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout, and that happens before the
      // title is searched for.
      LinearLayout layoutCardDocContainer = (LinearLayout) rootView;

      id = R.id.tv_card_doc_title;
      CustomTextView tvCardDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDocTitle == null) {
        break missingId;
      }

      return new ItemNativeDeepResearchCardDocBinding((LinearLayout) rootView, ivCardDocAction,
          ivCardDocIcon, layoutCardDocContainer, tvCardDocTitle);
    }
    // getResourceName returns the package:type/entry form, so a missing title yields a message
    // ending in id/tv_card_doc_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
