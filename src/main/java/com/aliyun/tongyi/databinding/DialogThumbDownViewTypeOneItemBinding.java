/*
 * Binds the dialog_thumb_down_view_type_one_item layout, a ConstraintLayout root with one
 * TYCheckBox child, to typed fields. inflate builds the tree and passes the root to bind, which
 * finds the check box by id or throws a NullPointerException carrying that id's resource name. As
 * in the other methods, when InstrumentAPI.support passes for a method's key, the call goes to
 * $surgeonFlag.surgeon$dispatch instead of the body.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.checkbox.TYCheckBox;

public final class DialogThumbDownViewTypeOneItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TYCheckBox cb0212;

  private DialogThumbDownViewTypeOneItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TYCheckBox cb0212) {
    this.rootView = rootView;
    this.cb0212 = cb0212;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-1825364230")) {
      return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("-1825364230", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogThumbDownViewTypeOneItemBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1236730112")) {
      return (DialogThumbDownViewTypeOneItemBinding) $surgeonFlag.surgeon$dispatch("1236730112", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThumbDownViewTypeOneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-730373307")) {
      return (DialogThumbDownViewTypeOneItemBinding) $surgeonFlag.surgeon$dispatch("-730373307", new Object[]{inflater, parent, attachToParent});
    }
    // The parent is passed while attachToRoot is false, so it can supply layout params. addView
    // below then attaches the root only when asked, and fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_thumb_down_view_type_one_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThumbDownViewTypeOneItemBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-1330177186")) {
      return (DialogThumbDownViewTypeOneItemBinding) $surgeonFlag.surgeon$dispatch("-1330177186", new Object[]{rootView});
    }
    int id;
    // With only one view to find, the lookup is checked inline instead of through a labeled block.
    // id is assigned inside the call so the error path can resolve its name.
    TYCheckBox cb0212 = ViewBindings.findChildViewById(rootView, id = R.id.cb_0212);
    if (cb0212 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogThumbDownViewTypeOneItemBinding((ConstraintLayout) rootView, cb0212);
  }
}
