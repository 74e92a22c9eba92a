/*
 * Holds typed references to the four views of the voice bar layout; inflate merges these views
 * straight into a required parent before bind collects them. bind resolves backgroundMask,
 * tvCancel, tvTips and the voice wave view by id in that order, and throws with the resource name
 * of the first one that is absent. getRoot, inflate and bind each defer to surgeon$dispatch when
 * InstrumentAPI.support accepts the static $surgeonFlag for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.voicewave.VoiceWaveView;

public final class InputViewVoiceBarBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout backgroundMask;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final VoiceWaveView voiceWaveView;

  /**
   * Private; only bind creates instances, and only once all four lookups have succeeded.
   */
  private InputViewVoiceBarBinding(@NonNull View rootView, @NonNull FrameLayout backgroundMask,
      @NonNull TextView tvCancel, @NonNull TextView tvTips, @NonNull VoiceWaveView voiceWaveView) {
    this.rootView = rootView;
    this.backgroundMask = backgroundMask;
    this.tvCancel = tvCancel;
    this.tvTips = tvTips;
    this.voiceWaveView = voiceWaveView;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "102851093")) {
      return (View) surgeon.surgeon$dispatch("102851093", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static InputViewVoiceBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1341239743")) {
      return (InputViewVoiceBarBinding) surgeon.surgeon$dispatch("-1341239743", new Object[]{inflater, parent});
    }
    // A null parent is rejected before inflating, because the two-argument inflate attaches the
    // views to it and bind then searches it.
    if (parent == null) { throw new NullPointerException("parent"); }
    inflater.inflate(R.layout.input_view_voice_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static InputViewVoiceBarBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1882265330")) {
      return (InputViewVoiceBarBinding) surgeon.surgeon$dispatch("-1882265330", new Object[]{rootView});
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // For example, if tvTips is missing, backgroundMask and tvCancel were already found, id holds
    // R.id.tvTips, and the voice wave lookup is skipped.
    missingId: {
      id = R.id.backgroundMask;
      FrameLayout backgroundMask = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMask == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The resource name voice_wave_view differs from the field voiceWaveView; a failure here
      // reports the resource name.
      id = R.id.voice_wave_view;
      VoiceWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      return new InputViewVoiceBarBinding(rootView, backgroundMask, tvCancel, tvTips, voiceWaveView);
    }
    // The name comes from the id left by the failing lookup, so the message always identifies the
    // first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
