/*
 * Wraps the inflated fragment_personal_center_layout in an object that holds typed references to
 * twenty-one of its child views, among them the app bar and collapsing toolbar, the header and
 * user info rows, dot image views, the error layout and the conversation record RecyclerView. An
 * instance comes either from inflate, which inflates the layout under an optional parent and
 * passes its root to bind, or from bind called on a root inflated elsewhere. bind looks up each
 * child by id in a fixed order and constructs the binding once all are found; otherwise it throws
 * with the resource name of the first missing id. Getting the root, inflating and binding can each
 * be answered instead by the ISurgeon kept in a static field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.personal.models.AgentAvatarGroupView;
import com.aliyun.tongyi.widget.dot.DotImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentPersonalCenterLayoutBinding implements ViewBinding {
  /**
   * Shared by getRoot, both inflate overloads and bind. Each copies it to a local and asks
   * InstrumentAPI.support whether it handles that method's key string; if so, the method returns
   * the cast value of surgeon$dispatch, built from its arguments, instead of running the rest of
   * its body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Held as a FrameLayout because bind casts the root to that type; getRoot is the only way to
   * reach it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AgentAvatarGroupView avatarGroup;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout indexLayout;

  @NonNull
  public final ImageView ivMask;

  @NonNull
  public final DotImageView ivMessage;

  @NonNull
  public final DotImageView ivScan;

  /**
   * Typed as a LinearLayout rather than an image view, so the view at iv_session_create must be a
   * LinearLayout or a subclass for bind to succeed.
   */
  @NonNull
  public final LinearLayout ivSessionCreate;

  @NonNull
  public final ImageView ivSessionSearch;

  @NonNull
  public final DotImageView ivSetting;

  @NonNull
  public final ImageView ivTips;

  @NonNull
  public final ImageView ivUserHead;

  @NonNull
  public final LinearLayout layoutSessionRecord;

  @NonNull
  public final LinearLayout llRecentUse;

  @NonNull
  public final LinearLayout llUserInfo;

  /**
   * Also typed as a LinearLayout; the layout must declare one at rl_voice_record.
   */
  @NonNull
  public final LinearLayout rlVoiceRecord;

  @NonNull
  public final RecyclerView rvConversationRecord;

  @NonNull
  public final TextView tvCreationMessage;

  @NonNull
  public final TextView tvUserName;

  /**
   * Called only from bind once every child has been found, so all twenty-one public fields are
   * final and non-null for the life of the binding.
   */
  private FragmentPersonalCenterLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AgentAvatarGroupView avatarGroup,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout errorLayout,
      @NonNull LinearLayout headerLayout, @NonNull RelativeLayout indexLayout,
      @NonNull ImageView ivMask, @NonNull DotImageView ivMessage, @NonNull DotImageView ivScan,
      @NonNull LinearLayout ivSessionCreate, @NonNull ImageView ivSessionSearch,
      @NonNull DotImageView ivSetting, @NonNull ImageView ivTips, @NonNull ImageView ivUserHead,
      @NonNull LinearLayout layoutSessionRecord, @NonNull LinearLayout llRecentUse,
      @NonNull LinearLayout llUserInfo, @NonNull LinearLayout rlVoiceRecord,
      @NonNull RecyclerView rvConversationRecord, @NonNull TextView tvCreationMessage,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatarGroup = avatarGroup;
    this.collapsingToolbar = collapsingToolbar;
    this.errorLayout = errorLayout;
    this.headerLayout = headerLayout;
    this.indexLayout = indexLayout;
    this.ivMask = ivMask;
    this.ivMessage = ivMessage;
    this.ivScan = ivScan;
    this.ivSessionCreate = ivSessionCreate;
    this.ivSessionSearch = ivSessionSearch;
    this.ivSetting = ivSetting;
    this.ivTips = ivTips;
    this.ivUserHead = ivUserHead;
    this.layoutSessionRecord = layoutSessionRecord;
    this.llRecentUse = llRecentUse;
    this.llUserInfo = llUserInfo;
    this.rlVoiceRecord = rlVoiceRecord;
    this.rvConversationRecord = rvConversationRecord;
    this.tvCreationMessage = tvCreationMessage;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1119775045")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1119775045", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentPersonalCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-470494070")) {
      return (FragmentPersonalCenterLayoutBinding) surgeon.surgeon$dispatch("-470494070",
          new Object[]{inflater});
    }
    // Delegates with no parent and attachToParent false, so the caller gets a detached root to add
    // or return itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1478560155")) {
      return (FragmentPersonalCenterLayoutBinding) surgeon.surgeon$dispatch("-1478560155",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is passed as false so that inflate returns the layout root itself. When
    // attachToParent is true, the root is then added with addView, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_personal_center_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child is reported only after the root has already
    // joined the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalCenterLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1360274686")) {
      return (FragmentPersonalCenterLayoutBinding) surgeon.surgeon$dispatch("1360274686",
          new Object[]{rootView});
    }
    // Each missing child breaks out with its id so the error can name it.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the view it was looking for.
    missingId: {
      id = R.id.app_bar;
      // Lookups run in field order, and findChildViewById returns null when no descendant of
      // rootView has the id. The typed local casts the found view, so a view of the wrong class
      // throws ClassCastException instead of breaking out.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.avatar_group;
      AgentAvatarGroupView avatarGroup = ViewBindings.findChildViewById(rootView, id);
      if (avatarGroup == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.index_layout;
      RelativeLayout indexLayout = ViewBindings.findChildViewById(rootView, id);
      if (indexLayout == null) {
        break missingId;
      }

      id = R.id.iv_mask;
      ImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.iv_message;
      // The three DotImageView lookups, iv_message, iv_scan and iv_setting, require that custom
      // class at those ids; a plain ImageView there would fail the cast.
      DotImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      DotImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_session_create;
      LinearLayout ivSessionCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivSessionCreate == null) {
        break missingId;
      }

      id = R.id.iv_session_search;
      ImageView ivSessionSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSessionSearch == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      DotImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_tips;
      ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTips == null) {
        break missingId;
      }

      id = R.id.iv_user_head;
      ImageView ivUserHead = ViewBindings.findChildViewById(rootView, id);
      if (ivUserHead == null) {
        break missingId;
      }

      id = R.id.layout_session_record;
      LinearLayout layoutSessionRecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutSessionRecord == null) {
        break missingId;
      }

      id = R.id.ll_recent_use;
      LinearLayout llRecentUse = ViewBindings.findChildViewById(rootView, id);
      if (llRecentUse == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.rl_voice_record;
      LinearLayout rlVoiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceRecord == null) {
        break missingId;
      }

      id = R.id.rv_conversation_record;
      // rv_conversation_record must be an androidx RecyclerView; the binding exposes it without
      // setting an adapter or layout manager.
      RecyclerView rvConversationRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvConversationRecord == null) {
        break missingId;
      }

      id = R.id.tv_creation_message;
      TextView tvCreationMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCreationMessage == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all twenty-one checks pass; the root must be a FrameLayout or this cast
      // throws ClassCastException.
      return new FragmentPersonalCenterLayoutBinding((FrameLayout) rootView, appBar, avatarGroup,
          collapsingToolbar, errorLayout, headerLayout, indexLayout, ivMask, ivMessage, ivScan,
          ivSessionCreate, ivSessionSearch, ivSetting, ivTips, ivUserHead, layoutSessionRecord,
          llRecentUse, llUserInfo, rlVoiceRecord, rvConversationRecord, tvCreationMessage,
          tvUserName);
    }
    // For example, if the root holds every view up to ll_user_info but lacks rl_voice_record, id
    // ends as R.id.rl_voice_record, and getResourceName yields its package:id/rl_voice_record name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
