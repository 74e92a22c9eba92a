/*
 * Binds the vh_client_mcp layout, whose ConstraintLayout root holds a CustomTextView title, to
 * typed fields. inflate builds the tree and hands it to bind. bind exposes the root twice, as
 * getRoot and as vhClientMcpContainer, and finds the title by id. If the title is absent, it
 * throws with the id's resource name.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhClientMcpBinding implements ViewBinding {
  /**
   * Each method first asks InstrumentAPI.support whether this flag takes its key; if so,
   * surgeon$dispatch runs with the method's arguments and its result is returned instead.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same ConstraintLayout object as rootView; bind assigns both from its one argument.
   */
  @NonNull
  public final ConstraintLayout vhClientMcpContainer;

  @NonNull
  public final CustomTextView vhTitle;

  private VhClientMcpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout vhClientMcpContainer, @NonNull CustomTextView vhTitle) {
    this.rootView = rootView;
    this.vhClientMcpContainer = vhClientMcpContainer;
    this.vhTitle = vhTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
  if (InstrumentAPI.support($surgeonFlag, "207372504")) {
    return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("207372504", new Object[]{this});
  }


    return rootView;
  }

  @NonNull
  public static VhClientMcpBinding inflate(@NonNull LayoutInflater inflater) {
  if (InstrumentAPI.support($surgeonFlag, "1019423615")) {
    return (VhClientMcpBinding) $surgeonFlag.surgeon$dispatch("1019423615", new Object[]{inflater});
  }


    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhClientMcpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  if (InstrumentAPI.support($surgeonFlag, "1248040606")) {
    return (VhClientMcpBinding) $surgeonFlag.surgeon$dispatch("1248040606", new Object[]{inflater, parent, attachToParent});
  }


    // parent only supplies layout params here; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vh_client_mcp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhClientMcpBinding bind(@NonNull View rootView) {
  if (InstrumentAPI.support($surgeonFlag, "349612005")) {
    return (VhClientMcpBinding) $surgeonFlag.surgeon$dispatch("349612005", new Object[]{rootView});
  }


    // The cast runs before any id lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException rather than with the missing-id exception.
    ConstraintLayout vhClientMcpContainer = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.vh_title;
      CustomTextView vhTitle = ViewBindings.findChildViewById(rootView, id);
      if (vhTitle == null) {
        break missingId;
      }

      return new VhClientMcpBinding((ConstraintLayout) rootView, vhClientMcpContainer, vhTitle);
    }
    // Reached only when vh_title was not found; id still holds R.id.vh_title, so the message names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
