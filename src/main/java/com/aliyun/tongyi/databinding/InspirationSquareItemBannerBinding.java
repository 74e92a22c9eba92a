/*
 * Holds typed references to the views of a banner item whose root is a ConstraintLayout, including
 * a media3 PlayerView. Callers either inflate the layout, optionally attaching it to a parent, or
 * pass an existing root to bind; both paths end in bind. bind resolves seventeen child views by id
 * in a fixed order, reuses the root itself as rootLayout, and throws naming the first id it cannot
 * find. getRoot, both inflate overloads and bind each hand their call to surgeon$dispatch when
 * InstrumentAPI.support accepts the static $surgeonFlag for their key, and otherwise run the body
 * shown.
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
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

public final class InspirationSquareItemBannerBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout authorContainer;

  @NonNull
  public final LinearLayout authorContainerLoading;

  @NonNull
  public final PlayerView bannerPlayer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CardView cardBg;

  @NonNull
  public final RoundedImageView contentAuthorIcon;

  @NonNull
  public final TextView contentAuthorName;

  @NonNull
  public final LinearLayout contentLikeContainer;

  @NonNull
  public final ImageView contentLikeIcon;

  @NonNull
  public final TextView contentLikeNum;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final LinearLayout layoutTag;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvTag;

  /**
   * Private; bind calls it only after every child lookup has returned a non-null view.
   */
  private InspirationSquareItemBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout authorContainer, @NonNull LinearLayout authorContainerLoading,
      @NonNull PlayerView bannerPlayer, @NonNull LinearLayout buttonContainer,
      @NonNull CardView cardBg, @NonNull RoundedImageView contentAuthorIcon,
      @NonNull TextView contentAuthorName, @NonNull LinearLayout contentLikeContainer,
      @NonNull ImageView contentLikeIcon, @NonNull TextView contentLikeNum, @NonNull ImageView ivBg,
      @NonNull ImageView ivCheck, @NonNull FrameLayout layoutBanner,
      @NonNull ConstraintLayout layoutItem, @NonNull LinearLayout layoutTag,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvButton, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.authorContainer = authorContainer;
    this.authorContainerLoading = authorContainerLoading;
    this.bannerPlayer = bannerPlayer;
    this.buttonContainer = buttonContainer;
    this.cardBg = cardBg;
    this.contentAuthorIcon = contentAuthorIcon;
    this.contentAuthorName = contentAuthorName;
    this.contentLikeContainer = contentLikeContainer;
    this.contentLikeIcon = contentLikeIcon;
    this.contentLikeNum = contentLikeNum;
    this.ivBg = ivBg;
    this.ivCheck = ivCheck;
    this.layoutBanner = layoutBanner;
    this.layoutItem = layoutItem;
    this.layoutTag = layoutTag;
    this.rootLayout = rootLayout;
    this.tvButton = tvButton;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1333977154")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-1333977154", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static InspirationSquareItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-518163552")) {
      return (InspirationSquareItemBannerBinding) surgeon.surgeon$dispatch("-518163552", new Object[]{inflater});
    }
    // With no parent, the inflated root gets no layout params generated from a parent, so the
    // caller must supply them when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspirationSquareItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "761847411")) {
      return (InspirationSquareItemBannerBinding) surgeon.surgeon$dispatch("761847411", new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attach set to false lets parent, if given, supply layout params for the root
    // without adding it. Attaching is done separately below, so the inflated root, not the parent,
    // is what bind receives.
    View root = inflater.inflate(R.layout.inspiration_square_item_banner, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this throws NullPointerException after
      // inflation and before bind.
      parent.addView(root);
    }
    // The root is already in parent at this point when attaching, so if bind throws, the view
    // stays added with no binding returned.
    return bind(root);
  }

  @NonNull
  public static InspirationSquareItemBannerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2025959930")) {
      return (InspirationSquareItemBannerBinding) surgeon.surgeon$dispatch("2025959930", new Object[]{rootView});
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null lookup leaves this block with id naming the missing view; only a pass where all
    // lookups succeed reaches the return inside.
    missingId: {
      // The snake_case resource ids here map to camelCase fields, and failure messages report the
      // resource form, such as author_container.
      id = R.id.author_container;
      LinearLayout authorContainer = ViewBindings.findChildViewById(rootView, id);
      if (authorContainer == null) {
        break missingId;
      }

      id = R.id.author_container_loading;
      LinearLayout authorContainerLoading = ViewBindings.findChildViewById(rootView, id);
      if (authorContainerLoading == null) {
        break missingId;
      }

      id = R.id.bannerPlayer;
      PlayerView bannerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlayer == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cardBg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.content_author_icon;
      RoundedImageView contentAuthorIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentAuthorIcon == null) {
        break missingId;
      }

      id = R.id.content_author_name;
      TextView contentAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (contentAuthorName == null) {
        break missingId;
      }

      id = R.id.content_like_container;
      LinearLayout contentLikeContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentLikeContainer == null) {
        break missingId;
      }

      id = R.id.content_like_icon;
      ImageView contentLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentLikeIcon == null) {
        break missingId;
      }

      id = R.id.content_like_num;
      TextView contentLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (contentLikeNum == null) {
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

      id = R.id.layoutItem;
      ConstraintLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layoutTag;
      LinearLayout layoutTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutTag == null) {
        break missingId;
      }

      // The root is taken as rootLayout without a lookup. This cast runs only after the first
      // fifteen lookups succeed, so a missing earlier view reports its id before a root that is
      // not a ConstraintLayout can raise ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvButton;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // This second cast of rootView acts on the same object as the one above, so the rootView and
      // rootLayout fields refer to one view.
      return new InspirationSquareItemBannerBinding((ConstraintLayout) rootView, authorContainer,
          authorContainerLoading, bannerPlayer, buttonContainer, cardBg, contentAuthorIcon,
          contentAuthorName, contentLikeContainer, contentLikeIcon, contentLikeNum, ivBg, ivCheck,
          layoutBanner, layoutItem, layoutTag, rootLayout, tvButton, tvTag);
    }
    // For example, if ivCheck alone is missing, the first eleven lookups succeed, id holds
    // R.id.ivCheck, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
