/*
 * Holds typed references to the views of the fragment_chat_message_list layout: a FrameLayout root
 * whose tree contains a ConstraintLayout container, a HybridFeedRecyclerView, a
 * TYInterceptSmartRefreshLayout and a FloatingActionButton. inflate builds the tree and passes it
 * to bind. bind resolves the four children by id, takes the root itself as rootLayout, and returns
 * the holder or throws, naming the first missing id. Each public method first lets
 * surgeon$dispatch answer when InstrumentAPI.support accepts its key for the static $surgeonFlag.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.hybridfeed.widget.FloatingActionButton;
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView;
import com.aliyun.tongyi.widget.TYInterceptSmartRefreshLayout;

public final class FragmentChatMessageListBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
    
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout hybridfeedContainer;

  /**
   * This field uses the HybridFeedRecyclerView type, so a plain RecyclerView under recycler_view
   * fails the cast in bind.
   */
  @NonNull
  public final HybridFeedRecyclerView recyclerView;

  @NonNull
  public final TYInterceptSmartRefreshLayout refreshLayout;

  /**
   * This is the same object as rootView. It comes from a cast of the root in bind, not from an id
   * lookup.
   */
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * This is the FloatingActionButton from the hybridfeed widget package named in the imports. bind
   * therefore requires that class under scroll_bottom_btn.
   */
  @NonNull
  public final FloatingActionButton scrollBottomBtn;

  private FragmentChatMessageListBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout hybridfeedContainer, @NonNull HybridFeedRecyclerView recyclerView,
      @NonNull TYInterceptSmartRefreshLayout refreshLayout, @NonNull FrameLayout rootLayout,
      @NonNull FloatingActionButton scrollBottomBtn) {
    this.rootView = rootView;
    this.hybridfeedContainer = hybridfeedContainer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rootLayout = rootLayout;
    this.scrollBottomBtn = scrollBottomBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // If InstrumentAPI.support returns true, the result comes from surgeon$dispatch and is cast to
    // FrameLayout instead of returning rootView.
    if (InstrumentAPI.support(surgeon, "-2071011373")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-2071011373", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentChatMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1992391680")) {
      return (FragmentChatMessageListBinding) surgeon.surgeon$dispatch("1992391680", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1897867809")) {
      return (FragmentChatMessageListBinding) surgeon.surgeon$dispatch("1897867809", new Object[]{inflater,parent,Boolean.valueOf(attachToParent)});
    }
    // The view is inflated detached, with parent used only for layout params. It is attached below
    // only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatMessageListBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2102445464")) {
      return (FragmentChatMessageListBinding) surgeon.surgeon$dispatch("-2102445464", new Object[]{rootView});
    }
    // id tracks the view currently being looked up, so the exception after a break names the first
    // id that was not found, in the order below.
    int id;
    missingId: {
      id = R.id.hybridfeed_container;
      ConstraintLayout hybridfeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (hybridfeedContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      HybridFeedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      TYInterceptSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast without a lookup and without updating id, so a non-FrameLayout root
      // throws ClassCastException rather than the missing-view error.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.scroll_bottom_btn;
      FloatingActionButton scrollBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (scrollBottomBtn == null) {
        break missingId;
      }

      return new FragmentChatMessageListBinding((FrameLayout) rootView, hybridfeedContainer,
          recyclerView, refreshLayout, rootLayout, scrollBottomBtn);
    }
    // getResourceName expands the recorded id into its package:type/name string, which is appended
    // to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
