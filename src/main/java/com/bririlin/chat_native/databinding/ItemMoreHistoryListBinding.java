/*
 * Binds the item_more_history_list layout to typed fields: a LinearLayout root that also serves as
 * the container field, an item_history_unread_point view typed as plain View, and the tv_content,
 * tv_time and tv_title texts. Both inflate overloads produce the root and pass it to bind. bind
 * checks the children in order and reports the first missing ID. The static $surgeonFlag handler
 * may take over any public method whose key InstrumentAPI.support accepts.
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

public final class ItemMoreHistoryListBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Typed as a plain View, so callers get only the View API here without a cast.
   */
  @NonNull
  public final View unreadPoint;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * bind passes the root as both rootLayout and container, so those two fields are the same
   * object.
   */
  private ItemMoreHistoryListBinding(@NonNull LinearLayout rootLayout, @NonNull View unreadPoint,
      @NonNull LinearLayout container, @NonNull TextView contentText, @NonNull TextView timeText,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.unreadPoint = unreadPoint;
    this.container = container;
    this.contentText = contentText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootLayout;
  }

  @NonNull
  public static ItemMoreHistoryListBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ItemMoreHistoryListBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    missingId: {
      // The unread point is looked up before the root is cast, so a missing
      // item_history_unread_point is reported even when the root is not a LinearLayout.
      id = R.id.item_history_unread_point;
      View unreadPoint = ViewBindings.findChildViewById(rootView, id);
      if (unreadPoint == null) {
        break missingId;
      }

      // container needs no lookup because it is the root; if the root is not a LinearLayout, this
      // cast throws ClassCastException before the text views are checked.
      LinearLayout container = (LinearLayout) rootView;

      // id is updated ahead of each lookup; if tv_content and tv_time exist but tv_title does not,
      // the break leaves id as R.id.tv_title, and the message names it.
      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemMoreHistoryListBinding((LinearLayout) rootView, unreadPoint, container,
          contentText, timeText, titleText);
    }
    // Only reached through a break, with id holding the first ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemMoreHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ItemMoreHistoryListBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ItemMoreHistoryListBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Inflated with attachToRoot false, so parent supplies only layout parameters and bind sees
    // this layout's root.
    View root = inflater.inflate(R.layout.item_more_history_list, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  static {
    // Reports the class to ReportUtil under a fixed numeric key when it is first initialized.
    ReportUtil.addClassCallTime(271536494);
  }
}
