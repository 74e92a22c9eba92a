/*
 * Binds the scrollable_sub_tab_item layout: a LinearLayout root holding an indicator image, a tab
 * icon and a tab text view. inflate creates the layout, adds it to a parent if asked, and passes
 * the new root to bind. bind finds the three children by id and throws a NullPointerException
 * naming the first missing one. Each method first lets the static ISurgeon delegate take the call
 * when InstrumentAPI.support accepts it for that method's key.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ScrollableSubTabItemBinding implements ViewBinding {
  /**
   * Static delegate; for a key it supports, surgeon$dispatch replaces the method body and its
   * result is cast to the method's return type.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final ImageView ivTabIcon;

  @NonNull
  public final TextView tvTabText;

  private ScrollableSubTabItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView indicator, @NonNull ImageView ivTabIcon, @NonNull TextView tvTabText) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.ivTabIcon = ivTabIcon;
    this.tvTabText = tvTabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-1056039893")) {return (LinearLayout)$surgeonDelegate.surgeon$dispatch("-1056039893", new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ScrollableSubTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-18801142")) {return (ScrollableSubTabItemBinding)$surgeonDelegate.surgeon$dispatch("-18801142", new Object[]{inflater});}
    // Shortcut with no parent and no attaching, giving back a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollableSubTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-1628930459")) {return (ScrollableSubTabItemBinding)$surgeonDelegate.surgeon$dispatch("-1628930459", new Object[]{inflater,parent,attachToParent});}
    // Always inflates unattached, so the returned view is the item root and not the parent, even
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.scrollable_sub_tab_item, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableSubTabItemBinding bind(@NonNull View rootView) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "1837016574")) {return (ScrollableSubTabItemBinding)$surgeonDelegate.surgeon$dispatch("1837016574", new Object[]{rootView});}
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked in the order indicator, iv_tab_icon, tv_tab_text; when several are missing, the
      // earliest in this order is reported.
      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_tab_icon;
      ImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIcon == null) {
        break missingId;
      }

      id = R.id.tv_tab_text;
      TextView tvTabText = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, because this cast throws ClassCastException for any other
      // type.
      return new ScrollableSubTabItemBinding((LinearLayout) rootView, indicator, ivTabIcon,
          tvTabText);
    }
    // The id left by the break is turned into a resource name to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
