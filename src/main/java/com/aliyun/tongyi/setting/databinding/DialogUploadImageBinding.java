/*
 * Binds dialog_upload_image, a FrameLayout root, to eight required children: a camera button, an
 * image button, four avatar check images, a close image and a cancel DrawableTextView. inflate
 * creates the tree and passes it to bind. bind finds each child in a fixed order and returns a new
 * binding, or throws on the first one absent. Every public method first offers the call to the
 * static surgeon hook and returns its dispatched result when InstrumentAPI.support accepts that
 * method's key.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.uikit.widget.DrawableTextView;

public final class DialogUploadImageBinding implements ViewBinding {
  /**
   * Consulted by every public method; a rejected key lets the normal inflate or lookup path run.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnCamera;

  @NonNull
  public final FrameLayout btnImage;

  /**
   * One of four check images, each resolved under its own id. bind fails if any one of the four is
   * missing, even when the others exist.
   */
  @NonNull
  public final ImageView ivAvatarCheck1;

  @NonNull
  public final ImageView ivAvatarCheck2;

  @NonNull
  public final ImageView ivAvatarCheck3;

  @NonNull
  public final ImageView ivAvatarCheck4;

  @NonNull
  public final ImageView ivClose;

  /**
   * The view under tv_cancel must be this DrawableTextView type, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final DrawableTextView tvCancel;

  /**
   * Only bind calls this, after every lookup has succeeded, so none of the fields is null.
   */
  private DialogUploadImageBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnCamera,
      @NonNull FrameLayout btnImage, @NonNull ImageView ivAvatarCheck1,
      @NonNull ImageView ivAvatarCheck2, @NonNull ImageView ivAvatarCheck3,
      @NonNull ImageView ivAvatarCheck4, @NonNull ImageView ivClose,
      @NonNull DrawableTextView tvCancel) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnImage = btnImage;
    this.ivAvatarCheck1 = ivAvatarCheck1;
    this.ivAvatarCheck2 = ivAvatarCheck2;
    this.ivAvatarCheck3 = ivAvatarCheck3;
    this.ivAvatarCheck4 = ivAvatarCheck4;
    this.ivClose = ivClose;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "864370826")) {
      return (FrameLayout) surgeon.surgeon$dispatch("864370826", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1866890367")) {
      return (DialogUploadImageBinding) surgeon.surgeon$dispatch("1866890367",
          new Object[]{inflater});
    }
    // No parent is given, so the root is left unattached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-515417554")) {
      return (DialogUploadImageBinding) surgeon.surgeon$dispatch("-515417554",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating without attaching lets a given parent supply layout params; if attachToParent is
    // true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.dialog_upload_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadImageBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-748055051")) {
      return (DialogUploadImageBinding) surgeon.surgeon$dispatch("-748055051",
          new Object[]{rootView});
    }
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup exits the block with id naming that view. For example, if ivAvatarCheck3 is
    // absent, checks 1 and 2 have already passed, and the exception names ivAvatarCheck3.
    missingId: {
      id = R.id.btnCamera;
      LinearLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnImage;
      FrameLayout btnImage = ViewBindings.findChildViewById(rootView, id);
      if (btnImage == null) {
        break missingId;
      }

      id = R.id.ivAvatarCheck1;
      ImageView ivAvatarCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCheck1 == null) {
        break missingId;
      }

      id = R.id.ivAvatarCheck2;
      ImageView ivAvatarCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCheck2 == null) {
        break missingId;
      }

      id = R.id.ivAvatarCheck3;
      ImageView ivAvatarCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCheck3 == null) {
        break missingId;
      }

      id = R.id.ivAvatarCheck4;
      ImageView ivAvatarCheck4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCheck4 == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // This id uses the tv_cancel resource name while the field is tvCancel.
      id = R.id.tv_cancel;
      DrawableTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a layout with any other top element fails with
      // ClassCastException after all eight lookups succeed.
      return new DialogUploadImageBinding((FrameLayout) rootView, btnCamera, btnImage,
          ivAvatarCheck1, ivAvatarCheck2, ivAvatarCheck3, ivAvatarCheck4, ivClose, tvCancel);
    }
    // Converts the remaining id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
