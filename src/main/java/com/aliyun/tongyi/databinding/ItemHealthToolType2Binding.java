/*
 * Wraps the item_health_tool_type2 layout, a RelativeLayout root with an image and a text view, in
 * a typed holder. The inflate overloads create the view tree and hand its root to bind, which
 * looks up both children by id and builds the holder. Unlike some sibling bindings, the root is
 * kept only as rootView, with no extra public alias. Each method can be taken over by the static
 * ISurgeon hook: when InstrumentAPI.support returns true for its key, the value from
 * surgeon$dispatch is returned directly.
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

public final class ItemHealthToolType2Binding implements ViewBinding {
  /**
   * Single hook shared by every method in this class; each reads it into a local before checking
   * its own key.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView htTv;

  /**
   * Only bind calls this, so bgIv and htTv are never null once a holder exists.
   */
  private ItemHealthToolType2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView bgIv,
      @NonNull TextView htTv) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.htTv = htTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-257881662")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-257881662", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemHealthToolType2Binding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-757775104")) {
      return (ItemHealthToolType2Binding) surgeon.surgeon$dispatch("-757775104", new Object[]{inflater});
    }
    // Convenience form for a detached view: no parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHealthToolType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-459105975")) {
      return (ItemHealthToolType2Binding) surgeon.surgeon$dispatch("-459105975", new Object[]{inflater, parent, attachToParent});
    }
    // Attach stays false here because with true the inflater would return parent rather than the
    // layout root; the manual addView covers attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_health_tool_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHealthToolType2Binding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1618572304")) {
      return (ItemHealthToolType2Binding) surgeon.surgeon$dispatch("1618572304", new Object[]{rootView});
    }
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Lookups run in a fixed order, bg_iv then ht_tv, and the first one missing decides which id
    // the error reports.
    missingId: {
      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.ht_tv;
      TextView htTv = ViewBindings.findChildViewById(rootView, id);
      if (htTv == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view error.
      return new ItemHealthToolType2Binding((RelativeLayout) rootView, bgIv, htTv);
    }
    // Only reached by a break; for example, a tree that lacks bg_iv fails on the first check, and
    // ht_tv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
