/*
 * Binds layout_input_view_popup_camera_food_func_entrance, a LinearLayout root with one required
 * ImageView, ivLogo. Callers get a binding either through inflate, which inflates the layout and
 * forwards the root to bind, or by calling bind on a tree that is already inflated. Either path
 * fails with a NullPointerException naming iv_logo when that child is absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

public final class LayoutInputViewPopupCameraFoodFuncEntranceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  private LayoutInputViewPopupCameraFoodFuncEntranceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLogo) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputViewPopupCameraFoodFuncEntranceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The no-parent form yields a tree with no parent layout params, left unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewPopupCameraFoodFuncEntranceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself. Attaching
    // is handled below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_input_view_popup_camera_food_func_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewPopupCameraFoodFuncEntranceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_logo;
      // findChildViewById searches the root's descendants, so ivLogo need not be a direct child.
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      return new LayoutInputViewPopupCameraFoodFuncEntranceBinding((LinearLayout) rootView, ivLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
