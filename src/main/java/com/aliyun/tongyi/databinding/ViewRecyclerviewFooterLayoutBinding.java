/*
 * Binds the recycler view footer container layout to typed fields. The container is a LinearLayout
 * root holding three ViewStubs. The inflate overloads build the tree from the layout resource and
 * hand its root to bind. bind requires all three stubs to be found, in the order end, loading,
 * network error, and throws naming the first one absent. loadingView is not looked up: it is the
 * root itself. Each public method first defers to the shared ISurgeon hook when it supports that
 * method's key.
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

public final class ViewRecyclerviewFooterLayoutBinding implements ViewBinding {
  /**
   * Static hook shared by every instance; methods whose key it does not support run their own
   * bodies.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub, not what it inflates into; once a ViewStub is inflated it is removed from its
   * parent, so a later bind on the same root would not find it.
   */
  @NonNull
  public final ViewStub endViewstub;

  /**
   * Same object as the private rootView, exposed under this public name.
   */
  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ViewStub loadingViewstub;

  @NonNull
  public final ViewStub networkErrorViewstub;

  private ViewRecyclerviewFooterLayoutBinding(@NonNull LinearLayout rootView,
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
    if (InstrumentAPI.support($surgeonFlag, "-984932532")) {
      // A supported hook's return value is cast to LinearLayout and replaces the stored root.
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("-984932532", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewRecyclerviewFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-119526840")) {
      return (ViewRecyclerviewFooterLayoutBinding) $surgeonFlag.surgeon$dispatch("-119526840", new Object[]{inflater});
    }
    // Creates the root without a parent, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerviewFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1728132603")) {
      return (ViewRecyclerviewFooterLayoutBinding) $surgeonFlag.surgeon$dispatch("-1728132603", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is false so the inflater returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.view_recyclerview_footer_layout, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerviewFooterLayoutBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "1960221022")) {
      return (ViewRecyclerviewFooterLayoutBinding) $surgeonFlag.surgeon$dispatch("1960221022", new Object[]{rootView});
    }
    int id;
    // Each id is stored before its lookup, so after a break it names the first stub that could not
    // be found.
    missingId: {
      id = R.id.end_viewstub;
      ViewStub endViewstub = ViewBindings.findChildViewById(rootView, id);
      if (endViewstub == null) {
        break missingId;
      }

      // Needs no lookup and cannot break out of the block; a root that is not a LinearLayout
      // throws ClassCastException here instead.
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

      // The root is passed twice, as rootView and as loadingView.
      return new ViewRecyclerviewFooterLayoutBinding((LinearLayout) rootView, endViewstub,
          loadingView, loadingViewstub, networkErrorViewstub);
    }
    // Converts the missing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
