/*
 * Binds the item_native_health_msg_fillin layout, whose LinearLayout root is also exposed as
 * itemLayout. The other fields cover an arrow icon, a plain View dot, hint and icon LinearLayouts,
 * an image, and name and value text. inflate inflates the layout detached and hands it to bind,
 * which resolves each child by id and throws if one is missing. Whenever InstrumentAPI.support
 * accepts $surgeonFlag for a method's key, that method returns surgeon$dispatch's result instead
 * of its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeHealthMsgFillinBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * This field is typed as a plain View, so any view type carrying this id satisfies bind, and
   * callers wanting a subtype must cast it.
   */
  @NonNull
  public final View dianIcon;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final ImageView imgIcon;

  /**
   * This is the same object as rootView, because bind assigns the root itself rather than looking
   * it up.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemValue;

  private ItemNativeHealthMsgFillinBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull View dianIcon, @NonNull LinearLayout hintLayout,
      @NonNull LinearLayout iconLayout, @NonNull ImageView imgIcon,
      @NonNull LinearLayout itemLayout, @NonNull TextView itemName, @NonNull TextView itemValue) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.dianIcon = dianIcon;
    this.hintLayout = hintLayout;
    this.iconLayout = iconLayout;
    this.imgIcon = imgIcon;
    this.itemLayout = itemLayout;
    this.itemName = itemName;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1991270056")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1991270056", new Object[]{this});
    } else {
      return rootView;
    }
  }

  @NonNull
  public static ItemNativeHealthMsgFillinBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "35029375")) {
      return (ItemNativeHealthMsgFillinBinding) surgeon.surgeon$dispatch("35029375", new Object[]{inflater});
    } else {
      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static ItemNativeHealthMsgFillinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-59061782")) {
      return (ItemNativeHealthMsgFillinBinding) surgeon.surgeon$dispatch("-59061782", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    } else {
      // With attachToRoot set to false, LayoutInflater returns the layout root rather than parent,
      // which bind requires. A given parent only supplies layout params.
      View root = inflater.inflate(R.layout.item_native_health_msg_fillin, parent, false);
      if (attachToParent) {
        // parent must be non-null whenever attachToParent is true.
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static ItemNativeHealthMsgFillinBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1282379919")) {
      return (ItemNativeHealthMsgFillinBinding) surgeon.surgeon$dispatch("-1282379919", new Object[]{rootView});
    } else {
      int id;
      // A null lookup breaks out of this block with id still naming the missing view, so the
      // return is skipped.
      missingId: {
        id = R.id.arrow_icon;
        ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
        if (arrowIcon == null) {
          break missingId;
        }

        id = R.id.dian_icon;
        View dianIcon = ViewBindings.findChildViewById(rootView, id);
        if (dianIcon == null) {
          break missingId;
        }

        id = R.id.hint_layout;
        LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
        if (hintLayout == null) {
          break missingId;
        }

        id = R.id.icon_layout;
        LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
        if (iconLayout == null) {
          break missingId;
        }

        id = R.id.img_icon;
        ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
        if (imgIcon == null) {
          break missingId;
        }

        // No lookup is done here because findChildViewById searches only rootView's descendants,
        // so the root is used directly. A non-LinearLayout root fails here with ClassCastException
        // before item_name is checked.
        LinearLayout itemLayout = (LinearLayout) rootView;

        id = R.id.item_name;
        TextView itemName = ViewBindings.findChildViewById(rootView, id);
        if (itemName == null) {
          break missingId;
        }

        id = R.id.item_value;
        TextView itemValue = ViewBindings.findChildViewById(rootView, id);
        if (itemValue == null) {
          break missingId;
        }

        return new ItemNativeHealthMsgFillinBinding((LinearLayout) rootView, arrowIcon, dianIcon,
            hintLayout, iconLayout, imgIcon, itemLayout, itemName, itemValue);
      }
      // This is reached only through a break, so id is the first view not found. For example, it
      // would be R.id.hint_layout if arrow_icon and dian_icon were found but hint_layout was not.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
