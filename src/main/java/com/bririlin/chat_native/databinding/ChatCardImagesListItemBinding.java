/*
 * Wraps the inflated layout of one image list item, a FrameLayout root holding a card container,
 * an error label, the image, a mask view and a CircleProgressView. inflate builds the view from
 * R.layout.chat_card_images_list_item, optionally adds it to a parent and hands it to bind. bind
 * finds the five children and throws naming the first absent id. Each public method may instead
 * return whatever surgeon$dispatch produces when the static $surgeonFlag is supported for its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.input.upload.CircleProgressView;

public final class ChatCardImagesListItemBinding implements ViewBinding {
  /**
   * When InstrumentAPI.support accepts this for a method's key, that method returns
   * surgeon$dispatch's result and skips its body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ImageView listImageView;

  @NonNull
  public final View maskView;

  @NonNull
  public final CircleProgressView progressView;

  static {
    // Executed once at class initialization with a fixed integer argument.
    ReportUtil.addClassCallTime(1381609309);
  }

  /**
   * Only bind calls this in the shown code, and only after all five lookups succeeded.
   */
  private ChatCardImagesListItemBinding(@NonNull FrameLayout rootLayout,
      @NonNull CardView cardContainer, @NonNull TextView errorTextView,
      @NonNull ImageView listImageView, @NonNull View maskView,
      @NonNull CircleProgressView progressView) {
    this.rootLayout = rootLayout;
    this.cardContainer = cardContainer;
    this.errorTextView = errorTextView;
    this.listImageView = listImageView;
    this.maskView = maskView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      return (FrameLayout)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootLayout;
  }

  @NonNull
  public static ChatCardImagesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatCardImagesListItemBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Same as calling inflate(inflater, null, false): the item is built detached, without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardImagesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatCardImagesListItemBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Attachment is done below instead of here, because inflate with true would return the parent
    // rather than the item root.
    View root = inflater.inflate(R.layout.chat_card_images_list_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardImagesListItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatCardImagesListItemBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The lookups run in this order. id always holds the id of the view being looked up, so a
      // break reports that view.
      id = R.id.item_image_card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.item_image_card_list_error_tv;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.item_image_card_list_iv;
      ImageView listImageView = ViewBindings.findChildViewById(rootView, id);
      if (listImageView == null) {
        break missingId;
      }

      id = R.id.item_image_card_list_mask;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.item_image_card_list_progress;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws
      // ClassCastException here, after all lookups passed.
      return new ChatCardImagesListItemBinding((FrameLayout) rootView, cardContainer, errorTextView,
          listImageView, maskView, progressView);
    }
    // Example: if the card container and error label are found but item_image_card_list_iv is not,
    // id still holds that id, and the message ends in ":id/item_image_card_list_iv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
