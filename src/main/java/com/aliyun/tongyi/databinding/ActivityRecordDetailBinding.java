/*
 * Wraps the record-detail activity layout, whose binding holds only its LinearLayout root and no
 * child views. The inflate methods build the tree and pass it to bind, which wraps the root
 * without any id lookups. Each method first defers to the static ISurgeon hook when it is active
 * for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityRecordDetailBinding implements ViewBinding {
  /**
   * When InstrumentAPI.support accepts this hook for a method's key, that method returns
   * surgeon$dispatch's result instead.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  private ActivityRecordDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1473936855")) {
      return (LinearLayout)surgeon.surgeon$dispatch("-1473936855", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-853662450")) {
      return (ActivityRecordDetailBinding)surgeon.surgeon$dispatch("-853662450", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-117715675")) {
      return (ActivityRecordDetailBinding)surgeon.surgeon$dispatch("-117715675", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Attach is false here; the root is added to the parent just below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordDetailBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1655504066")) {
      return (ActivityRecordDetailBinding)surgeon.surgeon$dispatch("-1655504066", new Object[]{rootView});
    }
    // With no child lookups, this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    return new ActivityRecordDetailBinding((LinearLayout) rootView);
  }
}
