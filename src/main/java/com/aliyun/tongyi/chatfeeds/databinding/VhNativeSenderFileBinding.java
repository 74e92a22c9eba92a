/*
 * Maps the vh_native_sender_file layout, a ConstraintLayout root holding a file icon, a
 * description TextView and a CustomTextView for the name, onto final fields. inflate creates the
 * tree and passes its root to bind. bind looks up the three children in order, throwing on the
 * first one missing, and then builds the binding. The root is stored twice: privately as
 * rootLayout, which getRoot returns, and publicly as rootView. Any method may return early with an
 * ISurgeon handler's result when InstrumentAPI supports its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeSenderFileBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivFile;

  /**
   * Holds the layout's root under the name rootView, so the name here does not point at a separate
   * child view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFileDesc;

  @NonNull
  public final CustomTextView tvFileName;

  /**
   * Private. Its first and third arguments are always the same view when bind calls it.
   */
  private VhNativeSenderFileBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivFile, @NonNull ConstraintLayout rootView, @NonNull TextView tvFileDesc,
      @NonNull CustomTextView tvFileName) {
    this.rootLayout = rootLayout;
    this.ivFile = ivFile;
    this.rootView = rootView;
    this.tvFileDesc = tvFileDesc;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1709864761")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1709864761", new Object[]{this});
    }
    // When no handler takes over, this returns the root that bind was given.
    return rootLayout;
  }

  @NonNull
  public static VhNativeSenderFileBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-586893565")) {
      return (VhNativeSenderFileBinding) surgeon.surgeon$dispatch("-586893565", new Object[]{inflater});
    }
    // With no parent, the root has no layout params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeSenderFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-327628442")) {
      return (VhNativeSenderFileBinding) surgeon.surgeon$dispatch("-327628442", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // inflate is called with false and the view is added manually below, so bind always gets the
    // layout's root and not the parent.
    View root = inflater.inflate(R.layout.vh_native_sender_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeSenderFileBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1302059775")) {
      return (VhNativeSenderFileBinding) surgeon.surgeon$dispatch("1302059775", new Object[]{rootView});
    }
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_file;
      // iv_file is looked up before the root is cast, so a missing icon is reported as a missing
      // view even when the root is of another type.
      ImageView ivFile = ViewBindings.findChildViewById(rootView, id);
      if (ivFile == null) {
        break missingId;
      }

      // Casting here, in the middle of the lookups, fails with ClassCastException if the root is
      // not a ConstraintLayout. The same root is cast again when the binding is built.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.tv_file_desc;
      TextView tvFileDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFileDesc == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      // The result is cast to CustomTextView on assignment, so a plain TextView with this id would
      // throw instead of being bound.
      CustomTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Order of arguments: root as rootLayout, icon, root again as rootView, description, name.
      return new VhNativeSenderFileBinding((ConstraintLayout) rootView, ivFile, rootView1,
          tvFileDesc, tvFileName);
    }
    // The id reached here is whichever lookup failed last. For example, if only tv_file_name is
    // missing, id holds R.id.tv_file_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
