/*
 * Binds the item_health_tool_type3 layout, a LinearLayout root with an image and a text view, to
 * typed fields. inflate produces the view tree and passes its root to bind, which finds bg_iv and
 * ht_tv by id and builds an immutable holder. The root is kept both as rootView for getRoot and as
 * the public itemContentLayout, so callers can use either name for the same object. Every method
 * first checks the static ISurgeon hook, and when InstrumentAPI.support accepts its key, it
 * returns the dispatched result instead of its own.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ItemHealthToolType3Binding implements ViewBinding {
  /**
   * Static, so the hook is shared across all instances and is checked again on every call rather
   * than once per object.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView htTv;

  @NonNull
  public final LinearLayout itemContentLayout;

  /**
   * rootView and itemContentLayout receive the same object from bind, so layout changes made
   * through one are seen through the other.
   */
  private ItemHealthToolType3Binding(@NonNull LinearLayout rootView, @NonNull ImageView bgIv,
      @NonNull TextView htTv, @NonNull LinearLayout itemContentLayout) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.htTv = htTv;
    this.itemContentLayout = itemContentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-432307096")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-432307096", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemHealthToolType3Binding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-729386720")) {
      return (ItemHealthToolType3Binding) surgeon.surgeon$dispatch("-729386720", new Object[]{inflater});
    }
    // Delegates with a null parent and false, yielding a detached root without parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHealthToolType3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1755970571")) {
      return (ItemHealthToolType3Binding) surgeon.surgeon$dispatch("1755970571", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater never attaches, so root is always the layout's own LinearLayout; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_health_tool_type3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHealthToolType3Binding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-630636654")) {
      return (ItemHealthToolType3Binding) surgeon.surgeon$dispatch("-630636654", new Object[]{rootView});
    }
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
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

      // This is the root itself, cast instead of searched; a root of another type throws
      // ClassCastException.
      LinearLayout itemContentLayout = (LinearLayout) rootView;

      return new ItemHealthToolType3Binding((LinearLayout) rootView, bgIv, htTv, itemContentLayout);
    }
    // id names the failed lookup: a tree with bg_iv but no ht_tv reports ht_tv; a tree with
    // neither reports bg_iv, since checking stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
