/*
 * Binds the scrollable_sub_tab_layout layout, whose only required child is a NonFlingRecyclerView,
 * with the caller's parent acting as the root. inflate inflates the layout's views into that
 * parent and then binds the parent. bind fails with a NullPointerException naming scrollable_rv
 * when that child is absent. Each method first checks whether the static ISurgeon delegate accepts
 * the call.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.widget.NonFlingRecyclerView;

public final class ScrollableSubTabLayoutBinding implements ViewBinding {
  /**
   * Static delegate; a supported key routes the call to surgeon$dispatch with the arguments in an
   * Object array.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Holds the view passed to bind, which after inflate is the parent itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NonFlingRecyclerView scrollableRv;

  private ScrollableSubTabLayoutBinding(@NonNull View rootView,
      @NonNull NonFlingRecyclerView scrollableRv) {
    this.rootView = rootView;
    this.scrollableRv = scrollableRv;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "705726815")) {return (View)$surgeonDelegate.surgeon$dispatch("705726815", new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ScrollableSubTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-2008264393")) {return (ScrollableSubTabLayoutBinding)$surgeonDelegate.surgeon$dispatch("-2008264393", new Object[]{inflater,parent});}
    // Enforces the non-null parent at runtime, since inflating into a null parent would leave no
    // container to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views directly under parent and ignores the returned view; parent is what
    // gets bound.
    inflater.inflate(R.layout.scrollable_sub_tab_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ScrollableSubTabLayoutBinding bind(@NonNull View rootView) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-109885986")) {return (ScrollableSubTabLayoutBinding)$surgeonDelegate.surgeon$dispatch("-109885986", new Object[]{rootView});}
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Only one child is required, so a failure here always names scrollable_rv.
      id = R.id.scrollable_rv;
      NonFlingRecyclerView scrollableRv = ViewBindings.findChildViewById(rootView, id);
      if (scrollableRv == null) {
        break missingId;
      }

      // No cast is applied, so the root may be any view type that contains the recycler.
      return new ScrollableSubTabLayoutBinding(rootView, scrollableRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
