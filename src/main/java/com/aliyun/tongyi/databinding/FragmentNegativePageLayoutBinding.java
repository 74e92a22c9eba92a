/*
 * Binds the negative page fragment layout, whose root is a SlideConstraintLayout, to thirty-two
 * public view fields. These include an AppBarLayout, a CollapsingToolbarLayout, a
 * CoordinatorLayout, three TYLRecyclerView lists with matching TextViews, and several image, text
 * and container views. Every path through inflate ends in bind, which looks up each view by ID in
 * a fixed sequence, stops at the first one not found and throws a NullPointerException naming it.
 * The private constructor runs only when every lookup succeeds, so a binding never holds a null
 * field.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.mine.activity.negativepage.SlideConstraintLayout;
import com.aliyun.tongyi.widget.imageview.CircleImageView;
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentNegativePageLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same object as the public indexLayout field.
   */
  @NonNull
  private final SlideConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final CircleImageView avatarImg;

  @NonNull
  public final RelativeLayout avatarLayout;

  @NonNull
  public final ConstraintLayout btNewSession;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView entryList;

  @NonNull
  public final RelativeLayout header;

  /**
   * Not looked up by ID. bind assigns the root view here, so this field duplicates getRoot under a
   * public name.
   */
  @NonNull
  public final SlideConstraintLayout indexLayout;

  @NonNull
  public final ImageView ivNoNetworkRetry;

  @NonNull
  public final LinearLayout layoutNoneData;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView newSessionIcon;

  @NonNull
  public final TextView newSessionText;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * rvAssistant, rvRole and rvTool use the custom TYLRecyclerView type, while entryList is a plain
   * RecyclerView. The layout must declare each with a matching class, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final TYLRecyclerView rvAssistant;

  @NonNull
  public final TYLRecyclerView rvRole;

  @NonNull
  public final TYLRecyclerView rvTool;

  @NonNull
  public final RelativeLayout scanBut;

  @NonNull
  public final ImageView scanIcon;

  /**
   * Typed only as View, so any view class in the layout satisfies this ID, and callers must cast
   * to use subclass methods. The same holds for titleBg.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final View titleBg;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvNegaAssistant;

  @NonNull
  public final TextView tvNegaRole;

  @NonNull
  public final TextView tvNegaTool;

  @NonNull
  public final TextView tvNoneLinkTips;

  @NonNull
  public final TextView tvNoneTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * All parameters are positional and many share a type, such as the eight TextViews. The argument
   * order in bind must match this list exactly, because a swap would still compile but put one
   * view in another's field.
   */
  private FragmentNegativePageLayoutBinding(@NonNull SlideConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView arrowRight,
      @NonNull CircleImageView avatarImg, @NonNull RelativeLayout avatarLayout,
      @NonNull ConstraintLayout btNewSession, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView entryList,
      @NonNull RelativeLayout header, @NonNull SlideConstraintLayout indexLayout,
      @NonNull ImageView ivNoNetworkRetry, @NonNull LinearLayout layoutNoneData,
      @NonNull TextView name, @NonNull ImageView newSessionIcon, @NonNull TextView newSessionText,
      @NonNull ConstraintLayout rootLayout, @NonNull TYLRecyclerView rvAssistant,
      @NonNull TYLRecyclerView rvRole, @NonNull TYLRecyclerView rvTool,
      @NonNull RelativeLayout scanBut, @NonNull ImageView scanIcon, @NonNull View statusBarView,
      @NonNull FrameLayout tabContent, @NonNull LinearLayout tabLayout, @NonNull View titleBg,
      @NonNull RelativeLayout titleLayout, @NonNull TextView tvNegaAssistant,
      @NonNull TextView tvNegaRole, @NonNull TextView tvNegaTool, @NonNull TextView tvNoneLinkTips,
      @NonNull TextView tvNoneTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.arrowRight = arrowRight;
    this.avatarImg = avatarImg;
    this.avatarLayout = avatarLayout;
    this.btNewSession = btNewSession;
    this.collapsingLayout = collapsingLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.entryList = entryList;
    this.header = header;
    this.indexLayout = indexLayout;
    this.ivNoNetworkRetry = ivNoNetworkRetry;
    this.layoutNoneData = layoutNoneData;
    this.name = name;
    this.newSessionIcon = newSessionIcon;
    this.newSessionText = newSessionText;
    this.rootLayout = rootLayout;
    this.rvAssistant = rvAssistant;
    this.rvRole = rvRole;
    this.rvTool = rvTool;
    this.scanBut = scanBut;
    this.scanIcon = scanIcon;
    this.statusBarView = statusBarView;
    this.tabContent = tabContent;
    this.tabLayout = tabLayout;
    this.titleBg = titleBg;
    this.titleLayout = titleLayout;
    this.tvNegaAssistant = tvNegaAssistant;
    this.tvNegaRole = tvNegaRole;
    this.tvNegaTool = tvNegaTool;
    this.tvNoneLinkTips = tvNoneLinkTips;
    this.tvNoneTips = tvNoneTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public SlideConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNegativePageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNegativePageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached by the explicit addView below
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_negative_page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws even though the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentNegativePageLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view so it can be reported.
    int id;
    missingId: {
      // Each step stores the ID before the lookup, so after a break id holds the view that failed.
      // For example, if only tv_title were absent, every earlier lookup would pass and the message
      // would name tv_title.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      ImageView arrowRight = rootView.findViewById(R.id.arrow_right);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.avatar_img;
      CircleImageView avatarImg = rootView.findViewById(R.id.avatar_img);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      RelativeLayout avatarLayout = rootView.findViewById(R.id.avatar_layout);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.bt_new_session;
      ConstraintLayout btNewSession = rootView.findViewById(R.id.bt_new_session);
      if (btNewSession == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = rootView.findViewById(R.id.collapsing_layout);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.entry_list;
      RecyclerView entryList = rootView.findViewById(R.id.entry_list);
      if (entryList == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      // The root is reused here instead of being searched for. This cast throws ClassCastException
      // if the layout's root is not a SlideConstraintLayout.
      SlideConstraintLayout indexLayout = (SlideConstraintLayout) rootView;

      id = R.id.iv_no_network_retry;
      ImageView ivNoNetworkRetry = rootView.findViewById(R.id.iv_no_network_retry);
      if (ivNoNetworkRetry == null) {
        break missingId;
      }

      id = R.id.layout_none_data;
      LinearLayout layoutNoneData = rootView.findViewById(R.id.layout_none_data);
      if (layoutNoneData == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.new_session_icon;
      ImageView newSessionIcon = rootView.findViewById(R.id.new_session_icon);
      if (newSessionIcon == null) {
        break missingId;
      }

      id = R.id.new_session_text;
      TextView newSessionText = rootView.findViewById(R.id.new_session_text);
      if (newSessionText == null) {
        break missingId;
      }

      id = R.id.root_layout;
      // findViewById checks the root itself and then its descendants. If root_layout appeared more
      // than once, only the first match found would be bound.
      ConstraintLayout rootLayout = rootView.findViewById(R.id.root_layout);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.rv_assistant;
      TYLRecyclerView rvAssistant = rootView.findViewById(R.id.rv_assistant);
      if (rvAssistant == null) {
        break missingId;
      }

      id = R.id.rv_role;
      TYLRecyclerView rvRole = rootView.findViewById(R.id.rv_role);
      if (rvRole == null) {
        break missingId;
      }

      id = R.id.rv_tool;
      TYLRecyclerView rvTool = rootView.findViewById(R.id.rv_tool);
      if (rvTool == null) {
        break missingId;
      }

      id = R.id.scan_but;
      RelativeLayout scanBut = rootView.findViewById(R.id.scan_but);
      if (scanBut == null) {
        break missingId;
      }

      id = R.id.scan_icon;
      ImageView scanIcon = rootView.findViewById(R.id.scan_icon);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      // Any view with this ID is accepted, since no subclass is required.
      View statusBarView = rootView.findViewById(R.id.status_bar_view);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tab_content;
      FrameLayout tabContent = rootView.findViewById(R.id.tab_content);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bg;
      View titleBg = rootView.findViewById(R.id.title_bg);
      if (titleBg == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(R.id.title_layout);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_nega_assistant;
      TextView tvNegaAssistant = rootView.findViewById(R.id.tv_nega_assistant);
      if (tvNegaAssistant == null) {
        break missingId;
      }

      id = R.id.tv_nega_role;
      TextView tvNegaRole = rootView.findViewById(R.id.tv_nega_role);
      if (tvNegaRole == null) {
        break missingId;
      }

      id = R.id.tv_nega_tool;
      TextView tvNegaTool = rootView.findViewById(R.id.tv_nega_tool);
      if (tvNegaTool == null) {
        break missingId;
      }

      id = R.id.tv_none_link_tips;
      TextView tvNoneLinkTips = rootView.findViewById(R.id.tv_none_link_tips);
      if (tvNoneLinkTips == null) {
        break missingId;
      }

      id = R.id.tv_none_tips;
      TextView tvNoneTips = rootView.findViewById(R.id.tv_none_tips);
      if (tvNoneTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup above has passed. The first argument and indexLayout are
      // the same root object, cast twice.
      return new FragmentNegativePageLayoutBinding((SlideConstraintLayout) rootView, appBarLayout,
          arrowRight, avatarImg, avatarLayout, btNewSession, collapsingLayout, coordinatorLayout,
          entryList, header, indexLayout, ivNoNetworkRetry, layoutNoneData, name, newSessionIcon,
          newSessionText, rootLayout, rvAssistant, rvRole, rvTool, scanBut, scanIcon, statusBarView,
          tabContent, tabLayout, titleBg, titleLayout, tvNegaAssistant, tvNegaRole, tvNegaTool,
          tvNoneLinkTips, tvNoneTips, tvTitle);
    }
    // Turns the numeric ID of the failed lookup into its package:type/entry name, so the message
    // identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
