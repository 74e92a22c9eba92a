/*
 * Binds the network-error footer layout. inflate builds the tree from
 * R.layout.layout_recyclerview_footer_network_error, and bind finds the one required TextView,
 * network_error_text, then wraps it with the root cast to LinearLayout. Before running its own
 * body, every public method checks through InstrumentAPI whether the static $surgeonFlag hook
 * supports its key and returns the hook's result if so.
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

public final class LayoutRecyclerviewFooterNetworkErrorBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView networkErrorText;

  private LayoutRecyclerviewFooterNetworkErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView networkErrorText) {
    this.rootView = rootView;
    this.networkErrorText = networkErrorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1609389719")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1609389719", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerviewFooterNetworkErrorBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-421448398")) {
      return (LayoutRecyclerviewFooterNetworkErrorBinding) surgeon.surgeon$dispatch("-421448398", new Object[]{inflater});
    }
    // Inflates with no parent, so the returned root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerviewFooterNetworkErrorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "838396389")) {
      return (LayoutRecyclerviewFooterNetworkErrorBinding) surgeon.surgeon$dispatch("838396389", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Attach happens through addView after inflation, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_recyclerview_footer_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerviewFooterNetworkErrorBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1053438078")) {
      return (LayoutRecyclerviewFooterNetworkErrorBinding) surgeon.surgeon$dispatch("1053438078", new Object[]{rootView});
    }
    int id = R.id.network_error_text;
    TextView networkErrorText = ViewBindings.findChildViewById(rootView, id);
    // Without the text view no binding is built; the NullPointerException message carries the
    // resource name of network_error_text.
    if (networkErrorText == null) {
      id = R.id.network_error_text;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casts the root, so a root of any other type than LinearLayout throws ClassCastException.
    return new LayoutRecyclerviewFooterNetworkErrorBinding((LinearLayout) rootView,
        networkErrorText);
  }
}
