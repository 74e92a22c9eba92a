/*
 * Binds the discovery creation item layout, a ConstraintLayout root holding an ImageView, a
 * LinearLayout, a FrameLayout and three TextViews found by id. Both inflate overloads create a
 * fresh tree and delegate to bind. bind builds the binding only after every lookup succeeds and
 * otherwise throws a NullPointerException naming the first absent id. It shares the ids
 * layoutAgentInfo and layoutLoading with the discovery agent item binding, but the two classes
 * bind different layout files.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Holds the views of R.layout.discovery_creation_item_layout that the code binds.
 */
public final class DiscoveryCreationItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout layoutAgentInfo;

  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final TextView tvAgentName;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; instances come only from bind, so every public field is non-null.
   */
  private DiscoveryCreationItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover, @NonNull LinearLayout layoutAgentInfo, @NonNull FrameLayout layoutLoading, @NonNull TextView tvAgentName, @NonNull TextView tvTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.layoutAgentInfo = layoutAgentInfo;
    this.layoutLoading = layoutLoading;
    this.tvAgentName = tvAgentName;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryCreationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCreationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent and false lets the inflater apply the root's layout params while
    // keeping the inflated ConstraintLayout as the returned root.
    View root = inflater.inflate(R.layout.discovery_creation_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCreationItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path, with id set
    // to the lookup that failed.
    missingId: {
      id = R.id.ivCover;
      // findChildViewById is generic, so the ImageView type comes from the assignment. A
      // non-ImageView with this id throws ClassCastException instead of the missing-id error.
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layoutAgentInfo;
      LinearLayout layoutAgentInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgentInfo == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.tvAgentName;
      TextView tvAgentName = ViewBindings.findChildViewById(rootView, id);
      if (tvAgentName == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type passes every lookup yet fails
      // on this cast.
      return new DiscoveryCreationItemLayoutBinding((ConstraintLayout) rootView, ivCover, layoutAgentInfo, layoutLoading, tvAgentName, tvTag, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
