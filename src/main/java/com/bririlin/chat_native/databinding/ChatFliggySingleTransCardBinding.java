/*
 * Holds direct references to the views of the single transport card layout, so callers use fields
 * instead of repeated id lookups. A binding is made in one of two ways: inflate loads the layout
 * and hands its root to bind, or bind is called on a root that was inflated elsewhere. bind looks
 * up eighteen child views by id, and the root itself serves as both rootView and
 * clSingleTransCard. If any lookup fails, no binding is made and an exception names the first
 * missing id.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrivik.chat_native.contentview.markdown.card.fliggy.widget.FliggyTimeLocationView;
import com.bririlin.browser.R;

/** Binding of the layout chat_fliggy_single_trans_card: its views by id. */
public final class ChatFliggySingleTransCardBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind stores this same object here and in
   * clSingleTransCard.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind passes the root view for it, so it is the very object held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clSingleTransCard;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivTag1;

  @NonNull
  public final ImageView ivTag2;

  /**
   * A custom view type; the found view is cast to it, so the layout must declare that type under
   * journey_view or a ClassCastException follows.
   */
  @NonNull
  public final FliggyTimeLocationView journeyView;

  @NonNull
  public final LinearLayout llTag1;

  @NonNull
  public final LinearLayout llTag2;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final LinearLayout promotionContainer;

  @NonNull
  public final TextView tvBook;

  @NonNull
  public final TextView tvGrabTime;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceEnd;

  @NonNull
  public final TextView tvPriceSymbol;

  @NonNull
  public final TextView tvPromotion;

  @NonNull
  public final TextView tvRoute;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final LinearLayout viewContent;

  /**
   * Only bind calls this, after every lookup has succeeded, so every field is non-null for the
   * life of the binding.
   */
  private ChatFliggySingleTransCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clSingleTransCard, @NonNull ImageView ivIcon, @NonNull ImageView ivTag1, @NonNull ImageView ivTag2, @NonNull FliggyTimeLocationView journeyView, @NonNull LinearLayout llTag1, @NonNull LinearLayout llTag2, @NonNull LinearLayout priceContainer, @NonNull LinearLayout promotionContainer, @NonNull TextView tvBook, @NonNull TextView tvGrabTime, @NonNull TextView tvPrice, @NonNull TextView tvPriceEnd, @NonNull TextView tvPriceSymbol, @NonNull TextView tvPromotion, @NonNull TextView tvRoute, @NonNull TextView tvTag1, @NonNull TextView tvTag2, @NonNull LinearLayout viewContent) {
    this.rootView = rootView;
    this.clSingleTransCard = clSingleTransCard;
    this.ivIcon = ivIcon;
    this.ivTag1 = ivTag1;
    this.ivTag2 = ivTag2;
    this.journeyView = journeyView;
    this.llTag1 = llTag1;
    this.llTag2 = llTag2;
    this.priceContainer = priceContainer;
    this.promotionContainer = promotionContainer;
    this.tvBook = tvBook;
    this.tvGrabTime = tvGrabTime;
    this.tvPrice = tvPrice;
    this.tvPriceEnd = tvPriceEnd;
    this.tvPriceSymbol = tvPriceSymbol;
    this.tvPromotion = tvPromotion;
    this.tvRoute = tvRoute;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.viewContent = viewContent;
  }

  /**
   * Satisfies ViewBinding; the result is the inflated or bound root, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any parent
   * and the view is left detached.
   */
  @NonNull
  public static ChatFliggySingleTransCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static ChatFliggySingleTransCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root rather than the parent, so
    // bind always gets the right view; the parent only supplies layout params, and attaching is
    // done below by addView.
    View root = inflater.inflate(R.layout.chat_fliggy_single_trans_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFliggySingleTransCardBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block; reaching the return at its end means
    // all eighteen views were found.
    missingId: {
      id = R.id.iv_icon;
      // The lookups run in this fixed order and the first missing view stops the walk, so when
      // several are missing only the earliest is reported.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_tag_1;
      ImageView ivTag1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTag1 == null) {
        break missingId;
      }

      id = R.id.iv_tag_2;
      ImageView ivTag2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTag2 == null) {
        break missingId;
      }

      id = R.id.journey_view;
      FliggyTimeLocationView journeyView = ViewBindings.findChildViewById(rootView, id);
      if (journeyView == null) {
        break missingId;
      }

      id = R.id.ll_tag_1;
      LinearLayout llTag1 = ViewBindings.findChildViewById(rootView, id);
      if (llTag1 == null) {
        break missingId;
      }

      id = R.id.ll_tag_2;
      LinearLayout llTag2 = ViewBindings.findChildViewById(rootView, id);
      if (llTag2 == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.promotion_container;
      LinearLayout promotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotionContainer == null) {
        break missingId;
      }

      id = R.id.tv_book;
      TextView tvBook = ViewBindings.findChildViewById(rootView, id);
      if (tvBook == null) {
        break missingId;
      }

      id = R.id.tv_grab_time;
      TextView tvGrabTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGrabTime == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_end;
      TextView tvPriceEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceEnd == null) {
        break missingId;
      }

      id = R.id.tv_price_symbol;
      TextView tvPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSymbol == null) {
        break missingId;
      }

      id = R.id.tv_promotion;
      TextView tvPromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotion == null) {
        break missingId;
      }

      id = R.id.tv_route;
      TextView tvRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvRoute == null) {
        break missingId;
      }

      id = R.id.tv_tag_1;
      TextView tvTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag_2;
      TextView tvTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.view_content;
      LinearLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as clSingleTransCard; the casts throw
      // ClassCastException if rootView is not a ConstraintLayout.
      return new ChatFliggySingleTransCardBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, ivIcon, ivTag1, ivTag2, journeyView, llTag1, llTag2, priceContainer, promotionContainer, tvBook, tvGrabTime, tvPrice, tvPriceEnd, tvPriceSymbol, tvPromotion, tvRoute, tvTag1, tvTag2, viewContent);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // tv_price gives a message ending in id/tv_price.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException; the caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
