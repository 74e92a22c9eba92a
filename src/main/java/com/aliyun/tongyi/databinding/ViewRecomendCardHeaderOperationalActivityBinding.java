/*
 * Binds the view_recomend_card_header_operational_activity layout, whose RelativeLayout root also
 * appears as the newsRoot field. inflate builds the layout and passes its root to bind. bind looks
 * up card_all, card_all_layout, news_title, right_arrow and title_layout in that order and takes
 * newsRoot from the root itself. It returns the binding, or throws a NullPointerException naming
 * the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ViewRecomendCardHeaderOperationalActivityBinding implements ViewBinding {
  /**
   * Unlike the card facade bindings, the root here is a RelativeLayout, so getRoot returns that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cardAll;

  @NonNull
  public final LinearLayout cardAllLayout;

  /**
   * Same object as the root: bind assigns it from the root view, not from a lookup.
   */
  @NonNull
  public final RelativeLayout newsRoot;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout titleLayout;

  private ViewRecomendCardHeaderOperationalActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cardAll, @NonNull LinearLayout cardAllLayout,
      @NonNull RelativeLayout newsRoot, @NonNull TextView newsTitle, @NonNull ImageView rightArrow,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.cardAll = cardAll;
    this.cardAllLayout = cardAllLayout;
    this.newsRoot = newsRoot;
    this.newsTitle = newsTitle;
    this.rightArrow = rightArrow;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendCardHeaderOperationalActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendCardHeaderOperationalActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the header root. attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.view_recomend_card_header_operational_activity, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendCardHeaderOperationalActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_all;
      TextView cardAll = (TextView) rootView.findViewById(id);
      if (cardAll == null) {
        break missingId;
      }

      id = R.id.card_all_layout;
      LinearLayout cardAllLayout = (LinearLayout) rootView.findViewById(id);
      if (cardAllLayout == null) {
        break missingId;
      }

      // newsRoot is the root itself, so this step does no lookup and cannot take the missing-id
      // path. A root of another class throws ClassCastException here.
      RelativeLayout newsRoot = (RelativeLayout) rootView;

      id = R.id.news_title;
      TextView newsTitle = (TextView) rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = (ImageView) rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ViewRecomendCardHeaderOperationalActivityBinding((RelativeLayout) rootView, cardAll,
          cardAllLayout, newsRoot, newsTitle, rightArrow, titleLayout);
    }
    // Example: if right_arrow is missing, the first three lookups succeed and id holds
    // R.id.right_arrow at the break, so the message names right_arrow. title_layout is not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
