/*
 * Holds typed references to the view_loading layout: three state images (complete, error, loading)
 * and a state label under a RelativeLayout root. inflate creates the tree and delegates to bind,
 * which resolves the four children by ID and throws naming the first one absent. The root is
 * exposed twice, through getRoot and through the settingLayout field. A key accepted by
 * InstrumentAPI for the static $surgeonFlag sends any method to surgeon$dispatch instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewLoadingBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView completeIv;

  @NonNull
  public final ImageView errorIv;

  @NonNull
  public final ImageView loadingIv;

  /**
   * Same object as rootView. bind takes it from the root cast rather than an ID lookup, so it can
   * never be reported missing.
   */
  @NonNull
  public final RelativeLayout settingLayout;

  @NonNull
  public final TextView stateTv;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ViewLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView completeIv,
      @NonNull ImageView errorIv, @NonNull ImageView loadingIv,
      @NonNull RelativeLayout settingLayout, @NonNull TextView stateTv) {
    this.rootView = rootView;
    this.completeIv = completeIv;
    this.errorIv = errorIv;
    this.loadingIv = loadingIv;
    this.settingLayout = settingLayout;
    this.stateTv = stateTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1409984156")) {
      return (RelativeLayout)surgeon.surgeon$dispatch("1409984156", new Object[]{this});
    }

    // Returns the root passed to bind, which is also the object settingLayout holds.
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1849246528")) {
      return (ViewLoadingBinding)surgeon.surgeon$dispatch("-1849246528", new Object[]{inflater});
    }

    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1196994965")) {
      return (ViewLoadingBinding)surgeon.surgeon$dispatch("1196994965", new Object[]{inflater, parent, attachToParent});
    }

    // Attach is false here so the inflater returns the layout root itself; the optional addView
    // below then attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "764092380")) {
      return (ViewLoadingBinding)surgeon.surgeon$dispatch("764092380", new Object[]{rootView});
    }

    // Leaves the block at the first missing child so its ID can be reported below.
    int id;
    // Checks run in the order complete_iv, error_iv, loading_iv, state_tv; the first null stops
    // the block with id still set to that ID.
    missingId: {
      id = R.id.complete_iv;
      ImageView completeIv = ViewBindings.findChildViewById(rootView, id);
      if (completeIv == null) {
        break missingId;
      }

      id = R.id.error_iv;
      ImageView errorIv = ViewBindings.findChildViewById(rootView, id);
      if (errorIv == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      // Needs no check, but a root that isn't a RelativeLayout throws ClassCastException here,
      // before state_tv is looked up.
      RelativeLayout settingLayout = (RelativeLayout) rootView;

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      return new ViewLoadingBinding((RelativeLayout) rootView, completeIv, errorIv, loadingIv,
          settingLayout, stateTv);
    }
    // Converts the remembered ID to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
