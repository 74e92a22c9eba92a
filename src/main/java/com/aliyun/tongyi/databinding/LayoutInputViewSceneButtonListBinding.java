/*
 * Binds a layout with a LinearLayout root to one required child, a TYInterceptHorizonRecyclerView
 * found by id. The one-argument inflate calls the three-argument one, which inflates, attaches if
 * asked, and hands the root to bind. bind is also public, for views inflated elsewhere. It returns
 * a binding only when the child exists and otherwise throws, so the field is never null on a
 * returned instance. Every method first consults the static $surgeonFlag through
 * InstrumentAPI.support and, when the key is accepted, returns the cast surgeon$dispatch result.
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
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView;

/**
 * Binding for layout_input_view_scene_button_list.xml.
 * Provides view-bound access to views within each {@code R.layout} resource.
 */
public final class LayoutInputViewSceneButtonListBinding implements ViewBinding {
  /**
   * Checked on entry to every method; a false result from InstrumentAPI.support lets the method's
   * own code run.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TYInterceptHorizonRecyclerView rvButtonList;

  /**
   * Private, so the only way to get an instance is through bind's null check.
   */
  private LayoutInputViewSceneButtonListBinding(@NonNull LinearLayout rootView,
      @NonNull TYInterceptHorizonRecyclerView rvButtonList) {
    this.rootView = rootView;
    this.rvButtonList = rvButtonList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-380811837")) {return (LinearLayout)$surgeon.surgeon$dispatch("-380811837",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static LayoutInputViewSceneButtonListBinding inflate(@NonNull LayoutInflater inflater) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-1065935206")) {return (LayoutInputViewSceneButtonListBinding)$surgeon.surgeon$dispatch("-1065935206",new Object[]{inflater});}
    // Uses a null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewSceneButtonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-1036139675")) {return (LayoutInputViewSceneButtonListBinding)$surgeon.surgeon$dispatch("-1036139675",new Object[]{inflater,parent,attachToParent});}
    // Inflating with attach false lets the parent supply layout params, while the explicit addView
    // below attaches it; that addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_input_view_scene_button_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewSceneButtonListBinding bind(@NonNull View rootView) {
     ISurgeon $surgeon = $surgeonFlag;
   if (InstrumentAPI.support($surgeon, "-472649282")) {return (LayoutInputViewSceneButtonListBinding)$surgeon.surgeon$dispatch("-472649282",new Object[]{rootView});}
    // A missing child breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.rv_button_list;
      // With one child, a null result here is the only way to reach the throw below.
      TYInterceptHorizonRecyclerView rvButtonList = ViewBindings.findChildViewById(rootView, id);
      if (rvButtonList == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout.
      return new LayoutInputViewSceneButtonListBinding((LinearLayout) rootView, rvButtonList);
    }
    // Produces the package:type/entry name, giving for example "Missing required view with ID:
    // <package>:id/rv_button_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
