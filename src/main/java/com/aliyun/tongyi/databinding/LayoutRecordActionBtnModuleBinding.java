/*
 * Binds the record module's two action TextViews, negative and positive, under a LinearLayout
 * root. The layout is inflated detached and added to parent if asked. bind finds both views in
 * that order before it builds the binding.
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
 * View binding for layout_record_action_btn_module: its root and each view with an id that the code reads.
 */
public final class LayoutRecordActionBtnModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  private LayoutRecordActionBtnModuleBinding(@NonNull LinearLayout rootView, @NonNull TextView negative, @NonNull TextView positive) {
    this.rootView = rootView;
    this.negative = negative;
    this.positive = positive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordActionBtnModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the module unattached, with no parent to give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordActionBtnModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the module's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.layout_record_action_btn_module, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordActionBtnModuleBinding bind(@NonNull View rootView) {
    int id;
    // id is set ahead of each lookup, so a break reports that id.
    missingId: {
      id = R.id.negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }
      id = R.id.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutRecordActionBtnModuleBinding((LinearLayout) rootView, negative, positive);
    }
    // E.g. if negative is found and positive is not, id is R.id.positive and its resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
