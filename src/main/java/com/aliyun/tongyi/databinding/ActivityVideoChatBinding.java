/*
 * Wraps the video chat layout in an object with a typed, final field for each of twenty views
 * found under its RelativeLayout root: ten ImageViews, five TextViews, four layouts of different
 * kinds and a RecognitionProgressView. The root is stored twice, as the private rootView_ that
 * getRoot returns and as the public rootView field, and both name the same object. Each inflate
 * call creates a fresh view tree and passes it to bind. bind checks every id in turn before the
 * constructor runs, so a binding either has all twenty views or is never built.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.voicechat2.widget.wavebar.RecognitionProgressView;

/**
 * Typed view references for activity_video_chat, the video call pages' layout: the root
 * RelativeLayout (also exposed as rootView, where the remote video is added behind the
 * controls), the title bar, the network notice and the bottom interaction area.
 */
public final class ActivityVideoChatBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this apart from the public rootView field below; getRoot returns
   * this one.
   */
  @NonNull
  private final RelativeLayout rootView_;
  @NonNull
  public final ImageView backArrow;
  @NonNull
  public final ImageView backHangup;
  @NonNull
  public final ConstraintLayout interactionCl;
  @NonNull
  public final ImageView ivMute;
  @NonNull
  public final ImageView ivNetWork4G;
  @NonNull
  public final ImageView ivVideoAgentMore;
  @NonNull
  public final ImageView ivVideoAgentShare;
  @NonNull
  public final ImageView ivVideoAgentSubtitle;
  @NonNull
  public final ImageView ivVideoAgentTranslate;
  @NonNull
  public final ImageView ivVideoChatBg;
  @NonNull
  public final ImageView ivVideoChatLoading;
  @NonNull
  public final LinearLayout llNetworkState;
  @NonNull
  public final FrameLayout phaVideoContainer;
  @NonNull
  public final RelativeLayout rlTopTitle;
  @NonNull
  public final TextView tvAgentTime;
  @NonNull
  public final TextView tvCompliance;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvVideoAgentMsg;
  @NonNull
  public final TextView tvVideoAgentToast;
  @NonNull
  public final RecognitionProgressView videoListeningCircle;
  /**
   * This is not found by id. The constructor copies rootView_ into it, so it is the same
   * RelativeLayout that getRoot returns, reachable as a public field.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Takes the root plus twenty views in the same order bind passes them. Many parameters share a
   * type, so swapping two ImageView or TextView arguments would still type-check and bind the
   * wrong views.
   */
  private ActivityVideoChatBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView backArrow,
      @NonNull ImageView backHangup,
      @NonNull ConstraintLayout interactionCl,
      @NonNull ImageView ivMute,
      @NonNull ImageView ivNetWork4G,
      @NonNull ImageView ivVideoAgentMore,
      @NonNull ImageView ivVideoAgentShare,
      @NonNull ImageView ivVideoAgentSubtitle,
      @NonNull ImageView ivVideoAgentTranslate,
      @NonNull ImageView ivVideoChatBg,
      @NonNull ImageView ivVideoChatLoading,
      @NonNull LinearLayout llNetworkState,
      @NonNull FrameLayout phaVideoContainer,
      @NonNull RelativeLayout rlTopTitle,
      @NonNull TextView tvAgentTime,
      @NonNull TextView tvCompliance,
      @NonNull TextView tvTitle,
      @NonNull TextView tvVideoAgentMsg,
      @NonNull TextView tvVideoAgentToast,
      @NonNull RecognitionProgressView videoListeningCircle) {
    this.rootView_ = rootView_;
    this.backArrow = backArrow;
    this.backHangup = backHangup;
    this.interactionCl = interactionCl;
    this.ivMute = ivMute;
    this.ivNetWork4G = ivNetWork4G;
    this.ivVideoAgentMore = ivVideoAgentMore;
    this.ivVideoAgentShare = ivVideoAgentShare;
    this.ivVideoAgentSubtitle = ivVideoAgentSubtitle;
    this.ivVideoAgentTranslate = ivVideoAgentTranslate;
    this.ivVideoChatBg = ivVideoChatBg;
    this.ivVideoChatLoading = ivVideoChatLoading;
    this.llNetworkState = llNetworkState;
    this.phaVideoContainer = phaVideoContainer;
    this.rlTopTitle = rlTopTitle;
    this.tvAgentTime = tvAgentTime;
    this.tvCompliance = tvCompliance;
    this.tvTitle = tvTitle;
    this.tvVideoAgentMsg = tvVideoAgentMsg;
    this.tvVideoAgentToast = tvVideoAgentToast;
    this.videoListeningCircle = videoListeningCircle;
    // Assigned from rootView_ rather than from a separate parameter, so the two root fields can
    // never refer to different views.
    this.rootView = rootView_;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A new view tree is inflated on every call. Attaching is left to addView below so that root
    // stays the inflated RelativeLayout rather than the parent, which inflate would return when
    // attaching.
    View root = inflater.inflate(R.layout.activity_video_chat, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks up each view by id; the first one missing fails with its resource name. */
  @NonNull
  public static ActivityVideoChatBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id that
    // was just missing, which the error path needs.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names, and the first null stops the rest. If
      // both tv_title and back_arrow were absent, only back_arrow would be reported.
      id = R.id.back_arrow;
      // Searches the children of rootView and their subtrees, not rootView itself. If an id is
      // duplicated, the match in the earliest child subtree wins.
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.back_hangup;
      ImageView backHangup = ViewBindings.findChildViewById(rootView, id);
      if (backHangup == null) {
        break missingId;
      }

      id = R.id.interaction_cl;
      // The generic return type is cast to ConstraintLayout on assignment. A view with this id but
      // of another class fails with ClassCastException rather than the missing-id message.
      ConstraintLayout interactionCl = ViewBindings.findChildViewById(rootView, id);
      if (interactionCl == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_net_work_4g;
      ImageView ivNetWork4G = ViewBindings.findChildViewById(rootView, id);
      if (ivNetWork4G == null) {
        break missingId;
      }

      id = R.id.iv_video_agent_more;
      ImageView ivVideoAgentMore = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoAgentMore == null) {
        break missingId;
      }

      id = R.id.iv_video_agent_share;
      ImageView ivVideoAgentShare = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoAgentShare == null) {
        break missingId;
      }

      id = R.id.iv_video_agent_subtitle;
      ImageView ivVideoAgentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoAgentSubtitle == null) {
        break missingId;
      }

      id = R.id.iv_video_agent_translate;
      ImageView ivVideoAgentTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoAgentTranslate == null) {
        break missingId;
      }

      id = R.id.iv_video_chat_bg;
      ImageView ivVideoChatBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoChatBg == null) {
        break missingId;
      }

      id = R.id.iv_video_chat_loading;
      ImageView ivVideoChatLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoChatLoading == null) {
        break missingId;
      }

      id = R.id.ll_network_state;
      LinearLayout llNetworkState = ViewBindings.findChildViewById(rootView, id);
      if (llNetworkState == null) {
        break missingId;
      }

      id = R.id.pha_video_container;
      FrameLayout phaVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (phaVideoContainer == null) {
        break missingId;
      }

      id = R.id.rl_top_title;
      RelativeLayout rlTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_agent_time;
      TextView tvAgentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentTime == null) {
        break missingId;
      }

      id = R.id.tv_compliance;
      TextView tvCompliance = ViewBindings.findChildViewById(rootView, id);
      if (tvCompliance == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_agent_msg;
      TextView tvVideoAgentMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAgentMsg == null) {
        break missingId;
      }

      id = R.id.tv_video_agent_toast;
      TextView tvVideoAgentToast = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAgentToast == null) {
        break missingId;
      }

      id = R.id.video_listening_circle;
      // For the same cast reason, the view with this id must be a RecognitionProgressView or a
      // subclass of it.
      RecognitionProgressView videoListeningCircle = ViewBindings.findChildViewById(rootView, id);
      if (videoListeningCircle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. The cast of rootView to
      // RelativeLayout can still throw ClassCastException if bind is given a root of another type.
      return new ActivityVideoChatBinding((RelativeLayout) rootView, backArrow, backHangup, interactionCl, ivMute, ivNetWork4G, ivVideoAgentMore, ivVideoAgentShare, ivVideoAgentSubtitle, ivVideoAgentTranslate, ivVideoChatBg, ivVideoChatLoading, llNetworkState, phaVideoContainer, rlTopTitle, tvAgentTime, tvCompliance, tvTitle, tvVideoAgentMsg, tvVideoAgentToast, videoListeningCircle);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // id/iv_mute when that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
