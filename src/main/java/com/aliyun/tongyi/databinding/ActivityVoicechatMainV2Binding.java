/*
 * Connects the activity_voicechat_main_v2 layout to typed references for the voice chat screen's
 * views. Either inflate overload ends in bind, which looks up each required child id in a fixed
 * order, builds bindings for the two included sub-layouts, and hands everything to the private
 * constructor. If any id is absent, bind throws rather than returning a partly filled object.
 * Every public method first asks the static $surgeonFlag hook whether it handles that method's id
 * and, if so, returns the hook's result and skips the normal path. Instances hold no state beyond
 * the final view references set once at construction.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebView;
import com.aliyun.tongyi.voicechat2.widget.wavebar.RecognitionProgressView;

/**
 * {@link androidx.viewbinding.ViewBinding} for the layout file
 * {@code res/layout/activity_voicechat_main_v2.xml}.
 */
public final class ActivityVoicechatMainV2Binding implements ViewBinding {
  // Hot-patch hook: when it supports a method id, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  /**
   * The view passed to bind and the value getRoot hands out; it is the same object as the public
   * rootView field.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Each public field below is final and assigned once by the constructor from a view bind has
   * already found, so none is null once an instance exists.
   */
  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout btnGroup;

  @NonNull
  public final TextView captionSwitch;

  @NonNull
  public final FrameLayout chatContent;

  @NonNull
  public final FrameLayout clTopTitle;

  @NonNull
  public final LinearLayout digitalSwitchContainer;

  @NonNull
  public final ImageView digitalSwitchIcon;

  @NonNull
  public final TextView digitalSwitchText;

  @NonNull
  public final ImageView icInterrupt;

  @NonNull
  public final ImageView ivHangup;

  @NonNull
  public final FrameLayout ivHangupContainer;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final FrameLayout ivMicContainer;

  @NonNull
  public final ImageView ivSubSceneSwitch;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final FrameLayout ivUploadContainer;

  @NonNull
  public final FrameLayout joinGroupClose;

  @NonNull
  public final RelativeLayout joinGroupContainer;

  @NonNull
  public final TextView joinGroupText;

  /**
   * Custom view type; bind requires the view under listening_circle to be of this class, or the
   * lookup fails with a cast error rather than a missing-view error.
   */
  @NonNull
  public final RecognitionProgressView listeningCircle;

  /**
   * Not a child lookup: bind fills it by casting the root view itself, so it and root always refer
   * to one object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout subSceneSwitch;

  @NonNull
  public final FrameLayout surfaceViewContainer;

  @NonNull
  public final ScrollView svDebugPanel;

  @NonNull
  public final EditText tvDebugPanel;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvMsgTip;

  @NonNull
  public final TextView tvSubSceneSwitch;

  /**
   * A nested binding rather than a view; the included layout's views are reached through its own
   * fields.
   */
  @NonNull
  public final ItemUploadFileForVoicechatBinding uploadedFile;

  @NonNull
  public final ViewPictureUnderstandVoicechatBinding uploadedMedia;

  @NonNull
  public final View vCenter;

  @NonNull
  public final TYWebView webView;

