/*
 * Binds the max recording time tip: a LinearLayout root holding a close ImageView. Both inflate
 * paths build the view detached and call bind, which finds close by its id or throws.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for layout_recording_max_time_tip: its root and each view with an id that the code reads.
 */
public final class LayoutRecordingMaxTimeTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  private LayoutRecordingMaxTimeTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView close) {
    this.rootView = rootView;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordingMaxTimeTipBinding inflate(@NonNull LayoutInflater inflater) {
    // The tip comes back detached, with no layout params made by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordingMaxTimeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the tip's own root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.layout_recording_max_time_tip, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordingMaxTimeTipBinding bind(@NonNull View rootView) {
    int id;
    // With only one view to check, a break always leaves id at R.id.close.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root.
      return new LayoutRecordingMaxTimeTipBinding((LinearLayout) rootView, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
