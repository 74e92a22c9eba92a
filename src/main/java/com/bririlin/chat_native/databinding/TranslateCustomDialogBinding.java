/*
 * Binds translate_custom_dialog, a LinearLayout root that contains a title TextView, two TextView
 * buttons and three LinearLayout containers, to final fields. Callers either inflate the layout,
 * which ends in bind, or call bind on a root they already have. bind looks up the six children in
 * a fixed order, stops at the first one missing and reports its resource name. Each public method
 * first offers the call to a static hot-patch hook and returns the hook's result when the hook
 * supports that method's key.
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

public final class TranslateCustomDialogBinding implements ViewBinding {
  // Hot-patch hook; when set, supported calls are dispatched to it.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final LinearLayout containerLeft;

  @NonNull
  public final LinearLayout containerRight;

  @NonNull
  public final TextView title;

  static {
    // Runs once at class initialization, passing a fixed class constant to ReportUtil.
    ReportUtil.addClassCallTime(1557860032);
  }

  /**
   * Only bind calls this, after confirming all six views exist, so no field is ever null.
   */
  private TranslateCustomDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLeft,
      @NonNull TextView btnRight, @NonNull LinearLayout buttonContainer,
      @NonNull LinearLayout containerLeft, @NonNull LinearLayout containerRight,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.buttonContainer = buttonContainer;
    this.containerLeft = containerLeft;
    this.containerRight = containerRight;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      // Dispatches the receiver; the hook's result is cast and must be a LinearLayout.
      return (LinearLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static TranslateCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (TranslateCustomDialogBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Shortcut that inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslateCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (TranslateCustomDialogBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToRoot false returns the dialog root itself, so bind always receives
    // it; a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.translate_custom_dialog, parent, false);
    if (attachToParent) {
      // Attaching is done separately here, and parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslateCustomDialogBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (TranslateCustomDialogBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Before each lookup, id is set to the ID being searched. A break jumps past the constructor
    // call with id naming the failed view, and the remaining views are not looked up.
    missingId: {
      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.container_left;
      LinearLayout containerLeft = ViewBindings.findChildViewById(rootView, id);
      if (containerLeft == null) {
        break missingId;
      }

      id = R.id.container_right;
      LinearLayout containerRight = ViewBindings.findChildViewById(rootView, id);
      if (containerRight == null) {
        break missingId;
      }

      // The title field is looked up by the ID tv_title.
      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TranslateCustomDialogBinding((LinearLayout) rootView, btnLeft, btnRight,
          buttonContainer, containerLeft, containerRight, title);
    }
    // Example: if both buttons and button_container are found but container_left is absent, id
    // holds R.id.container_left and the exception message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
