/*
 * Holds typed references to the views of the fragment_camera_interaction layout: a
 * ConstraintLayout root with a PreviewView, a cover ImageView, two shadow views, a
 * ConstraintLayout and three debug TextViews. inflate builds the tree from the layout resource and
 * hands it to bind. bind resolves all eight children by id in a fixed order and either returns a
 * complete binding or throws, naming the first id it could not find. Each public method first
 * checks InstrumentAPI.support against the static $surgeonFlag; when that passes, it returns the
 * result of surgeon$dispatch instead of its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class FragmentCameraInteractionBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
    
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as plain View, so any view class under bottom_shadow_v is accepted.
   * Narrower fields such as preview make bind throw ClassCastException if their id sits on a
   * different class.
   */
  @NonNull
  public final View bottomShadowV;

  @NonNull
  public final TextView convDebugInfo;

  @NonNull
  public final ImageView coverPreview;

  /**
   * This is a ConstraintLayout found by id under the root, not the root itself. In this binding no
   * field aliases rootView.
   */
  @NonNull
  public final ConstraintLayout debugCl;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final TextView speakDebugInfo;

  @NonNull
  public final View topShadowV;

  @NonNull
  public final TextView uploadDebugInfo;

  private FragmentCameraInteractionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomShadowV, @NonNull TextView convDebugInfo,
      @NonNull ImageView coverPreview, @NonNull ConstraintLayout debugCl,
      @NonNull PreviewView preview, @NonNull TextView speakDebugInfo, @NonNull View topShadowV,
      @NonNull TextView uploadDebugInfo) {
    this.rootView = rootView;
    this.bottomShadowV = bottomShadowV;
    this.convDebugInfo = convDebugInfo;
    this.coverPreview = coverPreview;
    this.debugCl = debugCl;
    this.preview = preview;
    this.speakDebugInfo = speakDebugInfo;
    this.topShadowV = topShadowV;
    this.uploadDebugInfo = uploadDebugInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // On the dispatch path, the binding itself is the only argument, and the returned object must
    // be a ConstraintLayout for the cast to succeed.
    if (InstrumentAPI.support(surgeon, "-3695353")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-3695353", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentCameraInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2126293824")) {
      // This delegates with no parent and no attach, so the root gets no layout params from a
      // container and is returned detached.
      return (FragmentCameraInteractionBinding) surgeon.surgeon$dispatch("-2126293824", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1938284641")) {
      return (FragmentCameraInteractionBinding) surgeon.surgeon$dispatch("1938284641", new Object[]{inflater,parent,Boolean.valueOf(attachToParent)});
    }
    // attachToParent is never forwarded to the inflater; attaching is done by addView below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_camera_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraInteractionBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1372577048")) {
      return (FragmentCameraInteractionBinding) surgeon.surgeon$dispatch("-1372577048", new Object[]{rootView});
    }
    // Each lookup first stores its id here, so a break leaves id pointing at the view that was not
    // found. Later ids are never checked once one is missing.
    int id;
    missingId: {
      id = R.id.bottom_shadow_v;
      View bottomShadowV = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadowV == null) {
        break missingId;
      }

      id = R.id.conv_debug_info;
      TextView convDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (convDebugInfo == null) {
        break missingId;
      }

      id = R.id.cover_preview;
      ImageView coverPreview = ViewBindings.findChildViewById(rootView, id);
      if (coverPreview == null) {
        break missingId;
      }

      id = R.id.debug_cl;
      ConstraintLayout debugCl = ViewBindings.findChildViewById(rootView, id);
      if (debugCl == null) {
        break missingId;
      }

      id = R.id.preview;
      // findChildViewById is generic, so assigning its result to PreviewView inserts a cast. A
      // view of another class under this id fails with ClassCastException, not with the
      // missing-view exception.
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.speak_debug_info;
      TextView speakDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (speakDebugInfo == null) {
        break missingId;
      }

      id = R.id.top_shadow_v;
      View topShadowV = ViewBindings.findChildViewById(rootView, id);
      if (topShadowV == null) {
        break missingId;
      }

      id = R.id.upload_debug_info;
      TextView uploadDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (uploadDebugInfo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight lookups succeed. A root of
      // another class therefore passes every lookup and fails at this cast.
      return new FragmentCameraInteractionBinding((ConstraintLayout) rootView, bottomShadowV,
          convDebugInfo, coverPreview, debugCl, preview, speakDebugInfo, topShadowV,
          uploadDebugInfo);
    }
    // getResourceName converts the last id that was set into its package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
