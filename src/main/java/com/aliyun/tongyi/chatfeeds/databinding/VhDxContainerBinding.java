/*
 * Wraps the vh_dx_container layout, whose FrameLayout root is the only view bound. The binding
 * exposes that one frame both through getRoot and as dxContainer. inflate builds the tree and
 * calls bind. bind does no child lookups; it only rejects a null root and casts it.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhDxContainerBinding implements ViewBinding {
  /**
   * Each method runs its own body only when InstrumentAPI.support declines its key; otherwise
   * surgeon$dispatch receives the arguments and its result is returned.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same FrameLayout object as rootView.
   */
  @NonNull
  public final FrameLayout dxContainer;

  private VhDxContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout dxContainer) {
    this.rootView = rootView;
    this.dxContainer = dxContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
  if (InstrumentAPI.support($surgeonFlag, "807317184")) {
    return (FrameLayout) $surgeonFlag.surgeon$dispatch("807317184", new Object[]{this});
  }


    return rootView;
  }

  @NonNull
  public static VhDxContainerBinding inflate(@NonNull LayoutInflater inflater) {
  if (InstrumentAPI.support($surgeonFlag, "-613909761")) {
    return (VhDxContainerBinding) $surgeonFlag.surgeon$dispatch("-613909761", new Object[]{inflater});
  }


    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhDxContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  if (InstrumentAPI.support($surgeonFlag, "1502499226")) {
    return (VhDxContainerBinding) $surgeonFlag.surgeon$dispatch("1502499226", new Object[]{inflater, parent, attachToParent});
  }


    // The parent supplies only LayoutParams during inflation; addView below attaches the root and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vh_dx_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhDxContainerBinding bind(@NonNull View rootView) {
  if (InstrumentAPI.support($surgeonFlag, "-1151202399")) {
    return (VhDxContainerBinding) $surgeonFlag.surgeon$dispatch("-1151202399", new Object[]{rootView});
  }


    // With no child ids to look up, there is no missing-id message to build, so a null root is
    // rejected here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for a root that is not a FrameLayout.
    FrameLayout dxContainer = (FrameLayout) rootView;

    return new VhDxContainerBinding((FrameLayout) rootView, dxContainer);
  }
}
