/*
 * View binding for the layout_assistant_more_action layout, exposing its LinearLayout root and the
 * two DrawableTextView children tvDelete and tvShare. The inflate overloads inflate the layout and
 * pass the root to bind. bind looks up each child by id and throws if any child is absent.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.uikit.widget.DrawableTextView;

public final class LayoutAssistantMoreActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableTextView tvDelete;

  @NonNull
  public final DrawableTextView tvShare;

  private LayoutAssistantMoreActionBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableTextView tvDelete, @NonNull DrawableTextView tvShare) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAssistantMoreActionBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAssistantMoreActionBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Inflates without attaching and adds the view itself only when asked, so passing true
    // requires a non-null parent.
    final View root = inflater.inflate(R.layout.layout_assistant_more_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAssistantMoreActionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a break leaves the block, id names the
    // first view that was not found, and the exception reports its resource name.
    missingId: {
      id = R.id.tvDelete;
      DrawableTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvShare;
      DrawableTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a LinearLayout.
      return new LayoutAssistantMoreActionBinding((LinearLayout) rootView, tvDelete, tvShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
