/*
 * Wraps the activity_new_main layout, whose root is a KPSwitchRootLinearLayout, in an object
 * exposing twenty views found by ID plus the root itself as final typed fields. inflate produces
 * the root and passes it to bind. bind looks up each ID in a fixed order and casts the root once
 * for pageRootView. It then either calls the private constructor or throws, naming the first
 * missing view. The constructor is private and bind calls it only after every null check passes,
 * so a binding object never holds a null view.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.kpswitch.widget.KPSwitchRootLinearLayout;
import com.aliyun.tongyi.widget.viewpager.NoScrollViewPager;

public final class ActivityNewMainBinding implements ViewBinding {
  /**
   * Private reference to the root, exposed through getRoot; it is the same object as pageRootView.
   */
  @NonNull
  private final KPSwitchRootLinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTabContainer;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final HorizontalScrollView hsTop;

  @NonNull
  public final ImageView ivAppInternalMsgTail;

  @NonNull
  public final ImageView ivAssistant;

  @NonNull
  public final ImageView ivBackgroundLeft;

  @NonNull
  public final ImageView ivBackgroundRight;

  @NonNull
  public final ImageView ivBadgeAgent;

  @NonNull
  public final ImageView ivBadgeApp;

  @NonNull
  public final ImageView ivBadgeAssistant;

  @NonNull
  public final ImageView ivBadgeTool;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llAssistant;

  /**
   * Refers to the root view itself rather than to a child found by ID, so it and getRoot() return
   * the same instance.
   */
  @NonNull
  public final KPSwitchRootLinearLayout pageRootView;

  @NonNull
  public final TextView tvAiPartner;

  @NonNull
  public final TextView tvApp;

  @NonNull
  public final TextView tvAppInternalMsg;

  @NonNull
  public final TextView tvAssistant;

  @NonNull
  public final TextView tvBadgeMsg;

  @NonNull
  public final TextView tvTool;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityNewMainBinding(@NonNull KPSwitchRootLinearLayout rootView,
      @NonNull ConstraintLayout clTabContainer, @NonNull ConstraintLayout clTop,
      @NonNull HorizontalScrollView hsTop, @NonNull ImageView ivAppInternalMsgTail,
      @NonNull ImageView ivAssistant, @NonNull ImageView ivBackgroundLeft,
      @NonNull ImageView ivBackgroundRight, @NonNull ImageView ivBadgeAgent,
      @NonNull ImageView ivBadgeApp, @NonNull ImageView ivBadgeAssistant,
      @NonNull ImageView ivBadgeTool, @NonNull ImageView ivMore, @NonNull LinearLayout llAssistant,
      @NonNull KPSwitchRootLinearLayout pageRootView, @NonNull TextView tvAiPartner,
      @NonNull TextView tvApp, @NonNull TextView tvAppInternalMsg, @NonNull TextView tvAssistant,
      @NonNull TextView tvBadgeMsg, @NonNull TextView tvTool, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.clTabContainer = clTabContainer;
    this.clTop = clTop;
    this.hsTop = hsTop;
    this.ivAppInternalMsgTail = ivAppInternalMsgTail;
    this.ivAssistant = ivAssistant;
    this.ivBackgroundLeft = ivBackgroundLeft;
    this.ivBackgroundRight = ivBackgroundRight;
    this.ivBadgeAgent = ivBadgeAgent;
    this.ivBadgeApp = ivBadgeApp;
    this.ivBadgeAssistant = ivBadgeAssistant;
    this.ivBadgeTool = ivBadgeTool;
    this.ivMore = ivMore;
    this.llAssistant = llAssistant;
    this.pageRootView = pageRootView;
    this.tvAiPartner = tvAiPartner;
    this.tvApp = tvApp;
    this.tvAppInternalMsg = tvAppInternalMsg;
    this.tvAssistant = tvAssistant;
    this.tvBadgeMsg = tvBadgeMsg;
    this.tvTool = tvTool;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public KPSwitchRootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no container applies layout parameters to the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true attachToParent with a null parent reaches
    // parent.addView on null.
    View root = inflater.inflate(R.layout.activity_new_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewMainBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // With twenty lookups, the first null wins. If iv_more is missing, id holds R.id.iv_more at
    // the break and the exception names it, while ll_assistant and every later ID go unchecked.
    missingId: {
      id = R.id.cl_tab_container;
      // findViewById searches the root and its descendants, and its result is cast to the declared
      // type. A view with this ID but another class therefore raises ClassCastException rather
      // than the missing-view error.
      ConstraintLayout clTabContainer = rootView.findViewById(id);
      if (clTabContainer == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.hs_top;
      HorizontalScrollView hsTop = rootView.findViewById(id);
      if (hsTop == null) {
        break missingId;
      }

      id = R.id.iv_app_internal_msg_tail;
      ImageView ivAppInternalMsgTail = rootView.findViewById(id);
      if (ivAppInternalMsgTail == null) {
        break missingId;
      }

      id = R.id.iv_assistant;
      ImageView ivAssistant = rootView.findViewById(id);
      if (ivAssistant == null) {
        break missingId;
      }

      id = R.id.iv_background_left;
      ImageView ivBackgroundLeft = rootView.findViewById(id);
      if (ivBackgroundLeft == null) {
        break missingId;
      }

      id = R.id.iv_background_right;
      ImageView ivBackgroundRight = rootView.findViewById(id);
      if (ivBackgroundRight == null) {
        break missingId;
      }

      id = R.id.iv_badge_agent;
      ImageView ivBadgeAgent = rootView.findViewById(id);
      if (ivBadgeAgent == null) {
        break missingId;
      }

      id = R.id.iv_badge_app;
      ImageView ivBadgeApp = rootView.findViewById(id);
      if (ivBadgeApp == null) {
        break missingId;
      }

      id = R.id.iv_badge_assistant;
      ImageView ivBadgeAssistant = rootView.findViewById(id);
      if (ivBadgeAssistant == null) {
        break missingId;
      }

      id = R.id.iv_badge_tool;
      ImageView ivBadgeTool = rootView.findViewById(id);
      if (ivBadgeTool == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ll_assistant;
      LinearLayout llAssistant = rootView.findViewById(id);
      if (llAssistant == null) {
        break missingId;
      }

      // The root is cast here, midway through the lookups, with no ID lookup. If the root is not a
      // KPSwitchRootLinearLayout, a ClassCastException is thrown at this point, and IDs from
      // tv_ai_partner onward are never checked.
      KPSwitchRootLinearLayout pageRootView = (KPSwitchRootLinearLayout) rootView;

      id = R.id.tv_ai_partner;
      TextView tvAiPartner = rootView.findViewById(id);
      if (tvAiPartner == null) {
        break missingId;
      }

      id = R.id.tv_app;
      TextView tvApp = rootView.findViewById(id);
      if (tvApp == null) {
        break missingId;
      }

      id = R.id.tv_app_internal_msg;
      TextView tvAppInternalMsg = rootView.findViewById(id);
      if (tvAppInternalMsg == null) {
        break missingId;
      }

      id = R.id.tv_assistant;
      TextView tvAssistant = rootView.findViewById(id);
      if (tvAssistant == null) {
        break missingId;
      }

      id = R.id.tv_badge_msg;
      TextView tvBadgeMsg = rootView.findViewById(id);
      if (tvBadgeMsg == null) {
        break missingId;
      }

      id = R.id.tv_tool;
      TextView tvTool = rootView.findViewById(id);
      if (tvTool == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // view_pager is looked up last, so it is reported missing only when every earlier view
      // exists.
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root is cast again for the private
      // field, and the result is the same object already held in pageRootView.
      return new ActivityNewMainBinding((KPSwitchRootLinearLayout) rootView, clTabContainer, clTop,
          hsTop, ivAppInternalMsgTail, ivAssistant, ivBackgroundLeft, ivBackgroundRight,
          ivBadgeAgent, ivBadgeApp, ivBadgeAssistant, ivBadgeTool, ivMore, llAssistant,
          pageRootView, tvAiPartner, tvApp, tvAppInternalMsg, tvAssistant, tvBadgeMsg, tvTool,
          viewPager);
    }
    // getResourceName gives the package:type/entry form of the last ID assigned, which is the one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
