/*
 * Holds the three child views of the view_agent_recommend_item layout, a LinearLayout row with two
 * images and a text. inflate builds the tree and passes its root to bind, which finds each id once
 * and throws if any is absent, so callers reach the views through fields without searching the
 * tree again.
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
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ViewAgentRecommendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemMore;

  @NonNull
  public final ImageView itemStar;

  @NonNull
  public final TextView recommendText;

  private ViewAgentRecommendItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemMore, @NonNull ImageView itemStar, @NonNull TextView recommendText) {
    this.rootView = rootView;
    this.itemMore = itemMore;
    this.itemStar = itemStar;
    this.recommendText = recommendText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgentRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAgentRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for LayoutParams but never attached here, since attaching inside
    // inflate would return the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.view_agent_recommend_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAgentRecommendItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // Lookups run item_more, item_star, recommend_text; a break leaves id on the first one not
    // found, which the throw below names.
    missingId: {
      id = R.id.item_more;
      ImageView itemMore = (ImageView) rootView.findViewById(id);
      if (itemMore == null) {
        break missingId;
      }

      id = R.id.item_star;
      ImageView itemStar = (ImageView) rootView.findViewById(id);
      if (itemStar == null) {
        break missingId;
      }

      id = R.id.recommend_text;
      TextView recommendText = (TextView) rootView.findViewById(id);
      if (recommendText == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout fails with a
      // ClassCastException, not the missing-view message.
      return new ViewAgentRecommendItemBinding((LinearLayout) rootView, itemMore, itemStar,
          recommendText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
