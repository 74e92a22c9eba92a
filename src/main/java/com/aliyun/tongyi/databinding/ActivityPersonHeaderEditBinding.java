/*
 * Finds the crop image view, its overlay and the cancel and confirm bars by id under a FrameLayout
 * root, and keeps them as final fields. Either inflate overload inflates
 * activity_person_header_edit and hands the root to bind. bind checks the four ids in order and
 * throws NullPointerException with the resource name of the first one that is absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.crop.CropImageView;
import com.aliyun.tongyi.widget.imageview.crop.OverlayView;

/**
 * Binds activity_person_header_edit: the crop image, its overlay and the cancel / confirm bars.
 */
public final class ActivityPersonHeaderEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CropImageView imageViewCrop;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final OverlayView viewOverlay;

  private ActivityPersonHeaderEditBinding(@NonNull FrameLayout rootView,
      @NonNull CropImageView imageViewCrop, @NonNull LinearLayout llCancel,
      @NonNull LinearLayout llConfirm, @NonNull OverlayView viewOverlay) {
    this.rootView = rootView;
    this.imageViewCrop = imageViewCrop;
    this.llCancel = llCancel;
    this.llConfirm = llConfirm;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonHeaderEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonHeaderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here: the parent only supplies layout params, and the next step
    // attaches the root only when asked.
    View root = inflater.inflate(R.layout.activity_person_header_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonHeaderEditBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out with id still naming that view, and the
    // constructor is skipped.
    missingId: {
      id = R.id.image_view_crop;
      CropImageView imageViewCrop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCrop == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_confirm;
      LinearLayout llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      OverlayView viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // Reaching here means all four views exist; the root must be a FrameLayout or the cast
      // throws.
      return new ActivityPersonHeaderEditBinding((FrameLayout) rootView, imageViewCrop, llCancel,
          llConfirm, viewOverlay);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
