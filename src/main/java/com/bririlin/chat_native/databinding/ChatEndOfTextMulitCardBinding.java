/*
 * Binds the chat_end_of_text_mulit_card layout, a LinearLayout root holding one RecyclerView,
 * endMulitCardRv. The inflate methods inflate the layout and pass its root to bind, which looks up
 * the RecyclerView. If the RecyclerView is absent, bind throws a NullPointerException that names
 * the id. Each method first checks InstrumentAPI.support with the static $surgeonFlag and its own
 * key and, when supported, returns the result of surgeon$dispatch instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatEndOfTextMulitCardBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView endMulitCardRv;

  static {
    // Executed once when the class loads, reporting a fixed integer through
    // ReportUtil.addClassCallTime.
    ReportUtil.addClassCallTime(1882864297);
  }

  private ChatEndOfTextMulitCardBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView endMulitCardRv) {
    this.root = root;
    this.endMulitCardRv = endMulitCardRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"1")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static ChatEndOfTextMulitCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"2")) {
      return (ChatEndOfTextMulitCardBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatEndOfTextMulitCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"3")) {
      return (ChatEndOfTextMulitCardBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // With attachToRoot false the inflater returns the layout root itself, which bind needs;
    // attaching to parent is done separately below.
    View root = inflater.inflate(R.layout.chat_end_of_text_mulit_card, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatEndOfTextMulitCardBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"4")) {
      return (ChatEndOfTextMulitCardBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // With only one lookup, a break here always means end_mulit_card_rv was not found.
    missingId: {
      id = R.id.end_mulit_card_rv;
      RecyclerView endMulitCardRv = ViewBindings.findChildViewById(rootView, id);
      if (endMulitCardRv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with any other root type throws
      // ClassCastException.
      return new ChatEndOfTextMulitCardBinding((LinearLayout) rootView, endMulitCardRv);
    }
    // getResourceName converts the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
