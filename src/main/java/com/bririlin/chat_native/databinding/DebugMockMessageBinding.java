/*
 * Binds a ConstraintLayout root with one EditText and two TextViews from the debug_mock_message
 * layout. Its field names differ from the resource ids behind them. bind finds each view by id and
 * throws on the first one missing, and both inflate methods end in bind. Every public method can
 * be redirected: when InstrumentAPI.support accepts the static $surgeonFlag for the method's key,
 * the method returns the result of surgeon$dispatch instead of its own logic.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class DebugMockMessageBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Backed by R.id.et, so renaming the field or the id does not change the other.
   */
  @NonNull
  public final EditText input;

  /**
   * Backed by R.id.tvNext.
   */
  @NonNull
  public final TextView nextButton;

  /**
   * Backed by R.id.tvTitle.
   */
  @NonNull
  public final TextView titleText;

  static {
    ReportUtil.addClassCallTime(1145823505);
  }

  private DebugMockMessageBinding(@NonNull ConstraintLayout rootView, @NonNull EditText input,
      @NonNull TextView nextButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.input = input;
    this.nextButton = nextButton;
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
  public static DebugMockMessageBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (DebugMockMessageBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugMockMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (DebugMockMessageBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent is passed only so the root gets suitable layout parameters. Attaching stays under
    // attachToParent, and a true value with a null parent fails at addView.
    View root = inflater.inflate(R.layout.debug_mock_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugMockMessageBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (DebugMockMessageBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Lookups run in the order et, tvNext, tvTitle. If both et and tvTitle are missing, id still
    // holds R.id.et at the break, so the message reports et.
    missingId: {
      id = R.id.et;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The constructor argument order is input, nextButton, titleText, matching the private
      // constructor. Casting the root requires it to be a ConstraintLayout.
      return new DebugMockMessageBinding((ConstraintLayout) rootView, input, nextButton, titleText);
    }
    // The message uses the resource name, such as the et entry, not the field name input, so it
    // names what the layout must contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
