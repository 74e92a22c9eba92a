/*
 * Holds direct, typed references to the views of one item_native_refer_recommend_files layout: a
 * file container frame, a rounded background image, a title and two tag texts under a
 * ConstraintLayout root. Callers get an instance either from inflate, which builds the view tree
 * and passes it on, or from bind on a tree built elsewhere. bind looks up each required child by
 * id once and stops at the first one that is absent. Every public method first offers the call to
 * the static $surgeonFlag hook under that method's key and runs its own body only when the hook
 * does not claim it.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

public final class ItemNativeReferRecommendFilesBinding implements ViewBinding {
  /**
   * Static, so one hook covers every instance as well as the static factories.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flReferRecommendFileContainer;

  @NonNull
  public final RoundedImageView ivCardBg;

  @NonNull
  public final TextView tvCardTitle;

  @NonNull
  public final TextView tvFirstCardTag;

  @NonNull
  public final TextView tvSecondCardTag;

  /**
   * Private, so instances come only from bind, after every argument has been found in the tree.
   */
  private ItemNativeReferRecommendFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flReferRecommendFileContainer, @NonNull RoundedImageView ivCardBg,
      @NonNull TextView tvCardTitle, @NonNull TextView tvFirstCardTag,
      @NonNull TextView tvSecondCardTag) {
    this.rootView = rootView;
    this.flReferRecommendFileContainer = flReferRecommendFileContainer;
    this.ivCardBg = ivCardBg;
    this.tvCardTitle = tvCardTitle;
    this.tvFirstCardTag = tvFirstCardTag;
    this.tvSecondCardTag = tvSecondCardTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When the hook claims this key, this instance is passed to it and its result is cast back;
    // otherwise the stored root is returned.
    if (InstrumentAPI.support(surgeon, "-1778282492")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-1778282492", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeReferRecommendFilesBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-758198593")) {
      return (ItemNativeReferRecommendFilesBinding) surgeon.surgeon$dispatch("-758198593",
          new Object[]{inflater});
    }
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeReferRecommendFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "524763974")) {
      return (ItemNativeReferRecommendFilesBinding) surgeon.surgeon$dispatch("524763974",
          new Object[]{inflater, parent, attachToParent});
    }
    // Passing false here makes inflate return the layout's own root instead of the parent, which
    // is what bind needs, while the parent still supplies layout params; attaching is then done by
    // hand below.
    View root = inflater.inflate(R.layout.item_native_refer_recommend_files, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeReferRecommendFilesBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "551669709")) {
      return (ItemNativeReferRecommendFilesBinding) surgeon.surgeon$dispatch("551669709",
          new Object[]{rootView});
    }
    // id is set before each lookup, so on a break it still holds the id of the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.fl_refer_recommend_file_container;
      // findChildViewById searches only below rootView, so each id must belong to a descendant,
      // not to the root itself.
      FrameLayout flReferRecommendFileContainer = ViewBindings.findChildViewById(rootView, id);
      if (flReferRecommendFileContainer == null) {
        break missingId;
      }

      id = R.id.iv_card_bg;
      RoundedImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.tv_card_title;
      TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_first_card_tag;
      TextView tvFirstCardTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstCardTag == null) {
        break missingId;
      }

      id = R.id.tv_second_card_tag;
      TextView tvSecondCardTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondCardTag == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemNativeReferRecommendFilesBinding((ConstraintLayout) rootView,
          flReferRecommendFileContainer, ivCardBg, tvCardTitle, tvFirstCardTag, tvSecondCardTag);
    }
    // Turns the missing id into its package-qualified resource name, so if tv_card_title is the
    // first view absent, the message ends in id/tv_card_title rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
