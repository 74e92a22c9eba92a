/*
 * Holds typed references to the views of recording_floating_view as final fields. inflate always
 * adds the layout's views into the given parent and binds on that parent, so the parent becomes
 * the root. bind finds iv_icon, recording_duration and shader in that order and throws, naming the
 * first one that is absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.efficiency.view.VolumeAnimationView;

public final class RecordingFloatingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VolumeAnimationView ivIcon;

  @NonNull
  public final TextView recordingDuration;

  @NonNull
  public final ImageView shader;

  private RecordingFloatingViewBinding(@NonNull View rootView, @NonNull VolumeAnimationView ivIcon,
      @NonNull TextView recordingDuration, @NonNull ImageView shader) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.recordingDuration = recordingDuration;
    this.shader = shader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no option to skip attaching: the views always become children of parent, and a null
   * parent is rejected before inflation.
   */
  @NonNull
  public static RecordingFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.recording_floating_view, parent);
    return bind(parent);
  }

  @NonNull
  public static RecordingFloatingViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_icon;
      VolumeAnimationView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.recording_duration;
      TextView recordingDuration = ViewBindings.findChildViewById(rootView, id);
      if (recordingDuration == null) {
        break missingId;
      }

      id = R.id.shader;
      ImageView shader = ViewBindings.findChildViewById(rootView, id);
      if (shader == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; rootView is stored without a cast, so
      // any View root is accepted.
      return new RecordingFloatingViewBinding(rootView, ivIcon, recordingDuration, shader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
