/*
 * Gives typed access to the dot, label image and text views of one recommendation item layout
 * whose root is a LinearLayout. Callers either inflate the layout through inflate, which hands the
 * new view to bind, or pass an already inflated view straight to bind. bind looks up each child by
 * ID and throws as soon as one is absent, so a returned binding has all three views set.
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
import com.aliyun.tongyi.widget.waveview.RoundView;

public final class ViewRecomendNewsTypeTwoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundView itemDot;

  @NonNull
  public final ImageView labelIv;

  @NonNull
  public final TextView recommendText;

  private ViewRecomendNewsTypeTwoItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundView itemDot, @NonNull ImageView labelIv, @NonNull TextView recommendText) {
    this.rootView = rootView;
    this.itemDot = itemDot;
    this.labelIv = labelIv;
    this.recommendText = recommendText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_recomend_news_type_two_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendNewsTypeTwoItemBinding bind(@NonNull View rootView) {
    // id holds the first view ID that could not be found, for the error message.
    int id;
    // Each break skips the return and leaves id at the lookup that failed; for example, a missing
    // label_iv leaves id as R.id.label_iv, and the error message names that resource.
    missingId: {
      id = R.id.item_dot;
      RoundView itemDot = rootView.findViewById(id);
      if (itemDot == null) {
        break missingId;
      }

      id = R.id.label_iv;
      ImageView labelIv = rootView.findViewById(id);
      if (labelIv == null) {
        break missingId;
      }

      id = R.id.recommend_text;
      TextView recommendText = rootView.findViewById(id);
      if (recommendText == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout, or a ClassCastException is thrown.
      return new ViewRecomendNewsTypeTwoItemBinding((LinearLayout) rootView, itemDot, labelIv,
          recommendText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
