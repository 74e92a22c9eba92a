/*
 * Holds the views of the chat_eleme_error_card layout: its ConstraintLayout root, an inner card
 * and container, and the tvErrorMsg text view. Instances come from bind, called either directly on
 * an existing view or through the inflate methods, which inflate the layout and then bind its
 * root. bind needs all three children to be present. Each method first offers its own key to
 * InstrumentAPI.support with the static $surgeonFlag, and returns the result of surgeon$dispatch
 * when that check passes.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatElemeErrorCardBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvErrorMsg;

  static {
    // Runs once at class load, handing a fixed integer to ReportUtil.addClassCallTime.
    ReportUtil.addClassCallTime(1381330251);
  }

  private ChatElemeErrorCardBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout card,
      @NonNull ConstraintLayout container, @NonNull TextView tvErrorMsg) {
    this.root = root;
    this.card = card;
    this.container = container;
    this.tvErrorMsg = tvErrorMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"1")) {
      return (ConstraintLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static ChatElemeErrorCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"2")) {
      return (ChatElemeErrorCardBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Uses a null parent and attachToParent false, so the attach branch below is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatElemeErrorCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"3")) {
      return (ChatElemeErrorCardBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot stays false so that the returned view is the layout root, not the parent; the
    // parent is used only for layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.chat_eleme_error_card, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatElemeErrorCardBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if(InstrumentAPI.support(surgeon,"4")) {
      return (ChatElemeErrorCardBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Lookups run in the order card, container, tv_error_msg; each sets id before searching, so a
    // break leaves id naming the first view that is missing.
    missingId: {
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ChatElemeErrorCardBinding((ConstraintLayout) rootView, card, container,
          tvErrorMsg);
    }
    // Builds the message from the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
