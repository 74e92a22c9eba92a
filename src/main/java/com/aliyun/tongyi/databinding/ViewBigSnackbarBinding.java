/*
 * Gives typed access to a layout with a LinearLayout root, a FrameLayout holder, three ImageViews
 * and two TextViews. The view tree comes from inflate or from the caller, and bind checks the six
 * children in a fixed order before the private constructor stores them. The class attaches no
 * behaviour; it only keeps the references.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Holds the root of view_big_snackbar and its icon, title, action and close children. All of them
 * are required, so none of the fields is ever null.
 */
public final class ViewBigSnackbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * iv_icon and iv_icon_tag are looked up from the root like every other child, so binding does
   * not depend on them sitting inside this container.
   */
  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconTag;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitle;

  private ViewBigSnackbarBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flIcon,
      @NonNull ImageView ivClose, @NonNull ImageView ivIcon, @NonNull ImageView ivIconTag,
      @NonNull TextView tvAction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flIcon = flIcon;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.ivIconTag = ivIconTag;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBigSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no layout parameters, so a caller
    // that adds the result to a container may have to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBigSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only supplies layout parameters; addView
    // attaches it only on request, and then the parent must not be null.
    View root = inflater.inflate(R.layout.view_big_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBigSnackbarBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in field order. If iv_icon_tag is missing, flIcon, ivClose and ivIcon
    // are found and then discarded, and the message names iv_icon_tag.
    missingId: {
      id = R.id.fl_icon;
      FrameLayout flIcon = ViewBindings.findChildViewById(rootView, id);
      if (flIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_tag;
      ImageView ivIconTag = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTag == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The unchecked cast requires the bound view itself to be a LinearLayout.
      return new ViewBigSnackbarBinding((LinearLayout) rootView, flIcon, ivClose, ivIcon, ivIconTag,
          tvAction, tvTitle);
    }
    // The message is the fixed prefix followed by the package:type/entry name that getResourceName
    // returns for the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
