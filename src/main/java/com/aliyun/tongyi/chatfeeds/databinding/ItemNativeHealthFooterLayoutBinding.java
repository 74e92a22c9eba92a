/*
 * Holds a typed reference to the single TextView of the item_native_health_footer_layout layout,
 * whose root is a RelativeLayout. The one-argument inflate delegates to the three-argument one,
 * which inflates the layout and passes the root to bind. bind checks for the child and builds the
 * instance through the private constructor. Each public method returns the result of
 * surgeon$dispatch instead when InstrumentAPI.support accepts the shared static $surgeonFlag for
 * its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeHealthFooterLayoutBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvFooter;

  /**
   * Private, so an instance exists only after bind has found tv_footer.
   */
  private ItemNativeHealthFooterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvFooter) {
    this.rootView = rootView;
    this.tvFooter = tvFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1201955497")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-1201955497", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeHealthFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-155869723")) {
      return (ItemNativeHealthFooterLayoutBinding) surgeon.surgeon$dispatch("-155869723",
          new Object[]{inflater});
    }
    // A null parent with attachToParent false yields a detached root without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeHealthFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-212010298")) {
      return (ItemNativeHealthFooterLayoutBinding) surgeon.surgeon$dispatch("-212010298",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is false so the inflated root itself is returned; a non-null parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_native_health_footer_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeHealthFooterLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "36490335")) {
      return (ItemNativeHealthFooterLayoutBinding) surgeon.surgeon$dispatch("36490335",
          new Object[]{rootView});
    }
    // A missing required child is reported by its resource name.
    int id;
    // With only one child, a break here always means tv_footer was not found, and id still holds
    // R.id.tv_footer.
    missingId: {
      id = R.id.tv_footer;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException.
      return new ItemNativeHealthFooterLayoutBinding((RelativeLayout) rootView, tvFooter);
    }
    // The resource name, in package:type/entry form, makes the exception name the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
