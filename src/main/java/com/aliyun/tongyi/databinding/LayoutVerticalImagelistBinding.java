/*
 * Binds the layout_vertical_imagelist layout to a typed holder for its root RelativeLayout and its
 * one ImageListView child. The two inflate overloads funnel into bind, and bind can also be given
 * an existing root view directly. Each public method first asks the static surgeon hook whether it
 * supports that method's key. If it does, the method returns the dispatched result and skips its
 * own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.ImageListView;

public final class LayoutVerticalImagelistBinding implements ViewBinding {
  /**
   * Copied into a local at the top of each method, so the support check and the dispatch use the
   * same reference even if the field changes in between.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageListView imageVerticallist;

  /**
   * Private, so instances come only from bind, after every child lookup has returned non-null.
   */
  private LayoutVerticalImagelistBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageListView imageVerticallist) {
    this.rootView = rootView;
    this.imageVerticallist = imageVerticallist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "800673306")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("800673306", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutVerticalImagelistBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1514975616")) {
      return (LayoutVerticalImagelistBinding) surgeon.surgeon$dispatch("1514975616", new Object[]{inflater});
    }
    // Delegates with no parent and no attachment, so the inflated root gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVerticalImagelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1681157017")) {
      return (LayoutVerticalImagelistBinding) surgeon.surgeon$dispatch("1681157017", new Object[]{inflater, parent, attachToParent});
    }
    // Inflates with attachToRoot false, so the inflated root, not the parent, is returned and
    // searched by bind; attaching is done by hand below. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_vertical_imagelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerticalImagelistBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1450686240")) {
      return (LayoutVerticalImagelistBinding) surgeon.surgeon$dispatch("-1450686240", new Object[]{rootView});
    }
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.image_Verticallist;
      ImageListView imageVerticallist = ViewBindings.findChildViewById(rootView, id);
      if (imageVerticallist == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout; any other root class raises
      // ClassCastException here.
      return new LayoutVerticalImagelistBinding((RelativeLayout) rootView, imageVerticallist);
    }
    // Reached only through a break, so id holds the lookup that failed; its resource name goes
    // into the message in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
