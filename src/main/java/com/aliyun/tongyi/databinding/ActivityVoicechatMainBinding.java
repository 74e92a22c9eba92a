/*
 * Wraps an inflated voice-chat screen layout so callers get typed, non-null references to its
 * child views instead of searching by id themselves. Callers either call one of the two inflate
 * methods or hand an already-inflated root to bind; inflate always ends in bind, which looks up
 * every required child in a fixed order and passes them all to the private constructor. Each
 * public method first checks a static instrumentation hook and, when it reports support for that
 * method's key, returns the hook's result instead of running its own body. When any required view
 * is absent, bind throws rather than returning a partly filled object.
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.render.CustomGLSurfaceView;
import com.aliyun.tongyi.uikit.widget.shadowlayout.ShadowLayout;
import com.aliyun.tongyi.voicechat2.widget.wavebar.RecognitionProgressView;

/**
 * Instances are built only by bind, because the constructor is private, and every view field is
 * final, so a binding's references never change after construction.
 */
public final class ActivityVoicechatMainBinding implements ViewBinding {
  /**
   * Read into a local at the start of each public method and passed to InstrumentAPI.support with
   * that method's own string key. Nothing in this class assigns it.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * Backing field for getRoot. It holds the same object as the public rootView field, because bind
   * passes the root view for both constructor arguments.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final FrameLayout actionBtnsLl;

  @NonNull
  public final ImageView backHangup;

  @NonNull
  public final FrameLayout cameraFlCamera;

  @NonNull
  public final FrameLayout cameraFlLensFacing;

  @NonNull
  public final FrameLayout cameraFlMic;

  @NonNull
  public final FrameLayout cameraFlSubtitle;

  @NonNull
  public final ConstraintLayout cameraInteractionCl;

  @NonNull
  public final ImageView cameraIvImage;

  @NonNull
  public final ImageView cameraIvLensFacing;

  @NonNull
  public final ImageView cameraIvMic;

  @NonNull
  public final ImageView cameraIvSubtitle;

  @NonNull
  public final View cameraSpace;

  @NonNull
  public final FrameLayout chatContent;

  @NonNull
  public final ConstraintLayout clTopTitle;

  @NonNull
  public final ShadowLayout flCamera;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ShadowLayout flMic;

  @NonNull
  public final ShadowLayout flSubtitle;

  @NonNull
  public final ShadowLayout flUpload;

  /**
   * Both GL surface views are found by id like any other child; this class only holds the
   * references and does not start or configure rendering.
   */
  @NonNull
  public final CustomGLSurfaceView glsvVoiceChatAgent;

  @NonNull
  public final CustomGLSurfaceView glsvVoiceChatMain;

  @NonNull
  public final ConstraintLayout interactionCl;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivMediaPreview;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivNetWork4G;

  @NonNull
  public final ImageView ivSubtitle;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView ivVideoChatBg;

  @NonNull
  public final ImageView ivVideoChatLoading;

  @NonNull
  public final ImageView ivVoiceChatSetting;

  @NonNull
  public final RecognitionProgressView listeningCircle;

  @NonNull
  public final LinearLayout llNetworkState;

  @NonNull
  public final View maskBottomV;

  @NonNull
  public final View maskSubtitleV;

  /**
   * Filled from rootView1 in bind, which is the layout root cast to RelativeLayout, so it is the
   * very object getRoot returns, not a separate child view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View space;

  /**
   * Binding of an included sub-layout, not a raw view. bind finds the include's root view by id
   * and then builds this object with LayoutSceneCommonBinding.bind on it.
   */
  @NonNull
  public final LayoutSceneCommonBinding subSceneCommon;

  @NonNull
  public final TextView tvCompliance;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvMsgTip;

  @NonNull
  public final TextView tvNetworkState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoAgentMsg;

  @NonNull
  public final TextView tvVideoAgentToast;

  /**
   * Also a nested binding, built with ItemUploadFileForVoicechatBinding.bind from the view found
   * under R.id.uploaded_file.
   */
  @NonNull
  public final ItemUploadFileForVoicechatBinding uploadedFile;

