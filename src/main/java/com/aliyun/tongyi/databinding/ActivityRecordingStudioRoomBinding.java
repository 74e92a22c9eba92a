/*
 * Wraps the recording-studio-room activity layout in a typed holder with a ConstraintLayout root
 * and thirteen required child views, several of them custom widgets. The inflate methods build the
 * view tree and pass it to bind, which finds each child by id in a fixed order and gives them to
 * the private constructor. The first lookup that returns null stops the process, and bind throws
 * with that view's resource name. Each method first checks the static ISurgeon hook and returns
 * its dispatched result when the hook is active for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.assistant.widget.RSInputViewVoiceBar;
import com.aliyun.tongyi.widget.font.GradientTextView;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;

public final class ActivityRecordingStudioRoomBinding implements ViewBinding {
  /**
   * Hook read at the top of every method; if InstrumentAPI.support accepts it for the method's
   * string key, surgeon$dispatch provides the return value and the method body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The inflated root itself, cast from the View passed to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnChangeText;

  @NonNull
  public final GradientTextView btnGtv;

  @NonNull
  public final LinearLayout btnListenExample;

  @NonNull
  public final ImageView btnStar;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout mainToolBar;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final RSInputViewVoiceBar voiceBar;

  @NonNull
  public final FrameLayout voiceCountdown;

  @NonNull
  public final SimpleLoadingView voiceCountdownLoading;

  @NonNull
  public final TextView voiceCountdownText;

  @NonNull
  public final ImageView voiceText;

  private ActivityRecordingStudioRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnChangeText, @NonNull GradientTextView btnGtv,
      @NonNull LinearLayout btnListenExample, @NonNull ImageView btnStar, @NonNull TYHeader header,
      @NonNull ImageView ivVoice, @NonNull LinearLayout mainToolBar, @NonNull TextView tvTips,
      @NonNull RSInputViewVoiceBar voiceBar, @NonNull FrameLayout voiceCountdown,
      @NonNull SimpleLoadingView voiceCountdownLoading, @NonNull TextView voiceCountdownText,
      @NonNull ImageView voiceText) {
    this.rootView = rootView;
    this.btnChangeText = btnChangeText;
    this.btnGtv = btnGtv;
    this.btnListenExample = btnListenExample;
    this.btnStar = btnStar;
    this.header = header;
    this.ivVoice = ivVoice;
    this.mainToolBar = mainToolBar;
    this.tvTips = tvTips;
    this.voiceBar = voiceBar;
    this.voiceCountdown = voiceCountdown;
    this.voiceCountdownLoading = voiceCountdownLoading;
    this.voiceCountdownText = voiceCountdownText;
    this.voiceText = voiceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-814070031")) {
      return (ConstraintLayout)surgeon.surgeon$dispatch("-814070031", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityRecordingStudioRoomBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "464349760")) {
      return (ActivityRecordingStudioRoomBinding)surgeon.surgeon$dispatch("464349760", new Object[]{inflater});
    }
    // Inflating without a parent leaves the root's layout_ attributes unapplied until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingStudioRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1734469389")) {
      return (ActivityRecordingStudioRoomBinding)surgeon.surgeon$dispatch("1734469389", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Attach is passed as false so the parent only supplies layout params; attaching happens in
    // the next step.
    View root = inflater.inflate(R.layout.activity_recording_studio_room, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingStudioRoomBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-857279404")) {
      return (ActivityRecordingStudioRoomBinding)surgeon.surgeon$dispatch("-857279404", new Object[]{rootView});
    }
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break carries out the id of the view that failed: if the
    // first three are found but btn_star is not, id is R.id.btn_star when the block exits.
    missingId: {
      id = R.id.btn_change_text;
      LinearLayout btnChangeText = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeText == null) {
        break missingId;
      }

      id = R.id.btn_gtv;
      GradientTextView btnGtv = ViewBindings.findChildViewById(rootView, id);
      if (btnGtv == null) {
        break missingId;
      }

      id = R.id.btn_listen_example;
      LinearLayout btnListenExample = ViewBindings.findChildViewById(rootView, id);
      if (btnListenExample == null) {
        break missingId;
      }

      id = R.id.btn_star;
      ImageView btnStar = ViewBindings.findChildViewById(rootView, id);
      if (btnStar == null) {
        break missingId;
      }

      // The id is looked up as a TYHeader; the assignment works through the generic return of
      // findChildViewById, and a view of another type fails with ClassCastException.
      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.main_tool_bar;
      LinearLayout mainToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolBar == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.voiceBar;
      RSInputViewVoiceBar voiceBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceBar == null) {
        break missingId;
      }

      id = R.id.voice_countdown;
      FrameLayout voiceCountdown = ViewBindings.findChildViewById(rootView, id);
      if (voiceCountdown == null) {
        break missingId;
      }

      id = R.id.voice_countdown_loading;
      SimpleLoadingView voiceCountdownLoading = ViewBindings.findChildViewById(rootView, id);
      if (voiceCountdownLoading == null) {
        break missingId;
      }

      id = R.id.voice_countdown_text;
      TextView voiceCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (voiceCountdownText == null) {
        break missingId;
      }

      id = R.id.voice_text;
      ImageView voiceText = ViewBindings.findChildViewById(rootView, id);
      if (voiceText == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; a root that is not a ConstraintLayout
      // fails this cast.
      return new ActivityRecordingStudioRoomBinding((ConstraintLayout) rootView, btnChangeText,
          btnGtv, btnListenExample, btnStar, header, ivVoice, mainToolBar, tvTips, voiceBar,
          voiceCountdown, voiceCountdownLoading, voiceCountdownText, voiceText);
    }
    // getResourceName returns the package:type/entry form, so the error reads "Missing required
    // view with ID: package:id/btn_star" in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
