/*
 * Wraps the views of the item_native_health_info layout in typed final fields: a LinearLayout
 * root, five numbered rows of image icon, name text and arrow icon, and five
 * ConstraintLayout/TextView pairs for birthday, gender, height, sport frequency and weight.
 * Callers get an instance from inflate, which inflates the layout detached and passes it to bind,
 * or by calling bind on a view they already inflated. bind looks up every child by id and throws
 * as soon as one is absent. Each public method first checks the static $surgeonFlag and, when
 * InstrumentAPI.support accepts it for that method's key, returns the result of surgeon$dispatch
 * instead of running its own body.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeHealthInfoBinding implements ViewBinding {
  /**
   * Each method copies this static into a local before testing it, so the support check and the
   * dispatch within one call use the same value.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * This is the layout's outermost view and the value getRoot returns. bind casts the view it
   * receives to LinearLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow1Icon;

  @NonNull
  public final ImageView arrow2Icon;

  @NonNull
  public final ImageView arrow3Icon;

  @NonNull
  public final ImageView arrow4Icon;

  @NonNull
  public final ImageView arrow5Icon;

  @NonNull
  public final ImageView item1ImgIcon;

  @NonNull
  public final TextView item1Name;

  @NonNull
  public final ImageView item2ImgIcon;

  @NonNull
  public final TextView item2Name;

  @NonNull
  public final ImageView item3ImgIcon;

  @NonNull
  public final TextView item3Name;

  @NonNull
  public final ImageView item4ImgIcon;

  @NonNull
  public final TextView item4Name;

  @NonNull
  public final ImageView item5ImgIcon;

  @NonNull
  public final TextView item5Name;

  /**
   * Each ConstraintLayout field from here on is paired with the value TextView after it. bind
   * looks up both ids separately, so all ten views must exist.
   */
  @NonNull
  public final ConstraintLayout itemBirthdayLayout;

  @NonNull
  public final TextView itemBirthdayValue;

  @NonNull
  public final ConstraintLayout itemGenderLayout;

  @NonNull
  public final TextView itemGenderValue;

  @NonNull
  public final ConstraintLayout itemHeightLayout;

  @NonNull
  public final TextView itemHeightValue;

  @NonNull
  public final ConstraintLayout itemSportFrequencyLayout;

  @NonNull
  public final TextView itemSportFrequencyValue;

  @NonNull
  public final ConstraintLayout itemWeightLayout;

  @NonNull
  public final TextView itemWeightValue;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null. It just stores the references and performs no lookups.
   */
  private ItemNativeHealthInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow1Icon, @NonNull ImageView arrow2Icon, @NonNull ImageView arrow3Icon,
      @NonNull ImageView arrow4Icon, @NonNull ImageView arrow5Icon,
      @NonNull ImageView item1ImgIcon, @NonNull TextView item1Name, @NonNull ImageView item2ImgIcon,
      @NonNull TextView item2Name, @NonNull ImageView item3ImgIcon, @NonNull TextView item3Name,
      @NonNull ImageView item4ImgIcon, @NonNull TextView item4Name, @NonNull ImageView item5ImgIcon,
      @NonNull TextView item5Name, @NonNull ConstraintLayout itemBirthdayLayout,
      @NonNull TextView itemBirthdayValue, @NonNull ConstraintLayout itemGenderLayout,
      @NonNull TextView itemGenderValue, @NonNull ConstraintLayout itemHeightLayout,
      @NonNull TextView itemHeightValue, @NonNull ConstraintLayout itemSportFrequencyLayout,
      @NonNull TextView itemSportFrequencyValue, @NonNull ConstraintLayout itemWeightLayout,
      @NonNull TextView itemWeightValue) {
    this.rootView = rootView;
    this.arrow1Icon = arrow1Icon;
    this.arrow2Icon = arrow2Icon;
    this.arrow3Icon = arrow3Icon;
    this.arrow4Icon = arrow4Icon;
    this.arrow5Icon = arrow5Icon;
    this.item1ImgIcon = item1ImgIcon;
    this.item1Name = item1Name;
    this.item2ImgIcon = item2ImgIcon;
    this.item2Name = item2Name;
    this.item3ImgIcon = item3ImgIcon;
    this.item3Name = item3Name;
    this.item4ImgIcon = item4ImgIcon;
    this.item4Name = item4Name;
    this.item5ImgIcon = item5ImgIcon;
    this.item5Name = item5Name;
    this.itemBirthdayLayout = itemBirthdayLayout;
    this.itemBirthdayValue = itemBirthdayValue;
    this.itemGenderLayout = itemGenderLayout;
    this.itemGenderValue = itemGenderValue;
    this.itemHeightLayout = itemHeightLayout;
    this.itemHeightValue = itemHeightValue;
    this.itemSportFrequencyLayout = itemSportFrequencyLayout;
    this.itemSportFrequencyValue = itemSportFrequencyValue;
    this.itemWeightLayout = itemWeightLayout;
    this.itemWeightValue = itemWeightValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // support is asked per method key. When it agrees, the argument array carries this so the
    // dispatched handler can reach the instance, and the result is cast back to LinearLayout.
    if (InstrumentAPI.support(surgeon, "1252444469")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1252444469", new Object[]{this});
    } else {
      return rootView;
    }
  }

  @NonNull
  public static ItemNativeHealthInfoBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "277736311")) {
      return (ItemNativeHealthInfoBinding) surgeon.surgeon$dispatch("277736311", new Object[]{inflater});
    } else {
      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static ItemNativeHealthInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-260830106")) {
      return (ItemNativeHealthInfoBinding) surgeon.surgeon$dispatch("-260830106", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    } else {
      // Passing false makes LayoutInflater return the layout's own root rather than parent, which
      // bind needs. A non-null parent still supplies layout params for that root.
      View root = inflater.inflate(R.layout.item_native_health_info, parent, false);
      if (attachToParent) {
        // The root is added as parent's last child after inflation, and the binding is returned in
        // both branches.
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static ItemNativeHealthInfoBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "925360191")) {
      return (ItemNativeHealthInfoBinding) surgeon.surgeon$dispatch("925360191", new Object[]{rootView});
    } else {
      // This variable holds the id currently being looked up, so after a break the error message
      // names exactly the view that was missing.
      int id;
      // Any failed lookup breaks out of this labelled block, skipping the return and falling
      // through to the throw below. For example, if arrow_3_icon is absent, the first two lookups
      // pass, id is left as R.id.arrow_3_icon, and that is the name reported.
      missingId: {
        id = R.id.arrow_1_icon;
        // findChildViewById searches only inside rootView's children and returns null when
        // rootView is not a ViewGroup, so a childless root fails at this first check.
        ImageView arrow1Icon = ViewBindings.findChildViewById(rootView, id);
        if (arrow1Icon == null) {
          break missingId;
        }

        id = R.id.arrow_2_icon;
        ImageView arrow2Icon = ViewBindings.findChildViewById(rootView, id);
        if (arrow2Icon == null) {
          break missingId;
        }

        id = R.id.arrow_3_icon;
        ImageView arrow3Icon = ViewBindings.findChildViewById(rootView, id);
        if (arrow3Icon == null) {
          break missingId;
        }

        id = R.id.arrow_4_icon;
        ImageView arrow4Icon = ViewBindings.findChildViewById(rootView, id);
        if (arrow4Icon == null) {
          break missingId;
        }

        id = R.id.arrow_5_icon;
        ImageView arrow5Icon = ViewBindings.findChildViewById(rootView, id);
        if (arrow5Icon == null) {
          break missingId;
        }

        id = R.id.item_1_img_icon;
        ImageView item1ImgIcon = ViewBindings.findChildViewById(rootView, id);
        if (item1ImgIcon == null) {
          break missingId;
        }

        id = R.id.item_1_name;
        TextView item1Name = ViewBindings.findChildViewById(rootView, id);
        if (item1Name == null) {
          break missingId;
        }

        id = R.id.item_2_img_icon;
        ImageView item2ImgIcon = ViewBindings.findChildViewById(rootView, id);
        if (item2ImgIcon == null) {
          break missingId;
        }

        id = R.id.item_2_name;
        TextView item2Name = ViewBindings.findChildViewById(rootView, id);
        if (item2Name == null) {
          break missingId;
        }

        id = R.id.item_3_img_icon;
        ImageView item3ImgIcon = ViewBindings.findChildViewById(rootView, id);
        if (item3ImgIcon == null) {
          break missingId;
        }

        id = R.id.item_3_name;
        TextView item3Name = ViewBindings.findChildViewById(rootView, id);
        if (item3Name == null) {
          break missingId;
        }

        id = R.id.item_4_img_icon;
        ImageView item4ImgIcon = ViewBindings.findChildViewById(rootView, id);
        if (item4ImgIcon == null) {
          break missingId;
        }

        id = R.id.item_4_name;
        TextView item4Name = ViewBindings.findChildViewById(rootView, id);
        if (item4Name == null) {
          break missingId;
        }

        id = R.id.item_5_img_icon;
        ImageView item5ImgIcon = ViewBindings.findChildViewById(rootView, id);
        if (item5ImgIcon == null) {
          break missingId;
        }

        id = R.id.item_5_name;
        TextView item5Name = ViewBindings.findChildViewById(rootView, id);
        if (item5Name == null) {
          break missingId;
        }

        id = R.id.item_birthday_layout;
        ConstraintLayout itemBirthdayLayout = ViewBindings.findChildViewById(rootView, id);
        if (itemBirthdayLayout == null) {
          break missingId;
        }

        id = R.id.item_birthday_value;
        TextView itemBirthdayValue = ViewBindings.findChildViewById(rootView, id);
        if (itemBirthdayValue == null) {
          break missingId;
        }

        id = R.id.item_gender_layout;
        ConstraintLayout itemGenderLayout = ViewBindings.findChildViewById(rootView, id);
        if (itemGenderLayout == null) {
          break missingId;
        }

        id = R.id.item_gender_value;
        TextView itemGenderValue = ViewBindings.findChildViewById(rootView, id);
        if (itemGenderValue == null) {
          break missingId;
        }

        id = R.id.item_height_layout;
        ConstraintLayout itemHeightLayout = ViewBindings.findChildViewById(rootView, id);
        if (itemHeightLayout == null) {
          break missingId;
        }

        id = R.id.item_height_value;
        TextView itemHeightValue = ViewBindings.findChildViewById(rootView, id);
        if (itemHeightValue == null) {
          break missingId;
        }

        id = R.id.item_sport_frequency_layout;
        ConstraintLayout itemSportFrequencyLayout = ViewBindings.findChildViewById(rootView, id);
        if (itemSportFrequencyLayout == null) {
          break missingId;
        }

        id = R.id.item_sport_frequency_value;
        TextView itemSportFrequencyValue = ViewBindings.findChildViewById(rootView, id);
        if (itemSportFrequencyValue == null) {
          break missingId;
        }

        id = R.id.item_weight_layout;
        ConstraintLayout itemWeightLayout = ViewBindings.findChildViewById(rootView, id);
        if (itemWeightLayout == null) {
          break missingId;
        }

        id = R.id.item_weight_value;
        TextView itemWeightValue = ViewBindings.findChildViewById(rootView, id);
        if (itemWeightValue == null) {
          break missingId;
        }

        // This line is reached only when all 25 lookups succeed. The cast throws
        // ClassCastException if the layout root is not a LinearLayout.
        return new ItemNativeHealthInfoBinding((LinearLayout) rootView, arrow1Icon, arrow2Icon,
            arrow3Icon, arrow4Icon, arrow5Icon, item1ImgIcon, item1Name, item2ImgIcon, item2Name,
            item3ImgIcon, item3Name, item4ImgIcon, item4Name, item5ImgIcon, item5Name,
            itemBirthdayLayout, itemBirthdayValue, itemGenderLayout, itemGenderValue,
            itemHeightLayout, itemHeightValue, itemSportFrequencyLayout, itemSportFrequencyValue,
            itemWeightLayout, itemWeightValue);
      }
      // getResourceName turns the last id tried into its full package:type/entry name for the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      // Throwing here, instead of returning a partly filled binding, makes a layout that lacks one
      // of these ids fail at bind time rather than later on field access.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
