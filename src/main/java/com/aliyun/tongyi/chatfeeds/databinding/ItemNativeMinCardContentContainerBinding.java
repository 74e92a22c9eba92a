/*
 * Binds the item_native_min_card_content_container layout, a RelativeLayout root with two overlay
 * images, a vertically scrolled Markwon recycler view and a NoScrollScrollView, to typed fields.
 * The inflate overloads create the tree and pass it to bind, which looks up the four child views
 * in a fixed order and stops at the first one that is missing. Every public method first offers
 * the call to the static surgeon hook and, when the hook supports that method, returns its result
 * instead.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.VerticalScrolledMarkwonRecyclerView;
import com.aliyun.tongyi.uikit.widget.NoScrollScrollView;

public final class ItemNativeMinCardContentContainerBinding implements ViewBinding {
  // Hotfix hook; when it supports a method, the call is dispatched to it
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivContentBottomOverlay;

  @NonNull
  public final ImageView ivContentTopOverlay;

  /**
   * Refers to the same view as rootView; unlike rootView, it is public and needs no getRoot call.
   */
  @NonNull
  public final RelativeLayout layoutContentContainer;

  @NonNull
  public final VerticalScrolledMarkwonRecyclerView recyclerContent;

  @NonNull
  public final NoScrollScrollView scrollContent;

  private ItemNativeMinCardContentContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivContentBottomOverlay, @NonNull ImageView ivContentTopOverlay,
      @NonNull RelativeLayout layoutContentContainer,
      @NonNull VerticalScrolledMarkwonRecyclerView recyclerContent,
      @NonNull NoScrollScrollView scrollContent) {
    this.rootView = rootView;
    this.ivContentBottomOverlay = ivContentBottomOverlay;
    this.ivContentTopOverlay = ivContentTopOverlay;
    this.layoutContentContainer = layoutContentContainer;
    this.recyclerContent = recyclerContent;
    this.scrollContent = scrollContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1828978148")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("1828978148", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeMinCardContentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-720025313")) {
      return (ItemNativeMinCardContentContainerBinding) surgeon.surgeon$dispatch("-720025313",
          new Object[]{inflater});
    }
    // Delegates with no parent and no attach, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeMinCardContentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-754656156")) {
      return (ItemNativeMinCardContentContainerBinding) surgeon.surgeon$dispatch("-754656156",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent, when given, supplies layout params; attachment happens only through the flag,
    // and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_native_min_card_content_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeMinCardContentContainerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "887945387")) {
      return (ItemNativeMinCardContentContainerBinding) surgeon.surgeon$dispatch("887945387",
          new Object[]{rootView});
    }
    // id is reassigned before each lookup, so whichever lookup breaks leaves its own id behind for
    // the error message.
    int id;
    missingId: {
      // The lookups run in order: bottom overlay, top overlay, recycler, then scroll view. If the
      // top overlay is missing, the method breaks with id set to iv_content_top_overlay, and the
      // recycler and scroll view are never checked.
      id = R.id.iv_content_bottom_overlay;
      ImageView ivContentBottomOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivContentBottomOverlay == null) {
        break missingId;
      }

      id = R.id.iv_content_top_overlay;
      ImageView ivContentTopOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivContentTopOverlay == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast because findChildViewById only searches
      // below the root.
      RelativeLayout layoutContentContainer = (RelativeLayout) rootView;

      id = R.id.recycler_content;
      VerticalScrolledMarkwonRecyclerView recyclerContent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContent == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NoScrollScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // Both casts assume a RelativeLayout root; any other root type throws ClassCastException
      // before a binding exists.
      return new ItemNativeMinCardContentContainerBinding((RelativeLayout) rootView,
          ivContentBottomOverlay, ivContentTopOverlay, layoutContentContainer, recyclerContent,
          scrollContent);
    }
    // getResourceName turns the leftover id into a name such as <package>:id/recycler_content, and
    // a NullPointerException carrying that name is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
