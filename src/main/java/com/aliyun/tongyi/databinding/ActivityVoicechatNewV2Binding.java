/*
 * Wraps the inflated activity_voicechat_new_v2 layout, a RelativeLayout root with 17 required
 * child views, in an object exposing each as a final typed field. inflate creates the view tree
 * and passes its root to bind. bind searches for every child by id in a fixed order and throws
 * with the resource name of the first one absent. The constructor is private and called only from
 * bind, after every lookup has returned a view. Each public method first lets the $surgeonFlag
 * hook take the call and runs its own body only when the hook declines.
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.render.CustomGLSurfaceView;
import com.aliyun.tongyi.voicechat2.widget.wavebar.RecognitionProgressView;

public final class ActivityVoicechatNewV2Binding implements ViewBinding {
  // Hotfix hook; when set and supporting a method id, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  /**
   * Backs getRoot; receives the same root object as the public rootView field.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flVoiceClose;

  @NonNull
  public final CustomGLSurfaceView glsvVoiceChatNew;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivVoiceSelect;

  @NonNull
  public final RecognitionProgressView listeningCircle;

  @NonNull
  public final RelativeLayout llAgentTime;

  @NonNull
  public final RelativeLayout llTipVoiceName;

  @NonNull
  public final LinearLayout llVoiceMicStander;

  @NonNull
  public final RelativeLayout rlAgentRole;

  /**
   * Set to the bound root view cast to RelativeLayout, not to a child found by id, so it equals
   * what getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvAgentName;

  @NonNull
  public final TextView tvAgentTime;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvMsgTip;

  @NonNull
  public final TextView tvMute;

  /**
   * Assigns the views without checking them; bind guarantees all are non-null first.
   */
  private ActivityVoicechatNewV2Binding(@NonNull RelativeLayout rootView_,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flVoiceClose,
      @NonNull CustomGLSurfaceView glsvVoiceChatNew, @NonNull ImageView ivExit,
      @NonNull ImageView ivMute, @NonNull ImageView ivVoiceSelect,
      @NonNull RecognitionProgressView listeningCircle, @NonNull RelativeLayout llAgentTime,
      @NonNull RelativeLayout llTipVoiceName, @NonNull LinearLayout llVoiceMicStander,
      @NonNull RelativeLayout rlAgentRole, @NonNull RelativeLayout rootView,
      @NonNull TextView tvAgentName, @NonNull TextView tvAgentTime, @NonNull TextView tvExit,
      @NonNull TextView tvMsg, @NonNull TextView tvMsgTip, @NonNull TextView tvMute) {
    this.rootView_ = rootView_;
    this.flContent = flContent;
    this.flVoiceClose = flVoiceClose;
    this.glsvVoiceChatNew = glsvVoiceChatNew;
    this.ivExit = ivExit;
    this.ivMute = ivMute;
    this.ivVoiceSelect = ivVoiceSelect;
    this.listeningCircle = listeningCircle;
    this.llAgentTime = llAgentTime;
    this.llTipVoiceName = llTipVoiceName;
    this.llVoiceMicStander = llVoiceMicStander;
    this.rlAgentRole = rlAgentRole;
    this.rootView = rootView;
    this.tvAgentName = tvAgentName;
    this.tvAgentTime = tvAgentTime;
    this.tvExit = tvExit;
    this.tvMsg = tvMsg;
    this.tvMsgTip = tvMsgTip;
    this.tvMute = tvMute;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Reading the static hook once keeps the check and the dispatch on one reference.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1054900306")) {
      // If the hook accepts this id, the instance goes to it in an array, and the returned object,
      // cast to RelativeLayout, is the result instead of rootView_.
      return (RelativeLayout) surgeon.surgeon$dispatch("1054900306", new Object[]{this});
    }
    return rootView_;
  }

  @NonNull
  public static ActivityVoicechatNewV2Binding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1169426066")) {
      return (ActivityVoicechatNewV2Binding) surgeon.surgeon$dispatch("-1169426066",
          new Object[]{inflater});
    }
    // Same as passing a null parent with attachToParent false, so the root's layout_ attributes
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoicechatNewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-274451547")) {
      return (ActivityVoicechatNewV2Binding) surgeon.surgeon$dispatch("-274451547",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot stays false so the inflater returns the layout root instead of the parent; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_voicechat_new_v2, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException; otherwise the
      // root is attached before bind checks its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoicechatNewV2Binding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "698481534")) {
      return (ActivityVoicechatNewV2Binding) surgeon.surgeon$dispatch("698481534",
          new Object[]{rootView});
    }
    // On the first missing view, break out with its id and report it below.
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path, with id
    // still holding the failed lookup's id.
    missingId: {
      // Lookups run in this order and the first null wins; with both tv_exit and tv_mute absent,
      // only tv_exit is named.
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_voice_close;
      FrameLayout flVoiceClose = ViewBindings.findChildViewById(rootView, id);
      if (flVoiceClose == null) {
        break missingId;
      }

      id = R.id.glsv_voice_chat_new;
      CustomGLSurfaceView glsvVoiceChatNew = ViewBindings.findChildViewById(rootView, id);
      if (glsvVoiceChatNew == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_voice_select;
      ImageView ivVoiceSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSelect == null) {
        break missingId;
      }

      id = R.id.listening_circle;
      RecognitionProgressView listeningCircle = ViewBindings.findChildViewById(rootView, id);
      if (listeningCircle == null) {
        break missingId;
      }

      id = R.id.ll_agent_time;
      RelativeLayout llAgentTime = ViewBindings.findChildViewById(rootView, id);
      if (llAgentTime == null) {
        break missingId;
      }

      id = R.id.ll_tip_voice_name;
      RelativeLayout llTipVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (llTipVoiceName == null) {
        break missingId;
      }

      id = R.id.ll_voice_mic_stander;
      LinearLayout llVoiceMicStander = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceMicStander == null) {
        break missingId;
      }

      id = R.id.rl_agent_role;
      RelativeLayout rlAgentRole = ViewBindings.findChildViewById(rootView, id);
      if (rlAgentRole == null) {
        break missingId;
      }

      // Cast after the 11 lookups above; a root that is not a RelativeLayout throws
      // ClassCastException only if all of them found their views.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      id = R.id.tv_agent_name;
      TextView tvAgentName = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentName == null) {
        break missingId;
      }

      id = R.id.tv_agent_time;
      TextView tvAgentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentTime == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_msg_tip;
      TextView tvMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTip == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      // rootView is cast for the getRoot field and rootView1 goes to the public rootView field,
      // the same object; arguments must follow the constructor order because many share a type.
      return new ActivityVoicechatNewV2Binding((RelativeLayout) rootView, flContent, flVoiceClose,
          glsvVoiceChatNew, ivExit, ivMute, ivVoiceSelect, listeningCircle, llAgentTime,
          llTipVoiceName, llVoiceMicStander, rlAgentRole, rootView1, tvAgentName, tvAgentTime,
          tvExit, tvMsg, tvMsgTip, tvMute);
    }
    // Converts the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
