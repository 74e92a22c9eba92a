/*
 * Binds the view_recording_overlay layout: a RelativeLayout root with an audio image, a duration
 * text, an icon and a title. inflate creates the tree, and bind resolves all four children by id.
 * bind builds the binding when each child is present, and otherwise throws a NullPointerException
 * with the resource name of the first one missing.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

public final class ViewRecordingOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView notificationAudioIv;

  @NonNull
  public final TextView notificationDuration;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationTitle;

  private ViewRecordingOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView notificationAudioIv, @NonNull TextView notificationDuration,
      @NonNull ImageView notificationIcon, @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationAudioIv = notificationAudioIv;
    this.notificationDuration = notificationDuration;
    this.notificationIcon = notificationIcon;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecordingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only provides layout
    // parameters. With attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_recording_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go audio image, duration, icon, title. If only notification_icon is missing, the first
   * two succeed, id becomes R.id.notification_icon, and the block breaks to the error path.
   */
  @NonNull
  public static ViewRecordingOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.notification_audio_iv;
      ImageView notificationAudioIv = ViewBindings.findChildViewById(rootView, id);
      if (notificationAudioIv == null) {
        break missingId;
      }

      id = R.id.notification_duration;
      TextView notificationDuration = ViewBindings.findChildViewById(rootView, id);
      if (notificationDuration == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-view error.
      return new ViewRecordingOverlayBinding((RelativeLayout) rootView, notificationAudioIv,
          notificationDuration, notificationIcon, notificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
