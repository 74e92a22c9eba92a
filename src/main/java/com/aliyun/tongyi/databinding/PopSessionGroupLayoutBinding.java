/*
 * Binds pop_session_group_layout, a LinearLayout root with two RelativeLayout children exposed as
 * rlDelete and rlEdit. inflate(inflater) forwards to inflate(inflater, null, false). That overload
 * inflates the layout, optionally adds it to parent and hands the root to bind. bind resolves both
 * ids and throws if either is missing. Any method can be diverted by the static $surgeonFlag
 * through InstrumentAPI.support and surgeon$dispatch, in which case its own body does not run.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class PopSessionGroupLayoutBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final RelativeLayout rlEdit;

  /**
   * Only bind calls this, after confirming that both rows exist.
   */
  private PopSessionGroupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlDelete, @NonNull RelativeLayout rlEdit) {
    this.rootView = rootView;
    this.rlDelete = rlDelete;
    this.rlEdit = rlEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1727441194")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1727441194", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static PopSessionGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1722348064")) {
      return (PopSessionGroupLayoutBinding) surgeon.surgeon$dispatch("-1722348064", new Object[]{inflater});
    }
    // Passing null and false means the result is detached, and its layout params are not derived
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSessionGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-125448465")) {
      return (PopSessionGroupLayoutBinding) surgeon.surgeon$dispatch("-125448465", new Object[]{inflater,parent,attachToParent});
    }
    // Adding the view manually after inflating detached requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pop_session_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSessionGroupLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1750353354")) {
      // Dispatch arguments are packed into an Object array in parameter order.
      return (PopSessionGroupLayoutBinding) surgeon.surgeon$dispatch("-1750353354", new Object[]{rootView});
    }
    int id;
    // rl_delete is checked before rl_edit, so when both are missing the error names rl_delete.
    // Only one missing id is ever reported.
    missingId: {
      id = R.id.rl_delete;
      RelativeLayout rlDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlDelete == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException
      // instead of the missing-view error.
      return new PopSessionGroupLayoutBinding((LinearLayout) rootView, rlDelete, rlEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
