/*
 * Binds the chat_history_update_title layout, a LinearLayout form, to typed fields for its two
 * text buttons, a ConstraintLayout, an image, an edit field and a title text view. bind resolves
 * six children by ID in a fixed order and reuses the root itself as formLayout before calling the
 * private constructor. The first absent view ends the process with an exception that names it.
 * inflate builds the tree and ends in bind, and each public method can be diverted through the
 * static $surgeonFlag hook using keys "1" to "4".
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class ChatHistoryUpdateTitleBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final ConstraintLayout editTitleLayout;

  /**
   * Not a separate child: bind stores the root here, so formLayout and getRoot() return the same
   * object.
   */
  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final TextView titleText;

  static {
    ReportUtil.addClassCallTime(256552144);
  }

  /**
   * Takes eight views in declaration order. Swapping two arguments of the same type, such as
   * cancelTv and confirmTv, would still compile but wire each field to the other view.
   */
  private ChatHistoryUpdateTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTv, @NonNull TextView confirmTv,
      @NonNull ConstraintLayout editTitleLayout, @NonNull LinearLayout formLayout,
      @NonNull ImageView deleteIcon, @NonNull EditText titleEdit, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.confirmTv = confirmTv;
    this.editTitleLayout = editTitleLayout;
    this.formLayout = formLayout;
    this.deleteIcon = deleteIcon;
    this.titleEdit = titleEdit;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      return (LinearLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatHistoryUpdateTitleBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatHistoryUpdateTitleBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHistoryUpdateTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatHistoryUpdateTitleBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // parent must be non-null when attachToParent is true. The root is added after inflation
    // rather than by inflate itself.
    View root = inflater.inflate(R.layout.chat_history_update_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatHistoryUpdateTitleBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatHistoryUpdateTitleBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    missingId: {
      // Lookups run cancel_tv, confirm_tv, edit_title_cl, update_delete_iv, update_et, then
      // update_title_tv. For example, if both update_et and update_title_tv are absent, only
      // update_et is reported, because id holds it at the break.
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.edit_title_cl;
      ConstraintLayout editTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTitleLayout == null) {
        break missingId;
      }

      // No lookup and no change to id here, so a later failure never names the form. The cast
      // throws a ClassCastException for a root that is not a LinearLayout.
      LinearLayout formLayout = (LinearLayout) rootView;

      id = R.id.update_delete_iv;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.update_et;
      // findChildViewById is generic, so the assignment's type decides the cast. A view with this
      // ID that is not an EditText throws a ClassCastException instead of reaching the null check.
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.update_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ChatHistoryUpdateTitleBinding((LinearLayout) rootView, cancelTv, confirmTv,
          editTitleLayout, formLayout, deleteIcon, titleEdit, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
