/*
 * Binds the views of the vh_native_ai_retouch layout. inflate creates the view tree and hands its
 * root to bind, which finds the loading block, the image view and the exception text by id and
 * stores them with the root in one holder whose fields cannot be reassigned. Before running its
 * own body, every method asks InstrumentAPI whether the static $surgeonFlag handles that method's
 * key, and if so returns whatever surgeon$dispatch gives back. The loading block is itself wrapped
 * by LayoutNativeImageGenLoadingBinding.bind, so that nested binding is built as part of this one.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.hybridfeed.widget.view.NativeImageView;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeAiRetouchBinding implements ViewBinding {
  /**
   * Static, so one value is shared by every instance; each method copies it into a local once, so
   * the support check and the dispatch see the same object.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutNativeImageGenLoadingBinding clLoading;

  @NonNull
  public final NativeImageView nivContent;

  @NonNull
  public final CustomTextView tvException;

  private VhNativeAiRetouchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNativeImageGenLoadingBinding clLoading, @NonNull NativeImageView nivContent,
      @NonNull CustomTextView tvException) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.nivContent = nivContent;
    this.tvException = tvException;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1770450394")) {
      return (androidx.constraintlayout.widget.ConstraintLayout) surgeon.surgeon$dispatch("1770450394", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeAiRetouchBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1934199679")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiRetouchBinding) surgeon.surgeon$dispatch("1934199679", new Object[]{inflater});
    }
    // Passes no parent and no attach, so the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeAiRetouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2094294426")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiRetouchBinding) surgeon.surgeon$dispatch("2094294426", new Object[]{inflater,parent,attachToParent});
    }
    // Inflating with attach false still lets a non-null parent supply layout params; attaching
    // happens separately below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.vh_native_ai_retouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeAiRetouchBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-741399519")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiRetouchBinding) surgeon.surgeon$dispatch("-741399519", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cl_loading;
      View clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }
      // Wrapped in its nested binding as soon as it is found, before niv_content and tv_exception
      // are checked.
      LayoutNativeImageGenLoadingBinding binding_clLoading = LayoutNativeImageGenLoadingBinding.bind(clLoading);

      id = R.id.niv_content;
      NativeImageView nivContent = ViewBindings.findChildViewById(rootView, id);
      if (nivContent == null) {
        break missingId;
      }

      id = R.id.tv_exception;
      CustomTextView tvException = ViewBindings.findChildViewById(rootView, id);
      if (tvException == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException here, after all three children were found.
      return new VhNativeAiRetouchBinding((ConstraintLayout) rootView, binding_clLoading,
          nivContent, tvException);
    }
    // Example: if cl_loading exists but niv_content does not, id still holds R.id.niv_content, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
