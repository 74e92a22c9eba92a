/*
 * Binds the recycler-view footer layout's views to typed fields. inflate builds the tree from
 * R.layout.layout_recyclerview_footer and hands the root to bind. bind looks up three ViewStub
 * children by ID and stores them with the root, which serves as both rootView and loadingView.
 * Every public method first asks InstrumentAPI whether the static $surgeonFlag hook supports its
 * key; if so, it returns the hook's dispatched result instead of running its own body. bind throws
 * NullPointerException naming the first required ID it cannot find.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutRecyclerviewFooterBinding implements ViewBinding {
  /**
   * Static hook read at the start of every public method here; when it supports that method's key,
   * the rest of the method is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub endViewstub;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ViewStub loadingViewstub;

  @NonNull
  public final ViewStub networkErrorViewstub;

  /**
   * Private, so bind is the only way an instance is made, and only after every required child has
   * been found.
   */
  private LayoutRecyclerviewFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub endViewstub, @NonNull LinearLayout loadingView,
      @NonNull ViewStub loadingViewstub, @NonNull ViewStub networkErrorViewstub) {
    this.rootView = rootView;
    this.endViewstub = endViewstub;
    this.loadingView = loadingView;
    this.loadingViewstub = loadingViewstub;
    this.networkErrorViewstub = networkErrorViewstub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1787773169")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1787773169", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1890925566")) {
      return (LayoutRecyclerviewFooterBinding) surgeon.surgeon$dispatch("1890925566", new Object[]{inflater});
    }
    // Passes no parent, so the root is not attached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerviewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1219289307")) {
      return (LayoutRecyclerviewFooterBinding) surgeon.surgeon$dispatch("-1219289307", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflates against parent without attaching so the root's layout params still come from
    // parent, then attaches with addView; that call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_recyclerview_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerviewFooterBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1807447742")) {
      return (LayoutRecyclerviewFooterBinding) surgeon.surgeon$dispatch("1807447742", new Object[]{rootView});
    }
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // missing; reaching the return means all three stubs were found.
    missingId: {
      id = R.id.end_viewstub;
      ViewStub endViewstub = ViewBindings.findChildViewById(rootView, id);
      if (endViewstub == null) {
        break missingId;
      }

      // loadingView is not looked up: it is the root itself, so this cast and the one below throw
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout loadingView = (LinearLayout) rootView;

      id = R.id.loading_viewstub;
      ViewStub loadingViewstub = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewstub == null) {
        break missingId;
      }

      id = R.id.network_error_viewstub;
      ViewStub networkErrorViewstub = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorViewstub == null) {
        break missingId;
      }

      return new LayoutRecyclerviewFooterBinding((LinearLayout) rootView, endViewstub,
          loadingView, loadingViewstub, networkErrorViewstub);
    }
    // For example, if end_viewstub is found but loading_viewstub is not, id equals
    // R.id.loading_viewstub here, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
