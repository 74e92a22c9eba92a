/*
 * Binds the item_native_deep_research_card_inner_tag_markdown layout, whose root is a
 * LinearLayout, to a tag icon, tag container, VerticalScrolledMarkwonRecyclerView and tag title.
 * Its fields, lookup order and failure handling match the code markdown binding in this package;
 * only the layout resource and hook keys differ. Both inflate overloads lead into the
 * three-argument one, which inflates unattached, optionally adds the root to the parent, and then
 * calls bind. bind either returns a binding holding all four views or throws, naming the first
 * absent id. Each method lets the static ISurgeon hook take over when InstrumentAPI reports
 * support for its key.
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
import com.aliyun.tongyi.markwon.view.recycler.VerticalScrolledMarkwonRecyclerView;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemNativeDeepResearchCardInnerTagMarkdownBinding implements ViewBinding {
  /**
   * Read at the start of each method; while support returns false, the method's own body runs.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTagIcon;

  @NonNull
  public final LinearLayout layoutTagContainer;

  /**
   * Must be a VerticalScrolledMarkwonRecyclerView found under markdown_text_view, or bind fails
   * with ClassCastException on assignment.
   */
  @NonNull
  public final VerticalScrolledMarkwonRecyclerView markdownTextView;

  @NonNull
  public final CustomTextView tvTagTitle;

  private ItemNativeDeepResearchCardInnerTagMarkdownBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTagIcon, @NonNull LinearLayout layoutTagContainer,
      @NonNull VerticalScrolledMarkwonRecyclerView markdownTextView,
      @NonNull CustomTextView tvTagTitle) {
    this.rootView = rootView;
    this.ivTagIcon = ivTagIcon;
    this.layoutTagContainer = layoutTagContainer;
    this.markdownTextView = markdownTextView;
    this.tvTagTitle = tvTagTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1835122251")) {
      // The dispatch result is cast to LinearLayout, so a hook must return the same root type.
      return (LinearLayout) surgeon.surgeon$dispatch("-1835122251", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagMarkdownBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1524664695")) {
      return (ItemNativeDeepResearchCardInnerTagMarkdownBinding) surgeon.surgeon$dispatch(
          "1524664695", new Object[]{inflater});
    }
    // Delegates with a null parent and no attaching, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagMarkdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1701331418")) {
      return (ItemNativeDeepResearchCardInnerTagMarkdownBinding) surgeon.surgeon$dispatch(
          "-1701331418", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot stays false, so the return value is the layout root and not the parent.
    View root = inflater.inflate(R.layout.item_native_deep_research_card_inner_tag_markdown, parent, false);
    // A true flag needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagMarkdownBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1818453697")) {
      return (ItemNativeDeepResearchCardInnerTagMarkdownBinding) surgeon.surgeon$dispatch(
          "-1818453697", new Object[]{rootView});
    }
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Early exits from this block carry the failing id to the throw; the normal path returns from
    // inside it.
    missingId: {
      id = R.id.iv_tag_icon;
      ImageView ivTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTagIcon == null) {
        break missingId;
      }

      id = R.id.layout_tag_container;
      LinearLayout layoutTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagContainer == null) {
        break missingId;
      }

      id = R.id.markdown_text_view;
      // Third lookup: a layout missing both this view and tv_tag_title reports only
      // markdown_text_view.
      VerticalScrolledMarkwonRecyclerView markdownTextView = ViewBindings.findChildViewById(rootView, id);
      if (markdownTextView == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      CustomTextView tvTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemNativeDeepResearchCardInnerTagMarkdownBinding((LinearLayout) rootView,
          ivTagIcon, layoutTagContainer, markdownTextView, tvTagTitle);
    }
    // Only reached on a failed lookup; the id is resolved to its resource name before the
    // exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
