/*
 * Binds the oral-practice layout to typed view references, so callers reach its child views and
 * its FrameLayout root through final fields instead of repeated id lookups. Both inflate overloads
 * end in bind, and a caller can also pass an already inflated root to bind directly. Bind resolves
 * each required child by id and builds an instance through the private constructor only once all
 * of them are found; otherwise it throws and names the first missing id. Each public method first
 * reads the shared static hook field. When the instrumentation API reports that method's key as
 * supported, the method returns the hook's dispatched result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.DispatchConstraintLayout;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;
import com.aliyun.tongyi.voicechat2.widget.wavebar.RecognitionProgressView;
import com.aliyun.tongyi.widget.dot.DotLoadingView;

public final class ActivityOralPracticeBinding implements ViewBinding {
  /**
   * Static hook read at the start of getRoot, both inflate overloads and bind. Whenever
   * InstrumentAPI.support accepts it for the method's string key, the rest of the method is
   * skipped and the result of surgeon$dispatch is cast to the method's return type.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final DispatchConstraintLayout clTitleBar;

  @NonNull
  public final DispatchConstraintLayout clToolbar;

  @NonNull
  public final DotLoadingView dlvChatLoading;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final FrameLayout flPhaContainer;

  @NonNull
  public final FrameLayout flSurfaceContainer;

  @NonNull
  public final FrameLayout flTranslateContainer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivMute;

  @NonNull
  public final AppCompatImageView ivTips;

  @NonNull
  public final AppCompatImageView ivTranslate;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llChangeTopic;

  @NonNull
  public final LinearLayout llChineseToEnglish;

  @NonNull
  public final LinearLayout llTips;

  /**
   * Public alias of the layout root, set to the very object that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecognitionProgressView rpvWaveBar;

  @NonNull
  public final StatusContainer scContainer;

  @NonNull
  public final ScrollView svDebugPanel;

  @NonNull
  public final EditText tvDebugPanel;

  @NonNull
  public final TextView tvStatement;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final View viewMaskBottomBg;

  @NonNull
  public final View viewMaskBottomFg;

  @NonNull
  public final View viewMaskTop;

  /**
   * Reachable only from bind, which calls it after every lookup has returned non-null; it stores
   * the references without checking them again.
   */
  private ActivityOralPracticeBinding(@NonNull FrameLayout rootView_,
      @NonNull DispatchConstraintLayout clTitleBar, @NonNull DispatchConstraintLayout clToolbar,
      @NonNull DotLoadingView dlvChatLoading, @NonNull FrameLayout flBackground,
      @NonNull FrameLayout flBottom, @NonNull FrameLayout flPhaContainer,
      @NonNull FrameLayout flSurfaceContainer, @NonNull FrameLayout flTranslateContainer,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBackground,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivMute,
      @NonNull AppCompatImageView ivTips, @NonNull AppCompatImageView ivTranslate,
      @NonNull LinearLayout llAction, @NonNull LinearLayout llChangeTopic,
      @NonNull LinearLayout llChineseToEnglish, @NonNull LinearLayout llTips,
      @NonNull FrameLayout rootView, @NonNull RecognitionProgressView rpvWaveBar,
      @NonNull StatusContainer scContainer, @NonNull ScrollView svDebugPanel,
      @NonNull EditText tvDebugPanel, @NonNull TextView tvStatement, @NonNull TextView tvTips,
      @NonNull View viewMaskBottomBg, @NonNull View viewMaskBottomFg, @NonNull View viewMaskTop) {
    this.rootView_ = rootView_;
    this.clTitleBar = clTitleBar;
    this.clToolbar = clToolbar;
    this.dlvChatLoading = dlvChatLoading;
    this.flBackground = flBackground;
    this.flBottom = flBottom;
    this.flPhaContainer = flPhaContainer;
    this.flSurfaceContainer = flSurfaceContainer;
    this.flTranslateContainer = flTranslateContainer;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivMute = ivMute;
    this.ivTips = ivTips;
    this.ivTranslate = ivTranslate;
    this.llAction = llAction;
    this.llChangeTopic = llChangeTopic;
    this.llChineseToEnglish = llChineseToEnglish;
    this.llTips = llTips;
    this.rootView = rootView;
    this.rpvWaveBar = rpvWaveBar;
    this.scContainer = scContainer;
    this.svDebugPanel = svDebugPanel;
    this.tvDebugPanel = tvDebugPanel;
    this.tvStatement = tvStatement;
    this.tvTips = tvTips;
    this.viewMaskBottomBg = viewMaskBottomBg;
    this.viewMaskBottomFg = viewMaskBottomFg;
    this.viewMaskTop = viewMaskTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The hook receives this binding as its only argument, so a dispatched call can return a
    // different root than the stored one.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-828654034")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-828654034", new Object[]{this});
    }
    return rootView_;
  }

  @NonNull
  public static ActivityOralPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "280592028")) {
      return (ActivityOralPracticeBinding) surgeon.surgeon$dispatch("280592028",
          new Object[]{inflater});
    }
    // Passes a null parent with no attaching, so the inflated root has no container to build
    // LayoutParams from its layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOralPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-271380283")) {
      return (ActivityOralPracticeBinding) surgeon.surgeon$dispatch("-271380283",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflates with attachToRoot false even when attaching is requested. The parent still supplies
    // LayoutParams, and inflate returns the layout root rather than the parent, which is the view
    // bind expects.
    View root = inflater.inflate(R.layout.activity_oral_practice, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached. A missing child throws here, after any
    // addView above has already run.
    return bind(root);
  }

  @NonNull
  public static ActivityOralPracticeBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "789682590")) {
      return (ActivityOralPracticeBinding) surgeon.surgeon$dispatch("789682590",
          new Object[]{rootView});
    }
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Example: if cl_title_bar and cl_toolbar are found but dlv_chat_loading is not, id still
    // holds R.id.dlv_chat_loading when the break jumps past the return, and the exception below
    // names that resource. Views found before the failure are dropped.
    missingId: {
      id = R.id.cl_title_bar;
      DispatchConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      DispatchConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.dlv_chat_loading;
      DotLoadingView dlvChatLoading = ViewBindings.findChildViewById(rootView, id);
      if (dlvChatLoading == null) {
        break missingId;
      }

      id = R.id.fl_background;
      FrameLayout flBackground = ViewBindings.findChildViewById(rootView, id);
      if (flBackground == null) {
        break missingId;
      }

      id = R.id.fl_bottom;
      FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.fl_pha_container;
      FrameLayout flPhaContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPhaContainer == null) {
        break missingId;
      }

      id = R.id.fl_surface_container;
      FrameLayout flSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.fl_translate_container;
      FrameLayout flTranslateContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTranslateContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_background;
      AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      AppCompatImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      AppCompatImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.iv_translate;
      AppCompatImageView ivTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslate == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.ll_change_topic;
      LinearLayout llChangeTopic = ViewBindings.findChildViewById(rootView, id);
      if (llChangeTopic == null) {
        break missingId;
      }

      id = R.id.ll_chinese_to_english;
      LinearLayout llChineseToEnglish = ViewBindings.findChildViewById(rootView, id);
      if (llChineseToEnglish == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      // The root is cast only after the first eighteen lookups succeed. A root that is not a
      // FrameLayout therefore throws ClassCastException here, unless an earlier lookup already
      // failed, in which case the missing-view exception wins. This single cast value later fills
      // both root fields.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.rpv_wave_bar;
      RecognitionProgressView rpvWaveBar = ViewBindings.findChildViewById(rootView, id);
      if (rpvWaveBar == null) {
        break missingId;
      }

      id = R.id.sc_container;
      StatusContainer scContainer = ViewBindings.findChildViewById(rootView, id);
      if (scContainer == null) {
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

      id = R.id.tv_statement;
      TextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view_mask_bottom_bg;
      View viewMaskBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskBottomBg == null) {
        break missingId;
      }

      id = R.id.view_mask_bottom_fg;
      View viewMaskBottomFg = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskBottomFg == null) {
        break missingId;
      }

      id = R.id.view_mask_top;
      View viewMaskTop = ViewBindings.findChildViewById(rootView, id);
      if (viewMaskTop == null) {
        break missingId;
      }

      // Reached only when every lookup in the block returned non-null; rootLayout appears twice,
      // as rootView_ and as rootView.
      return new ActivityOralPracticeBinding(rootLayout, clTitleBar, clToolbar,
          dlvChatLoading, flBackground, flBottom, flPhaContainer, flSurfaceContainer,
          flTranslateContainer, ivBack, ivBackground, ivClose, ivMute, ivTips, ivTranslate,
          llAction, llChangeTopic, llChineseToEnglish, llTips, rootLayout, rpvWaveBar, scContainer,
          svDebugPanel, tvDebugPanel, tvStatement, tvTips, viewMaskBottomBg, viewMaskBottomFg,
          viewMaskTop);
    }
    // Resolves the numeric id of the first missing view into its resource name, in
    // package:type/entry form, so the message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Bind leaves through this throw whenever the block was exited by a break; its only normal
    // exit is the constructor call inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
