/*
 * Holds typed references to the item_function_params layout: a LinearLayout root, the ImageView
 * ivShareIcon and the TextView tvShareName. The one-argument inflate delegates to the
 * three-argument one with no parent. That method inflates unattached, adds the root to parent only
 * when attachToParent is true, and passes it to bind. bind throws NullPointerException naming the
 * first of its two ids it cannot find.
 */
package com.aliyun.tongyi.sharepopup.databinding;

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
import com.aliyun.tongyi.sharepopup.R;

public final class ItemFunctionParamsBinding implements ViewBinding {
  /**
   * Hook checked first in each method below. When InstrumentAPI.support accepts the key,
   * surgeon$dispatch provides the result instead of the local body.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShareIcon;

  @NonNull
  public final TextView tvShareName;

  private ItemFunctionParamsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShareIcon,
      @NonNull TextView tvShareName) {
    this.rootView = rootView;
    this.ivShareIcon = ivShareIcon;
    this.tvShareName = tvShareName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1037941054")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1037941054", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemFunctionParamsBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1062833859")) {
      return (ItemFunctionParamsBinding) surgeon.surgeon$dispatch("1062833859", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1648434810")) {
      return (ItemFunctionParamsBinding) surgeon.surgeon$dispatch("1648434810", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot stays false, so attaching happens only through the explicit addView. That call
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_function_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionParamsBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "190341569")) {
      return (ItemFunctionParamsBinding) surgeon.surgeon$dispatch("190341569", new Object[]{rootView});
    }
    int id;
    // id tracks the lookup in progress so the throw below can name it. A break leaves the block
    // before the constructor runs.
    missingId: {
      id = R.id.iv_share_icon;
      ImageView ivShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShareIcon == null) {
        break missingId;
      }

      id = R.id.tv_share_name;
      TextView tvShareName = ViewBindings.findChildViewById(rootView, id);
      if (tvShareName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found, so a root of another
      // type shows up here as ClassCastException.
      return new ItemFunctionParamsBinding((LinearLayout) rootView, ivShareIcon, tvShareName);
    }
    // For example, if tv_share_name is missing, the message ends with id/tv_share_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
