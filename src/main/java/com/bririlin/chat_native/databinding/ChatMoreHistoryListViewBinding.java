/*
 * Binds the views of the chat_more_history_list_view layout. The inflate methods inflate that
 * layout and pass the root to bind, which finds five child views by id, casts the root to
 * ConstraintLayout and builds the binding through the private constructor. A child that cannot be
 * found ends bind with a NullPointerException naming its id. Each method first offers the call to
 * $surgeonFlag through InstrumentAPI.support and returns the surgeon$dispatch result when it is
 * accepted.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatMoreHistoryListViewBinding implements ViewBinding {
  /**
   * Tested with key "1" in getRoot, "2" and "3" in the inflate methods and "4" in bind.
   */
  private static transient ISurgeon $surgeonFlag;


  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LottieAnimationView listLoadingAnimation;

  /**
   * The same ConstraintLayout as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout rootView1;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ConstraintLayout titleCl;

  static {
    ReportUtil.addClassCallTime(1753845044);

  }
  private ChatMoreHistoryListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView historyRecyclerView, @NonNull ImageView ivBack,
      @NonNull LottieAnimationView listLoadingAnimation, @NonNull ConstraintLayout rootView1,
      @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull ConstraintLayout titleCl) {
    this.rootView = rootView;
    this.historyRecyclerView = historyRecyclerView;
    this.ivBack = ivBack;
    this.listLoadingAnimation = listLoadingAnimation;
    this.rootView1 = rootView1;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleCl = titleCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ConstraintLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatMoreHistoryListViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatMoreHistoryListViewBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMoreHistoryListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatMoreHistoryListViewBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Inflated with attachToRoot false so the root, not the parent, comes back. A non-null parent
    // still supplies layout parameters, and attachToParent true requires one, since addView is
    // then called on it.
    View root = inflater.inflate(R.layout.chat_more_history_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMoreHistoryListViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatMoreHistoryListViewBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in this order and id is set just before each, so if both iv_back and title_cl
      // are missing the exception names iv_back.
      id = R.id.history_recycler_view;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.list_loading_animation;
      LottieAnimationView listLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (listLoadingAnimation == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first three children were found. A missing view among
      // those three is reported first.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.swipe_refresh_layout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title_cl;
      ConstraintLayout titleCl = ViewBindings.findChildViewById(rootView, id);
      if (titleCl == null) {
        break missingId;
      }

      return new ChatMoreHistoryListViewBinding((ConstraintLayout) rootView, historyRecyclerView,
          ivBack, listLoadingAnimation, rootView1, swipeRefreshLayout, titleCl);
    }
    // getResourceName yields the package:id/name form, for example ...:id/swipe_refresh_layout
    // when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
