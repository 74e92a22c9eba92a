/*
 * Binds the chat_history_loading_item layout, a LinearLayout with a progress bar and a text view,
 * to typed fields. Callers use inflate to create the views or bind to wrap an existing root. Both
 * paths end in the same ID checks, so bind yields a binding only when both children were found.
 * Each public method first offers the call to the static $surgeonFlag hook and returns its result
 * when InstrumentAPI.support accepts the key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatHistoryLoadingItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView loadingText;

  static {
    // Class-load report with a fixed number; no other member here uses it.
    ReportUtil.addClassCallTime(2035823168);
  }

  private ChatHistoryLoadingItemBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      return (LinearLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    // Returns the same root object on every call; bind is what fixes its type as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ChatHistoryLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatHistoryLoadingItemBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHistoryLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatHistoryLoadingItemBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    View root = inflater.inflate(R.layout.chat_history_loading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatHistoryLoadingItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatHistoryLoadingItemBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    missingId: {
      // The field is progressBar, but the ID looked up is loading_bar. Renaming that ID in the
      // layout without changing it here makes bind throw.
      id = R.id.loading_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout, even though both children
      // were found.
      return new ChatHistoryLoadingItemBinding((LinearLayout) rootView, progressBar, loadingText);
    }
    // Reached only through a break. getResourceName turns the int ID into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
