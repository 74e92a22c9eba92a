/*
 * Binds the dialog_thumb_down_view_type_two layout, a ConstraintLayout root with an EditText and a
 * TextView, to typed fields. The inflate overloads create the tree from the layout resource and
 * pass its root to bind. bind finds etInput and then tvLabel4 by id and builds the binding, or
 * throws a NullPointerException naming the id that was not found. Each method except the
 * constructor defers to $surgeonFlag.surgeon$dispatch when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogThumbDownViewTypeTwoBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvLabel4;

  private DialogThumbDownViewTypeTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etInput, @NonNull TextView tvLabel4) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvLabel4 = tvLabel4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "2022454951")) {
      return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("2022454951", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogThumbDownViewTypeTwoBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-1498723226")) {
      return (DialogThumbDownViewTypeTwoBinding) $surgeonFlag.surgeon$dispatch("-1498723226", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThumbDownViewTypeTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1845339099")) {
      return (DialogThumbDownViewTypeTwoBinding) $surgeonFlag.surgeon$dispatch("-1845339099", new Object[]{inflater, parent, attachToParent});
    }
    View root = inflater.inflate(R.layout.dialog_thumb_down_view_type_two, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThumbDownViewTypeTwoBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-1093623170")) {
      return (DialogThumbDownViewTypeTwoBinding) $surgeonFlag.surgeon$dispatch("-1093623170", new Object[]{rootView});
    }
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // id is overwritten before each search so that a break reports the view that failed. etInput
    // is checked first, so if both views are absent only et_input is named.
    missingId: {
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tv_label4;
      TextView tvLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel4 == null) {
        break missingId;
      }

      return new DialogThumbDownViewTypeTwoBinding((ConstraintLayout) rootView, etInput, tvLabel4);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
