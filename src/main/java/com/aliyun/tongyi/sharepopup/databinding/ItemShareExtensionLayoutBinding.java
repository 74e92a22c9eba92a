/*
 * Holds typed references to the item_share_extension_layout: a RelativeLayout root, the Switch
 * extensionSwitch and the TextView extensionTitle. The one-argument inflate delegates to the
 * three-argument one with no parent. That method inflates unattached, adds the root to parent only
 * when attachToParent is true, and passes it to bind. bind resolves both children or throws
 * NullPointerException naming the first missing id.
 */
package com.aliyun.tongyi.sharepopup.databinding;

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
import com.aliyun.tongyi.sharepopup.R;

public final class ItemShareExtensionLayoutBinding implements ViewBinding {
  /**
   * Hook checked first in each method below. When InstrumentAPI.support accepts the key,
   * surgeon$dispatch provides the result, and the local body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch extensionSwitch;

  @NonNull
  public final TextView extensionTitle;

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
    if (InstrumentAPI.support(surgeon, "212015567")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("212015567", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemShareExtensionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1014070403")) {
      return (ItemShareExtensionLayoutBinding) surgeon.surgeon$dispatch("1014070403", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareExtensionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "467738962")) {
      return (ItemShareExtensionLayoutBinding) surgeon.surgeon$dispatch("467738962", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot stays false, so the root joins parent only through the addView below. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_share_extension_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareExtensionLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-32635815")) {
      return (ItemShareExtensionLayoutBinding) surgeon.surgeon$dispatch("-32635815", new Object[]{rootView});
    }
    int id;
    // id holds the id being resolved, and a break jumps past the constructor straight to the throw
    // that reports it.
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

      // Both children were found. The root is cast to RelativeLayout here, so a root of another
      // type fails with ClassCastException.
      return new ItemShareExtensionLayoutBinding((RelativeLayout) rootView, extensionSwitch,
          extensionTitle);
    }
    // For example, if extension_switch is missing, its resource name ends in id/extension_switch,
    // and the exception message ends the same way.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
