/*
 * Binds the refresh layout: a LinearLayout root holding a required ImageView and a required
 * CustomTextView, with the root also serving as llContainer. Inflation goes through the
 * three-argument inflate, which ends in bind. Bind resolves the children in a fixed order and
 * fails on the first one that is absent. Each public method defers to surgeon$dispatch when
 * InstrumentAPI.support accepts the static $surgeonFlag for that method's key.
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
import com.aliyun.tongyi.uikit.CustomTextView;

public final class LayoutNewGuideTopicPromptRefreshBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private, so only bind builds instances, and only after every child has been found.
   */
  private LayoutNewGuideTopicPromptRefreshBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout llContainer,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.llContainer = llContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "210538555")) {
      return (LinearLayout) surgeon.surgeon$dispatch("210538555", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutNewGuideTopicPromptRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1666902763")) {
      return (LayoutNewGuideTopicPromptRefreshBinding) surgeon.surgeon$dispatch("1666902763",
          new Object[]{inflater});
    }
    // Equivalent to inflate(inflater, null, false): no parent layout parameters, and the root is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewGuideTopicPromptRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "520681254")) {
      return (LayoutNewGuideTopicPromptRefreshBinding) surgeon.surgeon$dispatch("520681254",
          new Object[]{inflater, parent, attachToParent});
    }
    // parent is passed only for layout parameters. If attachToParent is true and parent is null,
    // the addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_new_guide_topic_prompt_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewGuideTopicPromptRefreshBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "75366911")) {
      return (LayoutNewGuideTopicPromptRefreshBinding) surgeon.surgeon$dispatch("75366911",
          new Object[]{rootView});
    }
    // Looks up the required child views; a missing one is reported by its resource name.
    int id;
    // The lookups run imageView, then tvTitle, and id is reassigned before each one, so a break
    // leaves id on the first missing view. If both are absent, the message names R.id.imageView.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The container needs no lookup because it is the root cast to LinearLayout; a root of
      // another type throws ClassCastException.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutNewGuideTopicPromptRefreshBinding((LinearLayout) rootView, imageView,
          llContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
