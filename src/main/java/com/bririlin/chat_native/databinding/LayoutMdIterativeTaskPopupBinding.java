/*
 * Binds the views of layout_md_iterative_task_popup: a CardView root holding a TextView and a
 * LinearLayout, both required. The single-argument inflate calls the three-argument inflate with
 * no parent. That overload inflates the layout, optionally adds the root to the given parent, and
 * calls bind. bind finds both children by id and builds the binding, or throws naming the first id
 * it could not find. Any public method may hand its call to surgeon$dispatch when
 * InstrumentAPI.support accepts its key for $surgeonFlag.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LayoutMdIterativeTaskPopupBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(281434193);
  }

  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView manageTextView;

  @NonNull
  public final LinearLayout scheduleList;

  /**
   * The constructor is private, so the only normal route to an instance is bind, which has already
   * checked both views for null.
   */
  private LayoutMdIterativeTaskPopupBinding(@NonNull CardView rootView,
      @NonNull TextView manageTextView, @NonNull LinearLayout scheduleList) {
    this.rootView = rootView;
    this.manageTextView = manageTextView;
    this.scheduleList = scheduleList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "1")) {
      return rootView;
    } else {
      return (CardView)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
  }

  @NonNull
  public static LayoutMdIterativeTaskPopupBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "2")) {
      // A null parent means the inflater applies no parent layout params to the CardView root.
      return inflate(inflater, null, false);
    } else {
      return (LayoutMdIterativeTaskPopupBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
  }

  @NonNull
  public static LayoutMdIterativeTaskPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (LayoutMdIterativeTaskPopupBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The layout is always inflated unattached. When attachToParent is true, addView adds it
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_md_iterative_task_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMdIterativeTaskPopupBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (LayoutMdIterativeTaskPopupBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // id holds the view id that was not found when leaving the block
    int id;
    missingId: {
      // manage_text_view is checked before schedule_list. When both are missing, only
      // manage_text_view appears in the exception.
      id = R.id.manage_text_view;
      TextView manageTextView = ViewBindings.findChildViewById(rootView, id);
      if (manageTextView == null) {
        break missingId;
      }

      id = R.id.schedule_list;
      LinearLayout scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      // The root is cast to CardView. A layout with a different root type throws
      // ClassCastException here.
      return new LayoutMdIterativeTaskPopupBinding((CardView) rootView, manageTextView,
          scheduleList);
    }
    // The missing id is converted to its resource name before the NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
