/*
 * Binds a layout whose root is a TYInterceptHorizontalScrollView to a single required child, a
 * LinearLayout found by id. Both inflate overloads end in bind, which checks that child before
 * building the binding, so a returned instance never holds a null child. With only one child, bind
 * checks it inline instead of using a labeled block. Each method first asks InstrumentAPI.support
 * about the static $surgeonFlag and, if the key is accepted, returns the surgeon$dispatch result
 * instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.TYInterceptHorizontalScrollView;

/**
 * Binding for layout_input_view_scene_button_horizon_scroll_view.xml.
 * Provides view-bound access to views within each {@code R.layout} resource.
 */
public final class LayoutInputViewSceneButtonHorizonScrollViewBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  /**
   * getRoot returns this field with its concrete scroll-view type, so callers need no cast.
   */
  @NonNull
  private final TYInterceptHorizontalScrollView rootView;

  /**
   * Assigned once, in bind, and only after a null check.
   */
  @NonNull
  public final LinearLayout llScrollContainer;

  private LayoutInputViewSceneButtonHorizonScrollViewBinding(
      @NonNull TYInterceptHorizontalScrollView rootView, @NonNull LinearLayout llScrollContainer) {
    this.rootView = rootView;
    this.llScrollContainer = llScrollContainer;
  }

  @Override
  @NonNull
  public TYInterceptHorizontalScrollView getRoot() {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1540092163")) {return (TYInterceptHorizontalScrollView)$surgeon.surgeon$dispatch("1540092163",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static LayoutInputViewSceneButtonHorizonScrollViewBinding inflate(
      @NonNull LayoutInflater inflater) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1381070688")) {return (LayoutInputViewSceneButtonHorizonScrollViewBinding)$surgeon.surgeon$dispatch("1381070688",new Object[]{inflater});}
    // A null parent and false inflate the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewSceneButtonHorizonScrollViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "1226628239")) {return (LayoutInputViewSceneButtonHorizonScrollViewBinding)$surgeon.surgeon$dispatch("1226628239",new Object[]{inflater,parent,attachToParent});}
    // Attaching is deferred to the addView below; with attachToParent true, a null parent makes
    // that call throw NullPointerException.
    View root = inflater.inflate(R.layout.layout_input_view_scene_button_horizon_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewSceneButtonHorizonScrollViewBinding bind(@NonNull View rootView) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-626537322")) {return (LayoutInputViewSceneButtonHorizonScrollViewBinding)$surgeon.surgeon$dispatch("-626537322",new Object[]{rootView});}
    // There is only one child, so its id is passed straight to the error path instead of going
    // through a shared id variable.
    LinearLayout llScrollContainer = ViewBindings.findChildViewById(rootView, R.id.ll_scroll_container);
    if (llScrollContainer == null) {
      // The message ends with the package:type/entry name, for example
      // "<package>:id/ll_scroll_container".
      String missingId = rootView.getResources().getResourceName(R.id.ll_scroll_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if rootView is not a TYInterceptHorizontalScrollView, even though
    // the child lookup above has already succeeded.
    return new LayoutInputViewSceneButtonHorizonScrollViewBinding(
        (TYInterceptHorizontalScrollView) rootView, llScrollContainer);
  }
}
