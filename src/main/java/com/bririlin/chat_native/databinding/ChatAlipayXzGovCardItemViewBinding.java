/*
 * Binds the R.layout.chat_alipay_xz_gov_card_item_view layout to typed fields: a LinearLayout
 * root, an ImageView inside a FrameLayout container, and four TextViews. inflate creates the view
 * tree and passes its root to bind. bind finds each child by id and builds the binding only when
 * all six exist. ChatAlipayXzGovCardLayoutBinding also calls bind directly on each of its two
 * included item views. As in the other bindings, each public method defers to the static
 * $surgeonFlag hook when that hook supports the method's key.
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

public final class ChatAlipayXzGovCardItemViewBinding implements ViewBinding {
  // Hot-patch hook; when it supports a method, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  /**
   * The LinearLayout root; it is private and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView titleText;

  static {
    ReportUtil.addClassCallTime(1204387970);
  }

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ChatAlipayXzGovCardItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull FrameLayout imageContainer, @NonNull TextView actionText,
      @NonNull TextView descriptionText, @NonNull TextView tagText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.image = image;
    this.imageContainer = imageContainer;
    this.actionText = actionText;
    this.descriptionText = descriptionText;
    this.tagText = tagText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatAlipayXzGovCardItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatAlipayXzGovCardItemViewBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAlipayXzGovCardItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatAlipayXzGovCardItemViewBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating against parent without attaching gives the root parent-derived layout params while
    // keeping it detached, so the return value is the item root itself.
    View root = inflater.inflate(R.layout.chat_alipay_xz_gov_card_item_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or a NullPointerException is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAlipayXzGovCardItemViewBinding bind(@NonNull View rootView) {
    // When the hook supports key "4" it replaces this whole lookup, including the missing-view
    // check below.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatAlipayXzGovCardItemViewBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Lookups run in a fixed order; the first null leaves the block with id set to that view's id.
    missingId: {
      id = R.id.iv_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ChatAlipayXzGovCardItemViewBinding((LinearLayout) rootView, image, imageContainer,
          actionText, descriptionText, tagText, titleText);
    }
    // Example: with tv_tag absent, iv_image, layout_image_container, tv_action and tv_description
    // were found, id is R.id.tv_tag, tv_title is never checked, and the message ends with tv_tag's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
