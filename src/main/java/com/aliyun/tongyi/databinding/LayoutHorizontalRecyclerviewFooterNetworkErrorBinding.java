/*
 * Wraps the list footer's network error layout, a LinearLayout root holding one required TextView,
 * in a holder whose fields are fixed at construction. The one-argument inflate passes a null
 * parent and no attaching to the three-argument form, which inflates the resource and calls bind;
 * bind is the only place instances are built. As in the other bindings, every public method first
 * lets the static surgeon hook take the call when InstrumentAPI.support reports it for that
 * method's key.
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

public final class LayoutHorizontalRecyclerviewFooterNetworkErrorBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView networkErrorText;

  private LayoutHorizontalRecyclerviewFooterNetworkErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView networkErrorText) {
    this.rootView = rootView;
    this.networkErrorText = networkErrorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "1467637075")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("1467637075", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewFooterNetworkErrorBinding inflate(
      @NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-335130246")) {
      return (LayoutHorizontalRecyclerviewFooterNetworkErrorBinding) $surgeonFlag.surgeon$dispatch("-335130246", new Object[]{inflater});
    }

    // With a null parent the inflated root gets no layout params from a container, and it stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewFooterNetworkErrorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1409214107")) {
      return (LayoutHorizontalRecyclerviewFooterNetworkErrorBinding) $surgeonFlag.surgeon$dispatch("-1409214107", new Object[]{inflater, parent, attachToParent});
    }

    View root = inflater.inflate(R.layout.layout_horizontal_recyclerview_footer_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewFooterNetworkErrorBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-1824808514")) {
      return (LayoutHorizontalRecyclerviewFooterNetworkErrorBinding) $surgeonFlag.surgeon$dispatch("-1824808514", new Object[]{rootView});
    }

    // id holds the child being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.network_error_text;
      TextView networkErrorText = ViewBindings.findChildViewById(rootView, id);
      // A missing text view skips the constructor; getResourceName then turns the id into its full
      // resource name, of the form package:id/entry, for the exception message.
      if (networkErrorText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with a
      // ClassCastException rather than the missing-view error.
      return new LayoutHorizontalRecyclerviewFooterNetworkErrorBinding((LinearLayout) rootView,
          networkErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
