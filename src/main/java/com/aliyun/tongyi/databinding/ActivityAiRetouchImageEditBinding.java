/*
 * Binds the image-edit retouch layout, activity_ai_retouch_image_edit, to typed view references
 * under a ConstraintLayout root. inflate builds the tree without attaching it during inflation,
 * optionally adds it to a parent, and passes it to bind. bind finds thirteen required children in
 * a fixed order and either builds the immutable binding or throws, naming the first ID it could
 * not find. Each method first defers to the shared static ISurgeon hook when that hook reports
 * support for the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.aliyun.tongyi.widget.header.TYHeader;
import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer;
import com.aliyun.tongyi.widget.img.view.IMGView;
import com.aliyun.tongyi.widget.inputsimpleview.TYInputSimpleView;

public final class ActivityAiRetouchImageEditBinding implements ViewBinding {
  /**
   * This hook is shared by every instance and all four methods. It is copied into a local per
   * call, so the check and the dispatch see the same value.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * This root is exposed only through getRoot and is the same object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final TYInputSimpleView isvInput;

  @NonNull
  public final IMGView ivEdit;

  @NonNull
  public final AppCompatImageView ivErase;

  @NonNull
  public final ImageView ivLoadingIcon;

  @NonNull
  public final AppCompatImageView ivPencil;

  @NonNull
  public final AppCompatImageView ivRedo;

  @NonNull
  public final AppCompatImageView ivUndo;

  @NonNull
  public final LinearLayout llToolbar;

  @NonNull
  public final SeekBar sbBrushStroke;

  @NonNull
  public final StatusContainer scLoading;

  @NonNull
  public final TextView tvLoadingText;

  /**
   * The constructor is private and only stores references. bind calls it once every lookup has
   * returned a non-null view.
   */
  private ActivityAiRetouchImageEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull TYHeader header,
      @NonNull TYInputSimpleView isvInput, @NonNull IMGView ivEdit,
      @NonNull AppCompatImageView ivErase, @NonNull ImageView ivLoadingIcon,
      @NonNull AppCompatImageView ivPencil, @NonNull AppCompatImageView ivRedo,
      @NonNull AppCompatImageView ivUndo, @NonNull LinearLayout llToolbar,
      @NonNull SeekBar sbBrushStroke, @NonNull StatusContainer scLoading,
      @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.header = header;
    this.isvInput = isvInput;
    this.ivEdit = ivEdit;
    this.ivErase = ivErase;
    this.ivLoadingIcon = ivLoadingIcon;
    this.ivPencil = ivPencil;
    this.ivRedo = ivRedo;
    this.ivUndo = ivUndo;
    this.llToolbar = llToolbar;
    this.sbBrushStroke = sbBrushStroke;
    this.scLoading = scLoading;
    this.tvLoadingText = tvLoadingText;
  }

  /**
   * Unless the hook takes the call, this returns the stored root; the hook's result is cast to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-383017132")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-383017132", new Object[]{this});
    }
    return rootView;
  }

  /**
   * This delegates with a null parent and no attachment, leaving the caller to place getRoot() in
   * the hierarchy.
   */
  @NonNull
  public static ActivityAiRetouchImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "726625740")) {
      return (ActivityAiRetouchImageEditBinding) surgeon.surgeon$dispatch("726625740",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiRetouchImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "396169861")) {
      return (ActivityAiRetouchImageEditBinding) surgeon.surgeon$dispatch("396169861",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot stays false so that the inflated layout root, not the parent, is what gets
    // bound. Attaching is done separately, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_ai_retouch_image_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be a ConstraintLayout, or the cast at construction throws
   * ClassCastException. Its children must carry all thirteen IDs.
   */
  @NonNull
  public static ActivityAiRetouchImageEditBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1396066")) {
      return (ActivityAiRetouchImageEditBinding) surgeon.surgeon$dispatch("-1396066",
          new Object[]{rootView});
    }
    // id holds the ID of the lookup in progress, so after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.cl_loading;
      // Lookups search only below the root. A view found under an ID but of a different class
      // throws ClassCastException at the assignment, not the missing-ID error.
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.isv_input;
      TYInputSimpleView isvInput = ViewBindings.findChildViewById(rootView, id);
      if (isvInput == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      IMGView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_erase;
      AppCompatImageView ivErase = ViewBindings.findChildViewById(rootView, id);
      if (ivErase == null) {
        break missingId;
      }

      id = R.id.iv_loading_icon;
      ImageView ivLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingIcon == null) {
        break missingId;
      }

      id = R.id.iv_pencil;
      AppCompatImageView ivPencil = ViewBindings.findChildViewById(rootView, id);
      if (ivPencil == null) {
        break missingId;
      }

      id = R.id.iv_redo;
      AppCompatImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.iv_undo;
      AppCompatImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.ll_toolbar;
      LinearLayout llToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llToolbar == null) {
        break missingId;
      }

      id = R.id.sb_brush_stroke;
      SeekBar sbBrushStroke = ViewBindings.findChildViewById(rootView, id);
      if (sbBrushStroke == null) {
        break missingId;
      }

      id = R.id.sc_loading;
      StatusContainer scLoading = ViewBindings.findChildViewById(rootView, id);
      if (scLoading == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      // Reaching this line means no lookup broke out, so every field of the binding is non-null.
      return new ActivityAiRetouchImageEditBinding((ConstraintLayout) rootView, clLoading, header,
          isvInput, ivEdit, ivErase, ivLoadingIcon, ivPencil, ivRedo, ivUndo, llToolbar,
          sbBrushStroke, scLoading, tvLoadingText);
    }
    // This runs only after a break, with id naming the first missing view in the order above;
    // getResourceName converts it into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
