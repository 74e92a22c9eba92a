/*
 * Wraps the inflated layout of one video item, whose FrameLayout root holds a bottom mask, a cover
 * image, a duration label and a card container. inflate builds the item from
 * R.layout.chat_card_mixed_video_list_item, optionally attaches it and passes it to bind. bind
 * locates the four children in order and throws on the first missing one. Each public method can
 * be diverted to surgeon$dispatch when InstrumentAPI.support accepts the static $surgeonFlag for
 * that method's key.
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

public final class ChatCardMixedVideoListItemBinding implements ViewBinding {
  /**
   * Shared by all four public methods, each checking it with its own key before running its body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final View bottomMaskView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final CardView videoCardContainer;

  static {
    // Called once when the class is first initialized, with a fixed integer.
    ReportUtil.addClassCallTime(2103010363);
  }

  /**
   * Only reached from bind once every child lookup returned a view.
   */
  private ChatCardMixedVideoListItemBinding(@NonNull FrameLayout rootLayout,
      @NonNull View bottomMaskView, @NonNull ImageView coverImageView,
      @NonNull TextView durationTextView, @NonNull CardView videoCardContainer) {
    this.rootLayout = rootLayout;
    this.bottomMaskView = bottomMaskView;
    this.coverImageView = coverImageView;
    this.durationTextView = durationTextView;
    this.videoCardContainer = videoCardContainer;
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
  public static ChatCardMixedVideoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatCardMixedVideoListItemBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Leaves the item detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardMixedVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatCardMixedVideoListItemBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflates detached so that root is the item itself; inflating with true would return the
    // parent.
    View root = inflater.inflate(R.layout.chat_card_mixed_video_list_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardMixedVideoListItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatCardMixedVideoListItemBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // Lookups go bottom mask, cover, duration, container. id is updated before each one, so the
      // label exits with the id that failed.
      id = R.id.item_mixed_video_bottom_mask;
      View bottomMaskView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMaskView == null) {
        break missingId;
      }

      id = R.id.item_mixed_video_cover;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.item_mixed_video_duration;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.item_video_card_container;
      CardView videoCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCardContainer == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException once all four
      // lookups have passed.
      return new ChatCardMixedVideoListItemBinding((FrameLayout) rootView, bottomMaskView,
          coverImageView, durationTextView, videoCardContainer);
    }
    // For example, a layout without item_mixed_video_duration stops at the third check, and the
    // message ends in ":id/item_mixed_video_duration".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
