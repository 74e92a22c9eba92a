/*
 * Binds the rs_input_view_voice_bar layout, whose views are inflated straight into a parent
 * supplied by the caller; that parent then acts as the binding root. The binding exposes a mask
 * frame, two text views and a VoiceWaveView. inflate requires the parent, adds the layout's views
 * under it, then calls bind on that same parent. bind can also be used on its own with any view
 * that already contains these children, and it throws a NullPointerException naming the first
 * child it cannot find.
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

public final class RsInputViewVoiceBarBinding implements ViewBinding {
  /**
   * Static delegate consulted per method key; a key it supports sends the call and its packed
   * arguments to surgeon$dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Holds the parent given to inflate, or whatever view was passed to bind, rather than a view
   * created from the layout.
   */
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

  private RsInputViewVoiceBarBinding(@NonNull View rootView,
      @NonNull FrameLayout backgroundMask, @NonNull TextView tvCancel, @NonNull TextView tvTips,
      @NonNull VoiceWaveView voiceWaveView) {
    this.rootView = rootView;
    this.backgroundMask = backgroundMask;
    this.tvCancel = tvCancel;
    this.tvTips = tvTips;
    this.voiceWaveView = voiceWaveView;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "1879698870")) {return (View)$surgeonDelegate.surgeon$dispatch("1879698870", new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static RsInputViewVoiceBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-48023455")) {return (RsInputViewVoiceBarBinding)$surgeonDelegate.surgeon$dispatch("-48023455", new Object[]{inflater,parent});}
    // Checked explicitly because the annotation alone does not stop a null parent, and with no
    // parent there would be nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. The view it returns is
    // ignored, and parent itself is bound.
    inflater.inflate(R.layout.rs_input_view_voice_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static RsInputViewVoiceBarBinding bind(@NonNull View rootView) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "-2004726004")) {return (RsInputViewVoiceBarBinding)$surgeonDelegate.surgeon$dispatch("-2004726004", new Object[]{rootView});}
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, and the first absent id is the one reported.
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

      id = R.id.voice_wave_view;
      VoiceWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, so any container holding the four children can
      // be bound.
      return new RsInputViewVoiceBarBinding(rootView, backgroundMask, tvCancel, tvTips,
          voiceWaveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
