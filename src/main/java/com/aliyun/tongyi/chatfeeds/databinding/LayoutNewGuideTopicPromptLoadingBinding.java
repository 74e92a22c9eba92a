/*
 * Wraps the inflated loading layout, a LinearLayout root with one required ImageView, in typed
 * fields. Both inflate overloads end in bind, which looks up ivLoading by id and reuses the root
 * itself as llContainer. Each public method first asks InstrumentAPI.support whether the static
 * $surgeonFlag takes that method's key. If it does, the method returns surgeon$dispatch's result
 * instead of running its own body.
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

public final class LayoutNewGuideTopicPromptLoadingBinding implements ViewBinding {
  /**
   * Copied into a local at the top of each method so that the support check and the dispatch see
   * the same reference.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout llContainer;

  private LayoutNewGuideTopicPromptLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLoading, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-326641734")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-326641734", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutNewGuideTopicPromptLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1817216685")) {
      return (LayoutNewGuideTopicPromptLoadingBinding) surgeon.surgeon$dispatch("1817216685",
          new Object[]{inflater});
    }
    // A null parent means the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewGuideTopicPromptLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-710257338")) {
      return (LayoutNewGuideTopicPromptLoadingBinding) surgeon.surgeon$dispatch("-710257338",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflates with attachToRoot false so the result is the layout root, not parent. Attaching is
    // done below and needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.layout_new_guide_topic_prompt_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewGuideTopicPromptLoadingBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "173692767")) {
      return (LayoutNewGuideTopicPromptLoadingBinding) surgeon.surgeon$dispatch("173692767",
          new Object[]{rootView});
    }
    // Looks up the required child views; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // The container is the root itself, so a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout llContainer = (LinearLayout) rootView;

      return new LayoutNewGuideTopicPromptLoadingBinding((LinearLayout) rootView, ivLoading,
          llContainer);
    }
    // Reached only through break, so id still holds the failed lookup, which here is always
    // R.id.ivLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
