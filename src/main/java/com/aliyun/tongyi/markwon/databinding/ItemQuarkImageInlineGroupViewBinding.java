/*
 * Binds the item_quark_image_inline_group_view layout, a ConstraintLayout holding three included
 * image items, by finding each item's root by id and binding it through
 * ItemQuarkImageInlineViewBinding.bind. The result exposes the three nested bindings rather than
 * raw views. inflate builds the tree and passes its root to bind, and each method can be taken
 * over by the static surgeon hook when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;

public final class ItemQuarkImageInlineGroupViewBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the first item, so its image and tag views are reached through it rather
   * than through fields of this class.
   */
  @NonNull
  public final ItemQuarkImageInlineViewBinding layoutImageFirst;

  @NonNull
  public final ItemQuarkImageInlineViewBinding layoutImageSecond;

  @NonNull
  public final ItemQuarkImageInlineViewBinding layoutImageThird;

  private ItemQuarkImageInlineGroupViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemQuarkImageInlineViewBinding layoutImageFirst,
      @NonNull ItemQuarkImageInlineViewBinding layoutImageSecond,
      @NonNull ItemQuarkImageInlineViewBinding layoutImageThird) {
    this.rootView = rootView;
    this.layoutImageFirst = layoutImageFirst;
    this.layoutImageSecond = layoutImageSecond;
    this.layoutImageThird = layoutImageThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-338220650")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-338220650", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemQuarkImageInlineGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2099809983")) {
      return (ItemQuarkImageInlineGroupViewBinding) surgeon.surgeon$dispatch("2099809983",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuarkImageInlineGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-779198174")) {
      return (ItemQuarkImageInlineGroupViewBinding) surgeon.surgeon$dispatch("-779198174",
          new Object[]{inflater, parent, attachToParent});
    }
    // Not attached by the inflater; attaching is done below only when the flag is set, and then
    // before bind.
    View root = inflater.inflate(R.layout.item_quark_image_inline_group_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuarkImageInlineGroupViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1738921449")) {
      return (ItemQuarkImageInlineGroupViewBinding) surgeon.surgeon$dispatch("1738921449",
          new Object[]{rootView});
    }
    // Holds the id being resolved, so after a break it names the item that could not be found.
    int id;
    missingId: {
      id = R.id.layout_image_first;
      View layoutImageFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageFirst == null) {
        break missingId;
      }
      // The child is bound right after it is found, so a child that lacks its own views throws
      // from the nested bind, naming that inner id, before the next item is looked up.
      ItemQuarkImageInlineViewBinding binding_layoutImageFirst = ItemQuarkImageInlineViewBinding.bind(layoutImageFirst);

      id = R.id.layout_image_second;
      View layoutImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageSecond == null) {
        break missingId;
      }
      // Same pattern for the second item; e.g. if the first item is complete but
      // layout_image_second is absent, the break leaves id at R.id.layout_image_second.
      ItemQuarkImageInlineViewBinding binding_layoutImageSecond = ItemQuarkImageInlineViewBinding.bind(layoutImageSecond);

      id = R.id.layout_image_third;
      View layoutImageThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageThird == null) {
        break missingId;
      }
      ItemQuarkImageInlineViewBinding binding_layoutImageThird = ItemQuarkImageInlineViewBinding.bind(layoutImageThird);

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemQuarkImageInlineGroupViewBinding((ConstraintLayout) rootView,
          binding_layoutImageFirst, binding_layoutImageSecond, binding_layoutImageThird);
    }
    // Only reached through break; the resource name of the missing item id becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
