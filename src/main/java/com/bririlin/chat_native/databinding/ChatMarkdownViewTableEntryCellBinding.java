/*
 * Wraps the chat_markdown_view_table_entry_cell layout, whose root is a single TextView with no
 * child views to look up. inflate creates that view, optionally adds it to a parent, and passes it
 * to bind, which only casts the view and wraps it. Each method first asks InstrumentAPI whether
 * $surgeonFlag supports its key, "1" to "4", and if so returns the surgeon$dispatch result instead
 * of running its body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatMarkdownViewTableEntryCellBinding implements ViewBinding {
  /**
   * Read by every method; while support reports false for a key, that method runs its own body.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final TextView root;

  static {
    // Runs once at class load and passes a fixed number to ReportUtil.addClassCallTime.
    ReportUtil.addClassCallTime(1108446090);
  }

  private ChatMarkdownViewTableEntryCellBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      return (TextView)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static ChatMarkdownViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatMarkdownViewTableEntryCellBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Delegates with no parent, so the TextView comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMarkdownViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatMarkdownViewTableEntryCellBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is false so the returned view is the TextView itself, not the parent. That
    // TextView is what bind casts.
    View root = inflater.inflate(R.layout.chat_markdown_view_table_entry_cell, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMarkdownViewTableEntryCellBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatMarkdownViewTableEntryCellBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // No ids are searched, so this null check is the only validation, and its message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a TextView; the binding exposes the root only
    // through getRoot.
    return new ChatMarkdownViewTableEntryCellBinding((TextView) rootView);
  }
}
