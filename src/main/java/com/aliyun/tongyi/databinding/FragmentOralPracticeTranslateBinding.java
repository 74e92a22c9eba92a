/*
 * Wraps the inflated fragment_oral_practice_translate layout in an object that holds typed
 * references to fifteen of its child views, among them the title bar, the translation content
 * area, the play, refresh and close images, the text views and the voice bar. Callers get an
 * instance in one of two ways: from inflate, which inflates the layout, optionally adds it to a
 * parent and then calls bind, or from bind called on a root inflated elsewhere. bind looks up each
 * required child by id in a fixed order and builds the binding only when every lookup succeeds;
 * otherwise it throws, naming the first missing id. Each public method first offers its call to
 * the ISurgeon held in a static field, which can return a result in place of the normal body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputsimpleview.TYVoiceSimpleView;

public final class FragmentOralPracticeTranslateBinding implements ViewBinding {
  /**
   * Read into a local at the start of getRoot, both inflate overloads and bind; when
   * InstrumentAPI.support accepts it for that method's key string, the method passes its arguments
   * in an Object array to surgeon$dispatch, returns the cast result and skips its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Holds the view given to bind, as a ConstraintLayout; it is private and reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ConstraintLayout clTranslateContent;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivIcTranslate;

  @NonNull
  public final AppCompatImageView ivTranslatePlay;

  @NonNull
  public final AppCompatImageView ivTranslateRefresh;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llTranslateAction;

  @NonNull
  public final LinearLayout llTranslateToolBar;

  @NonNull
  public final ScrollView svTranslateContent;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvTranslateOrigin;

  @NonNull
  public final TextView tvTranslateTarget;

  @NonNull
  public final TextView tvTranslateText;

  @NonNull
  public final TYVoiceSimpleView vsvVoiceBar;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each public field
   * is set once and is never null.
   */
  private FragmentOralPracticeTranslateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ConstraintLayout clTranslateContent,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivIcTranslate,
      @NonNull AppCompatImageView ivTranslatePlay, @NonNull AppCompatImageView ivTranslateRefresh,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llTranslateAction,
      @NonNull LinearLayout llTranslateToolBar, @NonNull ScrollView svTranslateContent,
      @NonNull TextView tvCountDown, @NonNull TextView tvTranslateOrigin,
      @NonNull TextView tvTranslateTarget, @NonNull TextView tvTranslateText,
      @NonNull TYVoiceSimpleView vsvVoiceBar) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.clTranslateContent = clTranslateContent;
    this.ivClose = ivClose;
    this.ivIcTranslate = ivIcTranslate;
    this.ivTranslatePlay = ivTranslatePlay;
    this.ivTranslateRefresh = ivTranslateRefresh;
    this.llContent = llContent;
    this.llTranslateAction = llTranslateAction;
    this.llTranslateToolBar = llTranslateToolBar;
    this.svTranslateContent = svTranslateContent;
    this.tvCountDown = tvCountDown;
    this.tvTranslateOrigin = tvTranslateOrigin;
    this.tvTranslateTarget = tvTranslateTarget;
    this.tvTranslateText = tvTranslateText;
    this.vsvVoiceBar = vsvVoiceBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1253521167")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1253521167", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentOralPracticeTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1511043904")) {
      return (FragmentOralPracticeTranslateBinding) surgeon.surgeon$dispatch("1511043904",
          new Object[]{inflater});
    }
    // Passing a null parent inflates the root without a container, so LayoutInflater generates no
    // layout params for it from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOralPracticeTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-406452399")) {
      return (FragmentOralPracticeTranslateBinding) surgeon.surgeon$dispatch("-406452399",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which is what bind needs; attaching is then done by hand with addView.
    View root = inflater.inflate(R.layout.fragment_oral_practice_translate, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOralPracticeTranslateBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-159340456")) {
      return (FragmentOralPracticeTranslateBinding) surgeon.surgeon$dispatch("-159340456",
          new Object[]{rootView});
    }
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // id always holds the id of the last lookup, so when a break leaves the block it still names
    // the view that was not found.
    missingId: {
      id = R.id.cl_title_bar;
      // findChildViewById searches the root's child views and their descendants and returns null
      // when none has this id. The assignment to a typed local casts the result, so a view of
      // another class at this id throws ClassCastException here instead of breaking out.
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.cl_translate_content;
      ConstraintLayout clTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (clTranslateContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_ic_translate;
      AppCompatImageView ivIcTranslate = ViewBindings.findChildViewById(rootView, id);
      if (ivIcTranslate == null) {
        break missingId;
      }

      id = R.id.iv_translate_play;
      AppCompatImageView ivTranslatePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslatePlay == null) {
        break missingId;
      }

      id = R.id.iv_translate_refresh;
      AppCompatImageView ivTranslateRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslateRefresh == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_translate_action;
      LinearLayout llTranslateAction = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateAction == null) {
        break missingId;
      }

      id = R.id.ll_translate_tool_bar;
      LinearLayout llTranslateToolBar = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateToolBar == null) {
        break missingId;
      }

      id = R.id.sv_translate_content;
      ScrollView svTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (svTranslateContent == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_translate_origin;
      TextView tvTranslateOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateOrigin == null) {
        break missingId;
      }

      id = R.id.tv_translate_target;
      TextView tvTranslateTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateTarget == null) {
        break missingId;
      }

      id = R.id.tv_translate_text;
      TextView tvTranslateText = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateText == null) {
        break missingId;
      }

      id = R.id.vsv_voice_bar;
      TYVoiceSimpleView vsvVoiceBar = ViewBindings.findChildViewById(rootView, id);
      if (vsvVoiceBar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root itself must be a
      // ConstraintLayout or this cast throws.
      return new FragmentOralPracticeTranslateBinding((ConstraintLayout) rootView, clTitleBar,
          clTranslateContent, ivClose, ivIcTranslate, ivTranslatePlay, ivTranslateRefresh, llContent,
          llTranslateAction, llTranslateToolBar, svTranslateContent, tvCountDown, tvTranslateOrigin,
          tvTranslateTarget, tvTranslateText, vsvVoiceBar);
    }
    // Only the first missing view in lookup order is reported. For example, if cl_title_bar is
    // present but cl_translate_content is absent, id still holds R.id.cl_translate_content, and
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
