/*
 * Wraps the answer footer layout, whose root is a TYInterceptHorizontalScrollView, and exposes its
 * eight action icons and the ll_container row as final fields. Callers get an instance either from
 * inflate, which creates the tree from vh_native_answer_footer and forwards its root to bind, or
 * by calling bind directly on a view that is already inflated. bind checks the nine children one
 * at a time and stops at the first missing id with a NullPointerException. Every method may
 * instead return the result of surgeon$dispatch when InstrumentAPI.support accepts the shared
 * $surgeonFlag for its key.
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
import com.aliyun.tongyi.uikit.widget.TYInterceptHorizontalScrollView;

public final class VhNativeAnswerFooterBinding implements ViewBinding {
  /**
   * One static value for all instances; each method reads it into a local before checking support,
   * so a change between the check and the dispatch is not seen.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final TYInterceptHorizontalScrollView rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDislike;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivRegenerate;

  @NonNull
  public final ImageView ivRegenerateNext;

  @NonNull
  public final ImageView ivRegeneratePrev;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSmartWriteNote;

  /**
   * Found by the id ll_container, while the icon ids use names such as ivCopy; each id here must
   * match the layout exactly or bind throws.
   */
  @NonNull
  public final LinearLayout llContainer;

  /**
   * Private; bind is the only caller and passes a non-null reference for each of the nine
   * children.
   */
  private VhNativeAnswerFooterBinding(@NonNull TYInterceptHorizontalScrollView rootView,
      @NonNull ImageView ivCopy, @NonNull ImageView ivDislike, @NonNull ImageView ivLike,
      @NonNull ImageView ivRegenerate, @NonNull ImageView ivRegenerateNext,
      @NonNull ImageView ivRegeneratePrev, @NonNull ImageView ivShare,
      @NonNull ImageView ivSmartWriteNote, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.ivDislike = ivDislike;
    this.ivLike = ivLike;
    this.ivRegenerate = ivRegenerate;
    this.ivRegenerateNext = ivRegenerateNext;
    this.ivRegeneratePrev = ivRegeneratePrev;
    this.ivShare = ivShare;
    this.ivSmartWriteNote = ivSmartWriteNote;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public TYInterceptHorizontalScrollView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1796406850")) {
      return (com.aliyun.tongyi.uikit.widget.TYInterceptHorizontalScrollView) surgeon.surgeon$dispatch("1796406850", new Object[]{this});
    }
    // Returns the scroll view itself, not ll_container, so adding getRoot to a parent adds the
    // whole scrolling footer.
    return rootView;
  }

  @NonNull
  public static VhNativeAnswerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2005826771")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAnswerFooterBinding) surgeon.surgeon$dispatch("2005826771", new Object[]{inflater});
    }
    // No parent means no parent-derived layout params; use the three-argument form when the
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeAnswerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-488883930")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAnswerFooterBinding) surgeon.surgeon$dispatch("-488883930", new Object[]{inflater,parent,attachToParent});
    }
    // attach is always false here so that attaching can be controlled by the flag below; with a
    // true flag the parent must not be null.
    View root = inflater.inflate(R.layout.vh_native_answer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeAnswerFooterBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1012340097")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAnswerFooterBinding) surgeon.surgeon$dispatch("-1012340097", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // ivCopy is checked first; a layout missing several icons reports only the earliest in this
      // order, so missing ivShare and ll_container gives ivShare in the message.
      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivDislike;
      ImageView ivDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivDislike == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivRegenerate;
      ImageView ivRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (ivRegenerate == null) {
        break missingId;
      }

      // The next and previous regenerate arrows are separate required views from ivRegenerate;
      // dropping either from the layout makes bind throw.
      id = R.id.ivRegenerateNext;
      ImageView ivRegenerateNext = ViewBindings.findChildViewById(rootView, id);
      if (ivRegenerateNext == null) {
        break missingId;
      }

      id = R.id.ivRegeneratePrev;
      ImageView ivRegeneratePrev = ViewBindings.findChildViewById(rootView, id);
      if (ivRegeneratePrev == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivSmartWriteNote;
      ImageView ivSmartWriteNote = ViewBindings.findChildViewById(rootView, id);
      if (ivSmartWriteNote == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // The cast requires the bound root to be a TYInterceptHorizontalScrollView; binding a view
      // of another type throws ClassCastException after all lookups succeed.
      return new VhNativeAnswerFooterBinding((TYInterceptHorizontalScrollView) rootView, ivCopy,
          ivDislike, ivLike, ivRegenerate, ivRegenerateNext, ivRegeneratePrev, ivShare,
          ivSmartWriteNote, llContainer);
    }
    // id still holds the value of the lookup that failed, so the name fetched here is that child's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
