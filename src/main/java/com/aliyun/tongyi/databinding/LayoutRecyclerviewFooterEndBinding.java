/*
 * Binds the end-of-list footer layout. inflate builds the tree from
 * R.layout.layout_recyclerview_footer_end and passes the root to bind, which finds the single
 * TextView loading_end_text and stores it with the root cast to LinearLayout. Each public method
 * is bypassed when InstrumentAPI reports that the static $surgeonFlag hook supports its key; the
 * hook's result is returned instead.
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

public final class LayoutRecyclerviewFooterEndBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingEndText;

  private LayoutRecyclerviewFooterEndBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadingEndText) {
    this.rootView = rootView;
    this.loadingEndText = loadingEndText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-561466840")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-561466840", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerviewFooterEndBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1882164960")) {
      return (LayoutRecyclerviewFooterEndBinding) surgeon.surgeon$dispatch("-1882164960", new Object[]{inflater});
    }
    // Uses no parent, so nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerviewFooterEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1771872885")) {
      return (LayoutRecyclerviewFooterEndBinding) surgeon.surgeon$dispatch("-1771872885", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Attaching is done by addView rather than by the inflater, so with attachToParent true a null
    // parent fails here.
    View root = inflater.inflate(R.layout.layout_recyclerview_footer_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerviewFooterEndBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "776460818")) {
      return (LayoutRecyclerviewFooterEndBinding) surgeon.surgeon$dispatch("776460818", new Object[]{rootView});
    }
    int id = R.id.loading_end_text;
    TextView loadingEndText = ViewBindings.findChildViewById(rootView, id);
    // A missing text view is fatal: instead of returning a partial binding, this throws with the
    // resource name of loading_end_text.
    if (loadingEndText == null) {
      id = R.id.loading_end_text;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new LayoutRecyclerviewFooterEndBinding((LinearLayout) rootView, loadingEndText);
  }
}
