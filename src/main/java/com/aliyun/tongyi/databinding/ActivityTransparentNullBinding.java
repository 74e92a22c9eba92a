/*
 * Wraps the R.layout.activity_transparent_null layout, whose binding holds nothing but its root
 * ConstraintLayout, so inflate and bind only build or cast that root. As in the other bindings,
 * each public method first defers to the static $surgeonFlag dispatcher when InstrumentAPI.support
 * accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityTransparentNullBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTransparentNullBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-234857606")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-234857606", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityTransparentNullBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-270170080")) {
      return (ActivityTransparentNullBinding) surgeon.surgeon$dispatch("-270170080", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransparentNullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1484628091")) {
      return (ActivityTransparentNullBinding) surgeon.surgeon$dispatch("1484628091", new Object[]{inflater, parent, attachToParent});
    }
    // Inflated against parent without attaching, so layout params come from parent; the manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_transparent_null, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransparentNullBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1332706686")) {
      return (ActivityTransparentNullBinding) surgeon.surgeon$dispatch("-1332706686", new Object[]{rootView});
    }
    // With no child views to look up there is no missing-id path, so this explicit check gives a
    // null root a NullPointerException naming the argument, instead of producing a binding whose
    // root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a ConstraintLayout.
    return new ActivityTransparentNullBinding((ConstraintLayout) rootView);
  }
}
