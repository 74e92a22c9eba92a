/*
 * Binds the layer_share_header layout to typed fields. The layout is a FrameLayout root holding a
 * title, a close icon and two LinearLayouts. The inflate overloads create the view and pass it to
 * bind, which resolves four children by ID in order. bind then either constructs the holder or
 * throws, naming the first missing ID. flBackground and getRoot yield the same root object, and
 * each public method first defers to the static $surgeonFlag hook when InstrumentAPI.support
 * accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayerShareHeaderBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  /**
   * Alias of the root view rather than a separate child.
   */
  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvHeadTitle;

  private LayerShareHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivClose, @NonNull LinearLayout llClose,
      @NonNull LinearLayout llContainer, @NonNull TextView tvHeadTitle) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.ivClose = ivClose;
    this.llClose = llClose;
    this.llContainer = llContainer;
    this.tvHeadTitle = tvHeadTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-1982102319")) {
      return (FrameLayout) $surgeonFlag.surgeon$dispatch("-1982102319", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayerShareHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "680687650")) {
      return (LayerShareHeaderBinding) $surgeonFlag.surgeon$dispatch("680687650", new Object[]{inflater});
    }
    // Convenience form with no parent and no attachment, so the root is returned detached and
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerShareHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "1237946597")) {
      return (LayerShareHeaderBinding) $surgeonFlag.surgeon$dispatch("1237946597", new Object[]{inflater, parent, attachToParent});
    }
    // The parent, when given, only shapes the layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.layer_share_header, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerShareHeaderBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "613708798")) {
      return (LayerShareHeaderBinding) $surgeonFlag.surgeon$dispatch("613708798", new Object[]{rootView});
    }
    int id;
    missingId: {
      // Cast before any ID is stored. A root that is not a FrameLayout throws a ClassCastException
      // here, before any child lookup.
      FrameLayout flBackground = (FrameLayout) rootView;

      // From here on, each lookup records its ID first, so that a null result can be reported by
      // name.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_head_title;
      TextView tvHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadTitle == null) {
        break missingId;
      }

      return new LayerShareHeaderBinding((FrameLayout) rootView, flBackground, ivClose, llClose,
          llContainer, tvHeadTitle);
    }
    // Converts the missing ID to its resource name. Resources.getResourceName itself throws if the
    // ID is not found in the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
