/*
 * Binds the R.layout.activity_ty_pha layout, a ConstraintLayout root holding a TYHeader and a
 * FrameLayout, to typed fields. inflate builds the tree from the layout and passes its root to
 * bind. bind finds the two children in order and either returns the binding or throws a
 * NullPointerException naming the first id it could not find. Each public method first yields to
 * the static $surgeonFlag dispatcher whenever InstrumentAPI.support accepts that method's key,
 * returning the dispatched result cast to the method's type.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityTyPhaBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final FrameLayout phaAppContainer;

  private ActivityTyPhaBinding(@NonNull ConstraintLayout rootView, @NonNull TYHeader header,
      @NonNull FrameLayout phaAppContainer) {
    this.rootView = rootView;
    this.header = header;
    this.phaAppContainer = phaAppContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // When the dispatcher handles this key, its result replaces the stored root.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "400459375")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("400459375", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityTyPhaBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-80463552")) {
      return (ActivityTyPhaBinding) surgeon.surgeon$dispatch("-80463552", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTyPhaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1501918063")) {
      return (ActivityTyPhaBinding) surgeon.surgeon$dispatch("-1501918063", new Object[]{inflater, parent, attachToParent});
    }
    // Inflated with parent for layout params but not attached; the addView below needs parent to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ty_pha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTyPhaBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1176988776")) {
      return (ActivityTyPhaBinding) surgeon.surgeon$dispatch("-1176988776", new Object[]{rootView});
    }
    // Each lookup records its id so a missing view can be named in the exception below.
    int id;
    // header is searched before pha_app_container, so if both are missing only header is named; a
    // break leaves id at the value of the failed lookup.
    missingId: {
      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.pha_app_container;
      FrameLayout phaAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (phaAppContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, which throws ClassCastException if the layout's
      // top element is another type.
      return new ActivityTyPhaBinding((ConstraintLayout) rootView, header, phaAppContainer);
    }
    // Resolves the failed id to its resource name, so the thrown message names the view instead of
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
