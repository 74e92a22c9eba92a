/*
 * Binds the view_plugin_code_preview layout, whose root must be a LinearLayout, into typed fields:
 * seven direct child views plus two nested bindings built from included container views. The two
 * inflate overloads always inflate without attaching, optionally add the root to a parent, then
 * pass it to bind. bind resolves children by id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. Each method first checks the shared $surgeonFlag hook
 * through InstrumentAPI and returns the dispatched result instead when the hook claims that
 * method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;

public final class ViewPluginCodePreviewBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final LinearLayout layoutCardTitle;

  @NonNull
  public final LinearLayout layoutLoadingContainer;

  @NonNull
  public final FrameLayout layoutPreviewContainer;

  /**
   * Holds the nested binding that bind builds from the view found at layout_tab_match_container,
   * not that container view itself; layoutTabWrapContainer below is built the same way from
   * layout_tab_wrap_container.
   */
  @NonNull
  public final ItemNativeCodePreviewTabMatchBinding layoutTabMatchContainer;

  @NonNull
  public final ItemNativeCodePreviewTabWrapBinding layoutTabWrapContainer;

  @NonNull
  public final MarkwonRecyclerView markdownRecyclerView;

  @NonNull
  public final TextView tvTitle;

  private ViewPluginCodePreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCopy, @NonNull LinearLayout layoutCardTitle,
      @NonNull LinearLayout layoutLoadingContainer, @NonNull FrameLayout layoutPreviewContainer,
      @NonNull ItemNativeCodePreviewTabMatchBinding layoutTabMatchContainer,
      @NonNull ItemNativeCodePreviewTabWrapBinding layoutTabWrapContainer,
      @NonNull MarkwonRecyclerView markdownRecyclerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCopy = ivCopy;
    this.layoutCardTitle = layoutCardTitle;
    this.layoutLoadingContainer = layoutLoadingContainer;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.layoutTabMatchContainer = layoutTabMatchContainer;
    this.layoutTabWrapContainer = layoutTabWrapContainer;
    this.markdownRecyclerView = markdownRecyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support(this.$surgeonFlag, "1955859144")) {
      return (LinearLayout) this.$surgeonFlag.surgeon$dispatch("1955859144", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewPluginCodePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support(ViewPluginCodePreviewBinding.$surgeonFlag, "1678915839")) {
      return (ViewPluginCodePreviewBinding) ViewPluginCodePreviewBinding.$surgeonFlag.surgeon$dispatch("1678915839", new Object[]{inflater});
    }
    // Shorthand for inflating detached with no parent; the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPluginCodePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support(ViewPluginCodePreviewBinding.$surgeonFlag, "954215082")) {
      return (ViewPluginCodePreviewBinding) ViewPluginCodePreviewBinding.$surgeonFlag.surgeon$dispatch("954215082", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The layout is always inflated with attachToRoot false, so parent, when given, only supplies
    // layout parameters; attaching is done explicitly below, which means attachToParent true needs
    // a non-null parent or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_plugin_code_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPluginCodePreviewBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support(ViewPluginCodePreviewBinding.$surgeonFlag, "-1482386511")) {
      return (ViewPluginCodePreviewBinding) ViewPluginCodePreviewBinding.$surgeonFlag.surgeon$dispatch("-1482386511", new Object[]{rootView});
    }
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Nine lookups run in field order; any null result jumps past the constructor to the error
    // path with id still set to the view that was missing.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.layout_card_title;
      LinearLayout layoutCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardTitle == null) {
        break missingId;
      }

      id = R.id.layout_loading_container;
      LinearLayout layoutLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingContainer == null) {
        break missingId;
      }

      id = R.id.layout_preview_container;
      FrameLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      id = R.id.layout_tab_match_container;
      View layoutTabMatchContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabMatchContainer == null) {
        break missingId;
      }
      // Only a non-null container reaches this call; the nested binding is built before the later
      // lookups, so it is created even when a later view turns out to be missing and bind then
      // throws.
      ItemNativeCodePreviewTabMatchBinding binding_layoutTabMatchContainer = ItemNativeCodePreviewTabMatchBinding.bind(layoutTabMatchContainer);

      id = R.id.layout_tab_wrap_container;
      View layoutTabWrapContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabWrapContainer == null) {
        break missingId;
      }
      ItemNativeCodePreviewTabWrapBinding binding_layoutTabWrapContainer = ItemNativeCodePreviewTabWrapBinding.bind(layoutTabWrapContainer);

      id = R.id.markdown_recycler_view;
      MarkwonRecyclerView markdownRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (markdownRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other view type that has all
      // nine children still fails here with a ClassCastException.
      return new ViewPluginCodePreviewBinding((LinearLayout) rootView, ivBack, ivCopy,
          layoutCardTitle, layoutLoadingContainer, layoutPreviewContainer,
          binding_layoutTabMatchContainer, binding_layoutTabWrapContainer, markdownRecyclerView,
          tvTitle);
    }
    // Example: with every view present except tv_title, all earlier lookups succeed, id holds
    // R.id.tv_title, and the message ends with package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
