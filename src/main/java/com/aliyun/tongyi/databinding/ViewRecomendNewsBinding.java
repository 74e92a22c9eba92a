/*
 * Binds the news-card layout, whose root is a RelativeLayout, to typed fields for its image,
 * labels, action row, detail and title texts, and title row. inflate builds the tree from
 * R.layout.view_recomend_news and passes the root to bind, which checks each required id before
 * constructing the binding. newsRoot and the private rootView are the same view object, because
 * bind takes newsRoot from the root instead of looking it up.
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
import com.aliyun.tongyi.widget.labelview.LabelsView;

public final class ViewRecomendNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNews;

  @NonNull
  public final LabelsView labels;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final TextView newsDetail;

  @NonNull
  public final RelativeLayout newsRoot;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final LinearLayout titleLayout;

  private ViewRecomendNewsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNews,
      @NonNull LabelsView labels, @NonNull LinearLayout llAction, @NonNull TextView newsDetail,
      @NonNull RelativeLayout newsRoot, @NonNull TextView newsTitle,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.ivNews = ivNews;
    this.labels = labels;
    this.llAction = llAction;
    this.newsDetail = newsDetail;
    this.newsRoot = newsRoot;
    this.newsTitle = newsTitle;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, which leaves the caller to
    // add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens through addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_recomend_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_news;
      ImageView ivNews = rootView.findViewById(id);
      if (ivNews == null) {
        break missingId;
      }

      id = R.id.labels;
      LabelsView labels = rootView.findViewById(id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = rootView.findViewById(id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.news_detail;
      TextView newsDetail = rootView.findViewById(id);
      if (newsDetail == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root itself serves as newsRoot, so this
      // step can never break out. id still holds news_detail's id from the step before.
      RelativeLayout newsRoot = (RelativeLayout) rootView;

      id = R.id.news_title;
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ViewRecomendNewsBinding((RelativeLayout) rootView, ivNews, labels, llAction,
          newsDetail, newsRoot, newsTitle, titleLayout);
    }
    // This is reached only through a break, so id always names a view for which findViewById
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
