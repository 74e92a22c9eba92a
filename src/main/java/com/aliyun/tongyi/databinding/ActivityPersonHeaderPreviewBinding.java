/*
 * Binds the activity_person_header_preview layout, exposing an ImageTouchView and a LinearLayout
 * under a ConstraintLayout root. inflate creates the layout and hands its root to bind. bind
 * requires both children and throws a NullPointerException naming the first one it cannot find.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.ImageTouchView;

public final class ActivityPersonHeaderPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageTouchView ivImg;

  @NonNull
  public final LinearLayout llChange;

  /**
   * Private; reached only from bind, once ivImg and llChange have both been found.
   */
  private ActivityPersonHeaderPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageTouchView ivImg, @NonNull LinearLayout llChange) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.llChange = llChange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonHeaderPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonHeaderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root. Attaching, when asked
    // for, is done by the addView that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_person_header_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonHeaderPreviewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error after a break names the right view.
    int id;
    missingId: {
      // Checked first, so if both views are absent the error names iv_img.
      id = R.id.iv_img;
      ImageTouchView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.ll_change;
      LinearLayout llChange = ViewBindings.findChildViewById(rootView, id);
      if (llChange == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityPersonHeaderPreviewBinding((ConstraintLayout) rootView, ivImg, llChange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
