/*
 * View binding for the agent chat screen: inflate builds the view tree from
 * R.layout.activity_agent_chat and hands it to bind, which finds each required child by id and
 * returns a holder of final typed references. Two included sub-layouts are wrapped in their own
 * binding classes, and the root also serves as pageRootView. bind throws a NullPointerException
 * naming the first id it cannot find, so any layout change must keep these ids and view types in
 * step with the fields.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.kpswitch.widget.KPSwitchRootLinearLayout;
import com.aliyun.tongyi.widget.msgview.AvatarView;
import com.aliyun.tongyi.widget.viewpager.NoScrollViewPager;

public final class ActivityAgentChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as pageRootView, because bind passes the root for
   * both.
   */
  @NonNull
  private final KPSwitchRootLinearLayout rootView;

  @NonNull
  public final AvatarView agentAvatar;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final ImageView commonLeftView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivVoice;

  /**
   * Binding for an included sub-layout, built from the view found at
   * R.id.layout_agent_unavailable, so its children are reached through this object.
   */
  @NonNull
  public final LayoutAgentUnavailableBinding layoutAgentUnavailable;

  @NonNull
  public final LayoutNetworkErrorBinding layoutNetworkError;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final KPSwitchRootLinearLayout pageRootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Private, so instances come only from bind, after every reference has been found non-null.
   */
  private ActivityAgentChatBinding(@NonNull KPSwitchRootLinearLayout rootView,
      @NonNull AvatarView agentAvatar, @NonNull ConstraintLayout clTop,
      @NonNull TextView commonHeaderTitle, @NonNull ImageView commonLeftView,
      @NonNull ImageView ivBack, @NonNull ImageView ivMore, @NonNull ImageView ivShare,
      @NonNull ImageView ivVoice, @NonNull LayoutAgentUnavailableBinding layoutAgentUnavailable,
      @NonNull LayoutNetworkErrorBinding layoutNetworkError, @NonNull LinearLayout loadingLayout,
      @NonNull KPSwitchRootLinearLayout pageRootView, @NonNull TextView tvTitle,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.agentAvatar = agentAvatar;
    this.clTop = clTop;
    this.commonHeaderTitle = commonHeaderTitle;
    this.commonLeftView = commonLeftView;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivShare = ivShare;
    this.ivVoice = ivVoice;
    this.layoutAgentUnavailable = layoutAgentUnavailable;
    this.layoutNetworkError = layoutNetworkError;
    this.loadingLayout = loadingLayout;
    this.pageRootView = pageRootView;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public KPSwitchRootLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the layout is inflated detached and never added to a view group.
   */
  @NonNull
  public static ActivityAgentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view itself when asked, so bind runs on the
    // inflated root; attachToParent true requires a non-null parent, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_agent_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgentChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, and a null result breaks past the return to the
    // error code with id still naming the missing view. Checks run in field order, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.agent_avatar;
      AvatarView agentAvatar = rootView.findViewById(id);
      if (agentAvatar == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.common_header_title;
      TextView commonHeaderTitle = rootView.findViewById(id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      id = R.id.common_left_view;
      ImageView commonLeftView = rootView.findViewById(id);
      if (commonLeftView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.layout_agent_unavailable;
      View layoutAgentUnavailable = rootView.findViewById(id);
      if (layoutAgentUnavailable == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check, so the nested bind is never handed
      // null.
      LayoutAgentUnavailableBinding binding_layoutAgentUnavailable = LayoutAgentUnavailableBinding.bind(layoutAgentUnavailable);

      id = R.id.layout_network_error;
      View layoutNetworkError = rootView.findViewById(id);
      if (layoutNetworkError == null) {
        break missingId;
      }
      LayoutNetworkErrorBinding binding_layoutNetworkError = LayoutNetworkErrorBinding.bind(layoutNetworkError);

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, so a layout whose root is not a
      // KPSwitchRootLinearLayout fails with ClassCastException rather than the missing-id error.
      KPSwitchRootLinearLayout pageRootView = (KPSwitchRootLinearLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityAgentChatBinding((KPSwitchRootLinearLayout) rootView, agentAvatar,
          clTop, commonHeaderTitle, commonLeftView, ivBack, ivMore, ivShare, ivVoice,
          binding_layoutAgentUnavailable, binding_layoutNetworkError, loadingLayout, pageRootView,
          tvTitle, viewPager);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry; for
    // example, if tv_title is absent, id still holds R.id.tv_title and the message ends with the
    // entry name tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
