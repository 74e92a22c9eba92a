/*
 * Binds the layout_session_control_list layout, a CardView holding delete and multiselect text
 * entries. inflate builds the tree, and bind resolves both TextViews by id. bind throws a
 * NullPointerException naming the first one absent, and otherwise wraps them with the CardView
 * root.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

public final class LayoutSessionControlListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvItemDelete;

  @NonNull
  public final TextView tvItemMultiselect;

  private LayoutSessionControlListBinding(@NonNull CardView rootView,
      @NonNull TextView tvItemDelete, @NonNull TextView tvItemMultiselect) {
    this.rootView = rootView;
    this.tvItemDelete = tvItemDelete;
    this.tvItemMultiselect = tvItemMultiselect;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSessionControlListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSessionControlListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself: a given parent only lends layout parameters.
    // attachToParent then adds the view, which needs that parent to be non-null.
    View root = inflater.inflate(R.layout.layout_session_control_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSessionControlListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // tv_item_delete is checked first, so if both views are missing the exception names
    // tv_item_delete. id always holds the lookup that failed.
    missingId: {
      id = R.id.tv_item_delete;
      TextView tvItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDelete == null) {
        break missingId;
      }

      id = R.id.tv_item_multiselect;
      TextView tvItemMultiselect = ViewBindings.findChildViewById(rootView, id);
      if (tvItemMultiselect == null) {
        break missingId;
      }

      // The root must be a CardView; this cast only runs once both lookups have succeeded.
      return new LayoutSessionControlListBinding((CardView) rootView, tvItemDelete,
          tvItemMultiselect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
