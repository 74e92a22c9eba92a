/*
 * Binds the view_recomend_card_facade_type_two layout, the card facade variant whose news_item is
 * a NewsViewType2, next to a BookViewV2 book_item and a plain card_divider view. inflate creates
 * the layout from a LayoutInflater and then runs bind on the new root. bind resolves the ids in
 * order and throws a NullPointerException naming the first one not found.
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
import com.aliyun.tongyi.recommend.v2.NewsViewType2;

public final class ViewRecomendCardFacadeTypeTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookViewV2 bookItem;

  @NonNull
  public final View cardDivider;

  @NonNull
  public final NewsViewType2 newsItem;

  private ViewRecomendCardFacadeTypeTwoBinding(@NonNull LinearLayout rootView,
      @NonNull BookViewV2 bookItem, @NonNull View cardDivider, @NonNull NewsViewType2 newsItem) {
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
  public static ViewRecomendCardFacadeTypeTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot() into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendCardFacadeTypeTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_recomend_card_facade_type_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendCardFacadeTypeTwoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing id. Reaching the return means all three views were found
    // and the root was a LinearLayout.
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
      NewsViewType2 newsItem = (NewsViewType2) rootView.findViewById(id);
      if (newsItem == null) {
        break missingId;
      }

      return new ViewRecomendCardFacadeTypeTwoBinding((LinearLayout) rootView, bookItem, cardDivider,
          newsItem);
    }
    // getResourceName gives a package:type/entry string, for example one ending in id/news_item
    // when news_item alone is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
