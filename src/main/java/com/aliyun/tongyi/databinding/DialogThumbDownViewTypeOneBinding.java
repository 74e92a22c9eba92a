/*
 * Binds the dialog_thumb_down_view_type_one layout, a ConstraintLayout root holding
 * checkboxRecycler and tvLabel1, to typed fields. inflate builds the tree from the layout resource
 * and passes the root to bind. bind looks up both children by id and either constructs the binding
 * or throws a NullPointerException naming the missing id. Every method except the constructor
 * first checks InstrumentAPI.support with its own key, and returns the $surgeonFlag dispatch
 * result instead of running its body when that check passes.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogThumbDownViewTypeOneBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView checkboxRecycler;

  @NonNull
  public final TextView tvLabel1;

  private DialogThumbDownViewTypeOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView checkboxRecycler, @NonNull TextView tvLabel1) {
    this.rootView = rootView;
    this.checkboxRecycler = checkboxRecycler;
    this.tvLabel1 = tvLabel1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-1211524403")) {
      return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-1211524403", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogThumbDownViewTypeOneBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "567688858")) {
      return (DialogThumbDownViewTypeOneBinding) $surgeonFlag.surgeon$dispatch("567688858", new Object[]{inflater});
    }
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThumbDownViewTypeOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-416268443")) {
      return (DialogThumbDownViewTypeOneBinding) $surgeonFlag.surgeon$dispatch("-416268443", new Object[]{inflater, parent, attachToParent});
    }
    View root = inflater.inflate(R.layout.dialog_thumb_down_view_type_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThumbDownViewTypeOneBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "878441022")) {
      return (DialogThumbDownViewTypeOneBinding) $surgeonFlag.surgeon$dispatch("878441022", new Object[]{rootView});
    }
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // checkbox_recycler is searched before tv_label1. When both are absent, the error names
    // checkbox_recycler, because the first break leaves id there.
    missingId: {
      id = R.id.checkbox_recycler;
      RecyclerView checkboxRecycler = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRecycler == null) {
        break missingId;
      }

      id = R.id.tv_label1;
      TextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel1 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws a
      // ClassCastException instead of the missing-view error.
      return new DialogThumbDownViewTypeOneBinding((ConstraintLayout) rootView, checkboxRecycler,
          tvLabel1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
