/*
 * Binds the item_image_preview layout, a ConstraintLayout root holding a card, a cover view and a
 * KAliyunImageView, to typed references. inflate builds the tree from the layout and always passes
 * its root to bind, which looks up the three children in order and creates the holder only when
 * all are present. getRoot returns the stored root. Each method first tests the static ISurgeon
 * hook against its own key through InstrumentAPI.support, and when that returns true, it gives
 * back the surgeon$dispatch result and skips the rest of the body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ItemImagePreviewBinding implements ViewBinding {
  /**
   * One static hook per class, read into a local at the top of every method.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Typed only as View, so any view class with the cover id satisfies the lookup in bind.
   */
  @NonNull
  public final View cover;

  @NonNull
  public final KAliyunImageView reviewPicture;

  /**
   * The only constructor is private; bind is the single place that supplies non-null views.
   */
  private ItemImagePreviewBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull View cover, @NonNull KAliyunImageView reviewPicture) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cover = cover;
    this.reviewPicture = reviewPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1225756900")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1225756900", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1762802132")) {
      return (ItemImagePreviewBinding) surgeon.surgeon$dispatch("-1762802132", new Object[]{inflater});
    }
    // Detached variant: same as the three-argument call with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1018276677")) {
      return (ItemImagePreviewBinding) surgeon.surgeon$dispatch("1018276677", new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attach false keeps root as the layout's ConstraintLayout, which bind expects;
    // attaching happens only through addView below and throws if parent is null.
    View root = inflater.inflate(R.layout.item_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePreviewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1829858658")) {
      return (ItemImagePreviewBinding) surgeon.surgeon$dispatch("-1829858658", new Object[]{rootView});
    }
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Order is card_view, cover, review_picture; a break at any step skips the remaining lookups.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cover;
      View cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.review_picture;
      KAliyunImageView reviewPicture = ViewBindings.findChildViewById(rootView, id);
      if (reviewPicture == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemImagePreviewBinding((ConstraintLayout) rootView, cardView, cover,
          reviewPicture);
    }
    // For example, a tree containing card_view but not cover ends here with cover named, and
    // review_picture is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
