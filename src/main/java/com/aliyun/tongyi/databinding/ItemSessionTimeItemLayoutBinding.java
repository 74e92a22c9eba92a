/*
 * Inflates item_session_time_item_layout straight into a required parent and binds that parent,
 * which must then contain a tv_title TextView. bind needs only one lookup, so it throws the
 * missing-view NullPointerException inline.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binds item_session_time_item_layout, a merge layout: the session list's time label, inflated
 * into its parent, which is the binding's root.
 */
public final class ItemSessionTimeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  private ItemSessionTimeItemLayoutBinding(@NonNull View rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionTimeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time; this check fails fast with a named
    // exception before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Each call adds the layout's views to parent again, so repeated inflation into one parent
    // stacks copies.
    inflater.inflate(R.layout.item_session_time_item_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemSessionTimeItemLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.tv_title;
    // If parent already holds a tv_title child, for example from an earlier inflate, the first one
    // in child order is returned.
    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemSessionTimeItemLayoutBinding(rootView, tvTitle);
  }
}
