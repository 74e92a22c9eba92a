/*
 * Wraps the dialog_interest_sub_item resource, whose LinearLayout root holds a single label
 * TextView. Inflate builds the root detached, attaches it only on request, and hands it to bind.
 * Bind finds the label by ID and throws a NullPointerException naming label_tv if it is absent.
 * Each method except the constructor first lets the static $surgeonFlag hook answer when
 * InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * This class holds a reference to the {@link #rootView} that was inflated with the layout file
 * {@code R.layout.dialog_interest_sub_item} and provides access to the
 * views present in that root.
 */
public final class DialogInterestSubItemBinding implements ViewBinding {
  /**
   * Read into a local at the start of each method.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelTv;

  private DialogInterestSubItemBinding(@NonNull LinearLayout rootView, @NonNull TextView labelTv) {
    this.rootView = rootView;
    this.labelTv = labelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-770009351")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-770009351", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static DialogInterestSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "179487936")) {
      return (DialogInterestSubItemBinding) surgeon.surgeon$dispatch("179487936", new Object[]{inflater});
    }

    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInterestSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-883019799")) {
      return (DialogInterestSubItemBinding) surgeon.surgeon$dispatch("-883019799", new Object[]{inflater, parent, attachToParent});
    }

    // Attaches manually after inflating with false. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_interest_sub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInterestSubItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1220796176")) {
      return (DialogInterestSubItemBinding) surgeon.surgeon$dispatch("-1220796176", new Object[]{rootView});
    }

    // With only one child to resolve, the ID is used directly instead of being tracked in a local
    // and a labeled block.
    TextView labelTv = ViewBindings.findChildViewById(rootView, R.id.label_tv);
    if (labelTv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.label_tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
    return new DialogInterestSubItemBinding((LinearLayout) rootView, labelTv);
  }
}
