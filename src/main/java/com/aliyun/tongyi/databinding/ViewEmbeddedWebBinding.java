/*
 * Binds the embedded web panel layout, whose RadiusCardView root holds a drag area, a frame that
 * hosts the web view, a close icon and a title. inflate creates the tree from
 * R.layout.view_embedded_web and hands it to bind. bind finds each child by ID in a fixed order
 * and builds the holder with final fields. The first missing child stops the lookup and is
 * reported by its resource name.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.RadiusCardView;

public final class ViewEmbeddedWebBinding implements ViewBinding {
  @NonNull
  private final RadiusCardView rootView;

  /**
   * Same object as rootView: the layout's root doubles as the container, so both fields refer to
   * one view.
   */
  @NonNull
  public final RadiusCardView container;

  @NonNull
  public final FrameLayout flDrag;

  @NonNull
  public final FrameLayout flWebview;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  private ViewEmbeddedWebBinding(@NonNull RadiusCardView rootView, @NonNull RadiusCardView container,
      @NonNull FrameLayout flDrag, @NonNull FrameLayout flWebview, @NonNull ImageView ivClose,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.flDrag = flDrag;
    this.flWebview = flWebview;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RadiusCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmbeddedWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmbeddedWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated layout params suit it; attaching happens
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_embedded_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmbeddedWebBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID so the exception can name it.
    int id;
    missingId: {
      // The root is used as the container without an ID lookup, so it can never trigger the
      // missing-view branch.
      RadiusCardView container = (RadiusCardView) rootView;

      // Children are checked in this order, so if several are absent, only the first, here
      // fl_drag, is named in the exception.
      id = R.id.fl_drag;
      FrameLayout flDrag = ViewBindings.findChildViewById(rootView, id);
      if (flDrag == null) {
        break missingId;
      }

      id = R.id.fl_webview;
      FrameLayout flWebview = ViewBindings.findChildViewById(rootView, id);
      if (flWebview == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewEmbeddedWebBinding((RadiusCardView) rootView, container, flDrag, flWebview,
          ivClose, tvTitle);
    }
    // id still holds the last ID assigned before the break, which is the one for the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
