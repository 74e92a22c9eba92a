/*
 * Holds direct references to every required view of the view_recomend_book_v2 layout, so callers
 * reach them through public fields instead of repeated lookups. A binding comes either from
 * inflate, which builds the layout with a LayoutInflater and hands the new root to bind, or from
 * bind alone on a view that already holds the layout. bind looks up each required id under the
 * root and stops with a NullPointerException naming the first id it cannot find. Otherwise it
 * passes all views to the private constructor, and the root is exposed both by getRoot and as
 * bookRoot.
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

public final class ViewRecomendBookV2Binding implements ViewBinding {
  /**
   * Returned by getRoot. bind requires the root to be a LinearLayout and casts it without a check.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLl;

  @NonNull
  public final RelativeLayout bigLayoutStyle;

  @NonNull
  public final TextView bookDetail;

  @NonNull
  public final RelativeLayout bookImgLayoutA;

  @NonNull
  public final RelativeLayout bookImgLayoutB;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * as getRoot().
   */
  @NonNull
  public final LinearLayout bookRoot;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final TextView changeIv;

  @NonNull
  public final ImageView ivBook;

  /**
   * Four separate PlayerButton views are held (playBut, playIv, playIvB, playIvMin). Each is
   * required, so the layout must contain all four ids.
   */
  @NonNull
  public final PlayerButton playBut;

  @NonNull
  public final PlayerButton playIv;

  @NonNull
  public final PlayerButton playIvB;

  @NonNull
  public final PlayerButton playIvMin;

  @NonNull
  public final ImageView playStateImg;

  @NonNull
  public final TextView smallBookDetail;

  @NonNull
  public final TextView smallBookTitle;

  @NonNull
  public final ImageView smallIvBook;

  @NonNull
  public final RelativeLayout smallLayoutStyle;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Only reached from bind after every lookup succeeded, so each argument is non-null. It just
   * stores references and does no work of its own.
   */
  private ViewRecomendBookV2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionLl,
      @NonNull RelativeLayout bigLayoutStyle, @NonNull TextView bookDetail,
      @NonNull RelativeLayout bookImgLayoutA, @NonNull RelativeLayout bookImgLayoutB,
      @NonNull LinearLayout bookRoot, @NonNull TextView bookTitle, @NonNull TextView changeIv,
      @NonNull ImageView ivBook, @NonNull PlayerButton playBut, @NonNull PlayerButton playIv,
      @NonNull PlayerButton playIvB, @NonNull PlayerButton playIvMin, @NonNull ImageView playStateImg,
      @NonNull TextView smallBookDetail, @NonNull TextView smallBookTitle,
      @NonNull ImageView smallIvBook, @NonNull RelativeLayout smallLayoutStyle,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.actionLl = actionLl;
    this.bigLayoutStyle = bigLayoutStyle;
    this.bookDetail = bookDetail;
    this.bookImgLayoutA = bookImgLayoutA;
    this.bookImgLayoutB = bookImgLayoutB;
    this.bookRoot = bookRoot;
    this.bookTitle = bookTitle;
    this.changeIv = changeIv;
    this.ivBook = ivBook;
    this.playBut = playBut;
    this.playIv = playIv;
    this.playIvB = playIvB;
    this.playIvMin = playIvMin;
    this.playStateImg = playStateImg;
    this.smallBookDetail = smallBookDetail;
    this.smallBookTitle = smallBookTitle;
    this.smallIvBook = smallIvBook;
    this.smallLayoutStyle = smallLayoutStyle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ViewRecomendBookV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendBookV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new layout root rather than parent, which is
    // what bind needs. Parent is still passed so the root's layout attributes are resolved against
    // it.
    View root = inflater.inflate(R.layout.view_recomend_book_v2, parent, false);
    // Attaching is done by hand after inflating. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendBookV2Binding bind(@NonNull View rootView) {
    // Set before each lookup, so that on a break it still holds the id that was not found and the
    // code after the block can name it.
    int id;
    // Lookups run in field order, and the first null result leaves the block at once. Later ids
    // are not checked, so only one missing view is reported per failure. findViewById searches the
    // root and its descendants.
    missingId: {
      id = R.id.action_ll;
      LinearLayout actionLl = (LinearLayout) rootView.findViewById(id);
      if (actionLl == null) {
        break missingId;
      }

      id = R.id.big_layout_style;
      RelativeLayout bigLayoutStyle = (RelativeLayout) rootView.findViewById(id);
      if (bigLayoutStyle == null) {
        break missingId;
      }

      id = R.id.book_detail;
      TextView bookDetail = (TextView) rootView.findViewById(id);
      if (bookDetail == null) {
        break missingId;
      }

      id = R.id.book_img_layout_a;
      RelativeLayout bookImgLayoutA = (RelativeLayout) rootView.findViewById(id);
      if (bookImgLayoutA == null) {
        break missingId;
      }

      id = R.id.book_img_layout_b;
      RelativeLayout bookImgLayoutB = (RelativeLayout) rootView.findViewById(id);
      if (bookImgLayoutB == null) {
        break missingId;
      }

      // No lookup is done here, so this step cannot take the missing-id path. A root that is not a
      // LinearLayout throws ClassCastException instead.
      LinearLayout bookRoot = (LinearLayout) rootView;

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

      id = R.id.play_but;
      PlayerButton playBut = (PlayerButton) rootView.findViewById(id);
      if (playBut == null) {
        break missingId;
      }

      id = R.id.play_iv;
      PlayerButton playIv = (PlayerButton) rootView.findViewById(id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.play_iv_b;
      PlayerButton playIvB = (PlayerButton) rootView.findViewById(id);
      if (playIvB == null) {
        break missingId;
      }

      id = R.id.play_iv_min;
      PlayerButton playIvMin = (PlayerButton) rootView.findViewById(id);
      if (playIvMin == null) {
        break missingId;
      }

      id = R.id.play_state_img;
      ImageView playStateImg = (ImageView) rootView.findViewById(id);
      if (playStateImg == null) {
        break missingId;
      }

      id = R.id.small_book_detail;
      TextView smallBookDetail = (TextView) rootView.findViewById(id);
      if (smallBookDetail == null) {
        break missingId;
      }

      id = R.id.small_book_title;
      TextView smallBookTitle = (TextView) rootView.findViewById(id);
      if (smallBookTitle == null) {
        break missingId;
      }

      id = R.id.small_iv_book;
      ImageView smallIvBook = (ImageView) rootView.findViewById(id);
      if (smallIvBook == null) {
        break missingId;
      }

      id = R.id.small_layout_style;
      RelativeLayout smallLayoutStyle = (RelativeLayout) rootView.findViewById(id);
      if (smallLayoutStyle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The root is cast to LinearLayout
      // again for the private rootView field.
      return new ViewRecomendBookV2Binding((LinearLayout) rootView, actionLl, bigLayoutStyle,
          bookDetail, bookImgLayoutA, bookImgLayoutB, bookRoot, bookTitle, changeIv, ivBook,
          playBut, playIv, playIvB, playIvMin, playStateImg, smallBookDetail, smallBookTitle,
          smallIvBook, smallLayoutStyle, titleLayout);
    }
    // Example: if book_title is absent, id still equals R.id.book_title. getResourceName turns it
    // into a name of the form package:id/book_title, and the exception message ends with that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
