/*
 * Builds the binding for the view_recommend_home_item list entry, whose root is a LinearLayout. It
 * has two KAliyunImageView children and three TextView children. inflate creates the tree,
 * attaches it to the parent only when asked, and passes it to bind. bind must find all five
 * children, or it throws a NullPointerException naming the first one missing.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ViewRecommendHomeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KAliyunImageView itemArrowImage;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemIconType;

  @NonNull
  public final KAliyunImageView itemImage;

  @NonNull
  public final TextView itemName;

  private ViewRecommendHomeItemBinding(@NonNull LinearLayout rootView,
      @NonNull KAliyunImageView itemArrowImage, @NonNull TextView itemContent,
      @NonNull TextView itemIconType, @NonNull KAliyunImageView itemImage,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemArrowImage = itemArrowImage;
    this.itemContent = itemContent;
    this.itemIconType = itemIconType;
    this.itemImage = itemImage;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added afterwards, so the root handed to
    // bind is the item layout and not the parent. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.view_recommend_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecommendHomeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before calling findViewById, and a null result breaks out of this block.
    // Code after the block therefore always knows which id failed.
    missingId: {
      // Lookups run in a fixed order: arrow image, content, icon type, image, name. If several
      // children are missing, only the first in this order is reported.
      id = R.id.item_arrow_image;
      KAliyunImageView itemArrowImage = (KAliyunImageView) rootView.findViewById(id);
      if (itemArrowImage == null) {
        break missingId;
      }

      id = R.id.item_content;
      TextView itemContent = (TextView) rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_icon_type;
      TextView itemIconType = (TextView) rootView.findViewById(id);
      if (itemIconType == null) {
        break missingId;
      }

      id = R.id.item_image;
      KAliyunImageView itemImage = (KAliyunImageView) rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = (TextView) rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so using a layout whose root is any other view type
      // throws ClassCastException here.
      return new ViewRecommendHomeItemBinding((LinearLayout) rootView, itemArrowImage, itemContent,
          itemIconType, itemImage, itemName);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
