/*
 * Binds the pop_window_answer_layout tree to typed fields: four images, a GridLayout and seven
 * InterceptLinearLayout items, all found by ID under a LinearLayout root. Both inflate overloads
 * end in bind, which checks the IDs in order. It builds the binding only when all twelve are
 * found, and otherwise throws naming the first missing one. Each public method first offers the
 * call to the static patch hook and returns the hook's result when InstrumentAPI reports support
 * for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.InterceptLinearLayout;

public final class PopWindowAnswerLayoutBinding implements ViewBinding {
  // Hot-patch hook; when set, calls are dispatched to the patch instead.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView answerMenuArrowDown;

  @NonNull
  public final ImageView answerMenuArrowUp;

  @NonNull
  public final ImageView ivApprove;

  @NonNull
  public final ImageView ivDisapprove;

  @NonNull
  public final GridLayout llMenuContainer;

  @NonNull
  public final InterceptLinearLayout llPopApprove;

  @NonNull
  public final InterceptLinearLayout llPopBroadcast;

  @NonNull
  public final InterceptLinearLayout llPopCopyAllText;

  @NonNull
  public final InterceptLinearLayout llPopCopySelectedText;

  @NonNull
  public final InterceptLinearLayout llPopDisapprove;

  @NonNull
  public final InterceptLinearLayout llPopReport;

  @NonNull
  public final InterceptLinearLayout llPopShare;

  /**
   * Stores the views that bind found. Because it is private, every instance has passed bind's null
   * checks.
   */
  private PopWindowAnswerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView answerMenuArrowDown, @NonNull ImageView answerMenuArrowUp,
      @NonNull ImageView ivApprove, @NonNull ImageView ivDisapprove, @NonNull GridLayout llMenuContainer,
      @NonNull InterceptLinearLayout llPopApprove, @NonNull InterceptLinearLayout llPopBroadcast,
      @NonNull InterceptLinearLayout llPopCopyAllText,
      @NonNull InterceptLinearLayout llPopCopySelectedText,
      @NonNull InterceptLinearLayout llPopDisapprove, @NonNull InterceptLinearLayout llPopReport,
      @NonNull InterceptLinearLayout llPopShare) {
    this.rootView = rootView;
    this.answerMenuArrowDown = answerMenuArrowDown;
    this.answerMenuArrowUp = answerMenuArrowUp;
    this.ivApprove = ivApprove;
    this.ivDisapprove = ivDisapprove;
    this.llMenuContainer = llMenuContainer;
    this.llPopApprove = llPopApprove;
    this.llPopBroadcast = llPopBroadcast;
    this.llPopCopyAllText = llPopCopyAllText;
    this.llPopCopySelectedText = llPopCopySelectedText;
    this.llPopDisapprove = llPopDisapprove;
    this.llPopReport = llPopReport;
    this.llPopShare = llPopShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // The hook is copied to a local before the check, so the check and the dispatch see one value.
    if (InstrumentAPI.support(surgeon, "1029117361")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1029117361", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static PopWindowAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "889249728")) {
      return (PopWindowAnswerLayoutBinding) surgeon.surgeon$dispatch("889249728", new Object[]{inflater});
    }
    // With no parent and no attach, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2386823")) {
      return (PopWindowAnswerLayoutBinding) surgeon.surgeon$dispatch("-2386823",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent is passed only for building layout params. Attaching, if requested, happens
    // below, so the method can return this binding.
    View root = inflater.inflate(R.layout.pop_window_answer_layout, parent, false);
    // A true attachToParent with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing a required ID surfaces here as the exception thrown by bind.
    return bind(root);
  }

  @NonNull
  public static PopWindowAnswerLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-648578176")) {
      return (PopWindowAnswerLayoutBinding) surgeon.surgeon$dispatch("-648578176", new Object[]{rootView});
    }
    // Holds the ID currently being looked up, which the code after the block uses to name the
    // missing view.
    int id;
    // Every failed lookup breaks to the end of this block. The only normal exit is the return, so
    // the code after the block runs only on failure.
    missingId: {
      id = R.id.answer_menu_arrow_down;
      ImageView answerMenuArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (answerMenuArrowDown == null) {
        break missingId;
      }

      id = R.id.answer_menu_arrow_up;
      ImageView answerMenuArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (answerMenuArrowUp == null) {
        break missingId;
      }

      id = R.id.iv_approve;
      ImageView ivApprove = ViewBindings.findChildViewById(rootView, id);
      if (ivApprove == null) {
        break missingId;
      }

      id = R.id.iv_disapprove;
      ImageView ivDisapprove = ViewBindings.findChildViewById(rootView, id);
      if (ivDisapprove == null) {
        break missingId;
      }

      id = R.id.ll_menu_container;
      GridLayout llMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMenuContainer == null) {
        break missingId;
      }

      id = R.id.ll_pop_approve;
      InterceptLinearLayout llPopApprove = ViewBindings.findChildViewById(rootView, id);
      if (llPopApprove == null) {
        break missingId;
      }

      id = R.id.ll_pop_broadcast;
      InterceptLinearLayout llPopBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (llPopBroadcast == null) {
        break missingId;
      }

      id = R.id.ll_pop_copy_all_text;
      InterceptLinearLayout llPopCopyAllText = ViewBindings.findChildViewById(rootView, id);
      if (llPopCopyAllText == null) {
        break missingId;
      }

      id = R.id.ll_pop_copy_selected_text;
      InterceptLinearLayout llPopCopySelectedText = ViewBindings.findChildViewById(rootView, id);
      if (llPopCopySelectedText == null) {
        break missingId;
      }

      id = R.id.ll_pop_disapprove;
      InterceptLinearLayout llPopDisapprove = ViewBindings.findChildViewById(rootView, id);
      if (llPopDisapprove == null) {
        break missingId;
      }

      id = R.id.ll_pop_report;
      InterceptLinearLayout llPopReport = ViewBindings.findChildViewById(rootView, id);
      if (llPopReport == null) {
        break missingId;
      }

      id = R.id.ll_pop_share;
      InterceptLinearLayout llPopShare = ViewBindings.findChildViewById(rootView, id);
      if (llPopShare == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null.
      return new PopWindowAnswerLayoutBinding((LinearLayout) rootView, answerMenuArrowDown,
          answerMenuArrowUp, ivApprove, ivDisapprove, llMenuContainer, llPopApprove, llPopBroadcast,
          llPopCopyAllText, llPopCopySelectedText, llPopDisapprove, llPopReport, llPopShare);
    }
    // Builds the message from the resource name of the ID that failed. An ID these resources do
    // not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
