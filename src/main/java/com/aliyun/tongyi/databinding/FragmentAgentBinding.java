/*
 * Gives typed access to the fragment_agent layout: its FrameLayout root and five descendant views
 * found by id. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * the five ids in a fixed order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first id it could not find. Instances come only from bind, so
 * every field is non-null once an object exists.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of R.layout.fragment_agent that the code binds.
 */
public final class FragmentAgentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnGtv;

  @NonNull
  public final LinearLayout layoutCreative;

  @NonNull
  public final LinearLayout layoutNetError;

  @NonNull
  public final SmartRefreshLayout refreshAgent;

  @NonNull
  public final RecyclerView rvAgent;

  /**
   * Arguments are positional, and the two LinearLayouts sit side by side, so swapping them in the
   * call from bind would still compile and bind the wrong views.
   */
  private FragmentAgentBinding(@NonNull FrameLayout rootView, @NonNull TextView btnGtv, @NonNull LinearLayout layoutCreative, @NonNull LinearLayout layoutNetError, @NonNull SmartRefreshLayout refreshAgent, @NonNull RecyclerView rvAgent) {
    this.rootView = rootView;
    this.btnGtv = btnGtv;
    this.layoutCreative = layoutCreative;
    this.layoutNetError = layoutNetError;
    this.refreshAgent = refreshAgent;
    this.rvAgent = rvAgent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent generate layout params for the root,
    // while the inflater still returns the layout's own root rather than the parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.fragment_agent, parent, false);
    // A true flag needs a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // code after the block reports the first view absent in lookup order. For example, if btnGtv
    // is found but layoutCreative is not, the message names layoutCreative and the later ids are
    // never searched.
    missingId: {
      id = R.id.btnGtv;
      TextView btnGtv = ViewBindings.findChildViewById(rootView, id);
      if (btnGtv == null) {
        break missingId;
      }

      id = R.id.layoutCreative;
      LinearLayout layoutCreative = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreative == null) {
        break missingId;
      }

      id = R.id.layoutNetError;
      LinearLayout layoutNetError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetError == null) {
        break missingId;
      }

      id = R.id.refreshAgent;
      SmartRefreshLayout refreshAgent = ViewBindings.findChildViewById(rootView, id);
      if (refreshAgent == null) {
        break missingId;
      }

      id = R.id.rvAgent;
      RecyclerView rvAgent = ViewBindings.findChildViewById(rootView, id);
      if (rvAgent == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root of another type that holds
      // every id fails with ClassCastException rather than the missing-view message.
      return new FragmentAgentBinding((FrameLayout) rootView, btnGtv, layoutCreative, layoutNetError, refreshAgent, rvAgent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
