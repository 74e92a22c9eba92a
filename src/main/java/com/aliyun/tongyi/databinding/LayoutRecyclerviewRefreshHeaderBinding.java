/*
 * Binds the pull-to-refresh header layout. inflate builds the tree from
 * R.layout.layout_recyclerview_refresh_header and hands the root to bind. bind looks up six
 * children in a fixed order: last-refresh-time text, arrow image, content RelativeLayout,
 * SimpleViewSwitcher progress view, text LinearLayout and status text. It returns a binding only
 * when all six exist, and otherwise throws NullPointerException naming the first one missing.
 * Every public method defers to the static $surgeonFlag hook, returning its dispatched result,
 * when InstrumentAPI reports support for that method's key.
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

public final class LayoutRecyclerviewRefreshHeaderBinding implements ViewBinding {
  /**
   * Static hook shared by all callers; a supported key makes the matching method return the hook's
   * result instead of running.
   */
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

  /**
   * Private; only bind calls it, with all six children already confirmed non-null.
   */
  private LayoutRecyclerviewRefreshHeaderBinding(@NonNull LinearLayout rootView,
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
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1140415968")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1140415968", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerviewRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-83076576")) {
      return (LayoutRecyclerviewRefreshHeaderBinding) surgeon.surgeon$dispatch("-83076576", new Object[]{inflater});
    }
    // Null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerviewRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1409903589")) {
      return (LayoutRecyclerviewRefreshHeaderBinding) surgeon.surgeon$dispatch("-1409903589", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating against parent gives the root its layout params, and attaching is left to addView;
    // that call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_recyclerview_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerviewRefreshHeaderBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1243808990")) {
      return (LayoutRecyclerviewRefreshHeaderBinding) surgeon.surgeon$dispatch("-1243808990", new Object[]{rootView});
    }
    int id;
    // Every lookup sets id before searching, so a break from this labelled block leaves id
    // pointing at the view that was not found.
    missingId: {
      id = R.id.last_refresh_time;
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

      // All six lookups succeeded; the root must still be a LinearLayout or this cast throws
      // ClassCastException.
      return new LayoutRecyclerviewRefreshHeaderBinding((LinearLayout) rootView, lastRefreshTime,
          listviewHeaderArrow, listviewHeaderContent, listviewHeaderProgressbar,
          listviewHeaderText, refreshStatusTextview);
    }
    // For example, if the first three views exist but listview_header_progressbar does not, id
    // equals R.id.listview_header_progressbar and that resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
