/*
 * Binds the view_recomend_card_facade_operational_activity layout. It has the same three ids as
 * the plain card facade (book_item, card_divider, news_item) but expects an
 * OperationalActivityNewsView under news_item. inflate builds the layout and forwards its root to
 * bind. bind resolves the three ids in order and either returns the filled binding or throws a
 * NullPointerException naming the first missing id.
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
import com.aliyun.tongyi.recommend.v2.BookViewV2;
import com.aliyun.tongyi.recommend.v2.operational_activities.OperationalActivityNewsView;

public final class ViewRecomendCardFacadeOperationalActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookViewV2 bookItem;

  @NonNull
  public final View cardDivider;

  /**
   * If news_item holds a different view class, the cast in bind fails with ClassCastException, not
   * the missing-id message.
   */
  @NonNull
  public final OperationalActivityNewsView newsItem;

  private ViewRecomendCardFacadeOperationalActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BookViewV2 bookItem, @NonNull View cardDivider,
      @NonNull OperationalActivityNewsView newsItem) {
    this.rootView = rootView;
    this.bookItem = bookItem;
    this.cardDivider = cardDivider;
    this.newsItem = newsItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendCardFacadeOperationalActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendCardFacadeOperationalActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root resolve its layout params against
    // parent, while inflate still returns the root itself for bind.
    View root = inflater.inflate(R.layout.view_recomend_card_facade_operational_activity, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendCardFacadeOperationalActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.book_item;
      BookViewV2 bookItem = (BookViewV2) rootView.findViewById(id);
      if (bookItem == null) {
        break missingId;
      }

      id = R.id.card_divider;
      View cardDivider = rootView.findViewById(id);
      if (cardDivider == null) {
        break missingId;
      }

      id = R.id.news_item;
      OperationalActivityNewsView newsItem = (OperationalActivityNewsView) rootView.findViewById(id);
      if (newsItem == null) {
        break missingId;
      }

      return new ViewRecomendCardFacadeOperationalActivityBinding((LinearLayout) rootView, bookItem,
          cardDivider, newsItem);
    }
    // Example: with card_divider absent, bind breaks after the second lookup and the message names
    // card_divider, never reaching news_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
