/*
 * Wraps the chat_history_empty_item layout, a FrameLayout holding an image and a text view, in a
 * typed binding. The three-argument inflate builds the tree and finishes in bind, which resolves
 * both children and fails fast if either is absent. The one-argument inflate just delegates with
 * no parent. Every public method may be diverted by the static $surgeonFlag hook, keyed by a
 * string that differs for each method in the class.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatHistoryEmptyItemBinding implements ViewBinding {
  /**
   * Each method reads this into a local once per call, so the support check and the dispatch use
   * the same reference.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyText;

  static {
    ReportUtil.addClassCallTime(1440716202);
  }

  /**
   * Private, so instances come through bind after both children were found non-null.
   */
  private ChatHistoryEmptyItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView emptyImage, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      return (FrameLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatHistoryEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatHistoryEmptyItemBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // With a null parent the returned root gets no parent-derived layout params and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHistoryEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatHistoryEmptyItemBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    View root = inflater.inflate(R.layout.chat_history_empty_item, parent, false);
    // When true, parent must be non-null. Adding here instead of letting inflate attach keeps the
    // value passed to bind the layout root itself, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatHistoryEmptyItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatHistoryEmptyItemBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // A failed lookup breaks to the throw below with id still holding the ID that failed. The
    // checks run in order: empty_image, then empty_text.
    missingId: {
      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ChatHistoryEmptyItemBinding((FrameLayout) rootView, emptyImage, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
