/*
 * Gives typed access to a layout with a ConstraintLayout root, a Button and a LinearLayout
 * container. bind checks the button first and then the container, and the private constructor
 * stores both.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binds view_general_permission: the general page's permission rows and the button to the
 * system's app settings.
 */
public final class ViewGeneralPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as Button, while the same id is bound as a TextView in
   * ViewPermissionManagerBinding; code shared by both bindings can only rely on TextView.
   */
  @NonNull
  public final Button btnPermissionManage;

  /**
   * Only the container is bound; children added to it later are not tracked by this binding.
   */
  @NonNull
  public final LinearLayout llPermissionRowContainer;

  private ViewGeneralPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPermissionManage, @NonNull LinearLayout llPermissionRowContainer) {
    this.rootView = rootView;
    this.btnPermissionManage = btnPermissionManage;
    this.llPermissionRowContainer = llPermissionRowContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGeneralPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGeneralPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only supplies layout parameters; addView runs
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_general_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGeneralPermissionBinding bind(@NonNull View rootView) {
    int id;
    // If both children are missing, the message names btn_permission_manage, because that lookup
    // runs first.
    missingId: {
      id = R.id.btn_permission_manage;
      Button btnPermissionManage = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionManage == null) {
        break missingId;
      }

      id = R.id.ll_permission_row_container;
      LinearLayout llPermissionRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionRowContainer == null) {
        break missingId;
      }

      // The unchecked cast requires the bound view to be a ConstraintLayout.
      return new ViewGeneralPermissionBinding((ConstraintLayout) rootView, btnPermissionManage,
          llPermissionRowContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
