/*
 * Gives typed access to a LinearLayout-rooted card made of nine required children, among them
 * image views, a RecyclerView, a mask, a progress view and an audit-error text and Group. inflate
 * creates the tree from the chat_card_send_image layout and delegates to bind. bind resolves the
 * children in a fixed order and returns a binding only when all nine exist. Every public method
 * can be answered by surgeon$dispatch instead, whenever InstrumentAPI.support accepts that
 * method's key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.input.upload.CircleProgressView;

public final class ChatCardSendImageBinding implements ViewBinding {
  /**
   * Shared by all instances and read into a local at the start of each method before the support
   * check.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * The exact view given to bind, returned as is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * The public fields are final and set only through the constructor, which bind reaches only
   * after every lookup returned non-null.
   */
  @NonNull
  public final ImageView ivSingle;
  @NonNull
  public final ImageView ivSingleAuditError;
  @NonNull
  public final ConstraintLayout ivSingleContainer;
  @NonNull
  public final ImageView ivSingleError;
  @NonNull
  public final RecyclerView rvImages;
  @NonNull
  public final FrameLayout singleImageCardMask;
  @NonNull
  public final CircleProgressView singleImageCardProgress;
  @NonNull
  public final AppCompatTextView tvSingleAuditError;
  /**
   * A ConstraintLayout Group is a helper that holds no children of its own. It is still found by
   * ID and required like any other child here.
   */
  @NonNull
  public final Group vAuditError;
  static {
    ReportUtil.addClassCallTime(300338428);
  }
  /**
   * Private, so outside code obtains an instance only through inflate or bind.
   */
  private ChatCardSendImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSingle,
      @NonNull ImageView ivSingleAuditError, @NonNull ConstraintLayout ivSingleContainer,
      @NonNull ImageView ivSingleError, @NonNull RecyclerView rvImages,
      @NonNull FrameLayout singleImageCardMask, @NonNull CircleProgressView singleImageCardProgress,
      @NonNull AppCompatTextView tvSingleAuditError, @NonNull Group vAuditError) {
    this.rootView = rootView;
    this.ivSingle = ivSingle;
    this.ivSingleAuditError = ivSingleAuditError;
    this.ivSingleContainer = ivSingleContainer;
    this.ivSingleError = ivSingleError;
    this.rvImages = rvImages;
    this.singleImageCardMask = singleImageCardMask;
    this.singleImageCardProgress = singleImageCardProgress;
    this.tvSingleAuditError = tvSingleAuditError;
    this.vAuditError = vAuditError;
  }
  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // Key "1": when supported, the dispatched value replaces rootView and is cast to LinearLayout.
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1",new Object[]{this});
    }
    return rootView;
  }
  @NonNull
  public static ChatCardSendImageBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatCardSendImageBinding) surgeon.surgeon$dispatch("2",new Object[]{inflater});
    }
    // Delegates with a null parent and attachToParent false, so the root is left detached.
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ChatCardSendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatCardSendImageBinding) surgeon.surgeon$dispatch("3",new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToParent fixed at false lets the parent generate layout params without
    // adding the view. The manual addView below then attaches it only on request, and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.chat_card_send_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ChatCardSendImageBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatCardSendImageBinding) surgeon.surgeon$dispatch("4",new Object[]{rootView});
    }
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Each assignment to id comes just before its lookup, so after a break id names the child that
    // was missing. For example, if the first three are present and iv_single_error is absent, the
    // message names iv_single_error and the last five are never searched.
    missingId: {
      id = R.id.iv_single;
      ImageView ivSingle = ViewBindings.findChildViewById(rootView, id);
      if (ivSingle == null) {
        break missingId;
      }
      id = R.id.ivSingleAuditError;
      ImageView ivSingleAuditError = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleAuditError == null) {
        break missingId;
      }
      id = R.id.iv_single_container;
      ConstraintLayout ivSingleContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleContainer == null) {
        break missingId;
      }
      id = R.id.iv_single_error;
      ImageView ivSingleError = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleError == null) {
        break missingId;
      }
      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }
      id = R.id.single_image_card_mask;
      FrameLayout singleImageCardMask = ViewBindings.findChildViewById(rootView, id);
      if (singleImageCardMask == null) {
        break missingId;
      }
      id = R.id.single_image_card_progress;
      // CircleProgressView is an app view class. A view with this ID but another class makes the
      // assignment throw ClassCastException, not the missing-view exception.
      CircleProgressView singleImageCardProgress = ViewBindings.findChildViewById(rootView, id);
      if (singleImageCardProgress == null) {
        break missingId;
      }
      id = R.id.tvSingleAuditError;
      AppCompatTextView tvSingleAuditError = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleAuditError == null) {
        break missingId;
      }
      id = R.id.vAuditError;
      Group vAuditError = ViewBindings.findChildViewById(rootView, id);
      if (vAuditError == null) {
        break missingId;
      }
      // Casting the root throws ClassCastException if the layout root is not a LinearLayout.
      return new ChatCardSendImageBinding((LinearLayout) rootView, ivSingle, ivSingleAuditError,
          ivSingleContainer, ivSingleError, rvImages, singleImageCardMask, singleImageCardProgress,
          tvSingleAuditError, vAuditError);
    }
    // Reached only by a break, so id always holds an ID that exists in R, and getResourceName
    // gives its full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
