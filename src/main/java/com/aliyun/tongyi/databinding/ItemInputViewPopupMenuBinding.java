/*
 * Binds a popup menu item layout whose root is a ConstraintLayout, exposing a check image, an icon
 * image, a LinearLayout tag container and a title text view. The inflate overloads create the
 * layout and hand its root to bind, while bind can also be called on an existing view. bind
 * resolves the four children in a fixed order and stops at the first one missing, naming it in a
 * NullPointerException. Each method consults the static $surgeonFlag with its own key before its
 * body runs, and returns the dispatched result when the key is supported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

@SuppressWarnings({
    "unchecked",
    "RedundantSuppression"
})
public final class ItemInputViewPopupMenuBinding implements ViewBinding {
  // Read at the start of every method; each method pairs it with a different key.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivMenuItemIcon;

  @NonNull
  public final LinearLayout llMenuItemTagContainer;

  @NonNull
  public final TextView tvMenuItemTitle;

  // Reached only from bind, so all four view fields are non-null in any instance.
  private ItemInputViewPopupMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheck, @NonNull ImageView ivMenuItemIcon,
      @NonNull LinearLayout llMenuItemTagContainer, @NonNull TextView tvMenuItemTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivMenuItemIcon = ivMenuItemIcon;
    this.llMenuItemTagContainer = llMenuItemTagContainer;
    this.tvMenuItemTitle = tvMenuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "755744533")) {
      // On this path the root comes from surgeon$dispatch, not from the rootView field.
      return (ConstraintLayout) surgeon.surgeon$dispatch("755744533", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemInputViewPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-842164598")) {
      return (ItemInputViewPopupMenuBinding) surgeon.surgeon$dispatch("-842164598", new Object[]{inflater});
    }
    // Delegates with no parent and no attach, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputViewPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1501068901")) {
      return (ItemInputViewPopupMenuBinding) surgeon.surgeon$dispatch("1501068901", new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToRoot false makes inflate return the item's own root, which bind
    // needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.item_input_view_popup_menu, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputViewPopupMenuBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "327646142")) {
      return (ItemInputViewPopupMenuBinding) surgeon.surgeon$dispatch("327646142", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in declaration order and each overwrites id first; if iv_check and
      // iv_menu_item_icon are found but the tag container is not, the later title lookup never
      // runs and the message names ll_menu_item_tag_container.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_menu_item_icon;
      ImageView ivMenuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuItemIcon == null) {
        break missingId;
      }

      id = R.id.ll_menu_item_tag_container;
      LinearLayout llMenuItemTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMenuItemTagContainer == null) {
        break missingId;
      }

      id = R.id.tv_menu_item_title;
      TextView tvMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuItemTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with a different top view type fails here
      // with ClassCastException.
      return new ItemInputViewPopupMenuBinding((ConstraintLayout) rootView, ivCheck, ivMenuItemIcon,
          llMenuItemTagContainer, tvMenuItemTitle);
    }
    // Only reached by a break, so id always holds the first missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
