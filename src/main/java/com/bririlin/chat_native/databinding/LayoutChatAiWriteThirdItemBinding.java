/*
 * Binds the views of layout_chat_ai_write_third_item, a LinearLayout root holding one required
 * TextView. Both inflate overloads end in bind. bind looks up the TextView and builds the binding
 * through the private constructor, so a binding from the normal path never holds a null view. Each
 * public method first asks InstrumentAPI.support whether $surgeonFlag handles its own key ("1" to
 * "4"). If it does, the method returns the cast result of surgeon$dispatch and skips its own body.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LayoutChatAiWriteThirdItemBinding implements ViewBinding {
  /**
   * Each method reads this static into a local once, so the support check and the dispatch use the
   * same reference.
   */
  private static transient ISurgeon $surgeonFlag;

  static {
    // Runs once when the class loads and passes a fixed integer to ReportUtil.addClassCallTime.
    ReportUtil.addClassCallTime(1433872923);
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiWriteThirdTv;

  private LayoutChatAiWriteThirdItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aiWriteThirdTv) {
    this.rootView = rootView;
    this.aiWriteThirdTv = aiWriteThirdTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "1")) {
      return rootView;
    } else {
      return (LinearLayout)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
  }

  @NonNull
  public static LayoutChatAiWriteThirdItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "2")) {
      // With a null parent the inflater gets no parent layout params for the root, and nothing is
      // attached.
      return inflate(inflater, null, false);
    } else {
      return (LayoutChatAiWriteThirdItemBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
  }

  @NonNull
  public static LayoutChatAiWriteThirdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (LayoutChatAiWriteThirdItemBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflation always passes false for attach, so bind gets the layout's own root and not the
    // parent. The parent still supplies layout params. If attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_chat_ai_write_third_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatAiWriteThirdItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (LayoutChatAiWriteThirdItemBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // id holds the view id that was not found when leaving the block
    int id;
    missingId: {
      id = R.id.ai_write_third_tv;
      TextView aiWriteThirdTv = ViewBindings.findChildViewById(rootView, id);
      if (aiWriteThirdTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new LayoutChatAiWriteThirdItemBinding((LinearLayout) rootView, aiWriteThirdTv);
    }
    // Converts the failing id to its full resource name, so the exception message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
