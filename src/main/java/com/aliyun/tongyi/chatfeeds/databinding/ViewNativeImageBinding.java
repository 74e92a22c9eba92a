/*
 * Binds the four required child views of the view_native_image layout into final fields. inflate
 * inflates that layout into a caller-supplied parent and then binds the parent. bind looks each
 * child up by id in a fixed order and throws as soon as one is absent. Every public method first
 * asks InstrumentAPI whether $surgeonFlag handles its key and, if so, returns the forwarded result
 * instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ViewNativeImageBinding implements ViewBinding {
  /**
   * Static hook consulted at the start of every method; when InstrumentAPI.support accepts it for
   * that method's key, the work is handed to surgeon$dispatch with the arguments packed into an
   * Object array.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flError;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final FrameLayout flRetry;

  @NonNull
  public final AppCompatImageView ivContent;

  private ViewNativeImageBinding(@NonNull View rootView, @NonNull FrameLayout flError,
      @NonNull FrameLayout flLoading, @NonNull FrameLayout flRetry,
      @NonNull AppCompatImageView ivContent) {
    this.rootView = rootView;
    this.flError = flError;
    this.flLoading = flLoading;
    this.flRetry = flRetry;
    this.ivContent = ivContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    if (InstrumentAPI.support(this.$surgeonFlag, "203584855")) {
      return (View) this.$surgeonFlag.surgeon$dispatch("203584855", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewNativeImageBinding inflate(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
    if (InstrumentAPI.support(ViewNativeImageBinding.$surgeonFlag, "-1370984800")) {
      return (ViewNativeImageBinding) ViewNativeImageBinding.$surgeonFlag.surgeon$dispatch("-1370984800", new Object[]{inflater, parent});
    }
    // Unlike the usual inflate overloads there is no attachToParent flag: parent is required
    // because the layout is attached to it directly and parent itself is what gets bound, so
    // getRoot returns parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_native_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNativeImageBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support(ViewNativeImageBinding.$surgeonFlag, "1001770409")) {
      return (ViewNativeImageBinding) ViewNativeImageBinding.$surgeonFlag.surgeon$dispatch("1001770409", new Object[]{rootView});
    }
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the shared error path below; reaching the
    // constructor means all four views were found.
    missingId: {
      id = R.id.fl_error;
      FrameLayout flError = ViewBindings.findChildViewById(rootView, id);
      if (flError == null) {
        break missingId;
      }

      id = R.id.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.fl_retry;
      FrameLayout flRetry = ViewBindings.findChildViewById(rootView, id);
      if (flRetry == null) {
        break missingId;
      }

      id = R.id.iv_content;
      AppCompatImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      return new ViewNativeImageBinding(rootView, flError, flLoading, flRetry, ivContent);
    }
    // Example: if fl_error is found but fl_loading is not, id still holds R.id.fl_loading here, so
    // the message names that entry as package:id/fl_loading and the remaining lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
