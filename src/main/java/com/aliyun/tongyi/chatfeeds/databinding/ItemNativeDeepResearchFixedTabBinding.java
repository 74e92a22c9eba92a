/*
 * Binds the fixed deep-research tab item: a root LinearLayout and two text tabs inside it. inflate
 * builds the tree without attaching it, adds it to the parent only when asked, then hands it to
 * bind, which looks up each child by id. Every method first checks InstrumentAPI.support for its
 * own key and, when that reports true, returns whatever $surgeonFlag.surgeon$dispatch gives
 * instead of running its body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeDeepResearchFixedTabBinding implements ViewBinding {
  /**
   * Static and transient, never assigned in this class; when support reports false, each method
   * runs its normal body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final LinearLayout layoutFixedTab;

  @NonNull
  public final TextView tvTabLeft;

  @NonNull
  public final TextView tvTabRight;

  private ItemNativeDeepResearchFixedTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutFixedTab, @NonNull TextView tvTabLeft,
      @NonNull TextView tvTabRight) {
    this.rootView = rootView;
    this.layoutFixedTab = layoutFixedTab;
    this.tvTabLeft = tvTabLeft;
    this.tvTabRight = tvTabRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "1188669719")) {
      // Arguments are boxed into an Object[] and the dispatched result is cast back to the
      // declared return type.
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("1188669719", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeDeepResearchFixedTabBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-275927373")) {
      return (ItemNativeDeepResearchFixedTabBinding) $surgeonFlag.surgeon$dispatch("-275927373", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeDeepResearchFixedTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-158251290")) {
      return (ItemNativeDeepResearchFixedTabBinding) $surgeonFlag.surgeon$dispatch("-158251290", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Passing parent with attach false lets the parent supply layout params while still returning
    // the item root; addView below does any attaching.
    View root = inflater.inflate(R.layout.item_native_deep_research_fixed_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeDeepResearchFixedTabBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "185956607")) {
      return (ItemNativeDeepResearchFixedTabBinding) $surgeonFlag.surgeon$dispatch("185956607", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // No lookup is needed here, so a root of another type fails with ClassCastException rather
      // than the missing-id error.
      LinearLayout layoutFixedTab = (LinearLayout) rootView;

      // id is set before each lookup so that after a break it holds the id that failed.
      id = R.id.tv_tab_left;
      TextView tvTabLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLeft == null) {
        break missingId;
      }

      id = R.id.tv_tab_right;
      TextView tvTabRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRight == null) {
        break missingId;
      }

      return new ItemNativeDeepResearchFixedTabBinding((LinearLayout) rootView, layoutFixedTab,
          tvTabLeft, tvTabRight);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
