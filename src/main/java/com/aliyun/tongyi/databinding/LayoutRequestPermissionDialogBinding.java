/*
 * Ties the request permission dialog layout to four TextView fields under a LinearLayout root. The
 * constructor is private, so the static factories are the only way to get an instance, and all of
 * them go through bind. bind checks the ids in the order title, sub_title, reject, allow and fails
 * at the first one that is absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for layout_request_permission_dialog: its root and each view with an id that the code reads.
 */
public final class LayoutRequestPermissionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView reject;

  @NonNull
  public final TextView allow;

  private LayoutRequestPermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subTitle, @NonNull TextView reject, @NonNull TextView allow) {
    this.rootView = rootView;
    this.title = title;
    this.subTitle = subTitle;
    this.reject = reject;
    this.allow = allow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that place the root themselves later; the root comes back with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with a parent but without attaching, so the returned view is the layout root that
    // bind expects and can cast.
    View root = inflater.inflate(R.layout.layout_request_permission_dialog, parent, false);
    if (attachToParent) {
      // Added only after inflation, so the root is already a child of parent before any lookup
      // runs. A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestPermissionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }
      id = R.id.reject;
      TextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }
      id = R.id.allow;
      TextView allow = ViewBindings.findChildViewById(rootView, id);
      if (allow == null) {
        break missingId;
      }
      // Only the four views and the root are kept; the holder holds no reference to the inflater
      // or the parent.
      return new LayoutRequestPermissionDialogBinding((LinearLayout) rootView, title, subTitle, reject, allow);
    }
    // If R.id.allow is the missing one, for example, id still equals R.id.allow here and its
    // resolved name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
