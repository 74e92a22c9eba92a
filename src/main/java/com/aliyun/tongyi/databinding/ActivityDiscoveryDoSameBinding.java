/*
 * Holds typed references to the activity_discovery_do_same layout, whose root is a LinearLayout
 * with three required children. It follows the same flow: inflate creates the view detached,
 * optionally adds it to the parent, and bind verifies each child id before building the binding.
 * Every method first offers the call to surgeon$dispatch when InstrumentAPI.support accepts
 * $surgeonFlag for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYInputViewV2;

public final class ActivityDiscoveryDoSameBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flRoot;

  @NonNull
  public final TYInputViewV2 inputDoSame;

  @NonNull
  public final FrameLayout layoutBg;

  @NonNull
  public final View viewMask;

  private ActivityDiscoveryDoSameBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flRoot, @NonNull TYInputViewV2 inputDoSame,
      @NonNull FrameLayout layoutBg, @NonNull View viewMask) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.inputDoSame = inputDoSame;
    this.layoutBg = layoutBg;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "437678344")) {
      return (LinearLayout) surgeon.surgeon$dispatch("437678344", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityDiscoveryDoSameBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "555960608")) {
      return (ActivityDiscoveryDoSameBinding) surgeon.surgeon$dispatch("555960608",
          new Object[]{inflater});
    }
    // Leaves the inflated view detached; the caller has to attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoveryDoSameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-799887029")) {
      return (ActivityDiscoveryDoSameBinding) surgeon.surgeon$dispatch("-799887029",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating detached keeps root as the layout's LinearLayout, which bind casts; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_discovery_do_same, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoveryDoSameBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1144037038")) {
      return (ActivityDiscoveryDoSameBinding) surgeon.surgeon$dispatch("-1144037038",
          new Object[]{rootView});
    }
    // Tracks the id currently being looked up; if only layoutBg is missing, id still holds
    // R.id.layoutBg when the block is left.
    int id;
    missingId: {
      // The root itself, obtained by cast; a root of any other type throws ClassCastException
      // before any child lookup runs.
      LinearLayout flRoot = (LinearLayout) rootView;

      id = R.id.inputDoSame;
      TYInputViewV2 inputDoSame = ViewBindings.findChildViewById(rootView, id);
      if (inputDoSame == null) {
        break missingId;
      }

      id = R.id.layoutBg;
      FrameLayout layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // The root is passed both as rootView and as flRoot, so getRoot() and flRoot are the same
      // LinearLayout.
      return new ActivityDiscoveryDoSameBinding((LinearLayout) rootView, flRoot, inputDoSame,
          layoutBg, viewMask);
    }
    // Turns the failed id into its resource name, so the exception says which child the layout
    // lacks rather than just reporting a null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
