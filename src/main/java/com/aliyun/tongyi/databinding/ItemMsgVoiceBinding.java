/*
 * Wraps the item_msg_voice layout, exposing a check box, a container, the root and a text view as
 * typed fields. inflate builds the layout and hands it to bind, which looks up three ids, stores
 * the root as llRoot, and throws naming the first id it cannot find. Each public method may be
 * taken over by the static ISurgeon hook before its own body runs.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.checkbox.TYCheckBox;

public final class ItemMsgVoiceBinding implements ViewBinding {
	/**
	 * When InstrumentAPI.support accepts this hook for a method's key, surgeon$dispatch runs in
	 * place of the method and its result is cast to the return type.
	 */
	private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TYCheckBox cbMsg;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Filled with the root itself rather than a looked-up child, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvQuestion;

  private ItemMsgVoiceBinding(@NonNull LinearLayout rootView, @NonNull TYCheckBox cbMsg,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llRoot,
      @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.cbMsg = cbMsg;
    this.llContainer = llContainer;
    this.llRoot = llRoot;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1965478890")) {
		  return (LinearLayout) surgeon.surgeon$dispatch("-1965478890", new Object[]{this});
	  }
    return rootView;
  }

  @NonNull
  public static ItemMsgVoiceBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-588001356")) {
		  return (ItemMsgVoiceBinding) surgeon.surgeon$dispatch("-588001356", new Object[]{inflater});
	  }
    // Uses no parent and no attaching, leaving the view detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1305420869")) {
		  return (ItemMsgVoiceBinding) surgeon.surgeon$dispatch("1305420869", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
	  }
    // The parent only shapes LayoutParams here; attaching happens below so the row is what gets
    // bound.
    View root = inflater.inflate(R.layout.item_msg_voice, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgVoiceBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "267848990")) {
		  return (ItemMsgVoiceBinding) surgeon.surgeon$dispatch("267848990", new Object[]{rootView});
	  }
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cb_msg;
      TYCheckBox cbMsg = ViewBindings.findChildViewById(rootView, id);
      if (cbMsg == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // Runs after cb_msg and ll_container are found; a root of another type throws
      // ClassCastException here, not the missing-view error.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      return new ItemMsgVoiceBinding((LinearLayout) rootView, cbMsg, llContainer, llRoot,
          tvQuestion);
    }
    // If cb_msg and ll_container are found but tv_question is not, id holds R.id.tv_question and
    // the message ends in ":id/tv_question".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
