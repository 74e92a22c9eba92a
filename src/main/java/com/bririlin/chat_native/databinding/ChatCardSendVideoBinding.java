/*
 * Gives typed access to a video send card: a LinearLayout root with twelve required children,
 * among them play and thumbnail images, a bottom mask, a CardView, a duration text, a progress
 * view and an audit-error text and Group. inflate builds the tree from the chat_card_send_video
 * layout and hands it to bind. bind looks the children up one after another and builds the binding
 * only when none is missing. Each public method defers to surgeon$dispatch when
 * InstrumentAPI.support accepts its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.input.upload.CircleProgressView;

public final class ChatCardSendVideoBinding implements ViewBinding {
  /**
   * Read into a local in every method and passed with that method's key, "1" to "4", to
   * InstrumentAPI.support.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Holds the view given to bind. It stays private and is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSingle;

  @NonNull
  public final ImageView ivSingleAuditError;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup. The other fields
   * need their exact class or a subclass.
   */
  @NonNull
  public final View ivSingleBottomMask;

  @NonNull
  public final CardView ivSingleCard;

  @NonNull
  public final ConstraintLayout ivSingleContainer;

  @NonNull
  public final ImageView ivSingleError;

  @NonNull
  public final FrameLayout singleImageCardMask;

  @NonNull
  public final CircleProgressView singleImageCardProgress;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final AppCompatTextView tvSingleAuditError;

  /**
   * A ConstraintLayout Group, a helper that holds no children, still counts as a required child
   * and fails binding if absent.
   */
  @NonNull
  public final Group vAuditError;

  static {
    ReportUtil.addClassCallTime(1691464186);
  }

  private ChatCardSendVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlay,
      @NonNull ImageView ivSingle, @NonNull ImageView ivSingleAuditError,
      @NonNull View ivSingleBottomMask, @NonNull CardView ivSingleCard,
      @NonNull ConstraintLayout ivSingleContainer, @NonNull ImageView ivSingleError,
      @NonNull FrameLayout singleImageCardMask, @NonNull CircleProgressView singleImageCardProgress,
      @NonNull TextView tvDuration, @NonNull AppCompatTextView tvSingleAuditError,
      @NonNull Group vAuditError) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivSingle = ivSingle;
    this.ivSingleAuditError = ivSingleAuditError;
    this.ivSingleBottomMask = ivSingleBottomMask;
    this.ivSingleCard = ivSingleCard;
    this.ivSingleContainer = ivSingleContainer;
    this.ivSingleError = ivSingleError;
    this.singleImageCardMask = singleImageCardMask;
    this.singleImageCardProgress = singleImageCardProgress;
    this.tvDuration = tvDuration;
    this.tvSingleAuditError = tvSingleAuditError;
    this.vAuditError = vAuditError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // Under key "1", a supported dispatch returns its own object, cast to LinearLayout, in place
    // of rootView.
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatCardSendVideoBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatCardSendVideoBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardSendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatCardSendVideoBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater never attaches the view itself, since false is fixed here; parent only provides
    // layout params. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.chat_card_send_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes straight to bind, so a layout lacking any required ID fails
    // here with the missing-view exception.
    return bind(root);
  }

  @NonNull
  public static ChatCardSendVideoBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatCardSendVideoBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Lookups run in the order listed, and each overwrites id first. Example: with iv_play through
    // iv_single_card present and iv_single_container absent, the break leaves id as
    // R.id.iv_single_container. The six later lookups never run.
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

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

      id = R.id.iv_single_bottom_mask;
      View ivSingleBottomMask = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleBottomMask == null) {
        break missingId;
      }

      id = R.id.iv_single_card;
      CardView ivSingleCard = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleCard == null) {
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

      id = R.id.single_image_card_mask;
      FrameLayout singleImageCardMask = ViewBindings.findChildViewById(rootView, id);
      if (singleImageCardMask == null) {
        break missingId;
      }

      id = R.id.single_image_card_progress;
      // If a view with this ID exists but is not a CircleProgressView, the implicit cast on
      // assignment throws ClassCastException rather than breaking out.
      CircleProgressView singleImageCardProgress = ViewBindings.findChildViewById(rootView, id);
      if (singleImageCardProgress == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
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

      // The root cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ChatCardSendVideoBinding((LinearLayout) rootView, ivPlay, ivSingle,
          ivSingleAuditError, ivSingleBottomMask, ivSingleCard, ivSingleContainer, ivSingleError,
          singleImageCardMask, singleImageCardProgress, tvDuration, tvSingleAuditError,
          vAuditError);
    }
    // id here is always the first ID whose lookup returned null, turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
