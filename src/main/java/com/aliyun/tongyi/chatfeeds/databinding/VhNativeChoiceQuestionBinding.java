/*
 * Binds the vh_native_choice_question layout, a ConstraintLayout holding the ll_question container
 * and the tv_title text. inflate creates the tree and hands its root to bind, which finds both
 * children and returns a holder whose fields cannot be reassigned, or throws naming the missing
 * id. Each method first offers the call to surgeon$dispatch through InstrumentAPI.support and
 * returns that result when the static $surgeonFlag is accepted for its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeChoiceQuestionBinding implements ViewBinding {
  /**
   * Static, so every instance and every method sees the same value; it is read once per call.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the container is bound; any question entries inside it are not held here and must be
   * found or added by the caller.
   */
  @NonNull
  public final LinearLayoutCompat llQuestion;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private, so only bind creates instances, after both lookups have returned non-null views.
   */
  private VhNativeChoiceQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat llQuestion, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.llQuestion = llQuestion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1667589795")) {
      return (androidx.constraintlayout.widget.ConstraintLayout) surgeon.surgeon$dispatch("1667589795", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1302308911")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeChoiceQuestionBinding) surgeon.surgeon$dispatch("1302308911", new Object[]{inflater});
    }
    // Delegates with a null parent and attach false, so the returned root is detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1662253606")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeChoiceQuestionBinding) surgeon.surgeon$dispatch("1662253606", new Object[]{inflater,parent,attachToParent});
    }
    // Inflation never attaches on its own; attaching is done only by the addView call below.
    View root = inflater.inflate(R.layout.vh_native_choice_question, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeChoiceQuestionBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1880995519")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeChoiceQuestionBinding) surgeon.surgeon$dispatch("1880995519", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked before tv_title, so when both are absent the message names ll_question.
      id = R.id.ll_question;
      LinearLayoutCompat llQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VhNativeChoiceQuestionBinding((ConstraintLayout) rootView, llQuestion, tvTitle);
    }
    // The id left by the failed lookup is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
