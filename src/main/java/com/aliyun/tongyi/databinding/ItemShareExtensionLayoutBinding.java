/*
 * Binds a RelativeLayout row made of a Switch and a title TextView, and exposes both as final
 * fields. Both inflate overloads end in bind, which looks up the switch and then the title by id
 * and throws, naming the first child it does not find. Each public method first checks the static
 * $surgeonFlag with InstrumentAPI.support under its own string key. When the check passes, it
 * returns the surgeon$dispatch result in place of its own work.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemShareExtensionLayoutBinding implements ViewBinding {
  /**
   * One static value shared by all calls; when InstrumentAPI.support accepts it for a key, the
   * matching method's body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch extensionSwitch;

  @NonNull
  public final TextView extensionTitle;

  /**
   * Private: bind is the only caller, so both child fields are always non-null.
   */
  private ItemShareExtensionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch extensionSwitch, @NonNull TextView extensionTitle) {
    this.rootView = rootView;
    this.extensionSwitch = extensionSwitch;
    this.extensionTitle = extensionTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1654511242")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-1654511242", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemShareExtensionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1926335642")) {
      return (ItemShareExtensionLayoutBinding) surgeon.surgeon$dispatch("-1926335642", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareExtensionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1626187941")) {
      return (ItemShareExtensionLayoutBinding) surgeon.surgeon$dispatch("1626187941", new Object[]{inflater, parent, attachToParent});
    }
    // Passing false keeps the returned view as the layout root while still letting the parent
    // supply layout params; addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_share_extension_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareExtensionLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1946494658")) {
      return (ItemShareExtensionLayoutBinding) surgeon.surgeon$dispatch("-1946494658", new Object[]{rootView});
    }
    // On a missing child view, id holds the id of the view that was not found.
    int id;
    // If the switch lookup fails, the title is never searched, so a layout missing both children
    // reports only extension_switch.
    missingId: {
      id = R.id.extension_switch;
      Switch extensionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (extensionSwitch == null) {
        break missingId;
      }

      id = R.id.extension_title;
      TextView extensionTitle = ViewBindings.findChildViewById(rootView, id);
      if (extensionTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root throws ClassCastException
      // here, after both lookups have succeeded.
      return new ItemShareExtensionLayoutBinding((RelativeLayout) rootView, extensionSwitch,
          extensionTitle);
    }
    // Reached only through a break, with id still holding the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
