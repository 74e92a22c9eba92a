/*
 * Binds the chat_relate_dialog layout. The inflate methods inflate it and hand the root to bind,
 * which looks up four child views by id, casts the root to LinearLayout and builds the binding
 * through the private constructor. The first missing child raises a NullPointerException naming
 * its id. Each method first offers its call to $surgeonFlag through InstrumentAPI.support and
 * returns the surgeon$dispatch result when it is accepted.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatRelateDialogBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;


  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView queryTv;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same LinearLayout as rootView, passed twice by bind.
   */
  @NonNull
  public final LinearLayout rootView1;

  @NonNull
  public final TextView titleTv;

  static {
    ReportUtil.addClassCallTime(2034560139);

  }
  private ChatRelateDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView queryTv, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootView1, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.queryTv = queryTv;
    this.recyclerView = recyclerView;
    this.rootView1 = rootView1;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatRelateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatRelateDialogBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRelateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatRelateDialogBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot false returns the inflated root itself. A parent, if given, supplies layout
    // parameters, and it must be non-null when attachToParent is true because addView is called on
    // it.
    View root = inflater.inflate(R.layout.chat_relate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRelateDialogBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatRelateDialogBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checked in the order close_iv, query_tv, recyclerView, title_tv, with id set before each,
      // so the first missing one in that order is reported.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.query_tv;
      TextView queryTv = ViewBindings.findChildViewById(rootView, id);
      if (queryTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast sits after the first three lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once close_iv, query_tv and recyclerView were found, and before
      // title_tv is searched for.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ChatRelateDialogBinding((LinearLayout) rootView, closeIv, queryTv, recyclerView,
          rootView1, titleTv);
    }
    // With title_tv missing and the rest present, id still holds R.id.title_tv and the message
    // ends with ...:id/title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
