/*
 * Gives typed access to one inflated layout: a LinearLayout root, an ImageView, a RelativeLayout
 * and a TextView. Both inflate methods end in bind, and bind can also be called on a view that was
 * inflated elsewhere. bind looks up each required child once, in a fixed order, and the private
 * constructor only stores what it found, so an instance exists only when all three children are
 * present.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binds pop_personal_center_layout: the personal centre's item menu, its pin row and its delete
 * row.
 */
public final class PopPersonalCenterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTopPin;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final TextView tvTopPin;

  private PopPersonalCenterLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTopPin,
      @NonNull RelativeLayout rlDelete, @NonNull TextView tvTopPin) {
    this.rootView = rootView;
    this.ivTopPin = ivTopPin;
    this.rlDelete = rlDelete;
    this.tvTopPin = tvTopPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopPersonalCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopPersonalCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters and the addView below
    // does the attaching; passing attachToParent as true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_personal_center_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopPersonalCenterLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding that child's id, so the first absent child
    // in lookup order is the one reported: with rl_delete and tv_top_pin both absent, the message
    // names rl_delete.
    missingId: {
      id = R.id.iv_top_pin;
      ImageView ivTopPin = ViewBindings.findChildViewById(rootView, id);
      if (ivTopPin == null) {
        break missingId;
      }

      id = R.id.rl_delete;
      RelativeLayout rlDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlDelete == null) {
        break missingId;
      }

      id = R.id.tv_top_pin;
      TextView tvTopPin = ViewBindings.findChildViewById(rootView, id);
      if (tvTopPin == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view that is not a LinearLayout throws
      // ClassCastException instead of the missing-id error.
      return new PopPersonalCenterLayoutBinding((LinearLayout) rootView, ivTopPin, rlDelete, tvTopPin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