  /**
   * Private so that only bind creates instances, and only after every lookup has succeeded.
   * Arguments are positional and many share a type, such as the FrameLayouts, so swapping two in
   * the call inside bind would still compile but wire the wrong views to fields.
   */
  private ActivityVoicechatMainV2Binding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout avatarContainer, @NonNull ImageView avatarImage,
      @NonNull LinearLayout btnGroup, @NonNull TextView captionSwitch,
      @NonNull FrameLayout chatContent, @NonNull FrameLayout clTopTitle,
      @NonNull LinearLayout digitalSwitchContainer, @NonNull ImageView digitalSwitchIcon,
      @NonNull TextView digitalSwitchText, @NonNull ImageView icInterrupt, @NonNull ImageView ivHangup,
      @NonNull FrameLayout ivHangupContainer, @NonNull ImageView ivMic,
      @NonNull FrameLayout ivMicContainer, @NonNull ImageView ivSubSceneSwitch,
      @NonNull ImageView ivUpload, @NonNull FrameLayout ivUploadContainer,
      @NonNull FrameLayout joinGroupClose, @NonNull RelativeLayout joinGroupContainer,
      @NonNull TextView joinGroupText, @NonNull RecognitionProgressView listeningCircle,
      @NonNull ConstraintLayout rootView, @NonNull LinearLayout subSceneSwitch,
      @NonNull FrameLayout surfaceViewContainer, @NonNull ScrollView svDebugPanel,
      @NonNull EditText tvDebugPanel, @NonNull TextView tvMsg, @NonNull TextView tvMsgTip,
      @NonNull TextView tvSubSceneSwitch, @NonNull ItemUploadFileForVoicechatBinding uploadedFile,
      @NonNull ViewPictureUnderstandVoicechatBinding uploadedMedia, @NonNull View vCenter,
      @NonNull TYWebView webView) {
    this.root = root;
    this.avatarContainer = avatarContainer;
    this.avatarImage = avatarImage;
    this.btnGroup = btnGroup;
    this.captionSwitch = captionSwitch;
    this.chatContent = chatContent;
    this.clTopTitle = clTopTitle;
    this.digitalSwitchContainer = digitalSwitchContainer;
    this.digitalSwitchIcon = digitalSwitchIcon;
    this.digitalSwitchText = digitalSwitchText;
    this.icInterrupt = icInterrupt;
    this.ivHangup = ivHangup;
    this.ivHangupContainer = ivHangupContainer;
    this.ivMic = ivMic;
    this.ivMicContainer = ivMicContainer;
    this.ivSubSceneSwitch = ivSubSceneSwitch;
    this.ivUpload = ivUpload;
    this.ivUploadContainer = ivUploadContainer;
    this.joinGroupClose = joinGroupClose;
    this.joinGroupContainer = joinGroupContainer;
    this.joinGroupText = joinGroupText;
    this.listeningCircle = listeningCircle;
    this.rootView = rootView;
    this.subSceneSwitch = subSceneSwitch;
    this.surfaceViewContainer = surfaceViewContainer;
    this.svDebugPanel = svDebugPanel;
    this.tvDebugPanel = tvDebugPanel;
    this.tvMsg = tvMsg;
    this.tvMsgTip = tvMsgTip;
    this.tvSubSceneSwitch = tvSubSceneSwitch;
    this.uploadedFile = uploadedFile;
    this.uploadedMedia = uploadedMedia;
    this.vCenter = vCenter;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Read once into a local so the support check and the dispatch use the same hook even if the
    // static field changes in between.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1040926988")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-1040926988", new Object[]{this});
    }
    // Normal path when the hook does not handle this id: the stored root, with no lookup or
    // copying.
    return root;
  }

  @NonNull
  public static ActivityVoicechatMainV2Binding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1165112352")) {
      return (ActivityVoicechatMainV2Binding) surgeon.surgeon$dispatch("-1165112352",
          new Object[]{inflater});
    }
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container; the caller must place getRoot() itself, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoicechatMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1305874809")) {
      return (ActivityVoicechatMainV2Binding) surgeon.surgeon$dispatch("-1305874809",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToRoot false makes inflate return the layout's own root instead of
    // parent, which is what bind needs; a non-null parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_voicechat_main_v2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it here.
      parent.addView(root);
    }
    // Every inflate path finishes here, so the same missing-view checks apply to inflated and
    // existing views alike.
    return bind(root);
  }

  @NonNull
  public static ActivityVoicechatMainV2Binding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1536215794")) {
      return (ActivityVoicechatMainV2Binding) surgeon.surgeon$dispatch("-1536215794",
          new Object[]{rootView});
    }
    // Leaving the block early keeps the id of the first missing view for the error below.
    int id;
    // Each step assigns id before searching, so at any break id names the view that was just not
    // found; the block is only left normally through the return at its end.
    missingId: {
      id = R.id.avatar_container;
      // findChildViewById searches the children of rootView, not rootView itself, and its generic
      // result is cast to the local's type, so a view with the right id but another class throws
      // ClassCastException instead of breaking out.
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.btn_group;
      LinearLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.caption_switch;
      TextView captionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (captionSwitch == null) {
        break missingId;
      }

      id = R.id.chat_content;
      FrameLayout chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.cl_top_title;
      FrameLayout clTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTopTitle == null) {
        break missingId;
      }

      id = R.id.digital_switch_container;
      LinearLayout digitalSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (digitalSwitchContainer == null) {
        break missingId;
      }

      id = R.id.digital_switch_icon;
      ImageView digitalSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (digitalSwitchIcon == null) {
        break missingId;
      }

      id = R.id.digital_switch_text;
      TextView digitalSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (digitalSwitchText == null) {
        break missingId;
      }

      id = R.id.ic_interrupt;
      ImageView icInterrupt = ViewBindings.findChildViewById(rootView, id);
      if (icInterrupt == null) {
        break missingId;
      }

      id = R.id.iv_hangup;
      ImageView ivHangup = ViewBindings.findChildViewById(rootView, id);
      if (ivHangup == null) {
        break missingId;
      }

      id = R.id.iv_hangup_container;
      FrameLayout ivHangupContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivHangupContainer == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_mic_container;
      FrameLayout ivMicContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivMicContainer == null) {
        break missingId;
      }

      id = R.id.iv_sub_scene_switch;
      ImageView ivSubSceneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSubSceneSwitch == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.iv_upload_container;
      FrameLayout ivUploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadContainer == null) {
        break missingId;
      }

      id = R.id.join_group_close;
      FrameLayout joinGroupClose = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupClose == null) {
        break missingId;
      }

      id = R.id.join_group_container;
      RelativeLayout joinGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupContainer == null) {
        break missingId;
      }

      id = R.id.join_group_text;
      TextView joinGroupText = ViewBindings.findChildViewById(rootView, id);
      if (joinGroupText == null) {
        break missingId;
      }

      id = R.id.listening_circle;
      RecognitionProgressView listeningCircle = ViewBindings.findChildViewById(rootView, id);
      if (listeningCircle == null) {
        break missingId;
      }

      // Casts the root itself for the rootView field. It sits between lookups, so a root that is
      // not a ConstraintLayout throws ClassCastException only after the first 21 ids were found; a
      // missing one among those is reported first.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.sub_scene_switch;
      LinearLayout subSceneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subSceneSwitch == null) {
        break missingId;
      }

      id = R.id.surface_view_container;
      FrameLayout surfaceViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewContainer == null) {
        break missingId;
      }

      id = R.id.sv_debug_panel;
      ScrollView svDebugPanel = ViewBindings.findChildViewById(rootView, id);
      if (svDebugPanel == null) {
        break missingId;
      }

      id = R.id.tv_debug_panel;
      EditText tvDebugPanel = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugPanel == null) {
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

      id = R.id.tv_sub_scene_switch;
      TextView tvSubSceneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSubSceneSwitch == null) {
        break missingId;
      }

      id = R.id.uploaded_file;
      // Looked up as a plain View because the included layout's root is passed to its own binding
      // on the next step.
      View uploadedFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadedFile == null) {
        break missingId;
      }
      // Built at once, so any exception from the nested bind propagates out of this method before
      // uploaded_media and later ids are checked.
      ItemUploadFileForVoicechatBinding binduploadedFile = ItemUploadFileForVoicechatBinding.bind(uploadedFile);

      id = R.id.uploaded_media;
      View uploadedMedia = ViewBindings.findChildViewById(rootView, id);
      if (uploadedMedia == null) {
        break missingId;
      }
      // Same pattern as uploaded_file: the included root is found by id here and its own binding
      // is made from it.
      ViewPictureUnderstandVoicechatBinding binduploadedMedia = ViewPictureUnderstandVoicechatBinding.bind(uploadedMedia);

      id = R.id.v_center;
      // Typed as plain View, so a view of any class with this id is accepted.
      View vCenter = ViewBindings.findChildViewById(rootView, id);
      if (vCenter == null) {
        break missingId;
      }

      id = R.id.web_view;
      TYWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. rootView is cast again for the root parameter and
      // rootView1 fills the rootView field, both being the same object.
      return new ActivityVoicechatMainV2Binding((ConstraintLayout) rootView, avatarContainer,
          avatarImage, btnGroup, captionSwitch, chatContent, clTopTitle, digitalSwitchContainer,
          digitalSwitchIcon, digitalSwitchText, icInterrupt, ivHangup, ivHangupContainer, ivMic,
          ivMicContainer, ivSubSceneSwitch, ivUpload, ivUploadContainer, joinGroupClose,
          joinGroupContainer, joinGroupText, listeningCircle, rootView1, subSceneSwitch,
          surfaceViewContainer, svDebugPanel, tvDebugPanel, tvMsg, tvMsgTip, tvSubSceneSwitch,
          binduploadedFile, binduploadedMedia, vCenter, webView);
    }
    // id still holds the first missing id. getResourceName returns it in package:type/entry form,
    // so a missing avatar_image gives a message ending in id/avatar_image; an id unknown to the
    // resources makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers see a missing view as this exception type rather
    // than as a null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
