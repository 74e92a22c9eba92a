/*
 * Binds the code-scanning layout, activity_aliyun_scancode, whose RelativeLayout root holds a
 * CameraX PreviewView. inflate builds and optionally attaches the tree. bind then looks up the one
 * required child, the preview, and stores the root twice: as the private root and as rlparent. The
 * static ISurgeon hook can take over any of the four methods when it reports support for that
 * method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityAliyunScancodeBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  /**
   * This PreviewView is the only view that bind looks up by ID.
   */
  @NonNull
  public final PreviewView pvCamera;

  /**
   * This holds the same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final RelativeLayout rlparent;

  private ActivityAliyunScancodeBinding(@NonNull RelativeLayout rootView,
      @NonNull PreviewView pvCamera, @NonNull RelativeLayout rlparent) {
    this.rootView = rootView;
    this.pvCamera = pvCamera;
    this.rlparent = rlparent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1847424986")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-1847424986", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityAliyunScancodeBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-523123002")) {
      return (ActivityAliyunScancodeBinding) surgeon.surgeon$dispatch("-523123002",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAliyunScancodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "293810981")) {
      return (ActivityAliyunScancodeBinding) surgeon.surgeon$dispatch("293810981",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is false so that the layout's own root is bound; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_aliyun_scancode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAliyunScancodeBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-697615874")) {
      return (ActivityAliyunScancodeBinding) surgeon.surgeon$dispatch("-697615874",
          new Object[]{rootView});
    }

    // With a single lookup there is no labeled block; the error is raised directly and names
    // R.id.pvCamera.
    PreviewView pvCamera = ViewBindings.findChildViewById(rootView, R.id.pvCamera);
    if (pvCamera == null) {
      String missingId = rootView.getResources().getResourceName(R.id.pvCamera);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root view itself is the rlparent layout.
    RelativeLayout rlparent = (RelativeLayout) rootView;

    // Both uses of rootView are cast to RelativeLayout, so a root of another type throws
    // ClassCastException. findChildViewById does not match the root itself, so rlparent cannot be
    // looked up the way pvCamera is.
    return new ActivityAliyunScancodeBinding((RelativeLayout) rootView, pvCamera, rlparent);
  }
}
