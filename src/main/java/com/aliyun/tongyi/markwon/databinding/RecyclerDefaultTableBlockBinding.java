/*
 * Binds the table block card. inflate builds the layout, and bind looks up a copy-action image and
 * a HandleAllTouchTableLayout below the CardView root, failing at once if either is absent. Both
 * inflate overloads end in bind, so every instance holds non-null views. Each method first
 * consults the static surgeon hook and returns its dispatch result instead when InstrumentAPI
 * supports that method's key.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.widget.HandleAllTouchTableLayout;

public final class RecyclerDefaultTableBlockBinding implements ViewBinding {
  /**
   * Static redirect hook; when it is null or unsupported, every method runs its own body.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView tableActionCopyId;

  @NonNull
  public final HandleAllTouchTableLayout tableLayout;

  private RecyclerDefaultTableBlockBinding(@NonNull CardView rootView,
      @NonNull ImageView tableActionCopyId, @NonNull HandleAllTouchTableLayout tableLayout) {
    this.rootView = rootView;
    this.tableActionCopyId = tableActionCopyId;
    this.tableLayout = tableLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-215958068")) {
      return (CardView)surgeon.surgeon$dispatch("-215958068", new Object[] {this});
    }

    return rootView;
  }

  @NonNull
  public static RecyclerDefaultTableBlockBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2033225089")) {
      return (RecyclerDefaultTableBlockBinding)surgeon.surgeon$dispatch("-2033225089", new Object[] {inflater});
    }

    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDefaultTableBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1139676546")) {
      return (RecyclerDefaultTableBlockBinding)surgeon.surgeon$dispatch("-1139676546", new Object[] {inflater, parent,
              Boolean.valueOf(attachToParent)});
    }

    // Passes false so the inflater only uses parent for layout params; a true attachToParent with
    // a null parent would fail at addView.
    View root = inflater.inflate(R.layout.recycler_default_table_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw after the root may already be in parent.
    return bind(root);
  }

  @NonNull
  public static RecyclerDefaultTableBlockBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1195520699")) {
      return (RecyclerDefaultTableBlockBinding)surgeon.surgeon$dispatch("-1195520699", new Object[] {rootView});
    }

    
    // Updated before each lookup, so the exception after the block names the first view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in order: if table_action_copy_id is missing, table_layout is never searched
      // and the message names table_action_copy_id.
      id = R.id.table_action_copy_id;
      ImageView tableActionCopyId = ViewBindings.findChildViewById(rootView, id);
      if (tableActionCopyId == null) {
        break missingId;
      }

      id = R.id.table_layout;
      HandleAllTouchTableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a CardView.
      return new RecyclerDefaultTableBlockBinding((CardView) rootView, tableActionCopyId,
          tableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
