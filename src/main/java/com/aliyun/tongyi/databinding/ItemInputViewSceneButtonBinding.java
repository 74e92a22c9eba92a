/*
 * Binds a scene button layout made of a LinearLayout root and one TextView, with the same
 * inflate-then-bind path as the other item bindings. inflate without a parent delegates to the
 * three-argument form, which inflates, optionally attaches, and calls bind. bind fails with a
 * NullPointerException naming tv_button if that child is absent. Every method can be
 * short-circuited by surgeon$dispatch when InstrumentAPI reports the static $surgeonFlag supports
 * its key.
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
public final class ItemInputViewSceneButtonBinding implements ViewBinding {
  // Checked with a separate key in each of the four methods.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvButton;

  // Instances exist only through bind, which guarantees tvButton is non-null.
  private ItemInputViewSceneButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-224765640")) {
      // The dispatched value replaces the stored rootView on this path.
      return (LinearLayout) surgeon.surgeon$dispatch("-224765640", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemInputViewSceneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2031192976")) {
      return (ItemInputViewSceneButtonBinding) surgeon.surgeon$dispatch("-2031192976", new Object[]{inflater});
    }
    // A null parent means no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputViewSceneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1616713733")) {
      return (ItemInputViewSceneButtonBinding) surgeon.surgeon$dispatch("1616713733", new Object[]{inflater, parent, attachToParent});
    }
    // The false flag keeps inflate returning the button's root, which is then attached manually if
    // asked.
    View root = inflater.inflate(R.layout.item_input_view_scene_button, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputViewSceneButtonBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1338313950")) {
      return (ItemInputViewSceneButtonBinding) surgeon.surgeon$dispatch("1338313950", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // On a missing tv_button, id keeps this value for the message after the block.
      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemInputViewSceneButtonBinding((LinearLayout) rootView, tvButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
