/*
 * Wraps the item_msg_question layout, exposing its check box, file list, voice views, containers,
 * time and question text as typed fields. Inflating goes through inflate, which calls bind; bind
 * resolves seven ids in a fixed order, takes the root itself as the eighth view, and fails on the
 * first id it cannot find. Before its own body runs, each public method may be taken over by the
 * static ISurgeon hook.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class ItemMsgQuestionBinding implements ViewBinding {
	/**
	 * When InstrumentAPI.support accepts this hook for a method's key, surgeon$dispatch receives
	 * that method's arguments and its result replaces the local body's.
	 */
	private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TYCheckBox cbMsg;

  @NonNull
  public final LinearLayout fileList;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Not found by id: bind stores the root here, so this field and getRoot() hold the same object.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final FrameLayout llVoiceLayout;

  @NonNull
  public final TextView msgTime;

  @NonNull
  public final TextView tvQuestion;

  private ItemMsgQuestionBinding(@NonNull LinearLayout rootView, @NonNull TYCheckBox cbMsg,
      @NonNull LinearLayout fileList, @NonNull ImageView ivVoice,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llRoot,
      @NonNull FrameLayout llVoiceLayout, @NonNull TextView msgTime,
      @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.cbMsg = cbMsg;
    this.fileList = fileList;
    this.ivVoice = ivVoice;
    this.llContainer = llContainer;
    this.llRoot = llRoot;
    this.llVoiceLayout = llVoiceLayout;
    this.msgTime = msgTime;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "26733990")) {
		  return (LinearLayout) surgeon.surgeon$dispatch("26733990", new Object[]{this});
	  }
    return rootView;
  }

  @NonNull
  public static ItemMsgQuestionBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1400050592")) {
		  return (ItemMsgQuestionBinding) surgeon.surgeon$dispatch("-1400050592", new Object[]{inflater});
	  }
    // Delegates with a null parent and no attaching, so the root's own layout attributes have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1635288817")) {
		  return (ItemMsgQuestionBinding) surgeon.surgeon$dispatch("-1635288817", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
	  }
    // Attaching is kept out of the inflater call so the row, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.item_msg_question, parent, false);
    // Requires a non-null parent when true, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgQuestionBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "798820758")) {
		  return (ItemMsgQuestionBinding) surgeon.surgeon$dispatch("798820758", new Object[]{rootView});
	  }
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cb_msg;
      TYCheckBox cbMsg = ViewBindings.findChildViewById(rootView, id);
      if (cbMsg == null) {
        break missingId;
      }

      id = R.id.file_list;
      LinearLayout fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The cast sits after four lookups: a non-LinearLayout root with cb_msg missing reports the
      // missing view, while one with those four present throws ClassCastException here.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.ll_voice_layout;
      FrameLayout llVoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceLayout == null) {
        break missingId;
      }

      id = R.id.msg_time;
      TextView msgTime = ViewBindings.findChildViewById(rootView, id);
      if (msgTime == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // rootView is cast again for the first argument; it is the same object already in llRoot.
      return new ItemMsgQuestionBinding((LinearLayout) rootView, cbMsg, fileList, ivVoice,
          llContainer, llRoot, llVoiceLayout, msgTime, tvQuestion);
    }
    // With every lookup up to msg_time passing and tv_question absent, id is R.id.tv_question and
    // the message ends in ":id/tv_question".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
