/*
 * Binds the item_curated_top_banner layout, exposing a media3 PlayerView for the banner together
 * with its frame, card, background and check images, name and tag rows, and their text views.
 * Callers either inflate a fresh tree through one of the inflate methods or pass an existing root
 * to bind. bind looks up the nine child views in a fixed order and aborts on the first absent id,
 * naming it in a NullPointerException. The root is reused as rootLayout, so the layout's top
 * element must be a ConstraintLayout. Each public method first gives the static ISurgeon handler a
 * chance to answer in its place.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemCuratedTopBannerBinding implements ViewBinding {
  /**
   * Static handler shared by all instances; a method whose key string InstrumentAPI.support
   * accepts returns the dispatched result instead of running its body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must resolve to a PlayerView, or to a subclass of it, under the root, since bind assigns the
   * looked-up view straight into this type.
   */
  @NonNull
  public final PlayerView bannerPlayer;

  @NonNull
  public final CardView cardBg;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutTag;

  /**
   * Holds the same object as rootView; bind fills both from the one cast.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvBannerName;

  @NonNull
  public final TextView tvTag;

  private ItemCuratedTopBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView bannerPlayer, @NonNull CardView cardBg, @NonNull ImageView ivBg,
      @NonNull ImageView ivCheck, @NonNull FrameLayout layoutBanner,
      @NonNull LinearLayout layoutName, @NonNull LinearLayout layoutTag,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvBannerName,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.bannerPlayer = bannerPlayer;
    this.cardBg = cardBg;
    this.ivBg = ivBg;
    this.ivCheck = ivCheck;
    this.layoutBanner = layoutBanner;
    this.layoutName = layoutName;
    this.layoutTag = layoutTag;
    this.rootLayout = rootLayout;
    this.tvBannerName = tvBannerName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // Forwards this binding as the only argument and casts the dispatched result to
    // ConstraintLayout.
    if (InstrumentAPI.support(surgeon, "300269282")) {
      return (ConstraintLayout)surgeon.surgeon$dispatch("300269282", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemCuratedTopBannerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1163819728")) {
      return (ItemCuratedTopBannerBinding)surgeon.surgeon$dispatch("-1163819728", new Object[]{inflater});
    }
    // Detached inflation: no container, so no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCuratedTopBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1641841285")) {
      return (ItemCuratedTopBannerBinding)surgeon.surgeon$dispatch("1641841285", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater never attaches here, so the call returns the layout root itself; attaching it
    // would make the call return the parent instead.
    View root = inflater.inflate(R.layout.item_curated_top_banner, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCuratedTopBannerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1987771426")) {
      return (ItemCuratedTopBannerBinding)surgeon.surgeon$dispatch("-1987771426", new Object[]{rootView});
    }
    int id;
    // id is set before every lookup, so when a lookup returns null and breaks out, id still holds
    // that view's id for the error below; the lookup order here decides which missing view is
    // reported first.
    missingId: {
      id = R.id.bannerPlayer;
      PlayerView bannerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlayer == null) {
        break missingId;
      }

      id = R.id.cardBg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layoutName;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layoutTag;
      LinearLayout layoutTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutTag == null) {
        break missingId;
      }

      // The root itself, cast rather than searched for; a non-ConstraintLayout root throws
      // ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvBannerName;
      TextView tvBannerName = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerName == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ItemCuratedTopBannerBinding((ConstraintLayout) rootView, bannerPlayer, cardBg,
          ivBg, ivCheck, layoutBanner, layoutName, layoutTag, rootLayout, tvBannerName, tvTag);
    }
    // Resolves the failing id to its resource name, so the NullPointerException message names the
    // exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
