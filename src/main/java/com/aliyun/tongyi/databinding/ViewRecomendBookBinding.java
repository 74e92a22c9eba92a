/*
 * Binds the view_recomend_book layout, a RelativeLayout root exposing nine fields: eight are found
 * by id, and bookRoot is the root itself. inflate builds the tree and passes the root to bind,
 * which resolves every id once in field order. bind returns a fully populated binding or throws
 * naming the first id not found, so callers can use each field without null checks.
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
import com.aliyun.tongyi.player.view.PlayerButton;

public final class ViewRecomendBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionLl;

  @NonNull
  public final TextView bookDetail;

  /**
   * Same object as the private root and getRoot; it is taken from the root itself, not looked up
   * by id.
   */
  @NonNull
  public final RelativeLayout bookRoot;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextView changeIv;

  @NonNull
  public final ImageView ivBook;

  @NonNull
  public final PlayerButton playIv;

  @NonNull
  public final PlayerButton playIvMin;

  @NonNull
  public final LinearLayout titleLayout;

  private ViewRecomendBookBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionLl, @NonNull TextView bookDetail,
      @NonNull RelativeLayout bookRoot, @NonNull TextView bookTitle, @NonNull TextView changeIv,
      @NonNull ImageView ivBook, @NonNull PlayerButton playIv, @NonNull PlayerButton playIvMin,
      @NonNull LinearLayout titleLayout) {
    // Only stores references; bind has already verified each one is non-null.
    this.rootView = rootView;
    this.actionLl = actionLl;
    this.bookDetail = bookDetail;
    this.bookRoot = bookRoot;
    this.bookTitle = bookTitle;
    this.changeIv = changeIv;
    this.ivBook = ivBook;
    this.playIv = playIv;
    this.playIvMin = playIvMin;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is done below so the returned tree starts
    // at this layout's root.
    View root = inflater.inflate(R.layout.view_recomend_book, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendBookBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // Lookups follow field order, so with both play_iv and play_iv_min absent, the message names
    // play_iv.
    missingId: {
      id = R.id.action_ll;
      LinearLayout actionLl = (LinearLayout) rootView.findViewById(id);
      if (actionLl == null) {
        break missingId;
      }

      id = R.id.book_detail;
      TextView bookDetail = (TextView) rootView.findViewById(id);
      if (bookDetail == null) {
        break missingId;
      }

      // bookRoot needs no lookup, so it can never cause a break; a root that is not a
      // RelativeLayout fails here with a ClassCastException instead.
      RelativeLayout bookRoot = (RelativeLayout) rootView;

      id = R.id.book_title;
      TextView bookTitle = (TextView) rootView.findViewById(id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.change_iv;
      TextView changeIv = (TextView) rootView.findViewById(id);
      if (changeIv == null) {
        break missingId;
      }

      id = R.id.iv_book;
      ImageView ivBook = (ImageView) rootView.findViewById(id);
      if (ivBook == null) {
        break missingId;
      }

      // play_iv and play_iv_min are separate PlayerButton instances with separate ids; each must
      // be present.
      id = R.id.play_iv;
      PlayerButton playIv = (PlayerButton) rootView.findViewById(id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.play_iv_min;
      PlayerButton playIvMin = (PlayerButton) rootView.findViewById(id);
      if (playIvMin == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast root and bookRoot are the same object, passed once as rootView and once as
      // bookRoot.
      return new ViewRecomendBookBinding((RelativeLayout) rootView, actionLl, bookDetail, bookRoot,
          bookTitle, changeIv, ivBook, playIv, playIvMin, titleLayout);
    }
    // id holds the lookup that failed; getResourceName turns it into a name such as one ending in
    // id/change_iv when change_iv is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
