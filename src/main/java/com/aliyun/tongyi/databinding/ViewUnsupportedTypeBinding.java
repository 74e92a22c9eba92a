/*
 * Binds the unsupported-type layout: a LinearLayout root holding one required ImageView. inflate
 * creates the view tree and passes it to bind, which finds the image child once and stores it, or
 * throws if it is absent, so every instance carries a non-null iv. Each method first defers to
 * surgeon$dispatch on $surgeonFlag when InstrumentAPI supports that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewUnsupportedTypeBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  private ViewUnsupportedTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-1468927312")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("-1468927312", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewUnsupportedTypeBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1890281504")) {
      return (ViewUnsupportedTypeBinding) $surgeonFlag.surgeon$dispatch("1890281504", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUnsupportedTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1587164293")) {
      return (ViewUnsupportedTypeBinding) $surgeonFlag.surgeon$dispatch("-1587164293", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The parent only supplies layout params here; the root is attached afterwards by addView when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_unsupported_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUnsupportedTypeBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "415226114")) {
      return (ViewUnsupportedTypeBinding) $surgeonFlag.surgeon$dispatch("415226114", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Here id is assigned only on the failure path, just before the break, so it is set whenever
    // the code after this block reads it.
    missingId: {
      ImageView iv = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        id = R.id.iv;
        break missingId;
      }

      // The root is cast only after the child is found, so a root that is not a LinearLayout but
      // does contain the child throws ClassCastException here.
      return new ViewUnsupportedTypeBinding((LinearLayout) rootView, iv);
    }
    // getResourceName gives the readable name of R.id.iv for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
