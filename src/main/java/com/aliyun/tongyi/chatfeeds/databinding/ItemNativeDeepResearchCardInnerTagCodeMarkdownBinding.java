/*
 * Binds the item_native_deep_research_card_inner_tag_code_markdown layout, whose root is a
 * LinearLayout, to four typed child views: a tag icon, a tag container, a tag title and a markdown
 * list view. Both inflate overloads lead into the three-argument one, which inflates without
 * attaching, optionally adds the root to the parent, and then binds. bind checks the four ids in a
 * fixed order and either returns a filled binding or throws, naming the first absent id. Each
 * method first gives the static ISurgeon hook the chance to answer for it through
 * InstrumentAPI.support and dispatch.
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

public final class ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding implements ViewBinding {
  /**
   * Only read here, never assigned, so the hook path is taken only if the field is set by code
   * outside this class.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTagIcon;

  @NonNull
  public final LinearLayout layoutTagContainer;

  /**
   * Typed as VerticalScrolledMarkwonRecyclerView, so the view found under markdown_text_view must
   * be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VerticalScrolledMarkwonRecyclerView markdownTextView;

  @NonNull
  public final CustomTextView tvTagTitle;

  private ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding(@NonNull LinearLayout rootView,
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
    if (InstrumentAPI.support(surgeon, "-1227237368")) {
      // The hook's return value is cast to LinearLayout, so it must match the root type this
      // binding exposes.
      return (LinearLayout) surgeon.surgeon$dispatch("-1227237368", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7643089")) {
      return (ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding) surgeon.surgeon$dispatch(
          "7643089", new Object[]{inflater});
    }
    // Equivalent to inflating with a null parent and attachToParent false, so the root keeps no
    // parent-generated LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "92985094")) {
      return (ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding) surgeon.surgeon$dispatch(
          "92985094", new Object[]{inflater, parent, attachToParent});
    }
    // The root is never attached by inflate itself, so the View returned is always the layout root
    // that bind then casts.
    View root = inflater.inflate(R.layout.item_native_deep_research_card_inner_tag_code_markdown, parent, false);
    // With attachToParent true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1245168607")) {
      return (ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding) surgeon.surgeon$dispatch(
          "1245168607", new Object[]{rootView});
    }
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the constructor call to the throw, with id still holding the id
    // that failed.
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
      // Lookups run in the order icon, container, markdown view, title, so a layout lacking both
      // markdown_text_view and tv_tag_title reports only markdown_text_view.
      VerticalScrolledMarkwonRecyclerView markdownTextView = ViewBindings.findChildViewById(rootView, id);
      if (markdownTextView == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      CustomTextView tvTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, so this binding cannot wrap a
      // layout whose root has a different type.
      return new ItemNativeDeepResearchCardInnerTagCodeMarkdownBinding((LinearLayout) rootView,
          ivTagIcon, layoutTagContainer, markdownTextView, tvTagTitle);
    }
    // Resolves the failing id to its resource name for the exception message. This runs only when
    // the labeled block exits early.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
