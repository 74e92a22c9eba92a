/*
 * Binds the type-two news card, a RelativeLayout root with a title row, an "all" text with an
 * arrow, a loading animation, and two RecyclerViews for lists A and B. It also holds a rounded
 * card with an image and an inner layout for B. inflate builds the tree from
 * R.layout.view_recomend_news_type_two and passes it to bind. bind looks up the ten required
 * children by id, then constructs the binding. newsRoot is the root itself, so it and getRoot
 * refer to one view.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.RadiusCardView;

public final class ViewRecomendNewsTypeTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cardAll;

  @NonNull
  public final LottieAnimationView newsLoadingLottie;

  @NonNull
  public final RelativeLayout newsRoot;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final RadiusCardView recommendNewsCardB;

  @NonNull
  public final ImageView recommendNewsIvB;

  @NonNull
  public final LinearLayout recommendNewsLayoutB;

  @NonNull
  public final RecyclerView recommendNewsRvA;

  @NonNull
  public final RecyclerView recommendNewsRvB;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout titleLayout;

  private ViewRecomendNewsTypeTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cardAll, @NonNull LottieAnimationView newsLoadingLottie,
      @NonNull RelativeLayout newsRoot, @NonNull TextView newsTitle,
      @NonNull RadiusCardView recommendNewsCardB, @NonNull ImageView recommendNewsIvB,
      @NonNull LinearLayout recommendNewsLayoutB, @NonNull RecyclerView recommendNewsRvA,
      @NonNull RecyclerView recommendNewsRvB, @NonNull ImageView rightArrow,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.cardAll = cardAll;
    this.newsLoadingLottie = newsLoadingLottie;
    this.newsRoot = newsRoot;
    this.newsTitle = newsTitle;
    this.recommendNewsCardB = recommendNewsCardB;
    this.recommendNewsIvB = recommendNewsIvB;
    this.recommendNewsLayoutB = recommendNewsLayoutB;
    this.recommendNewsRvA = recommendNewsRvA;
    this.recommendNewsRvB = recommendNewsRvB;
    this.rightArrow = rightArrow;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the returned root has no container layout params
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, and attaching is done
    // below. Whenever attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.view_recomend_news_type_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_all;
      TextView cardAll = rootView.findViewById(id);
      if (cardAll == null) {
        break missingId;
      }

      id = R.id.news_loading_lottie;
      LottieAnimationView newsLoadingLottie = rootView.findViewById(id);
      if (newsLoadingLottie == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup, so it cannot break out. If the root is not a
      // RelativeLayout, ClassCastException is thrown here before news_title is looked up.
      RelativeLayout newsRoot = (RelativeLayout) rootView;

      id = R.id.news_title;
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.recommend_news_card_b;
      RadiusCardView recommendNewsCardB = rootView.findViewById(id);
      if (recommendNewsCardB == null) {
        break missingId;
      }

      id = R.id.recommend_news_iv_b;
      ImageView recommendNewsIvB = rootView.findViewById(id);
      if (recommendNewsIvB == null) {
        break missingId;
      }

      id = R.id.recommend_news_layout_b;
      LinearLayout recommendNewsLayoutB = rootView.findViewById(id);
      if (recommendNewsLayoutB == null) {
        break missingId;
      }

      id = R.id.recommend_news_rv_a;
      RecyclerView recommendNewsRvA = rootView.findViewById(id);
      if (recommendNewsRvA == null) {
        break missingId;
      }

      id = R.id.recommend_news_rv_b;
      RecyclerView recommendNewsRvB = rootView.findViewById(id);
      if (recommendNewsRvB == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // This repeats the cast of the same root that already succeeded for newsRoot, so both
      // references point to one object.
      return new ViewRecomendNewsTypeTwoBinding((RelativeLayout) rootView, cardAll,
          newsLoadingLottie, newsRoot, newsTitle, recommendNewsCardB, recommendNewsIvB,
          recommendNewsLayoutB, recommendNewsRvA, recommendNewsRvB, rightArrow, titleLayout);
    }
    // This is reached only through a break, and getResourceName reports the id of the first child
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
