/*
 * Binds the vh_deep_think_cot layout: a CardView root with a LinearLayout for content and a title
 * area wrapped in its own ItemNativeMinCardTitleContainerBinding. inflate builds the tree and
 * passes it to bind. bind looks up the content container first, then the title container. It wraps
 * the title container in the nested binding and builds this object, using the CardView root twice.
 * If an id is missing, it throws with the resource name of the first id it cannot find.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhDeepThinkCotBinding implements ViewBinding {
  /**
   * Every method first asks InstrumentAPI.support about its key; when accepted, surgeon$dispatch
   * receives the arguments and its result replaces the method body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout layoutContentContainer;

  /**
   * Holds the binding built from the view with id layout_title_container, not that view itself.
   */
  @NonNull
  public final ItemNativeMinCardTitleContainerBinding layoutTitleContainer;

  /**
   * This is the same CardView object as rootView.
   */
  @NonNull
  public final CardView rootContainer;

  private VhDeepThinkCotBinding(@NonNull CardView rootView,
      @NonNull LinearLayout layoutContentContainer,
      @NonNull ItemNativeMinCardTitleContainerBinding layoutTitleContainer,
      @NonNull CardView rootContainer) {
    this.rootView = rootView;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutTitleContainer = layoutTitleContainer;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
  if (InstrumentAPI.support($surgeonFlag, "1688808995")) {
    return (CardView) $surgeonFlag.surgeon$dispatch("1688808995", new Object[]{this});
  }


    return rootView;
  }

  @NonNull
  public static VhDeepThinkCotBinding inflate(@NonNull LayoutInflater inflater) {
  if (InstrumentAPI.support($surgeonFlag, "-951950729")) {
    return (VhDeepThinkCotBinding) $surgeonFlag.surgeon$dispatch("-951950729", new Object[]{inflater});
  }


    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhDeepThinkCotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  if (InstrumentAPI.support($surgeonFlag, "265757862")) {
    return (VhDeepThinkCotBinding) $surgeonFlag.surgeon$dispatch("265757862", new Object[]{inflater, parent, attachToParent});
  }


    // The parent only informs the root's LayoutParams; addView below attaches the root and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.vh_deep_think_cot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhDeepThinkCotBinding bind(@NonNull View rootView) {
  if (InstrumentAPI.support($surgeonFlag, "-2147102913")) {
    return (VhDeepThinkCotBinding) $surgeonFlag.surgeon$dispatch("-2147102913", new Object[]{rootView});
  }


    // id holds the first child id that could not be found when the block is left early.
    int id;
    missingId: {
      id = R.id.layout_content_container;
      LinearLayout layoutContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentContainer == null) {
        break missingId;
      }

      id = R.id.layout_title_container;
      // A plain View is enough here, because this view is handed to the nested binding's bind
      // rather than stored.
      View layoutTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleContainer == null) {
        break missingId;
      }
      // The nested bind runs only after both ids in this method have already been found.
      ItemNativeMinCardTitleContainerBinding binding_layoutTitleContainer = ItemNativeMinCardTitleContainerBinding.bind(layoutTitleContainer);

      // rootView serves as both root and rootContainer; the cast throws ClassCastException if it
      // is not a CardView.
      CardView rootContainer = (CardView) rootView;

      return new VhDeepThinkCotBinding((CardView) rootView, layoutContentContainer,
          binding_layoutTitleContainer, rootContainer);
    }
    // Example: if layout_content_container is missing, the title lookup never runs and the message
    // names layout_content_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
