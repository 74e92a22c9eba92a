/*
 * Binds the recycler_default_table_block layout, which has a CardView root holding a TableLayout
 * with the id table_layout. inflate builds the view tree and passes it to bind. bind looks the
 * table up under the root and builds the binding, or throws with the missing id's resource name.
 * Each method first offers the call to the static ISurgeon handler, and returns the handler's
 * result when it supports that method's key.
 */
package com.aliyun.tongyi.infra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.infra.R;

public final class RecyclerDefaultTableBlockBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final TableLayout tableLayout;

  private RecyclerDefaultTableBlockBinding(@NonNull CardView rootView,
      @NonNull TableLayout tableLayout) {
    this.rootView = rootView;
    this.tableLayout = tableLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-242895483")) {
      return (CardView) surgeon.surgeon$dispatch("-242895483", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerDefaultTableBlockBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1417631329")) {
      return (RecyclerDefaultTableBlockBinding) surgeon.surgeon$dispatch("-1417631329",
          new Object[]{inflater});
    }
    // Delegates with a null parent and attachToParent false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDefaultTableBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1387898892")) {
      return (RecyclerDefaultTableBlockBinding) surgeon.surgeon$dispatch("1387898892",
          new Object[]{inflater, parent, attachToParent});
    }
    // The view is inflated without attaching and then added explicitly, so passing true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.recycler_default_table_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDefaultTableBlockBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1136494035")) {
      return (RecyclerDefaultTableBlockBinding) surgeon.surgeon$dispatch("1136494035",
          new Object[]{rootView});
    }
    int id;
    // The labelled block lets a failed lookup break out to the shared error path below, with id
    // still holding the id that was searched for.
    missingId: {
      id = R.id.table_layout;
      // ViewBindings.findChildViewById returns null when no view under rootView carries this id.
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when it is not a CardView.
      return new RecyclerDefaultTableBlockBinding((CardView) rootView, tableLayout);
    }
    // getResourceName turns the numeric id into a name such as package:id/table_layout, so the
    // exception message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
