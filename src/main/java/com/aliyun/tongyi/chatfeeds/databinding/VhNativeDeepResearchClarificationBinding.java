/*
 * Binds the deep research clarification card layout, a LinearLayout root holding an icon, a
 * container and a CustomTextView title. inflate creates the tree and passes the root to bind,
 * which finds the three children in order and throws if one is absent. Each method first offers
 * its call to the static $surgeonFlag hook and returns the hook's result when InstrumentAPI
 * supports the key.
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

public final class VhNativeDeepResearchClarificationBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCardIcon;

  @NonNull
  public final LinearLayout layoutCardContainer;

  @NonNull
  public final CustomTextView tvCardTitle;

  /**
   * Receives views already found by bind; the fields are final and set once.
   */
  private VhNativeDeepResearchClarificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCardIcon, @NonNull LinearLayout layoutCardContainer,
      @NonNull CustomTextView tvCardTitle) {
    this.rootView = rootView;
    this.ivCardIcon = ivCardIcon;
    this.layoutCardContainer = layoutCardContainer;
    this.tvCardTitle = tvCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1328767095")) {
      return (LinearLayout) iSurgeon.surgeon$dispatch("1328767095", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeDeepResearchClarificationBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-437118049")) {
      return (VhNativeDeepResearchClarificationBinding) iSurgeon.surgeon$dispatch("-437118049", new Object[]{inflater});
    }
    // Delegates with a null parent and no attach, so the inflated root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeDeepResearchClarificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-1772650548")) {
      return (VhNativeDeepResearchClarificationBinding) iSurgeon.surgeon$dispatch("-1772650548", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The parent only provides layout params here; attaching is done by addView below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.vh_native_deep_research_clarification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeDeepResearchClarificationBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-632691949")) {
      return (VhNativeDeepResearchClarificationBinding) iSurgeon.surgeon$dispatch("-632691949", new Object[]{rootView});
    }
    // id of the view that is checked last; reported if a required child is missing
    int id = R.id.iv_card_icon;
    ImageView ivCardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
    // Lookups are nested: icon, then container, then title, and each is searched only once the
    // previous one was found.
    if (ivCardIcon != null) {
      int containerId = R.id.layout_card_container;
      LinearLayout layoutCardContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, containerId);
      if (layoutCardContainer != null) {
        int titleId = R.id.tv_card_title;
        CustomTextView tvCardTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, titleId);
        if (tvCardTitle != null) {
          return new VhNativeDeepResearchClarificationBinding((LinearLayout) rootView, ivCardIcon, layoutCardContainer, tvCardTitle);
        }
        // The title lookup failed, so its id replaces the icon id kept since the declaration; a
        // missing container takes the else branch instead.
        id = titleId;
      } else {
        id = containerId;
      }
    }
    // The message is the fixed prefix followed by the resource name of whichever id was recorded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
