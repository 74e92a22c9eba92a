/*
 * Binds the item_native_markdown_recyclerview layout, a FrameLayout root holding a
 * MarkwonRecyclerView, to typed fields. Both inflate overloads end in bind, which requires the
 * recycler view and throws if it is absent. Before its normal path, each public method offers the
 * call to the static surgeon hook, which receives the arguments packed in an Object array, and
 * returns the hook's result when it supports that method.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;

public final class ItemNativeMarkdownRecyclerviewBinding implements ViewBinding {
  // Hotfix hook; when it supports a method, the call is dispatched to it
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MarkwonRecyclerView markdownRecyclerView;

  /**
   * Refers to the same view as rootView; it is exposed publicly under this name, while rootView is
   * reached only through getRoot.
   */
  @NonNull
  public final FrameLayout rootContainer;

  private ItemNativeMarkdownRecyclerviewBinding(@NonNull FrameLayout rootView,
      @NonNull MarkwonRecyclerView markdownRecyclerView, @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.markdownRecyclerView = markdownRecyclerView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-679236476")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-679236476", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeMarkdownRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "283664329")) {
      return (ItemNativeMarkdownRecyclerviewBinding) surgeon.surgeon$dispatch("283664329",
          new Object[]{inflater});
    }
    // The one-argument form inflates without a parent, so the root is left detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeMarkdownRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1236847494")) {
      return (ItemNativeMarkdownRecyclerviewBinding) surgeon.surgeon$dispatch("1236847494",
          new Object[]{inflater, parent, attachToParent});
    }
    // Passing the parent with attach false still lets it supply layout params; attaching happens
    // only below, and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.item_native_markdown_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeMarkdownRecyclerviewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1946430815")) {
      return (ItemNativeMarkdownRecyclerviewBinding) surgeon.surgeon$dispatch("1946430815",
          new Object[]{rootView});
    }
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, not the root itself, so the recycler
      // view must sit below the root.
      id = R.id.markdown_recycler_view;
      MarkwonRecyclerView markdownRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (markdownRecyclerView == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by cast instead of by lookup, which would
      // skip the root's own id.
      FrameLayout rootContainer = (FrameLayout) rootView;

      return new ItemNativeMarkdownRecyclerviewBinding((FrameLayout) rootView,
          markdownRecyclerView, rootContainer);
    }
    // Reached only through the break, with id still equal to markdown_recycler_view, giving a
    // message like "Missing required view with ID: <package>:id/markdown_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
