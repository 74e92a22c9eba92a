/*
 * Binds the vh_native_sender_image layout, a FrameLayout root with one NativeImageView,
 * ifv_content, so a view holder can use it directly. The one-argument inflate passes to the
 * three-argument one, which inflates without attaching, adds the root to the parent if asked, and
 * then calls bind. bind finds the image view and returns the binding, or throws a
 * NullPointerException naming the missing id. Each of these methods, and getRoot, first checks
 * through InstrumentAPI whether the ISurgeon handler supports its key, and if so returns the
 * handler's result.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView;

public final class VhNativeSenderImageBinding implements ViewBinding {
  /**
   * One static reference, read into a local per call, decides for every method whether the handler
   * or the local code runs.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final FrameLayout rootView;

  /**
   * Public and final, so callers can use the image view directly, but they cannot replace it.
   */
  @NonNull
  public final NativeImageView ifvContent;

  /**
   * Only bind constructs instances, which keeps ifvContent non-null.
   */
  private VhNativeSenderImageBinding(@NonNull FrameLayout rootView,
      @NonNull NativeImageView ifvContent) {
    this.rootView = rootView;
    this.ifvContent = ifvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1836612290")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1836612290", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeSenderImageBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1412290175")) {
      // The handler gets only the inflater, and its result is cast to this binding type.
      return (VhNativeSenderImageBinding) surgeon.surgeon$dispatch("1412290175", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeSenderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-975969250")) {
      // The boolean is boxed before it goes into the argument array that the handler receives.
      return (VhNativeSenderImageBinding) surgeon.surgeon$dispatch("-975969250", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating with attachToRoot false always yields the layout's own root view.
    View root = inflater.inflate(R.layout.vh_native_sender_image, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeSenderImageBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2014596709")) {
      return (VhNativeSenderImageBinding) surgeon.surgeon$dispatch("2014596709", new Object[]{rootView});
    }
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ifv_content;
      // Finds ifv_content among the root's descendants. If the layout has no view with this id,
      // the result is null and control breaks out of the block.
      NativeImageView ifvContent = ViewBindings.findChildViewById(rootView, id);
      if (ifvContent == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new VhNativeSenderImageBinding((FrameLayout) rootView, ifvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
