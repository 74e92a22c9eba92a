/*
 * Holds typed references to the views of the fragment_chat_history_layout tree. That tree has a
 * ConstraintLayout root, header and footer rows, back, new-session, delete, select-all and delete
 * confirm/cancel controls, a title, a RecyclerView and a SmartRefreshLayout. inflate creates the
 * tree from the layout resource and passes it to bind. bind resolves twelve children by id, takes
 * the root itself as indexLayout, and constructs the holder. Every public method first lets
 * surgeon$dispatch answer whenever InstrumentAPI.support accepts its key for the static
 * $surgeonFlag, returning that result unchanged.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentChatHistoryLayoutBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
    
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a LinearLayout, not a button class: bind accepts only a LinearLayout under btn_back
   * and fails with ClassCastException on any other class.
   */
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView btnDeleteCancel;

  @NonNull
  public final TextView btnDeleteConfirm;

  @NonNull
  public final LinearLayout btnNewSession;

  @NonNull
  public final TextView btnSelectAll;

  @NonNull
  public final RecyclerView chatHistoryList;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * This is the same object as rootView. bind takes it from a cast of the root rather than from an
   * id lookup.
   */
  @NonNull
  public final ConstraintLayout indexLayout;

  @NonNull
  public final SmartRefreshLayout refreshScrollView;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor only stores references. It is private and called only from bind, which has
   * already checked every view for null, so every field is non-null once constructed.
   */
  private FragmentChatHistoryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnBack, @NonNull ImageView btnDelete,
      @NonNull TextView btnDeleteCancel, @NonNull TextView btnDeleteConfirm,
      @NonNull LinearLayout btnNewSession, @NonNull TextView btnSelectAll,
      @NonNull RecyclerView chatHistoryList, @NonNull LinearLayout containerLayout,
      @NonNull LinearLayout footerLayout, @NonNull LinearLayout headerLayout,
      @NonNull ConstraintLayout indexLayout, @NonNull SmartRefreshLayout refreshScrollView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnDeleteCancel = btnDeleteCancel;
    this.btnDeleteConfirm = btnDeleteConfirm;
    this.btnNewSession = btnNewSession;
    this.btnSelectAll = btnSelectAll;
    this.chatHistoryList = chatHistoryList;
    this.containerLayout = containerLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.indexLayout = indexLayout;
    this.refreshScrollView = refreshScrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // If InstrumentAPI.support returns true, the stored rootView is bypassed and whatever
    // surgeon$dispatch returns is cast to ConstraintLayout.
    if (InstrumentAPI.support(surgeon, "-364113426")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-364113426", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentChatHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "619450016")) {
      return (FragmentChatHistoryLayoutBinding) surgeon.surgeon$dispatch("619450016", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "34077651")) {
      return (FragmentChatHistoryLayoutBinding) surgeon.surgeon$dispatch("34077651", new Object[]{inflater,parent,Boolean.valueOf(attachToParent)});
    }
    // The inflater is passed false so that parent contributes only layout params. Attaching
    // happens separately, just below.
    View root = inflater.inflate(R.layout.fragment_chat_history_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before any
      // view lookup takes place.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatHistoryLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-173448934")) {
      return (FragmentChatHistoryLayoutBinding) surgeon.surgeon$dispatch("-173448934", new Object[]{rootView});
    }
    // id is assigned before every lookup so that, after a break, it identifies the view that was
    // missing. For example, if btn_delete_confirm is absent, the lookups after it are skipped and
    // that id is the one reported.
    int id;
    missingId: {
      id = R.id.btn_back;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_delete_cancel;
      TextView btnDeleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete_confirm;
      TextView btnDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteConfirm == null) {
        break missingId;
      }

      id = R.id.btn_new_session;
      LinearLayout btnNewSession = ViewBindings.findChildViewById(rootView, id);
      if (btnNewSession == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      TextView btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      // The generic lookup is cast to RecyclerView on assignment, so a view of another class under
      // chat_history_list throws ClassCastException here.
      id = R.id.chat_history_list;
      RecyclerView chatHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (chatHistoryList == null) {
        break missingId;
      }

      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // id still holds R.id.header_layout at this point. Since this step never breaks out of the
      // block, that value is never reported from here. A root of another class throws
      // ClassCastException instead.
      ConstraintLayout indexLayout = (ConstraintLayout) rootView;

      id = R.id.refresh_scroll_view;
      SmartRefreshLayout refreshScrollView = ViewBindings.findChildViewById(rootView, id);
      if (refreshScrollView == null) {
        break missingId;
      }

      // Unlike the snake_case ids above, this id is camelCase. Renaming it in the layout means
      // changing R.id.tvTitle here as well.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and indexLayout both refer to the same
      // ConstraintLayout.
      return new FragmentChatHistoryLayoutBinding((ConstraintLayout) rootView, btnBack, btnDelete,
          btnDeleteCancel, btnDeleteConfirm, btnNewSession, btnSelectAll, chatHistoryList,
          containerLayout, footerLayout, headerLayout, indexLayout, refreshScrollView, tvTitle);
    }
    // The exception message carries the full resource name of the missing view, produced from the
    // id recorded before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
