/*
 * Binds the item_image_understanding layout to typed references for its image card, close and
 * error icons, loading view, error row, picture, shadow and status text. inflate creates the view
 * tree and passes its root to bind, which checks eight child ids in a fixed order and builds the
 * holder only if every one is found. getRoot returns the stored ConstraintLayout root. Each method
 * may be intercepted: it reads the static ISurgeon hook, and when InstrumentAPI.support accepts
 * its key, it returns the value from surgeon$dispatch instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ItemImageUnderstandingBinding implements ViewBinding {
  /**
   * Static hook shared by all methods and instances, with each method checking it under its own
   * key.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView closePicture;

  @NonNull
  public final ImageView ivErrorIcon;

  /**
   * A SimpleLoadingView, so the lookup for iv_loading must find that class or the assignment in
   * bind fails.
   */
  @NonNull
  public final SimpleLoadingView ivLoading;

  @NonNull
  public final LinearLayout llLoadError;

  @NonNull
  public final KAliyunImageView reviewPicture;

  /**
   * Declared as a plain View, so the shadow_v id may belong to any view class.
   */
  @NonNull
  public final View shadowV;

  @NonNull
  public final TextView status;

  /**
   * The nine parameters are filled positionally by bind, so the order of arguments there must
   * match this list exactly, or views of the same type, such as the two ImageViews or the two
   * Views, can be silently swapped.
   */
  private ItemImageUnderstandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView closePicture, @NonNull ImageView ivErrorIcon,
      @NonNull SimpleLoadingView ivLoading, @NonNull LinearLayout llLoadError,
      @NonNull KAliyunImageView reviewPicture, @NonNull View shadowV, @NonNull TextView status) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closePicture = closePicture;
    this.ivErrorIcon = ivErrorIcon;
    this.ivLoading = ivLoading;
    this.llLoadError = llLoadError;
    this.reviewPicture = reviewPicture;
    this.shadowV = shadowV;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "594453768")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("594453768", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemImageUnderstandingBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1922305636")) {
      return (ItemImageUnderstandingBinding) surgeon.surgeon$dispatch("1922305636", new Object[]{inflater});
    }
    // Equivalent to the full form with a null parent and attachToParent false, returning a
    // detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageUnderstandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-25713275")) {
      return (ItemImageUnderstandingBinding) surgeon.surgeon$dispatch("-25713275", new Object[]{inflater, parent, attachToParent});
    }
    // attach is forced to false so the returned view is the layout root; parent then only supplies
    // layout params, and addView below requires it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_understanding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageUnderstandingBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1965137634")) {
      return (ItemImageUnderstandingBinding) surgeon.surgeon$dispatch("-1965137634", new Object[]{rootView});
    }
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // All eight lookups run in this order, and the first miss ends the block with id set to the id
    // of that view.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Same ImageView type as iv_error_icon below, so only the id tells the two apart.
      id = R.id.close_picture;
      ImageView closePicture = ViewBindings.findChildViewById(rootView, id);
      if (closePicture == null) {
        break missingId;
      }

      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      SimpleLoadingView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ll_load_error;
      LinearLayout llLoadError = ViewBindings.findChildViewById(rootView, id);
      if (llLoadError == null) {
        break missingId;
      }

      // Both this and the KAliyunImageView type must match the layout; the id alone does not check
      // the class.
      id = R.id.review_picture;
      KAliyunImageView reviewPicture = ViewBindings.findChildViewById(rootView, id);
      if (reviewPicture == null) {
        break missingId;
      }

      id = R.id.shadow_v;
      View shadowV = ViewBindings.findChildViewById(rootView, id);
      if (shadowV == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Cast without a check, so a root that is not a ConstraintLayout throws ClassCastException
      // after all eight lookups have succeeded.
      return new ItemImageUnderstandingBinding((ConstraintLayout) rootView, cardView, closePicture,
          ivErrorIcon, ivLoading, llLoadError, reviewPicture, shadowV, status);
    }
    // For example, if only status is missing, the seven earlier lookups succeed and the error
    // names status; if card_view is missing, it is reported and no other view is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
