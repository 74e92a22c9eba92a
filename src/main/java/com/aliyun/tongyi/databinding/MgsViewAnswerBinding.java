/*
 * Binds the mgs_view_answer layout to a holder with its root RelativeLayout and fourteen child
 * references. Most are plain views of several kinds: LinearLayouts, a FrameLayout, ImageViews,
 * TextViews, a LottieAnimationView and a bare View. The child with id rv_action_container is
 * instead wrapped in a nested LayoutActionContainerBinding. The inflate overloads inflate the
 * layout and pass its root to bind, which looks up every child in a fixed order and throws on the
 * first one that is missing. Each public method first asks the static surgeon hook whether it
 * supports that method's key, and returns the dispatched result instead of running its body when
 * it does.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class MgsViewAnswerBinding implements ViewBinding {
  /**
   * Read into a local once per method call, so the support check and the dispatch call use one
   * reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allContainer;

  @NonNull
  public final FrameLayout cursor;

  @NonNull
  public final ImageView ivClickDivider;

  @NonNull
  public final ImageView ivTip;

  /**
   * Declared as plain View, so any view class under iv_voice_broadcast_blank satisfies the lookup.
   */
  @NonNull
  public final View ivVoiceBroadcastBlank;

  @NonNull
  public final ImageView ivVoiceBroadcastPlay;

  @NonNull
  public final LottieAnimationView ivVoiceBroadcastPlaying;

  @NonNull
  public final LinearLayout llAnswerViewContainer;

  @NonNull
  public final LinearLayout llInnerDivider;

  @NonNull
  public final LinearLayout llTipContainer;

  @NonNull
  public final LinearLayout llVoiceBroadcastLayout;

  /**
   * Holds a nested binding built from the view found under rv_action_container, not that raw view;
   * the nested object comes from LayoutActionContainerBinding.bind.
   */
  @NonNull
  public final LayoutActionContainerBinding rvActionContainer;

  @NonNull
  public final TextView tvDivideNewSesssion;

  @NonNull
  public final TextView tvMsgTip;

  /**
   * Private: bind is the only caller, and it passes only children it has already checked for null.
   */
  private MgsViewAnswerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout allContainer, @NonNull FrameLayout cursor,
      @NonNull ImageView ivClickDivider, @NonNull ImageView ivTip, @NonNull View ivVoiceBroadcastBlank,
      @NonNull ImageView ivVoiceBroadcastPlay,
      @NonNull LottieAnimationView ivVoiceBroadcastPlaying,
      @NonNull LinearLayout llAnswerViewContainer, @NonNull LinearLayout llInnerDivider,
      @NonNull LinearLayout llTipContainer, @NonNull LinearLayout llVoiceBroadcastLayout,
      @NonNull LayoutActionContainerBinding rvActionContainer,
      @NonNull TextView tvDivideNewSesssion, @NonNull TextView tvMsgTip) {
    this.rootView = rootView;
    this.allContainer = allContainer;
    this.cursor = cursor;
    this.ivClickDivider = ivClickDivider;
    this.ivTip = ivTip;
    this.ivVoiceBroadcastBlank = ivVoiceBroadcastBlank;
    this.ivVoiceBroadcastPlay = ivVoiceBroadcastPlay;
    this.ivVoiceBroadcastPlaying = ivVoiceBroadcastPlaying;
    this.llAnswerViewContainer = llAnswerViewContainer;
    this.llInnerDivider = llInnerDivider;
    this.llTipContainer = llTipContainer;
    this.llVoiceBroadcastLayout = llVoiceBroadcastLayout;
    this.rvActionContainer = rvActionContainer;
    this.tvDivideNewSesssion = tvDivideNewSesssion;
    this.tvMsgTip = tvMsgTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "964102743")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("964102743", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static MgsViewAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1394030816")) {
      return (MgsViewAnswerBinding) surgeon.surgeon$dispatch("1394030816", new Object[]{inflater});
    }
    // Equivalent to inflating with no parent and no attachment; the inflated root is returned on
    // its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MgsViewAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-218050849")) {
      return (MgsViewAnswerBinding) surgeon.surgeon$dispatch("-218050849", new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToRoot false makes the call return the answer view itself, which bind
    // then searches. Attaching is done separately, so when attachToParent is true a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.mgs_view_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MgsViewAnswerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "297847590")) {
      return (MgsViewAnswerBinding) surgeon.surgeon$dispatch("297847590", new Object[]{rootView});
    }
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Fourteen lookups run in field order, from all_container to tv_msg_tip, and the first null
    // ends the block. If, say, cursor and tv_msg_tip are both absent, only cursor appears in the
    // message.
    missingId: {
      id = R.id.all_container;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException rather than taking the break path.
      LinearLayout allContainer = ViewBindings.findChildViewById(rootView, id);
      if (allContainer == null) {
        break missingId;
      }

      id = R.id.cursor;
      FrameLayout cursor = ViewBindings.findChildViewById(rootView, id);
      if (cursor == null) {
        break missingId;
      }

      id = R.id.iv_click_divider;
      ImageView ivClickDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivClickDivider == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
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

      id = R.id.ll_answer_view_container;
      LinearLayout llAnswerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAnswerViewContainer == null) {
        break missingId;
      }

      id = R.id.ll_inner_divider;
      LinearLayout llInnerDivider = ViewBindings.findChildViewById(rootView, id);
      if (llInnerDivider == null) {
        break missingId;
      }

      id = R.id.ll_tip_container;
      LinearLayout llTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTipContainer == null) {
        break missingId;
      }

      id = R.id.ll_voice_broadcast_layout;
      LinearLayout llVoiceBroadcastLayout = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceBroadcastLayout == null) {
        break missingId;
      }

      id = R.id.rv_action_container;
      // Looked up as a plain View and null-checked first, so a missing rv_action_container is
      // reported under its own id before any nested bind runs.
      View rvActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvActionContainer == null) {
        break missingId;
      }
      // The nested bind runs inside the block, after eleven children and before
      // tv_divide_new_sesssion and tv_msg_tip are looked up. Anything that call raises therefore
      // propagates before those last two checks.
      LayoutActionContainerBinding binding_rvActionContainer = LayoutActionContainerBinding.bind(rvActionContainer);

      id = R.id.tv_divide_new_sesssion;
      TextView tvDivideNewSesssion = ViewBindings.findChildViewById(rootView, id);
      if (tvDivideNewSesssion == null) {
        break missingId;
      }

      id = R.id.tv_msg_tip;
      TextView tvMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTip == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a root of another class raises
      // ClassCastException even when all fourteen children were found.
      return new MgsViewAnswerBinding((RelativeLayout) rootView, allContainer, cursor,
          ivClickDivider, ivTip, ivVoiceBroadcastBlank, ivVoiceBroadcastPlay, ivVoiceBroadcastPlaying,
          llAnswerViewContainer, llInnerDivider, llTipContainer, llVoiceBroadcastLayout,
          binding_rvActionContainer, tvDivideNewSesssion, tvMsgTip);
    }
    // id holds whichever of the fourteen lookups failed. Its resource name, in package:type/entry
    // form, is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
