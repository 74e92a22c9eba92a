/*
 * Binds the chat_history_session_item layout to a FrameLayout root, its history text view and an
 * unread marker view. bind casts the root up front and uses it both as rootView and as the public
 * container. It then resolves the two children by ID in order and throws, naming the first one
 * missing. inflate creates the tree and feeds it to bind, and each public method can be redirected
 * through the static $surgeonFlag hook by its key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatHistorySessionItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView historyText;

  /**
   * Typed only as View, so any widget type with this ID is accepted.
   */
  @NonNull
  public final View unreadPoint;

  static {
    ReportUtil.addClassCallTime(236470480);
  }

  /**
   * bind passes the same object for rootView and container.
   */
  private ChatHistorySessionItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView historyText, @NonNull View unreadPoint) {
    this.rootView = rootView;
    this.container = container;
    this.historyText = historyText;
    this.unreadPoint = unreadPoint;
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
  public static ChatHistorySessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatHistorySessionItemBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHistorySessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatHistorySessionItemBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // parent is passed only so layout params can be generated from it. Attaching happens
    // explicitly next and needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_history_session_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatHistorySessionItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatHistorySessionItemBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // The root view doubles as the container
    FrameLayout container = (FrameLayout) rootView;

    // The cast above runs before any ID check, so a root that is not a FrameLayout throws a
    // ClassCastException even when both children exist.
    int id;
    missingId: {
      id = R.id.item_history_tv;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      // Reached only after item_history_tv was found; if this lookup fails, the message names
      // item_history_unread_point.
      id = R.id.item_history_unread_point;
      View unreadPoint = ViewBindings.findChildViewById(rootView, id);
      if (unreadPoint == null) {
        break missingId;
      }

      return new ChatHistorySessionItemBinding((FrameLayout) rootView, container, historyText,
          unreadPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