  /**
   * Nested binding built with ViewPictureUnderstandVoicechatBinding.bind from the view found under
   * R.id.uploaded_media.
   */
  @NonNull
  public final ViewPictureUnderstandVoicechatBinding uploadedMedia;

  @NonNull
  public final View vCenter;

  @NonNull
  public final FrameLayout videoChatContent;

  /**
   * Nested binding built with VoiceChatMainSubScenePanelBinding.bind from the view found under
   * R.id.voice_chat_sub_scene_panel.
   */
  @NonNull
  public final VoiceChatMainSubScenePanelBinding voiceChatSubScenePanel;

  /**
   * Stores each argument unchanged in the field of the same name. The two RelativeLayout
   * parameters are the same object when called from bind: rootView goes to the private rootView_
   * and rootView1 goes to the public rootView.
   */
  private ActivityVoicechatMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout actionBtnsLl, @NonNull ImageView backHangup,
      @NonNull FrameLayout cameraFlCamera, @NonNull FrameLayout cameraFlLensFacing,
      @NonNull FrameLayout cameraFlMic, @NonNull FrameLayout cameraFlSubtitle,
      @NonNull ConstraintLayout cameraInteractionCl, @NonNull ImageView cameraIvImage,
      @NonNull ImageView cameraIvLensFacing, @NonNull ImageView cameraIvMic,
      @NonNull ImageView cameraIvSubtitle, @NonNull View cameraSpace,
      @NonNull FrameLayout chatContent, @NonNull ConstraintLayout clTopTitle,
      @NonNull ShadowLayout flCamera, @NonNull FrameLayout flContent, @NonNull ShadowLayout flMic,
      @NonNull ShadowLayout flSubtitle, @NonNull ShadowLayout flUpload,
      @NonNull CustomGLSurfaceView glsvVoiceChatAgent,
      @NonNull CustomGLSurfaceView glsvVoiceChatMain, @NonNull ConstraintLayout interactionCl,
      @NonNull ImageView ivCamera, @NonNull ImageView ivMediaPreview, @NonNull ImageView ivMic,
      @NonNull ImageView ivNetWork4G, @NonNull ImageView ivSubtitle, @NonNull ImageView ivUpload,
      @NonNull ImageView ivVideoChatBg, @NonNull ImageView ivVideoChatLoading,
      @NonNull ImageView ivVoiceChatSetting, @NonNull RecognitionProgressView listeningCircle,
      @NonNull LinearLayout llNetworkState, @NonNull View maskBottomV,
      @NonNull View maskSubtitleV, @NonNull RelativeLayout rootView1, @NonNull View space,
      @NonNull LayoutSceneCommonBinding subSceneCommon, @NonNull TextView tvCompliance,
      @NonNull TextView tvMsg, @NonNull TextView tvMsgTip, @NonNull TextView tvNetworkState,
      @NonNull TextView tvTitle, @NonNull TextView tvVideoAgentMsg,
      @NonNull TextView tvVideoAgentToast, @NonNull ItemUploadFileForVoicechatBinding uploadedFile,
      @NonNull ViewPictureUnderstandVoicechatBinding uploadedMedia, @NonNull View vCenter,
      @NonNull FrameLayout videoChatContent,
      @NonNull VoiceChatMainSubScenePanelBinding voiceChatSubScenePanel) {
    // The private copy is the one getRoot returns, which satisfies the ViewBinding contract.
    this.rootView_ = rootView;
    this.actionBtnsLl = actionBtnsLl;
    this.backHangup = backHangup;
    this.cameraFlCamera = cameraFlCamera;
    this.cameraFlLensFacing = cameraFlLensFacing;
    this.cameraFlMic = cameraFlMic;
    this.cameraFlSubtitle = cameraFlSubtitle;
    this.cameraInteractionCl = cameraInteractionCl;
    this.cameraIvImage = cameraIvImage;
    this.cameraIvLensFacing = cameraIvLensFacing;
    this.cameraIvMic = cameraIvMic;
    this.cameraIvSubtitle = cameraIvSubtitle;
    this.cameraSpace = cameraSpace;
    this.chatContent = chatContent;
    this.clTopTitle = clTopTitle;
    this.flCamera = flCamera;
    this.flContent = flContent;
    this.flMic = flMic;
    this.flSubtitle = flSubtitle;
    this.flUpload = flUpload;
    this.glsvVoiceChatAgent = glsvVoiceChatAgent;
    this.glsvVoiceChatMain = glsvVoiceChatMain;
    this.interactionCl = interactionCl;
    this.ivCamera = ivCamera;
    this.ivMediaPreview = ivMediaPreview;
    this.ivMic = ivMic;
    this.ivNetWork4G = ivNetWork4G;
    this.ivSubtitle = ivSubtitle;
    this.ivUpload = ivUpload;
    this.ivVideoChatBg = ivVideoChatBg;
    this.ivVideoChatLoading = ivVideoChatLoading;
    this.ivVoiceChatSetting = ivVoiceChatSetting;
    this.listeningCircle = listeningCircle;
    this.llNetworkState = llNetworkState;
    this.maskBottomV = maskBottomV;
    this.maskSubtitleV = maskSubtitleV;
    // rootView1, not the first parameter, fills the public field, so the two root fields stay in
    // step only because bind passes the same view twice.
    this.rootView = rootView1;
    this.space = space;
    this.subSceneCommon = subSceneCommon;
    this.tvCompliance = tvCompliance;
    this.tvMsg = tvMsg;
    this.tvMsgTip = tvMsgTip;
    this.tvNetworkState = tvNetworkState;
    this.tvTitle = tvTitle;
    this.tvVideoAgentMsg = tvVideoAgentMsg;
    this.tvVideoAgentToast = tvVideoAgentToast;
    this.uploadedFile = uploadedFile;
    this.uploadedMedia = uploadedMedia;
    this.vCenter = vCenter;
    this.videoChatContent = videoChatContent;
    this.voiceChatSubScenePanel = voiceChatSubScenePanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Copying the static field into a local means the support check and the dispatch below use the
    // same hook object.
    ISurgeon surgeon = $surgeonFlag;
    // When the hook claims this key, the whole method is replaced by the hook's return value, cast
    // to RelativeLayout, and rootView_ is not read.
    if (InstrumentAPI.support(surgeon, "498349439")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("498349439", new Object[]{this});
    }
    return rootView_;
  }

  @NonNull
  public static ActivityVoicechatMainBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    // A supported hook returns its own binding object here, and the three-argument inflate is then
    // never reached.
    if (InstrumentAPI.support(surgeon, "1972915168")) {
      return (ActivityVoicechatMainBinding) surgeon.surgeon$dispatch("1972915168", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoicechatMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "182566287")) {
      return (ActivityVoicechatMainBinding) surgeon.surgeon$dispatch("182566287", new Object[]{inflater, parent, attachToParent});
    }
    // Passing false tells LayoutInflater to return the inflated root itself rather than the
    // parent, while a non-null parent still supplies layout parameters for it. Attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_voicechat_main, parent, false);
    // Attaching needs a parent: with attachToParent true and parent null, parent.addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes to bind whether or not it was attached, so a missing child fails the same way
    // in both cases, but an attached root stays in the parent even when bind then throws.
    return bind(root);
  }

  @NonNull
  public static ActivityVoicechatMainBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    // A supported hook supplies the whole binding, skipping every lookup and the missing-view
    // check below.
    if (InstrumentAPI.support(surgeon, "-1546148650")) {
      return (ActivityVoicechatMainBinding) surgeon.surgeon$dispatch("-1546148650", new Object[]{rootView});
    }
    // A failed lookup breaks out with the id of the missing view still in id.
    int id;
    // The labeled block gives all the null checks one shared exit: leaving it early skips the
    // return and falls through to the throw, while success returns from inside the block.
    missingId: {
      // Each step writes the id before searching, so on a break id names the view that was not
      // found, never one that was found earlier.
      id = R.id.action_btns_ll;
      FrameLayout actionBtnsLl = ViewBindings.findChildViewById(rootView, id);
      if (actionBtnsLl == null) {
        break missingId;
      }

      // Example: if action_btns_ll is found but back_hangup is not, the break happens here with id
      // still R.id.back_hangup, and the thrown message names that resource.
      id = R.id.back_hangup;
      ImageView backHangup = ViewBindings.findChildViewById(rootView, id);
      if (backHangup == null) {
        break missingId;
      }

      id = R.id.camera_fl_camera;
      FrameLayout cameraFlCamera = ViewBindings.findChildViewById(rootView, id);
      if (cameraFlCamera == null) {
        break missingId;
      }

      id = R.id.camera_fl_lens_facing;
      FrameLayout cameraFlLensFacing = ViewBindings.findChildViewById(rootView, id);
      if (cameraFlLensFacing == null) {
        break missingId;
      }

      id = R.id.camera_fl_mic;
      FrameLayout cameraFlMic = ViewBindings.findChildViewById(rootView, id);
      if (cameraFlMic == null) {
        break missingId;
      }

      id = R.id.camera_fl_subtitle;
      FrameLayout cameraFlSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraFlSubtitle == null) {
        break missingId;
      }

      id = R.id.camera_interaction_cl;
      ConstraintLayout cameraInteractionCl = ViewBindings.findChildViewById(rootView, id);
      if (cameraInteractionCl == null) {
        break missingId;
      }

      id = R.id.camera_iv_image;
      ImageView cameraIvImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvImage == null) {
        break missingId;
      }

      id = R.id.camera_iv_lens_facing;
      ImageView cameraIvLensFacing = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvLensFacing == null) {
        break missingId;
      }

      id = R.id.camera_iv_mic;
      ImageView cameraIvMic = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvMic == null) {
        break missingId;
      }

      id = R.id.camera_iv_subtitle;
      ImageView cameraIvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraIvSubtitle == null) {
        break missingId;
      }

      id = R.id.camera_space;
      View cameraSpace = ViewBindings.findChildViewById(rootView, id);
      if (cameraSpace == null) {
        break missingId;
      }

      id = R.id.chat_content;
      FrameLayout chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.cl_top_title;
      ConstraintLayout clTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTopTitle == null) {
        break missingId;
      }

      id = R.id.fl_camera;
      // ShadowLayout and the other custom types are taken as the declared type without a check;
      // ViewBindings.findChildViewById returns the generic type the variable asks for.
      ShadowLayout flCamera = ViewBindings.findChildViewById(rootView, id);
      if (flCamera == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_mic;
      ShadowLayout flMic = ViewBindings.findChildViewById(rootView, id);
      if (flMic == null) {
        break missingId;
      }

      id = R.id.fl_subtitle;
      ShadowLayout flSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (flSubtitle == null) {
        break missingId;
      }

      id = R.id.fl_upload;
      ShadowLayout flUpload = ViewBindings.findChildViewById(rootView, id);
      if (flUpload == null) {
        break missingId;
      }

      id = R.id.glsv_voice_chat_agent;
      CustomGLSurfaceView glsvVoiceChatAgent = ViewBindings.findChildViewById(rootView, id);
      if (glsvVoiceChatAgent == null) {
        break missingId;
      }

      id = R.id.glsv_voice_chat_main;
      CustomGLSurfaceView glsvVoiceChatMain = ViewBindings.findChildViewById(rootView, id);
      if (glsvVoiceChatMain == null) {
        break missingId;
      }

      id = R.id.interaction_cl;
      ConstraintLayout interactionCl = ViewBindings.findChildViewById(rootView, id);
      if (interactionCl == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_media_preview;
      ImageView ivMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaPreview == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_net_work_4G;
      ImageView ivNetWork4G = ViewBindings.findChildViewById(rootView, id);
      if (ivNetWork4G == null) {
        break missingId;
      }

      id = R.id.iv_subtitle;
      ImageView ivSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ivSubtitle == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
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

      id = R.id.iv_voice_chat_setting;
      ImageView ivVoiceChatSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceChatSetting == null) {
        break missingId;
      }

      id = R.id.listening_circle;
      RecognitionProgressView listeningCircle = ViewBindings.findChildViewById(rootView, id);
      if (listeningCircle == null) {
        break missingId;
      }

      id = R.id.ll_network_state;
      LinearLayout llNetworkState = ViewBindings.findChildViewById(rootView, id);
      if (llNetworkState == null) {
        break missingId;
      }

      id = R.id.mask_bottom_v;
      View maskBottomV = ViewBindings.findChildViewById(rootView, id);
      if (maskBottomV == null) {
        break missingId;
      }

      id = R.id.mask_subtitle_v;
      View maskSubtitleV = ViewBindings.findChildViewById(rootView, id);
      if (maskSubtitleV == null) {
        break missingId;
      }

      // The root is used directly rather than searched for among its children. If the root is not
      // a RelativeLayout this cast throws ClassCastException, which happens only after the earlier
      // lookups have all succeeded.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.sub_scene_common;
      // For an include, the lookup yields a plain View, and its typed binding is built next.
      View subSceneCommon = ViewBindings.findChildViewById(rootView, id);
      if (subSceneCommon == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws leaves this
      // method before tv_compliance and later ids are searched.
      LayoutSceneCommonBinding binding_subSceneCommon = LayoutSceneCommonBinding.bind(subSceneCommon);

      id = R.id.tv_compliance;
      TextView tvCompliance = ViewBindings.findChildViewById(rootView, id);
      if (tvCompliance == null) {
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

      id = R.id.tv_network_state;
      TextView tvNetworkState = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkState == null) {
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

      id = R.id.uploaded_file;
      View uploadedFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadedFile == null) {
        break missingId;
      }
      // Same include pattern: the found view becomes the root of a nested binding, and that
      // binding is what the constructor receives.
      ItemUploadFileForVoicechatBinding binding_uploadedFile = ItemUploadFileForVoicechatBinding.bind(uploadedFile);

      id = R.id.uploaded_media;
      View uploadedMedia = ViewBindings.findChildViewById(rootView, id);
      if (uploadedMedia == null) {
        break missingId;
      }
      // Built from the view under R.id.uploaded_media; the raw View is not kept, only this nested
      // binding.
      ViewPictureUnderstandVoicechatBinding binding_uploadedMedia = ViewPictureUnderstandVoicechatBinding.bind(uploadedMedia);

      id = R.id.v_center;
      View vCenter = ViewBindings.findChildViewById(rootView, id);
      if (vCenter == null) {
        break missingId;
      }

      id = R.id.video_chat_content;
      FrameLayout videoChatContent = ViewBindings.findChildViewById(rootView, id);
      if (videoChatContent == null) {
        break missingId;
      }

      id = R.id.voice_chat_sub_scene_panel;
      View voiceChatSubScenePanel = ViewBindings.findChildViewById(rootView, id);
      if (voiceChatSubScenePanel == null) {
        break missingId;
      }
      // The last nested binding, built from the final id in the sequence, so reaching the next
      // line means every lookup and nested bind has succeeded.
      VoiceChatMainSubScenePanelBinding binding_voiceChatSubScenePanel = VoiceChatMainSubScenePanelBinding.bind(voiceChatSubScenePanel);

      // The root cast to RelativeLayout and rootView1 are the same object, so getRoot and the
      // public rootView field end up equal.
      return new ActivityVoicechatMainBinding((RelativeLayout) rootView, actionBtnsLl, backHangup,
          cameraFlCamera, cameraFlLensFacing, cameraFlMic, cameraFlSubtitle, cameraInteractionCl,
          cameraIvImage, cameraIvLensFacing, cameraIvMic, cameraIvSubtitle, cameraSpace, chatContent,
          clTopTitle, flCamera, flContent, flMic, flSubtitle, flUpload, glsvVoiceChatAgent,
          glsvVoiceChatMain, interactionCl, ivCamera, ivMediaPreview, ivMic, ivNetWork4G,
          ivSubtitle, ivUpload, ivVideoChatBg, ivVideoChatLoading, ivVoiceChatSetting,
          listeningCircle, llNetworkState, maskBottomV, maskSubtitleV, rootView1, space,
          binding_subSceneCommon, tvCompliance, tvMsg, tvMsgTip, tvNetworkState, tvTitle,
          tvVideoAgentMsg, tvVideoAgentToast, binding_uploadedFile, binding_uploadedMedia, vCenter,
          videoChatContent, binding_voiceChatSubScenePanel);
    }
    // Reached only through a break, so id holds the first missing view. getResourceName turns the
    // integer into the full "package:type/entry" name, which is more readable than the raw number
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not a checked exception, so callers of
    // inflate or bind are not forced to catch it, and no binding object is ever returned with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
