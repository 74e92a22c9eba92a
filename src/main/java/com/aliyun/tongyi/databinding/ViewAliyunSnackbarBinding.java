/*
 * Wraps the snackbar layout R.layout.view_aliyun_snackbar, whose root is a LinearLayout, and
 * exposes its content TextView and icon ImageView as fields. Callers can inflate a new view tree,
 * optionally attaching it to a parent, or bind a tree that already exists. Both paths end in bind,
 * which looks up each child by ID and throws with the missing ID's resource name if one is absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

public final class ViewAliyunSnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  private ViewAliyunSnackbarBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAliyunSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAliyunSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards, so when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_aliyun_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAliyunSnackbarBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new ViewAliyunSnackbarBinding((LinearLayout) rootView, content, icon);
    }
    // Reached only after a break, so id holds the first child not found, for example R.id.icon
    // when content exists but icon does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
