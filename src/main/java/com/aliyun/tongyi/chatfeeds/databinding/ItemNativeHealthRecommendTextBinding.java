/*
 * Binds the item_native_health_recommend_text layout, which is a RelativeLayout root with a single
 * required footer TextView. inflate creates the view detached and passes it to bind. With only one
 * lookup, bind checks it inline instead of using a labelled block. Each method defers to
 * surgeon$dispatch when InstrumentAPI.support accepts $surgeonFlag for its key, and casts the
 * result to its return type.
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

public final class ItemNativeHealthRecommendTextBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the only child the binding holds, and bind requires it to exist.
   */
  @NonNull
  public final TextView tvFooter;

  private ItemNativeHealthRecommendTextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvFooter) {
    this.rootView = rootView;
    this.tvFooter = tvFooter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-470476959")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-470476959", new Object[]{this});
    } else {
      return rootView;
    }
  }

  @NonNull
  public static ItemNativeHealthRecommendTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1330777599")) {
      return (ItemNativeHealthRecommendTextBinding) surgeon.surgeon$dispatch("1330777599", new Object[]{inflater});
    } else {
      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static ItemNativeHealthRecommendTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2051741290")) {
      return (ItemNativeHealthRecommendTextBinding) surgeon.surgeon$dispatch("2051741290", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    } else {
      View root = inflater.inflate(R.layout.item_native_health_recommend_text, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static ItemNativeHealthRecommendTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-315182991")) {
      return (ItemNativeHealthRecommendTextBinding) surgeon.surgeon$dispatch("-315182991", new Object[]{rootView});
    } else {
      int id = R.id.tv_footer;
      // The search covers only rootView's descendants, so rootView itself carrying this id would
      // not satisfy the check.
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      return new ItemNativeHealthRecommendTextBinding((RelativeLayout) rootView, tvFooter);
    }
  }
}
