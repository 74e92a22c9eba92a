/*
 * Wraps the inflated vh_native_search_entity layout and keeps its ConstraintLayout root and its
 * one RecyclerView, rv_image, so callers can reach them without repeated lookups. Both inflate
 * overloads end in bind. bind finds the child view and builds the instance through the private
 * constructor, or throws if the child is absent. Each method first asks InstrumentAPI whether the
 * static ISurgeon reference supports that method's key. If it does, the method returns whatever
 * surgeon$dispatch yields instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeSearchEntityBinding implements ViewBinding {
  /**
   * Shared by all instances. Each method copies it into a local first, so the support check and
   * the dispatch use the same reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvImage;

  /**
   * Private, so instances come only from bind, which has already confirmed that rvImage exists
   * under this root.
   */
  private VhNativeSearchEntityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvImage) {
    this.rootView = rootView;
    this.rvImage = rvImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "240520095")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("240520095", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeSearchEntityBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1952579785")) {
      return (VhNativeSearchEntityBinding) surgeon.surgeon$dispatch("-1952579785", new Object[]{inflater});
    }
    // A null parent means the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeSearchEntityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-947505050")) {
      return (VhNativeSearchEntityBinding) surgeon.surgeon$dispatch("-947505050", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent;
    // with true, bind would search the parent instead. Attaching is done by hand next, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.vh_native_search_entity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeSearchEntityBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "492348479")) {
      return (VhNativeSearchEntityBinding) surgeon.surgeon$dispatch("492348479", new Object[]{rootView});
    }
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rv_image;
      // Returns null rather than throwing when no descendant has this id, and the check below
      // turns that into the exception.
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new VhNativeSearchEntityBinding((ConstraintLayout) rootView, rvImage);
    }
    // Turns the numeric id back into its "package:id/name" resource name, so the message names the
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
