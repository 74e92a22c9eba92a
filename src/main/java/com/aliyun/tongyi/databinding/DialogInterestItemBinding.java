/*
 * Wraps the views of the dialog_interest_item resource: a ConstraintLayout root with an icon
 * ImageView, a label TextView and a nested RecyclerView. Inflate inflates the layout detached,
 * optionally adds it to a parent, and delegates to bind. Bind resolves the three children in order
 * and throws a NullPointerException naming the first absent ID. Every method other than the
 * constructor first defers to the static $surgeonFlag hook whenever InstrumentAPI.support accepts
 * that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * This class holds a reference to the {@link #rootView} that was inflated with the layout file
 * {@code R.layout.dialog_interest_item} and provides access to the
 * views present in that root.
 */
public final class DialogInterestItemBinding implements ViewBinding {
  /**
   * Copied into a local in each method so the support test and the dispatch act on one reference.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView checkboxRecycler;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemLabel;

  private DialogInterestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView checkboxRecycler, @NonNull ImageView itemIcon,
      @NonNull TextView itemLabel) {
    this.rootView = rootView;
    this.checkboxRecycler = checkboxRecycler;
    this.itemIcon = itemIcon;
    this.itemLabel = itemLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-161516065")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-161516065", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static DialogInterestItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "697920246")) {
      return (DialogInterestItemBinding) surgeon.surgeon$dispatch("697920246", new Object[]{inflater});
    }

    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInterestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-695415003")) {
      return (DialogInterestItemBinding) surgeon.surgeon$dispatch("-695415003", new Object[]{inflater, parent, attachToParent});
    }

    // The false here keeps the inflater from attaching. Attachment happens only on the next lines,
    // which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_interest_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInterestItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1799694462")) {
      return (DialogInterestItemBinding) surgeon.surgeon$dispatch("1799694462", new Object[]{rootView});
    }

    int id;
    // id tracks the lookup in progress. A break carries it to the error path, so with
    // checkbox_recycler present and item_icon missing, item_icon's name appears in the message.
    missingId: {
      id = R.id.checkbox_recycler;
      RecyclerView checkboxRecycler = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRecycler == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_label;
      TextView itemLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemLabel == null) {
        break missingId;
      }

      // The unchecked cast means a root of another type throws ClassCastException here, after all
      // children were found.
      return new DialogInterestItemBinding((ConstraintLayout) rootView, checkboxRecycler, itemIcon,
          itemLabel);
    }
    // Only reached by a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
