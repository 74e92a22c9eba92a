/*
 * Resolves the 28 views of activity_search that it exposes and keeps them as final fields beside a
 * LinearLayout root. Among them are an EditText, two RecyclerViews, a SmartRefreshLayout, a
 * TabLayout with a ViewPager2, and the loading and network-error panels. Instances come from bind,
 * either directly on an existing view or after either inflate overload. bind looks the ids up one
 * after another and throws NullPointerException at the first one that is absent, so every binding
 * it returns has all 28 fields non-null.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.aliyun.tongyi.R;

/**
 * Holds the views of R.layout.activity_search that the code binds.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutHistory;

  @NonNull
  public final LinearLayout layoutHistoryAction;

  /**
   * A FrameLayout panel distinct from flRoot; both are FrameLayouts found by separate ids.
   */
  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final TextView netErrorRetry;

  /**
   * A class from the SmartRefreshLayout library; the lookup's result is cast to it, so another
   * view class under refresh_layout throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final NestedScrollView scrollGuide;

  @NonNull
  public final TabLayout tabGuess;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvDeleteAll;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvRightAction;

  /**
   * Held apart from tabGuess; this class sets up no link between the tabs and the pager.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Declared as a plain View, so any view class at divider_history_action is accepted without a
   * cast check.
   */
  @NonNull
  public final View dividerHistoryAction;

  @NonNull
  public final TextView finishBtn;

  /**
   * Found by id inside the tree, so it is a different view from the LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivNetErrorIllustration;

  @NonNull
  public final ImageView ivSearch;

  /**
   * The network-error panel; its illustration, title, subtitle and retry text are bound as
   * separate fields, not reached through it.
   */
  @NonNull
  public final LinearLayout layoutNetError;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvNetErrorSubtitle;

  @NonNull
  public final TextView tvNetErrorTitle;

  /**
   * Private: the only caller is bind, after all 28 lookups have succeeded, so no field is ever
   * null.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch, @NonNull ImageView ivClearHistory, @NonNull ImageView ivClose, @NonNull ImageView ivLeft, @NonNull LinearLayout layoutHeader, @NonNull LinearLayout layoutHistory, @NonNull LinearLayout layoutHistoryAction, @NonNull FrameLayout layoutLoading, @NonNull TextView netErrorRetry, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvHistory, @NonNull RecyclerView rvSearch, @NonNull NestedScrollView scrollGuide, @NonNull TabLayout tabGuess, @NonNull TextView tvComplete, @NonNull TextView tvDeleteAll, @NonNull TextView tvHistory, @NonNull TextView tvRightAction, @NonNull ViewPager2 viewPager, @NonNull View dividerHistoryAction, @NonNull TextView finishBtn, @NonNull FrameLayout flRoot, @NonNull ImageView ivNetErrorIllustration, @NonNull ImageView ivSearch, @NonNull LinearLayout layoutNetError, @NonNull TextView tvGuide, @NonNull TextView tvNetErrorSubtitle, @NonNull TextView tvNetErrorTitle) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClearHistory = ivClearHistory;
    this.ivClose = ivClose;
    this.ivLeft = ivLeft;
    this.layoutHeader = layoutHeader;
    this.layoutHistory = layoutHistory;
    this.layoutHistoryAction = layoutHistoryAction;
    this.layoutLoading = layoutLoading;
    this.netErrorRetry = netErrorRetry;
    this.refreshLayout = refreshLayout;
    this.rvHistory = rvHistory;
    this.rvSearch = rvSearch;
    this.scrollGuide = scrollGuide;
    this.tabGuess = tabGuess;
    this.tvComplete = tvComplete;
    this.tvDeleteAll = tvDeleteAll;
    this.tvHistory = tvHistory;
    this.tvRightAction = tvRightAction;
    this.viewPager = viewPager;
    this.dividerHistoryAction = dividerHistoryAction;
    this.finishBtn = finishBtn;
    this.flRoot = flRoot;
    this.ivNetErrorIllustration = ivNetErrorIllustration;
    this.ivSearch = ivSearch;
    this.layoutNetError = layoutNetError;
    this.tvGuide = tvGuide;
    this.tvNetErrorSubtitle = tvNetErrorSubtitle;
    this.tvNetErrorTitle = tvNetErrorTitle;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is built detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false: the parent, when given, only shapes the root's layout params, and
    // attaching is left to attachToParent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // addView runs after inflation, so the root joins parent as its last child.
      parent.addView(root);
    }
    // Both inflate paths end in bind, so the id checks are the same however the view was obtained.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the first view that was not
    // found.
    int id;
    // Labeled block: each null lookup breaks out, skipping the remaining lookups and the
    // constructor, and drops to the exception below.
    missingId: {
      id = R.id.et_search;
      // Searches the views beneath rootView, so an id on a nested view is found.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear_history;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_history;
      LinearLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistory == null) {
        break missingId;
      }

      id = R.id.layout_history_action;
      LinearLayout layoutHistoryAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryAction == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      FrameLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      // Each lookup below follows the same pattern of setting id, searching and breaking on null;
      // only the type of the local changes.
      id = R.id.net_error_retry;
      TextView netErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (netErrorRetry == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.scroll_guide;
      NestedScrollView scrollGuide = ViewBindings.findChildViewById(rootView, id);
      if (scrollGuide == null) {
        break missingId;
      }

      id = R.id.tab_guess;
      TabLayout tabGuess = ViewBindings.findChildViewById(rootView, id);
      if (tabGuess == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_delete_all;
      TextView tvDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAll == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_right_action;
      TextView tvRightAction = ViewBindings.findChildViewById(rootView, id);
      if (tvRightAction == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.divider_history_action;
      View dividerHistoryAction = ViewBindings.findChildViewById(rootView, id);
      if (dividerHistoryAction == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      TextView finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.fl_root;
      FrameLayout flRoot = ViewBindings.findChildViewById(rootView, id);
      if (flRoot == null) {
        break missingId;
      }

      id = R.id.iv_net_error_illustration;
      ImageView ivNetErrorIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivNetErrorIllustration == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // A LinearLayout here; a different view class at layout_net_error fails the assignment cast
      // instead of breaking out.
      id = R.id.layout_net_error;
      LinearLayout layoutNetError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetError == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_net_error_subtitle;
      TextView tvNetErrorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNetErrorSubtitle == null) {
        break missingId;
      }

      // Last lookup: if only this view is absent, id still holds R.id.tv_net_error_title when the
      // block is left, and the message names it.
      id = R.id.tv_net_error_title;
      TextView tvNetErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNetErrorTitle == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned views; the cast makes a root that is not a
      // LinearLayout throw ClassCastException.
      return new ActivitySearchBinding((LinearLayout) rootView, etSearch, ivClearHistory, ivClose, ivLeft, layoutHeader, layoutHistory, layoutHistoryAction, layoutLoading, netErrorRetry, refreshLayout, rvHistory, rvSearch, scrollGuide, tabGuess, tvComplete, tvDeleteAll, tvHistory, tvRightAction, viewPager, dividerHistoryAction, finishBtn, flRoot, ivNetErrorIllustration, ivSearch, layoutNetError, tvGuide, tvNetErrorSubtitle, tvNetErrorTitle);
    }
    // Turns the numeric id left by the break into its full resource name, e.g. one ending in
    // id/tv_net_error_title, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so a caller that wants to catch a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
