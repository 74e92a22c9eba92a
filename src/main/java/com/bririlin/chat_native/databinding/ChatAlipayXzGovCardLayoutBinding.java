/*
 * Binds the R.layout.chat_alipay_xz_gov_card_layout layout, whose FrameLayout root holds logo,
 * loading, error and content sections. Most children are exposed as plain views. The two views at
 * layout_first_content and layout_second_content are each wrapped in a
 * ChatAlipayXzGovCardItemViewBinding, so callers reach an item's children through that nested
 * binding. inflate builds the tree and passes its root to bind. bind resolves the thirteen ids in
 * a fixed order, delegates each item view to the item binding's own bind, and fails on the first
 * missing view at either level. Each public method can be taken over by the static $surgeonFlag
 * hook under its own key, "1" to "4".
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatAlipayXzGovCardLayoutBinding implements ViewBinding {
  // Hot-patch hook; when it supports a method, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  /**
   * The FrameLayout root; it is private and exposed through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView errorActionIcon;

  @NonNull
  public final ImageView errorMessageIcon;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout errorActionContainer;

  @NonNull
  public final LinearLayout errorContainer;

  /**
   * A nested binding rather than a View; its getRoot returns the view found at
   * layout_first_content.
   */
  @NonNull
  public final ChatAlipayXzGovCardItemViewBinding firstContent;

  @NonNull
  public final LinearLayout loadingContainer;

  /**
   * Nested binding for the view at layout_second_content, built the same way as firstContent.
   */
  @NonNull
  public final ChatAlipayXzGovCardItemViewBinding secondContent;

  @NonNull
  public final TextView errorActionText;

  @NonNull
  public final TextView errorMessageText;

  @NonNull
  public final TextView logoText;

  static {
    ReportUtil.addClassCallTime(1076071688);
  }

  /**
   * Private; only bind creates instances, after every direct child has been found and both item
   * views have been bound.
   */
  private ChatAlipayXzGovCardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView errorActionIcon, @NonNull ImageView errorMessageIcon,
      @NonNull ImageView loadingIcon, @NonNull ImageView logoIcon,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout errorActionContainer,
      @NonNull LinearLayout errorContainer, @NonNull ChatAlipayXzGovCardItemViewBinding firstContent,
      @NonNull LinearLayout loadingContainer,
      @NonNull ChatAlipayXzGovCardItemViewBinding secondContent,
      @NonNull TextView errorActionText, @NonNull TextView errorMessageText,
      @NonNull TextView logoText) {
    this.rootView = rootView;
    this.errorActionIcon = errorActionIcon;
    this.errorMessageIcon = errorMessageIcon;
    this.loadingIcon = loadingIcon;
    this.logoIcon = logoIcon;
    this.contentContainer = contentContainer;
    this.errorActionContainer = errorActionContainer;
    this.errorContainer = errorContainer;
    this.firstContent = firstContent;
    this.loadingContainer = loadingContainer;
    this.secondContent = secondContent;
    this.errorActionText = errorActionText;
    this.errorMessageText = errorMessageText;
    this.logoText = logoText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatAlipayXzGovCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatAlipayXzGovCardLayoutBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Inflates detached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAlipayXzGovCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatAlipayXzGovCardLayoutBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is false, so the inflater returns the inflated FrameLayout rather than parent,
    // and parent only supplies layout params.
    View root = inflater.inflate(R.layout.chat_alipay_xz_gov_card_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAlipayXzGovCardLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatAlipayXzGovCardLayoutBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // On each break, id holds the id of the first direct child that was not found.
    int id;
    missingId: {
      id = R.id.iv_error_action;
      ImageView errorActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorActionIcon == null) {
        break missingId;
      }

      id = R.id.iv_error_message;
      ImageView errorMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageIcon == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.layout_content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.layout_error_action;
      LinearLayout errorActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorActionContainer == null) {
        break missingId;
      }

      id = R.id.layout_error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.layout_first_content;
      // Looked up as a plain View because it is bound by ChatAlipayXzGovCardItemViewBinding on the
      // next line rather than stored directly.
      View firstContent = ViewBindings.findChildViewById(rootView, id);
      if (firstContent == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException for a child missing inside this item,
      // before the outer lookups continue; in that case the message names the item's id, such as
      // tv_title, not layout_first_content.
      ChatAlipayXzGovCardItemViewBinding binding_firstContent = ChatAlipayXzGovCardItemViewBinding.bind(firstContent);

      id = R.id.layout_loading_container;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.layout_second_content;
      // Same pattern as the first item: find the view, then bind it, so a failure inside the
      // second item is reported only after every earlier outer lookup has succeeded.
      View secondContent = ViewBindings.findChildViewById(rootView, id);
      if (secondContent == null) {
        break missingId;
      }
      ChatAlipayXzGovCardItemViewBinding binding_secondContent = ChatAlipayXzGovCardItemViewBinding.bind(secondContent);

      id = R.id.tv_error_action;
      TextView errorActionText = ViewBindings.findChildViewById(rootView, id);
      if (errorActionText == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView errorMessageText = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageText == null) {
        break missingId;
      }

      id = R.id.tv_logo;
      TextView logoText = ViewBindings.findChildViewById(rootView, id);
      if (logoText == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout, or the cast throws ClassCastException; the nested
      // bindings are passed in place of their item views.
      return new ChatAlipayXzGovCardLayoutBinding((FrameLayout) rootView, errorActionIcon,
          errorMessageIcon, loadingIcon, logoIcon, contentContainer, errorActionContainer,
          errorContainer, binding_firstContent, loadingContainer, binding_secondContent,
          errorActionText, errorMessageText, logoText);
    }
    // Example: if layout_loading_container is missing, the first item has already bound
    // successfully, id is R.id.layout_loading_container, and the exception names it; the second
    // item and the three TextViews are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
