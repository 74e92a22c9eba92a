/*
 * Binds one item of the type-two B news layout, a LinearLayout root with a dot, an inner layout
 * and a gradient text. inflate builds it from R.layout.view_recomend_news_type_two_b_item, and
 * bind finds the three children before constructing the binding. It shares the ids item_dot,
 * item_layout and recommend_text with the A item binding but has no label image.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.font.GradientTextView;
import com.aliyun.tongyi.widget.waveview.RoundView;

public final class ViewRecomendNewsTypeTwoBItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundView itemDot;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final GradientTextView recommendText;

  private ViewRecomendNewsTypeTwoBItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundView itemDot, @NonNull LinearLayout itemLayout,
      @NonNull GradientTextView recommendText) {
    this.rootView = rootView;
    this.itemDot = itemDot;
    this.itemLayout = itemLayout;
    this.recommendText = recommendText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoBItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoBItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params, and attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_recomend_news_type_two_b_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoBItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_dot;
      RoundView itemDot = rootView.findViewById(id);
      if (itemDot == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.recommend_text;
      GradientTextView recommendText = rootView.findViewById(id);
      if (recommendText == null) {
        break missingId;
      }

      // The LinearLayout cast on the root runs only once all three children are found, so a wrong
      // root type shows up as ClassCastException.
      return new ViewRecomendNewsTypeTwoBItemBinding((LinearLayout) rootView, itemDot, itemLayout,
          recommendText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
