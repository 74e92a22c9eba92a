/*
 * Wraps the inflated activity_voicechat_new layout, a RelativeLayout root holding 24 required
 * child views, in an object whose final fields give typed access to each of them. inflate builds
 * the view tree from the layout resource and hands its root to bind. bind looks up every child by
 * id in a fixed order, stops at the first one not found and throws with that id's resource name.
 * Only bind calls the private constructor, so a binding exists only once every field has been
 * filled. Each public method first offers the call to the $surgeonFlag hook and runs its own body
 * only when the hook declines.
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

public final class ActivityVoicechatNewBinding implements ViewBinding {
  // Hotfix hook; when set and supporting a method id, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  /**
   * Returned by getRoot; bind passes the same root view here and to the public rootView field, so
   * both refer to one object.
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
  public final ImageView ivSelect;

  @NonNull
  public final ImageView ivVoiceChatUp;

  @NonNull
  public final ImageView ivVoiceClose;

  @NonNull
  public final ImageView ivVoiceSelect;

  @NonNull
  public final RecognitionProgressView listeningCircle;

  @NonNull
  public final RelativeLayout llAgentTime;

  @NonNull
  public final LinearLayout llNetworkState;

  @NonNull
  public final RelativeLayout llTipVoiceName;

  @NonNull
  public final LinearLayout llVoiceMicStander;

  @NonNull
  public final RelativeLayout rlAgentRole;

  @NonNull
  public final RelativeLayout rlVoicePopSign;

  /**
   * Filled by bind with the root view itself cast to RelativeLayout, not with a child looked up by
   * id, so it is the object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvAgentName;

  @NonNull
  public final TextView tvAgentTime;

  @NonNull
  public final TextView tvChoiceChat;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvMsgTip;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvNetworkState;

  /**
   * Stores the views as given without checks; bind has already proved each one non-null before
   * calling this.
   */
  private ActivityVoicechatNewBinding(@NonNull RelativeLayout rootView_,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flVoiceClose,
      @NonNull CustomGLSurfaceView glsvVoiceChatNew, @NonNull ImageView ivExit,
      @NonNull ImageView ivMute, @NonNull ImageView ivSelect, @NonNull ImageView ivVoiceChatUp,
      @NonNull ImageView ivVoiceClose, @NonNull ImageView ivVoiceSelect,
      @NonNull RecognitionProgressView listeningCircle, @NonNull RelativeLayout llAgentTime,
      @NonNull LinearLayout llNetworkState, @NonNull RelativeLayout llTipVoiceName,
      @NonNull LinearLayout llVoiceMicStander, @NonNull RelativeLayout rlAgentRole,
      @NonNull RelativeLayout rlVoicePopSign, @NonNull RelativeLayout rootView,
      @NonNull TextView tvAgentName, @NonNull TextView tvAgentTime, @NonNull TextView tvChoiceChat,
      @NonNull TextView tvExit, @NonNull TextView tvMsg, @NonNull TextView tvMsgTip,
      @NonNull TextView tvMute, @NonNull TextView tvNetworkState) {
    this.rootView_ = rootView_;
    this.flContent = flContent;
    this.flVoiceClose = flVoiceClose;
    this.glsvVoiceChatNew = glsvVoiceChatNew;
    this.ivExit = ivExit;
    this.ivMute = ivMute;
    this.ivSelect = ivSelect;
    this.ivVoiceChatUp = ivVoiceChatUp;
    this.ivVoiceClose = ivVoiceClose;
    this.ivVoiceSelect = ivVoiceSelect;
    this.listeningCircle = listeningCircle;
    this.llAgentTime = llAgentTime;
    this.llNetworkState = llNetworkState;
    this.llTipVoiceName = llTipVoiceName;
    this.llVoiceMicStander = llVoiceMicStander;
    this.rlAgentRole = rlAgentRole;
    this.rlVoicePopSign = rlVoicePopSign;
    this.rootView = rootView;
    this.tvAgentName = tvAgentName;
    this.tvAgentTime = tvAgentTime;
    this.tvChoiceChat = tvChoiceChat;
    this.tvExit = tvExit;
    this.tvMsg = tvMsg;
    this.tvMsgTip = tvMsgTip;
    this.tvMute = tvMute;
    this.tvNetworkState = tvNetworkState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The static hook is read once into a local so the support check and the dispatch use the same
    // reference even if the field changes in between.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "730586670")) {
      // When the hook accepts this method's id, the instance is passed to it in an array and its
      // result, cast to RelativeLayout, replaces rootView_; a result of another type fails the
      // cast with ClassCastException.
      return (RelativeLayout) surgeon.surgeon$dispatch("730586670", new Object[]{this});
    }
    return rootView_;
  }

  @NonNull
  public static ActivityVoicechatNewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1250241674")) {
      return (ActivityVoicechatNewBinding) surgeon.surgeon$dispatch("-1250241674",
          new Object[]{inflater});
    }
    // Inflates with no parent and no attaching, so the root element's layout_ attributes have no
    // parent from which to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoicechatNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-422294363")) {
      return (ActivityVoicechatNewBinding) surgeon.surgeon$dispatch("-422294363",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent, when given, only lets the inflater build matching layout params; attaching stays
    // false because inflating with attaching returns the parent rather than the layout root, and
    // bind needs the root.
    View root = inflater.inflate(R.layout.activity_voicechat_new, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout root; calling with
      // attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    // The view is already attached at this point, so if bind throws for a missing child the parent
    // keeps the added view.
    return bind(root);
  }

  @NonNull
  public static ActivityVoicechatNewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1235876798")) {
      return (ActivityVoicechatNewBinding) surgeon.surgeon$dispatch("1235876798",
          new Object[]{rootView});
    }
    // On the first missing view, break out with its id and report it below.
    int id;
    // Any break jumps to just after this labeled block, where id still holds the id of the lookup
    // that failed; reaching the return inside means every lookup succeeded.
    missingId: {
      // Each lookup sets id before searching under rootView, so the first null in this order
      // decides which id is reported; if both fl_content and iv_mute were absent, only fl_content
      // would be named.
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

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_voice_chat_up;
      ImageView ivVoiceChatUp = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceChatUp == null) {
        break missingId;
      }

      id = R.id.iv_voice_close;
      ImageView ivVoiceClose = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceClose == null) {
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

      id = R.id.ll_network_state;
      LinearLayout llNetworkState = ViewBindings.findChildViewById(rootView, id);
      if (llNetworkState == null) {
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

      id = R.id.rl_voice_pop_sign;
      RelativeLayout rlVoicePopSign = ViewBindings.findChildViewById(rootView, id);
      if (rlVoicePopSign == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a RelativeLayout throws
      // ClassCastException here, but only after the 16 lookups above have succeeded, so a missing
      // earlier child is reported first.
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

      id = R.id.tv_choice_chat;
      TextView tvChoiceChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceChat == null) {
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

      id = R.id.tv_network_state;
      TextView tvNetworkState = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkState == null) {
        break missingId;
      }

      // The root is cast again for rootView_ and also passed as rootView1 for the public field,
      // the same object twice; arguments must follow the constructor's parameter order exactly,
      // since several neighbours share a type.
      return new ActivityVoicechatNewBinding((RelativeLayout) rootView, flContent, flVoiceClose,
          glsvVoiceChatNew, ivExit, ivMute, ivSelect, ivVoiceChatUp, ivVoiceClose, ivVoiceSelect,
          listeningCircle, llAgentTime, llNetworkState, llTipVoiceName, llVoiceMicStander,
          rlAgentRole, rlVoicePopSign, rootView1, tvAgentName, tvAgentTime, tvChoiceChat, tvExit,
          tvMsg, tvMsgTip, tvMute, tvNetworkState);
    }
    // getResourceName turns the numeric id into the resource's full name, of the form
    // package:id/entry, for example ending in id/iv_mute when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, which keeps the
    // NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
