/*
 * Binds the item_native_deep_research_card_inner_tag_container layout, whose root is a
 * LinearLayout, to its tag icon, tag title, tag container and card content views. The inflate
 * overloads build the view tree and pass its root to bind, which finds each of the four children
 * by id in order. If all are found it returns a binding holding them; otherwise it throws a
 * NullPointerException naming the first missing id. Before doing its own work, each method
 * forwards to the static ISurgeon hook if InstrumentAPI reports support for that method's key.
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

public final class ItemNativeDeepResearchCardInnerTagContainerBinding implements ViewBinding {
  /**
   * Static and shared by all bindings of this layout; a null hook is passed to
   * InstrumentAPI.support like any other value.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTagIcon;

  /**
   * The content area of the card, found under layout_card_content; it is the one view this binding
   * has that the markdown bindings lack.
   */
  @NonNull
  public final LinearLayout layoutCardContent;

  @NonNull
  public final LinearLayout layoutTagContainer;

  @NonNull
  public final CustomTextView tvTagTitle;

  private ItemNativeDeepResearchCardInnerTagContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTagIcon, @NonNull LinearLayout layoutCardContent,
      @NonNull LinearLayout layoutTagContainer, @NonNull CustomTextView tvTagTitle) {
    this.rootView = rootView;
    this.ivTagIcon = ivTagIcon;
    this.layoutCardContent = layoutCardContent;
    this.layoutTagContainer = layoutTagContainer;
    this.tvTagTitle = tvTagTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1700399279")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1700399279", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "646126367")) {
      return (ItemNativeDeepResearchCardInnerTagContainerBinding) surgeon.surgeon$dispatch(
          "646126367", new Object[]{inflater});
    }
    // Shorthand for inflating with no parent and no attaching; the caller must add getRoot to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "441700764")) {
      return (ItemNativeDeepResearchCardInnerTagContainerBinding) surgeon.surgeon$dispatch(
          "441700764", new Object[]{inflater, parent, attachToParent});
    }
    // Inflates with attachToRoot false, so the returned View is the LinearLayout root that bind
    // expects.
    View root = inflater.inflate(R.layout.item_native_deep_research_card_inner_tag_container, parent, false);
    // Manual attach after inflation; a true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup share one path through bind, so inflate and bind report missing views
    // the same way.
    return bind(root);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagContainerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "646635043")) {
      return (ItemNativeDeepResearchCardInnerTagContainerBinding) surgeon.surgeon$dispatch(
          "646635043", new Object[]{rootView});
    }
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The block either returns a binding with all four views or falls through to the throw with id
    // set to the first missing one.
    missingId: {
      id = R.id.iv_tag_icon;
      ImageView ivTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTagIcon == null) {
        break missingId;
      }

      id = R.id.layout_card_content;
      // layout_card_content is checked second, after iv_tag_icon, so its absence is reported only
      // if the icon was found.
      LinearLayout layoutCardContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardContent == null) {
        break missingId;
      }

      id = R.id.layout_tag_container;
      LinearLayout layoutTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagContainer == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      CustomTextView tvTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitle == null) {
        break missingId;
      }

      // The cast ties this binding to layouts whose root is a LinearLayout; any other root type
      // throws ClassCastException.
      return new ItemNativeDeepResearchCardInnerTagContainerBinding((LinearLayout) rootView,
          ivTagIcon, layoutCardContent, layoutTagContainer, tvTagTitle);
    }
    // Converts the id left by the last lookup into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
