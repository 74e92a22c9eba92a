/*
 * Holds the header and the included permission view of activity_permission_manager under a
 * LinearLayout root, and wraps the include in its own ViewPermissionManagerBinding. bind looks up
 * both ids in turn and throws NullPointerException naming the first one that is absent. Each
 * inflate overload inflates the layout and passes the root to bind.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

/**
 * Binds activity_permission_manager: the header and the included permission view.
 */
public final class ActivityPermissionManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final ViewPermissionManagerBinding viewPermission;

  private ActivityPermissionManagerBinding(@NonNull LinearLayout rootView, @NonNull TYHeader header,
      @NonNull ViewPermissionManagerBinding viewPermission) {
    this.rootView = rootView;
    this.header = header;
    this.viewPermission = viewPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params; attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.activity_permission_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionManagerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id still set to that view, e.g.
    // R.id.view_permission if only it is missing.
    missingId: {
      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.view_permission;
      View viewPermission = ViewBindings.findChildViewById(rootView, id);
      if (viewPermission == null) {
        break missingId;
      }
      // Rooted at the view found at view_permission, so the include's binding starts from that
      // view.
      ViewPermissionManagerBinding binding_viewPermission = ViewPermissionManagerBinding.bind(viewPermission);

      // The cast requires a LinearLayout root.
      return new ActivityPermissionManagerBinding((LinearLayout) rootView, header,
          binding_viewPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
