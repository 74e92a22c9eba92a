/*
 * Binds the view_recomend_card_facade layout, whose LinearLayout root holds a BookViewV2 under
 * book_item, a plain View under card_divider and a NewsView under news_item. inflate creates the
 * layout and delegates to bind. bind resolves the three ids under the root and returns them in
 * public fields, or throws a NullPointerException naming the first id it cannot find.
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
import com.aliyun.tongyi.recommend.NewsView;
import com.aliyun.tongyi.recommend.v2.BookViewV2;

public final class ViewRecomendCardFacadeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookViewV2 bookItem;

  /**
   * Typed as plain View, so bind needs no cast for it and any view class under card_divider is
   * accepted.
   */
  @NonNull
  public final View cardDivider;

  @NonNull
  public final NewsView newsItem;

  private ViewRecomendCardFacadeBinding(@NonNull LinearLayout rootView,
      @NonNull BookViewV2 bookItem, @NonNull View cardDivider, @NonNull NewsView newsItem) {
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
  public static ViewRecomendCardFacadeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendCardFacadeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. When attachToParent is true,
    // parent must then be non-null for addView.
    View root = inflater.inflate(R.layout.view_recomend_card_facade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendCardFacadeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the id that was searched, which the
    // message below turns into a resource name.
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
      NewsView newsItem = (NewsView) rootView.findViewById(id);
      if (newsItem == null) {
        break missingId;
      }

      return new ViewRecomendCardFacadeBinding((LinearLayout) rootView, bookItem, cardDivider,
          newsItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
