/*
 * Inflates or wraps the recording mode select layout and exposes its LinearLayout root, two
 * LinearLayout children and two TextViews. Both inflate overloads end in bind, which looks up the
 * four ids in a fixed order. bind either builds the holder or throws, naming the first id it could
 * not find. The holder keeps the views it was given in final fields and never looks them up again,
 * so it stays tied to that one inflated tree.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for layout_recording_mode_select: its root and each view with an id that the code reads.
 */
public final class LayoutRecordingModeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mic;

  @NonNull
  public final TextView micName;

  @NonNull
  public final LinearLayout projection;

  @NonNull
  public final TextView projectionName;

  private LayoutRecordingModeSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mic, @NonNull TextView micName, @NonNull LinearLayout projection, @NonNull TextView projectionName) {
    this.rootView = rootView;
    this.mic = mic;
    this.micName = micName;
    this.projection = projection;
    this.projectionName = projectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordingModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_*
    // attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordingModeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent produce the root's layout params without
    // attaching. The root is attached in the next step, so bind always receives the inflated root
    // itself and not the parent.
    View root = inflater.inflate(R.layout.layout_recording_mode_select, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordingModeSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one throw. id is assigned before each
    // lookup, so when the break happens it names the view that was missing.
    missingId: {
      id = R.id.mic;
      LinearLayout mic = ViewBindings.findChildViewById(rootView, id);
      if (mic == null) {
        break missingId;
      }
      id = R.id.mic_name;
      TextView micName = ViewBindings.findChildViewById(rootView, id);
      if (micName == null) {
        break missingId;
      }
      id = R.id.projection;
      LinearLayout projection = ViewBindings.findChildViewById(rootView, id);
      if (projection == null) {
        break missingId;
      }
      id = R.id.projection_name;
      TextView projectionName = ViewBindings.findChildViewById(rootView, id);
      if (projectionName == null) {
        break missingId;
      }
      // The cast assumes the bound view is a LinearLayout; any other view type throws
      // ClassCastException here.
      return new LayoutRecordingModeSelectBinding((LinearLayout) rootView, mic, micName, projection, projectionName);
    }
    // getResourceName gives the full package:type/entry name. If only mic_name is absent, for
    // example, the message ends in id/mic_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
