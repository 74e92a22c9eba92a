/*
 * Wraps the item_native_health_empty_text layout; its RelativeLayout root is the only view
 * exposed, so bind needs no child lookups. inflate builds and optionally attaches the tree and
 * then binds it. Each method first defers to surgeon$dispatch when InstrumentAPI.support accepts
 * the static $surgeonFlag and its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeHealthEmptyTextBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  private ItemNativeHealthEmptyTextBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "445445872")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("445445872", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeHealthEmptyTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1790728607")) {
      return (ItemNativeHealthEmptyTextBinding) surgeon.surgeon$dispatch("1790728607", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeHealthEmptyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1800727884")) {
      return (ItemNativeHealthEmptyTextBinding) surgeon.surgeon$dispatch("1800727884", new Object[]{inflater,parent,attachToParent});
    }
    // attachToRoot is false, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_native_health_empty_text, parent, false);
    if (attachToParent) {
      // A non-null parent is needed when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeHealthEmptyTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-369068141")) {
      return (ItemNativeHealthEmptyTextBinding) surgeon.surgeon$dispatch("-369068141", new Object[]{rootView});
    }
    // This explicit check is needed because nothing else here dereferences rootView: casting null
    // succeeds, so a null root would otherwise yield a binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new ItemNativeHealthEmptyTextBinding((RelativeLayout) rootView);
  }
}
