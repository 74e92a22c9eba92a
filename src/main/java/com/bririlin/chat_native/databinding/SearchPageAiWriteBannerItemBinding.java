/*
 * Wraps the search_page_ai_write_banner_item layout, a LinearLayout root holding two rows that
 * each have a RelativeLayout, an ImageView and a TextView, so callers reach those views through
 * final fields instead of repeated lookups. Both inflate overloads end in bind, which finds every
 * child by ID and builds the instance. The one-argument form inflates with no parent. Each public
 * method first checks the static hot-patch hook and, when it supports that method's key ("1" to
 * "4"), returns the hook's result instead of running the body. Fields never change after
 * construction.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchPageAiWriteBannerItemBinding implements ViewBinding {
  // Hot-patch hook; when set, supported calls are dispatched to it.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout line1Layout;

  @NonNull
  public final RelativeLayout line2Layout;

  @NonNull
  public final ImageView lineOneIcon;

  @NonNull
  public final ImageView lineTwoIcon;

  @NonNull
  public final TextView titleOneTv;

  @NonNull
  public final TextView titleTwoTv;

  static {
    // Runs once, when the class is first initialized, passing a fixed class constant to
    // ReportUtil.
    ReportUtil.addClassCallTime(560976326);
  }

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private SearchPageAiWriteBannerItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout line1Layout, @NonNull RelativeLayout line2Layout,
      @NonNull ImageView lineOneIcon, @NonNull ImageView lineTwoIcon, @NonNull TextView titleOneTv,
      @NonNull TextView titleTwoTv) {
    this.rootView = rootView;
    this.line1Layout = line1Layout;
    this.line2Layout = line2Layout;
    this.lineOneIcon = lineOneIcon;
    this.lineTwoIcon = lineTwoIcon;
    this.titleOneTv = titleOneTv;
    this.titleTwoTv = titleTwoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      // The receiver is the only dispatched argument, and the result is cast, so the hook must
      // return a LinearLayout.
      return (LinearLayout) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static SearchPageAiWriteBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (SearchPageAiWriteBannerItemBinding) iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Delegates with a null parent and no attachment, so the inflated root gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPageAiWriteBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (SearchPageAiWriteBannerItemBinding) iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // With attachToRoot false the inflater returns the item's own root rather than the parent,
    // while a non-null parent still supplies layout parameters; attaching separately keeps bind
    // working on the item root.
    View root = inflater.inflate(R.layout.search_page_ai_write_banner_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPageAiWriteBannerItemBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (SearchPageAiWriteBannerItemBinding) iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id at the first missing
    // view and skips the later lookups.
    missingId: {
      id = R.id.line1_layout;
      RelativeLayout line1Layout = ViewBindings.findChildViewById(rootView, id);
      if (line1Layout == null) {
        break missingId;
      }

      id = R.id.line2_layout;
      RelativeLayout line2Layout = ViewBindings.findChildViewById(rootView, id);
      if (line2Layout == null) {
        break missingId;
      }

      id = R.id.line_one_icon;
      ImageView lineOneIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineOneIcon == null) {
        break missingId;
      }

      // The field is named lineTwoIcon, but the ID it is looked up by is line_tow_icon.
      id = R.id.line_tow_icon;
      ImageView lineTwoIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineTwoIcon == null) {
        break missingId;
      }

      id = R.id.title_one_tv;
      TextView titleOneTv = ViewBindings.findChildViewById(rootView, id);
      if (titleOneTv == null) {
        break missingId;
      }

      id = R.id.title_two_tv;
      TextView titleTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTwoTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SearchPageAiWriteBannerItemBinding((LinearLayout) rootView, line1Layout,
          line2Layout, lineOneIcon, lineTwoIcon, titleOneTv, titleTwoTv);
    }
    // Example: if line_one_icon is absent, both layouts are found, id still holds
    // R.id.line_one_icon, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
