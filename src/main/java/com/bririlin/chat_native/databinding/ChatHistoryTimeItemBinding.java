/*
 * Binds the chat_history_time_item layout, a FrameLayout with one text view, to a typed object.
 * inflate creates the views and passes the root to bind. bind needs only the single
 * item_history_time_tv lookup, so it checks it with a plain if instead of a labeled block. The
 * static $surgeonFlag hook may take over any public method by key, as in the sibling bindings.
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

public final class ChatHistoryTimeItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView timeText;

  static {
    ReportUtil.addClassCallTime(1820111187);
  }

  /**
   * Only bind calls this, after confirming that timeText is non-null.
   */
  private ChatHistoryTimeItemBinding(@NonNull FrameLayout rootView, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.timeText = timeText;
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
  public static ChatHistoryTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatHistoryTimeItemBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Delegates with no parent and attach false, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHistoryTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatHistoryTimeItemBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    View root = inflater.inflate(R.layout.chat_history_time_item, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatHistoryTimeItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatHistoryTimeItemBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id = R.id.item_history_time_tv;
    TextView timeText = ViewBindings.findChildViewById(rootView, id);
    // The missing-view message uses the resolved resource name of item_history_time_tv rather than
    // the raw int.
    if (timeText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast comes after the child check, so a missing child is reported before a wrong
    // root type.
    return new ChatHistoryTimeItemBinding((FrameLayout) rootView, timeText);
  }
}
