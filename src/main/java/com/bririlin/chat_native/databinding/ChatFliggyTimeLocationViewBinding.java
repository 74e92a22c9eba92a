/*
 * Holds references to the views of the time and location layout: the start and end date, time and
 * location, the total and transfer durations, two transfer tags, the arrow, two line views and the
 * transfer row. inflate loads the layout and passes its root to bind, or bind is called on an
 * existing root. bind finds fourteen children by id in a fixed order, stops at the first that is
 * missing and throws an exception naming it. A binding is made only when all are found, so every
 * field is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bririlin.browser.R;

/** Binding of the layout chat_fliggy_time_location_view: its views by id. */
public final class ChatFliggyTimeLocationViewBinding implements ViewBinding {
  /**
   * The layout's root; unlike the other fields it is not found by id but is the view that bind was
   * given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout layoutTransfer;

  /**
   * lineLeft and lineRight are typed as plain View, so whatever view class the layout uses for
   * them passes the lookup.
   */
  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineRight;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndLocation;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartLocation;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTotalDuration;

  @NonNull
  public final TextView tvTransferDuration;

  @NonNull
  public final TextView tvTransferTag1;

  @NonNull
  public final TextView tvTransferTag2;

  /**
   * Called only from bind, once every lookup has succeeded.
   */
  private ChatFliggyTimeLocationViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow, @NonNull LinearLayout layoutTransfer, @NonNull View lineLeft, @NonNull View lineRight, @NonNull TextView tvEndDate, @NonNull TextView tvEndLocation, @NonNull TextView tvEndTime, @NonNull TextView tvStartDate, @NonNull TextView tvStartLocation, @NonNull TextView tvStartTime, @NonNull TextView tvTotalDuration, @NonNull TextView tvTransferDuration, @NonNull TextView tvTransferTag1, @NonNull TextView tvTransferTag2) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.layoutTransfer = layoutTransfer;
    this.lineLeft = lineLeft;
    this.lineRight = lineRight;
    this.tvEndDate = tvEndDate;
    this.tvEndLocation = tvEndLocation;
    this.tvEndTime = tvEndTime;
    this.tvStartDate = tvStartDate;
    this.tvStartLocation = tvStartLocation;
    this.tvStartTime = tvStartTime;
    this.tvTotalDuration = tvTotalDuration;
    this.tvTransferDuration = tvTransferDuration;
    this.tvTransferTag1 = tvTransferTag1;
    this.tvTransferTag2 = tvTransferTag2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root's layout_ attributes are not resolved against one, and the view stays
   * detached.
   */
  @NonNull
  public static ChatFliggyTimeLocationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFliggyTimeLocationViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root instead of the parent; the parent only
    // supplies layout params here, and attaching is done by addView, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.chat_fliggy_time_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFliggyTimeLocationViewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    // Every failed lookup leaves this labeled block; control reaches the code after it only when a
    // view is missing.
    missingId: {
      id = R.id.iv_arrow;
      // The order of these lookups decides which id is reported when more than one view is
      // missing.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout_transfer;
      LinearLayout layoutTransfer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransfer == null) {
        break missingId;
      }

      id = R.id.line_left;
      View lineLeft = ViewBindings.findChildViewById(rootView, id);
      if (lineLeft == null) {
        break missingId;
      }

      id = R.id.line_right;
      View lineRight = ViewBindings.findChildViewById(rootView, id);
      if (lineRight == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_end_location;
      TextView tvEndLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLocation == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_start_location;
      TextView tvStartLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLocation == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_total_duration;
      TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      id = R.id.tv_transfer_duration;
      TextView tvTransferDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferDuration == null) {
        break missingId;
      }

      id = R.id.tv_transfer_tag_1;
      TextView tvTransferTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTag1 == null) {
        break missingId;
      }

      id = R.id.tv_transfer_tag_2;
      TextView tvTransferTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTag2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ChatFliggyTimeLocationViewBinding((LinearLayout) rootView, ivArrow, layoutTransfer, lineLeft, lineRight, tvEndDate, tvEndLocation, tvEndTime, tvStartDate, tvStartLocation, tvStartTime, tvTotalDuration, tvTransferDuration, tvTransferTag1, tvTransferTag2);
    }
    // getResourceName gives the full package:type/entry name, so a missing tv_end_time gives a
    // message ending in id/tv_end_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
