/*
 * Holds typed references to the five children of R.layout.chat_ai_writer_title under a
 * ConstraintLayout root: an ImageView, three TextViews and a LoadingTextView. inflate builds the
 * view tree from that layout and hands its root to bind. bind resolves each child by id in a fixed
 * order and stops at the first one that is absent. Every public method can be redirected to the
 * static $surgeonFlag hook, keyed "1" to "4".
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.LoadingTextView;

public final class ChatAiWriterTitleBinding implements ViewBinding {
  // Hot-patch hook; when it supports a method, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final LoadingTextView titleText;

  static {
    ReportUtil.addClassCallTime(1528062307);
  }

  /**
   * Called only from bind, which passes views it has already checked for null.
   */
  private ChatAiWriterTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImageView, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull LoadingTextView titleText) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatAiWriterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatAiWriterTitleBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Same as inflate(inflater, null, false): the root has no parent and no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAiWriterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatAiWriterTitleBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // The inflater is never asked to attach, so it returns the inflated view even when
    // attachToParent is true; attaching is done separately below.
    View root = inflater.inflate(R.layout.chat_ai_writer_title, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAiWriterTitleBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatAiWriterTitleBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Every successful lookup falls through to the return inside this block; leaving it by break
    // means the view for the current id is missing.
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      // findChildViewById is generic, so its result is cast to LoadingTextView on assignment; a
      // view with this id but of another class throws ClassCastException.
      LoadingTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ChatAiWriterTitleBinding((ConstraintLayout) rootView, iconImageView, firstText,
          secondText, thirdText, titleText);
    }
    // Example: if text2 is missing, icon_image_view and text1 were found, id equals R.id.text2,
    // and that id's resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
