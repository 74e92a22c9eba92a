/*
 * Binds the item_discovery_agent_tarot layout, whose LinearLayout root holds three image views.
 * The inflate methods create the tree and pass its root to bind. bind finds the three images by
 * id, treats the root itself as layoutTarot, and throws naming the first id it cannot find. Every
 * method first lets the static ISurgeon handler take the call when InstrumentAPI.support accepts
 * its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemDiscoveryAgentTarotBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  /**
   * Holds the same object as rootView; it is not a separate child.
   */
  @NonNull
  public final LinearLayout layoutTarot;

  private ItemDiscoveryAgentTarotBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull LinearLayout layoutTarot) {
    this.rootView = rootView;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.layoutTarot = layoutTarot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1334785368")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1334785368", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemDiscoveryAgentTarotBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "743544608")) {
      return (ItemDiscoveryAgentTarotBinding)surgeon.surgeon$dispatch("743544608", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoveryAgentTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-948975445")) {
      return (ItemDiscoveryAgentTarotBinding)surgeon.surgeon$dispatch("-948975445", new Object[]{inflater, parent, attachToParent});
    }
    // false keeps the inflater from attaching, so the returned view is the layout root; attachment
    // is done below by hand when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_discovery_agent_tarot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoveryAgentTarotBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "119946418")) {
      return (ItemDiscoveryAgentTarotBinding)surgeon.surgeon$dispatch("119946418", new Object[]{rootView});
    }
    int id;
    // id is updated before each lookup, so a break leaves it holding the id of the first missing
    // view.
    missingId: {
      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      // The root serves as this view; a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-id message.
      LinearLayout layoutTarot = (LinearLayout) rootView;

      return new ItemDiscoveryAgentTarotBinding((LinearLayout) rootView, iv1, iv2, iv3,
          layoutTarot);
    }
    // Reached only through a break; the id's resource name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
