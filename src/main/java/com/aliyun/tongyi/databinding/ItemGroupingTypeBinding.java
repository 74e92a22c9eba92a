/*
 * Binds the item_grouping_type layout, a RelativeLayout holding an icon and a name label, to typed
 * references. inflate creates the tree from the layout resource and always ends in bind, which
 * looks up the two child views by id and pairs them with the root. The root is stored both as
 * rootView for getRoot and as the public rootGroupingType. Before its own logic, every method asks
 * InstrumentAPI.support whether the static hook takes its key, and if so returns what
 * surgeon$dispatch produces.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemGroupingTypeBinding implements ViewBinding {
  /**
   * Static and read afresh by each method, so one assignment affects every binding of this type at
   * once.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emojiTypeIcon;

  @NonNull
  public final TextView groupingTypeName;

  @NonNull
  public final RelativeLayout rootGroupingType;

  /**
   * All references are fixed here and never change, so one binding stays tied to the view tree it
   * was built from.
   */
  private ItemGroupingTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView emojiTypeIcon, @NonNull TextView groupingTypeName,
      @NonNull RelativeLayout rootGroupingType) {
    this.rootView = rootView;
    this.emojiTypeIcon = emojiTypeIcon;
    this.groupingTypeName = groupingTypeName;
    this.rootGroupingType = rootGroupingType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1846380957")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-1846380957", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemGroupingTypeBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "574596108")) {
      return (ItemGroupingTypeBinding) surgeon.surgeon$dispatch("574596108", new Object[]{inflater});
    }
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1553670843")) {
      return (ItemGroupingTypeBinding) surgeon.surgeon$dispatch("-1553670843", new Object[]{inflater, parent, attachToParent});
    }
    // Passing false keeps the returned view as the layout root, which bind needs; attaching is
    // done by hand below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_grouping_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupingTypeBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1820585826")) {
      return (ItemGroupingTypeBinding) surgeon.surgeon$dispatch("-1820585826", new Object[]{rootView});
    }
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.emoji_type_icon;
      ImageView emojiTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (emojiTypeIcon == null) {
        break missingId;
      }

      id = R.id.grouping_type_name;
      TextView groupingTypeName = ViewBindings.findChildViewById(rootView, id);
      if (groupingTypeName == null) {
        break missingId;
      }

      // No lookup is needed for root_grouping_type, because it is the root; the cast throws
      // ClassCastException if the root is another type.
      RelativeLayout rootGroupingType = (RelativeLayout) rootView;

      return new ItemGroupingTypeBinding((RelativeLayout) rootView, emojiTypeIcon,
          groupingTypeName, rootGroupingType);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view; for instance, a missing grouping_type_name is reported even though
    // emoji_type_icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
