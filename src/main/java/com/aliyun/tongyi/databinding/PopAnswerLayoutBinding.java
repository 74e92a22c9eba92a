/*
 * Wraps the inflated pop_answer_layout view tree in an object whose public final fields give
 * typed, direct access to its named children, so callers need no findViewById of their own. The
 * two inflate overloads build the tree through a LayoutInflater and both end in bind, which
 * resolves every child in a fixed order and passes them to the private constructor. bind can also
 * be called on a tree built elsewhere. Every public method first reads the static patch hook and,
 * if InstrumentAPI reports support for that method's key, returns the hook's result instead of
 * running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * Instances hold references to the live views in the tree, and can only come from bind because the
 * constructor is private.
 */
public final class PopAnswerLayoutBinding implements ViewBinding {
  // Hot-patch hook; when set, calls are dispatched to the patch instead.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPopApprove;

  @NonNull
  public final ImageView ivPopDisapprove;

  @NonNull
  public final LinearLayout rcPopWindowContainer;

  @NonNull
  public final RelativeLayout rlPopApprove;

  @NonNull
  public final RelativeLayout rlPopDisapprove;

  @NonNull
  public final TextView tvPopApprove;

  @NonNull
  public final TextView tvPopCopyAllText;

  @NonNull
  public final TextView tvPopCopySelectedText;

  @NonNull
  public final TextView tvPopCreateConversation;

  @NonNull
  public final TextView tvPopDisapprove;

  @NonNull
  public final TextView tvPopFill;

  @NonNull
  public final TextView tvPopReanswer;

  @NonNull
  public final TextView tvPopReport;

  @NonNull
  public final TextView tvPopShare;

  @NonNull
  public final TextView tvPopVoiceBroadcast;

  @NonNull
  public final TextView tvSaveImg;

  @NonNull
  public final View vDivider0;

  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vDivider3;

  @NonNull
  public final View vDivider4;

  @NonNull
  public final View vDivider5;

  @NonNull
  public final View vDivider6;

  @NonNull
  public final View vDivider7;

