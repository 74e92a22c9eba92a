/*
 * Binds a scene image button layout whose root is a CardView, exposing a FrameLayout, a thumbnail
 * ImageView, a title TextView, and two plain Views for the selected and shadow layers. The inflate
 * overloads create the card and pass its root to bind, which resolves the five children in order
 * and fails on the first one missing with a NullPointerException naming it. Each method checks the
 * static $surgeonFlag with its own key before running, and on support returns the value from
 * surgeon$dispatch.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

@SuppressWarnings({
    "unchecked",
    "RedundantSuppression"
})
public final class ItemInputViewSceneImageButtonBinding implements ViewBinding {
  // Static hook shared by every instance and consulted separately by each method's key.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flButton;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vSelected;

  @NonNull
  public final View vShadow;

  // Called only from bind, so all five fields are non-null.
  private ItemInputViewSceneImageButtonBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flButton, @NonNull ImageView ivThumb, @NonNull TextView tvTitle,
      @NonNull View vSelected, @NonNull View vShadow) {
    this.rootView = rootView;
    this.flButton = flButton;
    this.ivThumb = ivThumb;
    this.tvTitle = tvTitle;
    this.vSelected = vSelected;
    this.vShadow = vShadow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1492252213")) {
      // The dispatched result is cast to CardView to match this method's return type.
      return (CardView) surgeon.surgeon$dispatch("-1492252213", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemInputViewSceneImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "77255232")) {
      return (ItemInputViewSceneImageButtonBinding) surgeon.surgeon$dispatch("77255232", new Object[]{inflater});
    }
    // Inflates without a parent and leaves the card detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputViewSceneImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "849377057")) {
      return (ItemInputViewSceneImageButtonBinding) surgeon.surgeon$dispatch("849377057", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot false keeps root as the CardView from the layout; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_input_view_scene_image_button, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputViewSceneImageButtonBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2126821848")) {
      return (ItemInputViewSceneImageButtonBinding) surgeon.surgeon$dispatch("-2126821848", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Five lookups run in sequence, each setting id first; if fl_button, iv_thumb and tv_title
      // are found but v_selected is not, v_shadow is never looked up and the message names
      // v_selected.
      id = R.id.fl_button;
      FrameLayout flButton = ViewBindings.findChildViewById(rootView, id);
      if (flButton == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_selected;
      // v_selected and v_shadow are fetched as plain View, so any view type with these ids
      // satisfies the lookup.
      View vSelected = ViewBindings.findChildViewById(rootView, id);
      if (vSelected == null) {
        break missingId;
      }

      id = R.id.v_shadow;
      View vShadow = ViewBindings.findChildViewById(rootView, id);
      if (vShadow == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new ItemInputViewSceneImageButtonBinding((CardView) rootView, flButton, ivThumb,
          tvTitle, vSelected, vShadow);
    }
    // Reached only after a break, with id holding the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
