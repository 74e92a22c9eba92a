/*
 * Binds the item_native_text2image_image layout: an image inside a wrapper frame, an edit view, a
 * retouch text and an error panel that gets its own nested binding, all under a ConstraintLayout
 * root. inflate creates the tree and hands it to bind, which fetches the children by id in a fixed
 * order and throws on the first one missing. The error panel is first found as a plain view and
 * then bound through LayoutNativeErrorWithTextBinding.bind, so its inner views are reached through
 * clError. Every public method first lets the static $surgeonFlag hook take the call under that
 * method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.SoftRoundedImageView;

public final class ItemNativeText2imageImageBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final TextView btnRetouch;

  /**
   * A nested binding rather than a view; the error panel's own views are reached through it.
   */
  @NonNull
  public final LayoutNativeErrorWithTextBinding clError;

  @NonNull
  public final FrameLayout flImageWrapper;

  @NonNull
  public final SoftRoundedImageView ivImage;

  /**
   * Called only from bind, after every lookup and the nested bind have completed.
   */
  private ItemNativeText2imageImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnEdit, @NonNull TextView btnRetouch,
      @NonNull LayoutNativeErrorWithTextBinding clError, @NonNull FrameLayout flImageWrapper,
      @NonNull SoftRoundedImageView ivImage) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnRetouch = btnRetouch;
    this.clError = clError;
    this.flImageWrapper = flImageWrapper;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1918594982")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-1918594982", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeText2imageImageBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1579547775")) {
      return (ItemNativeText2imageImageBinding) surgeon.surgeon$dispatch("1579547775",
          new Object[]{inflater});
    }
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeText2imageImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "393713306")) {
      return (ItemNativeText2imageImageBinding) surgeon.surgeon$dispatch("393713306",
          new Object[]{inflater, parent, attachToParent});
    }
    // false makes inflate return the layout root instead of the parent, which bind requires;
    // attaching is done manually below.
    View root = inflater.inflate(R.layout.item_native_text2image_image, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeText2imageImageBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "71368225")) {
      return (ItemNativeText2imageImageBinding) surgeon.surgeon$dispatch("71368225",
          new Object[]{rootView});
    }
    // Updated before every lookup so that, after a break, it names the first missing view.
    int id;
    missingId: {
      id = R.id.btn_edit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_retouch;
      TextView btnRetouch = ViewBindings.findChildViewById(rootView, id);
      if (btnRetouch == null) {
        break missingId;
      }

      id = R.id.cl_error;
      // Fetched as a plain View because only its presence matters here; typed access comes from
      // the nested binding made next.
      View clError = ViewBindings.findChildViewById(rootView, id);
      if (clError == null) {
        break missingId;
      }
      // The null check runs first, so a missing cl_error is reported under this layout's id;
      // anything thrown inside the nested bind propagates unchanged, and the later lookups do not
      // run.
      LayoutNativeErrorWithTextBinding binding_clError = LayoutNativeErrorWithTextBinding.bind(clError);

      id = R.id.fl_image_wrapper;
      FrameLayout flImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flImageWrapper == null) {
        break missingId;
      }

      id = R.id.iv_image;
      SoftRoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemNativeText2imageImageBinding((ConstraintLayout) rootView, btnEdit, btnRetouch,
          binding_clError, flImageWrapper, ivImage);
    }
    // For example, if btn_edit, btn_retouch and cl_error are found but fl_image_wrapper is not, id
    // still holds fl_image_wrapper, and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
