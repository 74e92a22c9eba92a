/*
 * Binds one answer message row built from item_msg_answer: a LinearLayout root holding an answer
 * card layout and voice broadcast views, namely a blank View, a play image, a Lottie playing
 * animation and their LinearLayout. inflate reads the layout and hands the root to bind, which
 * takes the root itself as allContainer, looks up the other five views by id, and throws an
 * exception naming the first id it cannot find. Each public method first defers to the surgeon
 * hook when InstrumentAPI reports support for its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemMsgAnswerBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView; bind stores the cast root in both fields.
   */
  @NonNull
  public final LinearLayout allContainer;

  @NonNull
  public final LinearLayout answerCardViewLayout;

  /**
   * Held as a plain View, so bind accepts any view type carrying this id.
   */
  @NonNull
  public final View ivVoiceBroadcastBlank;

  @NonNull
  public final ImageView ivVoiceBroadcastPlay;

  /**
   * A LottieAnimationView from the Lottie library; the lookup assigns it only if the view with
   * this id in the layout is that class or one of its subclasses.
   */
  @NonNull
  public final LottieAnimationView ivVoiceBroadcastPlaying;

  @NonNull
  public final LinearLayout llVoiceBroadcastLayout;

  private ItemMsgAnswerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allContainer,
      @NonNull LinearLayout answerCardViewLayout, @NonNull View ivVoiceBroadcastBlank,
      @NonNull ImageView ivVoiceBroadcastPlay,
      @NonNull LottieAnimationView ivVoiceBroadcastPlaying,
      @NonNull LinearLayout llVoiceBroadcastLayout) {
    this.rootView = rootView;
    this.allContainer = allContainer;
    this.answerCardViewLayout = answerCardViewLayout;
    this.ivVoiceBroadcastBlank = ivVoiceBroadcastBlank;
    this.ivVoiceBroadcastPlay = ivVoiceBroadcastPlay;
    this.ivVoiceBroadcastPlaying = ivVoiceBroadcastPlaying;
    this.llVoiceBroadcastLayout = llVoiceBroadcastLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "167606094")) {
      return (LinearLayout) surgeon.surgeon$dispatch("167606094", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemMsgAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1214992096")) {
      return (ItemMsgAnswerBinding) surgeon.surgeon$dispatch("1214992096", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "495869183")) {
      return (ItemMsgAnswerBinding) surgeon.surgeon$dispatch("495869183",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent only supplies layout params; attaching is left to the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_msg_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgAnswerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1102174906")) {
      return (ItemMsgAnswerBinding) surgeon.surgeon$dispatch("-1102174906", new Object[]{rootView});
    }
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException rather
      // than the missing-view error, and id is not yet set.
      LinearLayout allContainer = (LinearLayout) rootView;

      // From here id tracks each lookup in order: answer card, blank, play, playing, broadcast
      // layout; the first one missing ends the block.
      id = R.id.answer_card_view_layout;
      LinearLayout answerCardViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerCardViewLayout == null) {
        break missingId;
      }

      id = R.id.iv_voice_broadcast_blank;
      View ivVoiceBroadcastBlank = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceBroadcastBlank == null) {
        break missingId;
      }

      id = R.id.iv_voice_broadcast_play;
      ImageView ivVoiceBroadcastPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceBroadcastPlay == null) {
        break missingId;
      }

      id = R.id.iv_voice_broadcast_playing;
      LottieAnimationView ivVoiceBroadcastPlaying = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceBroadcastPlaying == null) {
        break missingId;
      }

      // The last required view; if only this one is absent, id still holds
      // R.id.ll_voice_broadcast_layout when the block exits.
      id = R.id.ll_voice_broadcast_layout;
      LinearLayout llVoiceBroadcastLayout = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceBroadcastLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root appears twice, as rootView and as
      // allContainer.
      return new ItemMsgAnswerBinding((LinearLayout) rootView, allContainer, answerCardViewLayout,
          ivVoiceBroadcastBlank, ivVoiceBroadcastPlay, ivVoiceBroadcastPlaying,
          llVoiceBroadcastLayout);
    }
    // getResourceName maps the failing id to its package:type/entry name, so a missing playing
    // animation gives a message ending in id/iv_voice_broadcast_playing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
