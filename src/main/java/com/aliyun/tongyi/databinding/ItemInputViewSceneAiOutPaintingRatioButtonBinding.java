/*
 * Binds a single-text ratio button layout with a LinearLayout root, giving typed access to its one
 * TextView. Both inflate overloads end in bind, which finds the text view by id and wraps it with
 * the root. A root missing that child produces a NullPointerException naming the id. Before its
 * body, each method asks InstrumentAPI whether the static $surgeonFlag supports that method's key
 * and, if so, returns the dispatched result instead.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

@SuppressWarnings({
    "unchecked",
    "RedundantSuppression"
})
public final class ItemInputViewSceneAiOutPaintingRatioButtonBinding implements ViewBinding {
  // Static and shared; its per-method keys are distinct, so support is decided separately for each
  // method.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvButton;

  // Only bind constructs instances, once tvButton has been found.
  private ItemInputViewSceneAiOutPaintingRatioButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1176610935")) {
      // Dispatch receives this binding as its single argument.
      return (LinearLayout) surgeon.surgeon$dispatch("1176610935", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemInputViewSceneAiOutPaintingRatioButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-920684878")) {
      return (ItemInputViewSceneAiOutPaintingRatioButtonBinding) surgeon.surgeon$dispatch("-920684878", new Object[]{inflater});
    }
    // Equivalent to inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputViewSceneAiOutPaintingRatioButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1656755995")) {
      return (ItemInputViewSceneAiOutPaintingRatioButtonBinding) surgeon.surgeon$dispatch("-1656755995", new Object[]{inflater, parent, attachToParent});
    }
    // Passing parent with attachToRoot false gives the root the parent's layout params, and root
    // stays the inflated view itself.
    View root = inflater.inflate(R.layout.item_input_view_scene_ai_out_painting_ratio_button, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputViewSceneAiOutPaintingRatioButtonBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1621720898")) {
      return (ItemInputViewSceneAiOutPaintingRatioButtonBinding) surgeon.surgeon$dispatch("-1621720898", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // tv_button is the only required child, so a failed lookup always reports tv_button.
      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new ItemInputViewSceneAiOutPaintingRatioButtonBinding((LinearLayout) rootView,
          tvButton);
    }
    // The id is converted to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
