/*
 * Collects the thirteen views of activity_recording that it exposes under a LinearLayout root.
 * Among them are the BreathView state icon, the recording RecyclerView, the pause and finish
 * buttons, and the included max-time tip, which it wraps in its own
 * LayoutRecordingMaxTimeTipBinding. It is made by bind, either directly or through either inflate
 * overload. bind checks the ids in field order and throws NullPointerException at the first one
 * that is absent, so a returned binding has every field set.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.efficiency.view.BreathView;

/**
 * View binding for activity_recording: its root and each view with an id that the code reads.
 */
public final class ActivityRecordingBinding implements ViewBinding {
  /**
   * Private; getRoot hands it out typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView minimize;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView ivFloat;

  @NonNull
  public final ImageView settingBtn;

  /**
   * The lookup's generic result is cast to BreathView on assignment, so another view class at
   * state_icon throws ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final BreathView stateIcon;

  @NonNull
  public final TextView recordingState;

  @NonNull
  public final TextView recordingTime;

  @NonNull
  public final TextView identifying;

  @NonNull
  public final RecyclerView recordingList;

  @NonNull
  public final ImageView scrollBottom;

  @NonNull
  public final ImageView pauseRecordingBtn;

  @NonNull
  public final ImageView finishRecordingBtn;

  /**
   * A binding, not a view: its own fields are the include's children, found inside the view at
   * max_time_tip.
   */
  @NonNull
  public final LayoutRecordingMaxTimeTipBinding maxTimeTip;

  /**
   * Private: bind calls it only once all thirteen lookups have succeeded.
   */
  private ActivityRecordingBinding(@NonNull LinearLayout rootView, @NonNull ImageView minimize, @NonNull TextView title, @NonNull ImageView ivFloat, @NonNull ImageView settingBtn, @NonNull BreathView stateIcon, @NonNull TextView recordingState, @NonNull TextView recordingTime, @NonNull TextView identifying, @NonNull RecyclerView recordingList, @NonNull ImageView scrollBottom, @NonNull ImageView pauseRecordingBtn, @NonNull ImageView finishRecordingBtn, @NonNull LayoutRecordingMaxTimeTipBinding maxTimeTip) {
    this.rootView = rootView;
    this.minimize = minimize;
    this.title = title;
    this.ivFloat = ivFloat;
    this.settingBtn = settingBtn;
    this.stateIcon = stateIcon;
    this.recordingState = recordingState;
    this.recordingTime = recordingTime;
    this.identifying = identifying;
    this.recordingList = recordingList;
    this.scrollBottom = scrollBottom;
    this.pauseRecordingBtn = pauseRecordingBtn;
    this.finishRecordingBtn = finishRecordingBtn;
    this.maxTimeTip = maxTimeTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is built detached, with no container to supply layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; attaching happens next, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out and skips the rest, with id still naming that view
    // for the message below.
    missingId: {
      id = R.id.minimize;
      ImageView minimize = ViewBindings.findChildViewById(rootView, id);
      if (minimize == null) {
        break missingId;
      }
      // Example: if title is absent, id holds R.id.title when the block exits, and the remaining
      // eleven lookups never run.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.iv_float;
      ImageView ivFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivFloat == null) {
        break missingId;
      }
      id = R.id.setting_btn;
      ImageView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }
      id = R.id.state_icon;
      BreathView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }
      id = R.id.recording_state;
      TextView recordingState = ViewBindings.findChildViewById(rootView, id);
      if (recordingState == null) {
        break missingId;
      }
      id = R.id.recording_time;
      TextView recordingTime = ViewBindings.findChildViewById(rootView, id);
      if (recordingTime == null) {
        break missingId;
      }
      id = R.id.identifying;
      TextView identifying = ViewBindings.findChildViewById(rootView, id);
      if (identifying == null) {
        break missingId;
      }
      id = R.id.recording_list;
      RecyclerView recordingList = ViewBindings.findChildViewById(rootView, id);
      if (recordingList == null) {
        break missingId;
      }
      id = R.id.scroll_bottom;
      ImageView scrollBottom = ViewBindings.findChildViewById(rootView, id);
      if (scrollBottom == null) {
        break missingId;
      }
      id = R.id.pause_recording_btn;
      ImageView pauseRecordingBtn = ViewBindings.findChildViewById(rootView, id);
      if (pauseRecordingBtn == null) {
        break missingId;
      }
      id = R.id.finish_recording_btn;
      ImageView finishRecordingBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishRecordingBtn == null) {
        break missingId;
      }
      id = R.id.max_time_tip;
      // Kept as a plain View; its type is settled by the nested binding rather than by a cast
      // here.
      View maxTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeTip == null) {
        break missingId;
      }
      // Built from the view found above, so the include's binding is rooted at max_time_tip.
      LayoutRecordingMaxTimeTipBinding binding_maxTimeTip = LayoutRecordingMaxTimeTipBinding.bind(maxTimeTip);
      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityRecordingBinding((LinearLayout) rootView, minimize, title, ivFloat, settingBtn, stateIcon, recordingState, recordingTime, identifying, recordingList, scrollBottom, pauseRecordingBtn, finishRecordingBtn, binding_maxTimeTip);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
