/*
 * Binds the view_recommend_news_layout_b layout, which holds a rounded card, an image and a
 * RecyclerView under a LinearLayout root. bind finds the card, the image and the list by id in
 * that order. It throws a NullPointerException naming the first one missing. The
 * recommendNewsLayoutB field is not looked up; it is the root itself.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.RadiusCardView;

public final class ViewRecommendNewsLayoutBBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadiusCardView recommendNewsCardB;

  @NonNull
  public final ImageView recommendNewsIvB;

  /**
   * Same object as the private root returned by getRoot(), since bind fills both from the view
   * passed in.
   */
  @NonNull
  public final LinearLayout recommendNewsLayoutB;

  @NonNull
  public final RecyclerView recommendNewsRvB;

  private ViewRecommendNewsLayoutBBinding(@NonNull LinearLayout rootView,
      @NonNull RadiusCardView recommendNewsCardB, @NonNull ImageView recommendNewsIvB,
      @NonNull LinearLayout recommendNewsLayoutB, @NonNull RecyclerView recommendNewsRvB) {
    this.rootView = rootView;
    this.recommendNewsCardB = recommendNewsCardB;
    this.recommendNewsIvB = recommendNewsIvB;
    this.recommendNewsLayoutB = recommendNewsLayoutB;
    this.recommendNewsRvB = recommendNewsRvB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendNewsLayoutBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendNewsLayoutBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent works only with a non-null parent, because the view is added after an
    // unattached inflate.
    View root = inflater.inflate(R.layout.view_recommend_news_layout_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecommendNewsLayoutBBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recommend_news_card_b;
      RadiusCardView recommendNewsCardB = ViewBindings.findChildViewById(rootView, id);
      if (recommendNewsCardB == null) {
        break missingId;
      }

      id = R.id.recommend_news_iv_b;
      ImageView recommendNewsIvB = ViewBindings.findChildViewById(rootView, id);
      if (recommendNewsIvB == null) {
        break missingId;
      }

      // This cast sits between the image and list lookups. A root that is not a LinearLayout
      // therefore throws ClassCastException after the card and image were found but before the
      // list is checked.
      LinearLayout recommendNewsLayoutB = (LinearLayout) rootView;

      id = R.id.recommend_news_rv_b;
      RecyclerView recommendNewsRvB = ViewBindings.findChildViewById(rootView, id);
      if (recommendNewsRvB == null) {
        break missingId;
      }

      return new ViewRecommendNewsLayoutBBinding((LinearLayout) rootView, recommendNewsCardB,
          recommendNewsIvB, recommendNewsLayoutB, recommendNewsRvB);
    }
    // For example, with recommend_news_rv_b absent, id still holds R.id.recommend_news_rv_b here,
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