  private PopAnswerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPopApprove,
      @NonNull ImageView ivPopDisapprove, @NonNull LinearLayout rcPopWindowContainer,
      @NonNull RelativeLayout rlPopApprove, @NonNull RelativeLayout rlPopDisapprove,
      @NonNull TextView tvPopApprove, @NonNull TextView tvPopCopyAllText,
      @NonNull TextView tvPopCopySelectedText, @NonNull TextView tvPopCreateConversation,
      @NonNull TextView tvPopDisapprove, @NonNull TextView tvPopFill,
      @NonNull TextView tvPopReanswer, @NonNull TextView tvPopReport, @NonNull TextView tvPopShare,
      @NonNull TextView tvPopVoiceBroadcast, @NonNull TextView tvSaveImg, @NonNull View vDivider0,
      @NonNull View vDivider1, @NonNull View vDivider2, @NonNull View vDivider3,
      @NonNull View vDivider4, @NonNull View vDivider5, @NonNull View vDivider6,
      @NonNull View vDivider7) {
    this.rootView = rootView;
    this.ivPopApprove = ivPopApprove;
    this.ivPopDisapprove = ivPopDisapprove;
    this.rcPopWindowContainer = rcPopWindowContainer;
    this.rlPopApprove = rlPopApprove;
    this.rlPopDisapprove = rlPopDisapprove;
    this.tvPopApprove = tvPopApprove;
    this.tvPopCopyAllText = tvPopCopyAllText;
    this.tvPopCopySelectedText = tvPopCopySelectedText;
    this.tvPopCreateConversation = tvPopCreateConversation;
    this.tvPopDisapprove = tvPopDisapprove;
    this.tvPopFill = tvPopFill;
    this.tvPopReanswer = tvPopReanswer;
    this.tvPopReport = tvPopReport;
    this.tvPopShare = tvPopShare;
    this.tvPopVoiceBroadcast = tvPopVoiceBroadcast;
    this.tvSaveImg = tvSaveImg;
    this.vDivider0 = vDivider0;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vDivider3 = vDivider3;
    this.vDivider4 = vDivider4;
    this.vDivider5 = vDivider5;
    this.vDivider6 = vDivider6;
    this.vDivider7 = vDivider7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // The hook is read into a local once, so the support check and the dispatch use the same value
    // even if the static field changes in between. Otherwise the stored root is returned.
    if (InstrumentAPI.support(surgeon, "1205431041")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1205431041", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static PopAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "987319936")) {
      return (PopAnswerLayoutBinding) surgeon.surgeon$dispatch("987319936", new Object[]{inflater});
    }
    // Delegates with no parent and no attach, so the root gets no layout params from a parent.
    // Callers that need a parent's params use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2023352665")) {
      return (PopAnswerLayoutBinding) surgeon.surgeon$dispatch("2023352665",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attach set to false still lets the inflater use parent to build the root's
    // layout params. Attaching is then done by hand, so the method can return this binding rather
    // than the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.pop_answer_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout missing a required ID fails here, at
    // inflation time.
    return bind(root);
  }

  @NonNull
  public static PopAnswerLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1989567904")) {
      return (PopAnswerLayoutBinding) surgeon.surgeon$dispatch("1989567904", new Object[]{rootView});
    }
    // id always holds the ID of the latest lookup, so after a failed lookup breaks out of the
    // block it names the missing view.
    int id;
    // Each failed lookup breaks out of this labelled block early. The block's last statement
    // returns, so reaching the code after it means some lookup failed.
    missingId: {
      id = R.id.iv_pop_approve;
      // findChildViewById searches the views under rootView and returns null when none has the ID.
      // Because lookups run in a fixed order, only the first missing ID is reported.
      ImageView ivPopApprove = ViewBindings.findChildViewById(rootView, id);
      if (ivPopApprove == null) {
        break missingId;
      }

      id = R.id.iv_pop_disapprove;
      ImageView ivPopDisapprove = ViewBindings.findChildViewById(rootView, id);
      if (ivPopDisapprove == null) {
        break missingId;
      }

      // This is not a lookup: the root itself serves as the container, and the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout rcPopWindowContainer = (LinearLayout) rootView;

      id = R.id.rl_pop_approve;
      RelativeLayout rlPopApprove = ViewBindings.findChildViewById(rootView, id);
      if (rlPopApprove == null) {
        break missingId;
      }

      id = R.id.rl_pop_disapprove;
      RelativeLayout rlPopDisapprove = ViewBindings.findChildViewById(rootView, id);
      if (rlPopDisapprove == null) {
        break missingId;
      }

      id = R.id.tv_pop_approve;
      TextView tvPopApprove = ViewBindings.findChildViewById(rootView, id);
      if (tvPopApprove == null) {
        break missingId;
      }

      id = R.id.tv_pop_copy_all_text;
      TextView tvPopCopyAllText = ViewBindings.findChildViewById(rootView, id);
      if (tvPopCopyAllText == null) {
        break missingId;
      }

      id = R.id.tv_pop_copy_selected_text;
      TextView tvPopCopySelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvPopCopySelectedText == null) {
        break missingId;
      }

      id = R.id.tv_pop_create_conversation;
      TextView tvPopCreateConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvPopCreateConversation == null) {
        break missingId;
      }

      id = R.id.tv_pop_disapprove;
      TextView tvPopDisapprove = ViewBindings.findChildViewById(rootView, id);
      if (tvPopDisapprove == null) {
        break missingId;
      }

      id = R.id.tv_pop_fill;
      TextView tvPopFill = ViewBindings.findChildViewById(rootView, id);
      if (tvPopFill == null) {
        break missingId;
      }

      id = R.id.tv_pop_reanswer;
      TextView tvPopReanswer = ViewBindings.findChildViewById(rootView, id);
      if (tvPopReanswer == null) {
        break missingId;
      }

      id = R.id.tv_pop_report;
      TextView tvPopReport = ViewBindings.findChildViewById(rootView, id);
      if (tvPopReport == null) {
        break missingId;
      }

      id = R.id.tv_pop_share;
      TextView tvPopShare = ViewBindings.findChildViewById(rootView, id);
      if (tvPopShare == null) {
        break missingId;
      }

      id = R.id.tv_pop_voice_broadcast;
      TextView tvPopVoiceBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (tvPopVoiceBroadcast == null) {
        break missingId;
      }

      id = R.id.tv_save_img;
      TextView tvSaveImg = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveImg == null) {
        break missingId;
      }

      id = R.id.v_divider_0;
      View vDivider0 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider0 == null) {
        break missingId;
      }

      id = R.id.v_divider_1;
      View vDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider1 == null) {
        break missingId;
      }

      id = R.id.v_divider_2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      id = R.id.v_divider_3;
      View vDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider3 == null) {
        break missingId;
      }

      id = R.id.v_divider_4;
      View vDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider4 == null) {
        break missingId;
      }

      id = R.id.v_divider_5;
      View vDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider5 == null) {
        break missingId;
      }

      id = R.id.v_divider_6;
      View vDivider6 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider6 == null) {
        break missingId;
      }

      id = R.id.v_divider_7;
      View vDivider7 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider7 == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so each argument is non-null. The root is passed
      // twice, once as rootView and once as rcPopWindowContainer.
      return new PopAnswerLayoutBinding((LinearLayout) rootView, ivPopApprove, ivPopDisapprove,
          rcPopWindowContainer, rlPopApprove, rlPopDisapprove, tvPopApprove, tvPopCopyAllText,
          tvPopCopySelectedText, tvPopCreateConversation, tvPopDisapprove, tvPopFill, tvPopReanswer,
          tvPopReport, tvPopShare, tvPopVoiceBroadcast, tvSaveImg, vDivider0, vDivider1, vDivider2,
          vDivider3, vDivider4, vDivider5, vDivider6, vDivider7);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form for the
    // message. It throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Because NullPointerException is unchecked, callers of bind and inflate need no throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
