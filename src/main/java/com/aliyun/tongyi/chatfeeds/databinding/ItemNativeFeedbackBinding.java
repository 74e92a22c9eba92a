/*
 * Binds the five action icons of the item_native_feedback layout to typed fields under a
 * LinearLayout root. inflate builds the tree detached and passes its root to bind. bind resolves
 * each icon in a fixed order and either returns the binding or throws naming the first absent id.
 * Each public method defers entirely to the static surgeon hook when InstrumentAPI.support accepts
 * that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeFeedbackBinding implements ViewBinding {
  /**
   * Static and shared by every instance. When support rejects a method's key, that method falls
   * through to its own logic.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDislike;

  @NonNull
  public final ImageView ivRegenerate;

  @NonNull
  public final ImageView ivSmartWriteNote;

  @NonNull
  public final ImageView ivTTS;

  private ItemNativeFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCopy,
      @NonNull ImageView ivDislike, @NonNull ImageView ivRegenerate,
      @NonNull ImageView ivSmartWriteNote, @NonNull ImageView ivTTS) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.ivDislike = ivDislike;
    this.ivRegenerate = ivRegenerate;
    this.ivSmartWriteNote = ivSmartWriteNote;
    this.ivTTS = ivTTS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-459241798")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-459241798", new Object[]{this});
    }
    // Returns the same view that was passed to bind, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ItemNativeFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2002007827")) {
      return (ItemNativeFeedbackBinding) surgeon.surgeon$dispatch("-2002007827",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1545692486")) {
      return (ItemNativeFeedbackBinding) surgeon.surgeon$dispatch("1545692486",
          new Object[]{inflater, parent, attachToParent});
    }
    // The addView below handles attachToParent, not the inflater. As a result, a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_native_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeFeedbackBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "510220063")) {
      return (ItemNativeFeedbackBinding) surgeon.surgeon$dispatch("510220063",
          new Object[]{rootView});
    }
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Lookups run in the order ivCopy, ivDislike, ivRegenerate, ivSmartWriteNote, ivTTS. If
    // several are absent, only the first in this order is reported.
    missingId: {
      id = R.id.ivCopy;
      // findChildViewById searches the root's descendants, not the root itself, so each id must
      // sit below the root.
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivDislike;
      ImageView ivDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivDislike == null) {
        break missingId;
      }

      id = R.id.ivRegenerate;
      ImageView ivRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (ivRegenerate == null) {
        break missingId;
      }

      id = R.id.ivSmartWriteNote;
      ImageView ivSmartWriteNote = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartWriteNote == null) {
        break missingId;
      }

      id = R.id.ivTTS;
      ImageView ivTTS = ViewBindings.findChildViewById(rootView, id);
      if (ivTTS == null) {
        break missingId;
      }

      // The root cast happens only after all five icons are found. A root that is not a
      // LinearLayout throws ClassCastException at that point.
      return new ItemNativeFeedbackBinding((LinearLayout) rootView, ivCopy, ivDislike, ivRegenerate,
          ivSmartWriteNote, ivTTS);
    }
    // For a missing ivTTS, for example, id still holds R.id.ivTTS and the message ends with
    // id/ivTTS.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
