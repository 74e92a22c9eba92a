/*
 * Holds the six child views of the horizontal list refresh header layout, together with its
 * LinearLayout root, after checking that each one exists. Instances come only from bind, called
 * directly or from inflate, and the private constructor just stores what bind found. Each public
 * method defers to the static surgeon hook when InstrumentAPI.support accepts its key, returning
 * the dispatched result cast to the method's return type.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.ui.SimpleViewSwitcher;

public final class LayoutHorizontalRecyclerviewRefreshHeaderBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lastRefreshTime;

  @NonNull
  public final ImageView listviewHeaderArrow;

  @NonNull
  public final RelativeLayout listviewHeaderContent;

  @NonNull
  public final SimpleViewSwitcher listviewHeaderProgressbar;

  @NonNull
  public final LinearLayout listviewHeaderText;

  @NonNull
  public final TextView refreshStatusTextview;

  private LayoutHorizontalRecyclerviewRefreshHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lastRefreshTime, @NonNull ImageView listviewHeaderArrow,
      @NonNull RelativeLayout listviewHeaderContent,
      @NonNull SimpleViewSwitcher listviewHeaderProgressbar,
      @NonNull LinearLayout listviewHeaderText, @NonNull TextView refreshStatusTextview) {
    this.rootView = rootView;
    this.lastRefreshTime = lastRefreshTime;
    this.listviewHeaderArrow = listviewHeaderArrow;
    this.listviewHeaderContent = listviewHeaderContent;
    this.listviewHeaderProgressbar = listviewHeaderProgressbar;
    this.listviewHeaderText = listviewHeaderText;
    this.refreshStatusTextview = refreshStatusTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-2107157020")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("-2107157020", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewRefreshHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-404789600")) {
      return (LayoutHorizontalRecyclerviewRefreshHeaderBinding) $surgeonFlag.surgeon$dispatch("-404789600", new Object[]{inflater});
    }

    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewRefreshHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-553218093")) {
      return (LayoutHorizontalRecyclerviewRefreshHeaderBinding) $surgeonFlag.surgeon$dispatch("-553218093", new Object[]{inflater, parent, attachToParent});
    }

    // The layout is inflated detached, using parent only for layout params; a true attachToParent
    // then calls parent.addView, so that case requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_horizontal_recyclerview_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewRefreshHeaderBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "1808221978")) {
      return (LayoutHorizontalRecyclerviewRefreshHeaderBinding) $surgeonFlag.surgeon$dispatch("1808221978", new Object[]{rootView});
    }

    // id holds the child being looked up so a missing one can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first null, so when several children are
    // absent the exception names only the earliest, for instance last_refresh_time when it and
    // refresh_status_textview are both gone.
    missingId: {
      id = R.id.last_refresh_time;
      // findChildViewById searches the whole subtree under rootView, so these children need not be
      // direct children of the root.
      TextView lastRefreshTime = ViewBindings.findChildViewById(rootView, id);
      if (lastRefreshTime == null) {
        break missingId;
      }

      id = R.id.listview_header_arrow;
      ImageView listviewHeaderArrow = ViewBindings.findChildViewById(rootView, id);
      if (listviewHeaderArrow == null) {
        break missingId;
      }

      id = R.id.listview_header_content;
      RelativeLayout listviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (listviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.listview_header_progressbar;
      SimpleViewSwitcher listviewHeaderProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (listviewHeaderProgressbar == null) {
        break missingId;
      }

      id = R.id.listview_header_text;
      LinearLayout listviewHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (listviewHeaderText == null) {
        break missingId;
      }

      id = R.id.refresh_status_textview;
      TextView refreshStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatusTextview == null) {
        break missingId;
      }

      // Each generic lookup takes its type from the local variable, so a child declared in the
      // layout with a different view type fails with a ClassCastException at its assignment, not
      // through missingId.
      return new LayoutHorizontalRecyclerviewRefreshHeaderBinding((LinearLayout) rootView,
          lastRefreshTime, listviewHeaderArrow, listviewHeaderContent, listviewHeaderProgressbar,
          listviewHeaderText, refreshStatusTextview);
    }
    // Reached only through a break; id still holds the resource id of the failed lookup, which
    // getResourceName renders as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
