/*
 * Binds one item of the type-two A news layout: a LinearLayout root with a dot, an inner layout, a
 * label image and a gradient text. inflate builds the tree from
 * R.layout.view_recomend_news_type_two_a_item, and bind checks all four children before
 * constructing the binding. The B item binding uses the same ids except label_iv, which only this
 * item requires.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.font.GradientTextView;
import com.aliyun.tongyi.widget.waveview.RoundView;

public final class ViewRecomendNewsTypeTwoAItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundView itemDot;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView labelIv;

  @NonNull
  public final GradientTextView recommendText;

  private ViewRecomendNewsTypeTwoAItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundView itemDot, @NonNull LinearLayout itemLayout, @NonNull ImageView labelIv,
      @NonNull GradientTextView recommendText) {
    this.rootView = rootView;
    this.itemDot = itemDot;
    this.itemLayout = itemLayout;
    this.labelIv = labelIv;
    this.recommendText = recommendText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoAItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root carries no container layout params until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoAItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the root get layout params suited to that container, while attaching
    // is left to the code below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_recomend_news_type_two_a_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoAItemBinding bind(@NonNull View rootView) {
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

      id = R.id.label_iv;
      ImageView labelIv = rootView.findViewById(id);
      if (labelIv == null) {
        break missingId;
      }

      id = R.id.recommend_text;
      GradientTextView recommendText = rootView.findViewById(id);
      if (recommendText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, and this cast is reached only after all four views have
      // been found.
      return new ViewRecomendNewsTypeTwoAItemBinding((LinearLayout) rootView, itemDot, itemLayout,
          labelIv, recommendText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
