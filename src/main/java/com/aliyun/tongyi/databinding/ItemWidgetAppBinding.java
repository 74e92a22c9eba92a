/*
 * Binds the item_widget_app layout, whose root is a RelativeLayout, to an image, a text and the
 * root itself. The inflate overloads inflate the layout and hand the root to bind. bind finds the
 * two children by ID and throws, naming the first one missing. The root is exposed twice, through
 * getRoot and through widgetItemLayout, and each public method can be redirected through the
 * static $surgeonFlag hook.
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

public final class ItemWidgetAppBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView widgetItemImage;

  /**
   * Same object as the root returned by getRoot, because bind casts the root instead of looking up
   * a child.
   */
  @NonNull
  public final RelativeLayout widgetItemLayout;

  @NonNull
  public final TextView widgetItemText;

  private ItemWidgetAppBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView widgetItemImage, @NonNull RelativeLayout widgetItemLayout,
      @NonNull TextView widgetItemText) {
    this.rootView = rootView;
    this.widgetItemImage = widgetItemImage;
    this.widgetItemLayout = widgetItemLayout;
    this.widgetItemText = widgetItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "1072785001")) {
      return (RelativeLayout) $surgeonFlag.surgeon$dispatch("1072785001", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemWidgetAppBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "161041440")) {
      return (ItemWidgetAppBinding) $surgeonFlag.surgeon$dispatch("161041440", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "172278587")) {
      return (ItemWidgetAppBinding) $surgeonFlag.surgeon$dispatch("172278587", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is false, so the parent only provides layout params and the inflated view, not
    // the parent, is returned.
    View root = inflater.inflate(R.layout.item_widget_app, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetAppBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "1001230850")) {
      return (ItemWidgetAppBinding) $surgeonFlag.surgeon$dispatch("1001230850", new Object[]{rootView});
    }
    int id;
    missingId: {
      id = R.id.widget_item_image;
      ImageView widgetItemImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetItemImage == null) {
        break missingId;
      }

      // No lookup is done and no ID is recorded here, because the root itself serves as the
      // layout. The cast throws a ClassCastException if the root is not a RelativeLayout.
      RelativeLayout widgetItemLayout = (RelativeLayout) rootView;

      id = R.id.widget_item_text;
      TextView widgetItemText = ViewBindings.findChildViewById(rootView, id);
      if (widgetItemText == null) {
        break missingId;
      }

      return new ItemWidgetAppBinding((RelativeLayout) rootView, widgetItemImage, widgetItemLayout,
          widgetItemText);
    }
    // id holds the last ID tried. That is the missing one, because the lookups stop at the first
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
