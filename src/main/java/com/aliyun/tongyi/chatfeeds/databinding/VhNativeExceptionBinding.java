/*
 * Binds a layout whose root is a single CustomTextView, so there are no children to look up. bind
 * casts the given view and stores it twice, once as the root and once as textView, while inflate
 * produces that view from R.layout.vh_native_exception. Each method first lets the static
 * $surgeonFlag hook answer when InstrumentAPI supports its key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeExceptionBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView textView;

  /**
   * Both arguments are the same view when built by bind.
   */
  private VhNativeExceptionBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1712477225")) {
      return (CustomTextView) iSurgeon.surgeon$dispatch("1712477225", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-372604961")) {
      return (VhNativeExceptionBinding) iSurgeon.surgeon$dispatch("-372604961", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "749752880")) {
      return (VhNativeExceptionBinding) iSurgeon.surgeon$dispatch("749752880", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The parent lends layout params without attaching; addView below attaches only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.vh_native_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeExceptionBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "202557687")) {
      return (VhNativeExceptionBinding) iSurgeon.surgeon$dispatch("202557687", new Object[]{rootView});
    }
    // A null root is reported with the message rootView rather than a missing-id name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new VhNativeExceptionBinding((CustomTextView) rootView, (CustomTextView) rootView);
  }
}
