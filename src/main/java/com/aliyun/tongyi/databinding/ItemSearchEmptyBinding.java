/*
 * Gives typed access to the item_search_empty layout: a LinearLayout root and two TextViews,
 * tvAction and tvText. inflate produces the tree and passes its root to bind, which finds both ids
 * or throws a NullPointerException naming the first one not found.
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
 * Holds the views of R.layout.item_search_empty that the code binds.
 */
public final class ItemSearchEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvText;

  private ItemSearchEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAction, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvAction = tvAction;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind; a true flag then
    // adds it manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvAction is searched first, so when both ids are absent the message names tvAction.
      id = R.id.tvAction;
      // The generic lookup casts at this assignment, so tvAction must be on a TextView or a
      // subclass, or a ClassCastException is thrown here.
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // Reached only when both views exist; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ItemSearchEmptyBinding((LinearLayout) rootView, tvAction, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
