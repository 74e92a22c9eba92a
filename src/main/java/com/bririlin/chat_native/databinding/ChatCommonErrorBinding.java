/*
 * Binds a FrameLayout-rooted error layout with a single required TextView. inflate builds the tree
 * from the chat_common_error layout and passes it to bind, which finds the text view or throws.
 * getRoot returns the root. As in the methods' shared pattern, each one first lets
 * surgeon$dispatch answer when InstrumentAPI.support accepts its key.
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

public final class ChatCommonErrorBinding implements ViewBinding {
  /**
   * Copied to a local in every method and tested with that method's key before any other work.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errorTv;

  static {
    ReportUtil.addClassCallTime(1665463786);
  }

  /**
   * Private; bind calls it only once errorTv has been found.
   */
  private ChatCommonErrorBinding(@NonNull FrameLayout rootView, @NonNull TextView errorTv) {
    this.rootView = rootView;
    this.errorTv = errorTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      // Under key "1", a supported dispatch supplies the returned root, cast to FrameLayout.
      return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatCommonErrorBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatCommonErrorBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCommonErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatCommonErrorBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // false keeps the inflater from attaching. The explicit addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_common_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCommonErrorBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatCommonErrorBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // The required child is looked up; a missing ID is reported.
    int id;
    // With one child, the only exit by break leaves id as R.id.error_tv, so that is the only name
    // the exception can carry.
    missingId: {
      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ChatCommonErrorBinding((FrameLayout) rootView, errorTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
