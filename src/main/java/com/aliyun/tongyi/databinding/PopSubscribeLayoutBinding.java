/*
 * Wraps the pop_subscribe_layout view tree and exposes twelve public view fields, eleven of them
 * found by id and one, rootLayout, taken from the root itself. Callers either inflate the layout,
 * which passes the new root to bind, or hand an existing root straight to bind. bind resolves
 * every id once, in a fixed order, and builds the object only when all are present; otherwise it
 * throws naming the first absent id. The root must be a LinearLayout, because getRoot and
 * rootLayout both return that cast root.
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
import com.aliyun.tongyi.recommend.RecommendCardFacadeView;
import com.aliyun.tongyi.recommend.SummaryView;
import com.aliyun.tongyi.recommend.v2.RecommendCardFacadeViewType2;
import com.aliyun.tongyi.recommend.v2.operational_activities.OperationalActivityRecommendCardFacadeView;

public final class PopSubscribeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecommendCardFacadeView cardLayout;

  @NonNull
  public final OperationalActivityRecommendCardFacadeView cardLayoutOperationalActivity;

  @NonNull
  public final RecommendCardFacadeViewType2 cardLayoutV2;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView goManage;

  @NonNull
  public final LinearLayout maskLayout;

  @NonNull
  public final View placeHolderView;

  /**
   * Not a separate child: bind fills this from the root view itself rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SummaryView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  private PopSubscribeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecommendCardFacadeView cardLayout,
      @NonNull OperationalActivityRecommendCardFacadeView cardLayoutOperationalActivity,
      @NonNull RecommendCardFacadeViewType2 cardLayoutV2, @NonNull LinearLayout container,
      @NonNull LinearLayout contentLayout, @NonNull TextView goManage,
      @NonNull LinearLayout maskLayout, @NonNull View placeHolderView,
      @NonNull LinearLayout rootLayout, @NonNull SummaryView summary, @NonNull TextView title,
      @NonNull LinearLayout titleLayout) {
    // The constructor only stores references; bind is its only caller and has already checked that
    // each lookup is non-null.
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.cardLayoutOperationalActivity = cardLayoutOperationalActivity;
    this.cardLayoutV2 = cardLayoutV2;
    this.container = container;
    this.contentLayout = contentLayout;
    this.goManage = goManage;
    this.maskLayout = maskLayout;
    this.placeHolderView = placeHolderView;
    this.rootLayout = rootLayout;
    this.summary = summary;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent LayoutParams to be built
    // from and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets matching LayoutParams, but attaching is done
    // separately below, because inflate with attach set to true returns the parent rather than
    // this layout's root.
    View root = inflater.inflate(R.layout.pop_subscribe_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSubscribeLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first view that
    // was not found. Checks follow field order, so if both summary and title are absent, only
    // summary is reported.
    missingId: {
      id = R.id.card_layout;
      RecommendCardFacadeView cardLayout = (RecommendCardFacadeView) rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.card_layout_operational_activity;
      OperationalActivityRecommendCardFacadeView cardLayoutOperationalActivity = (OperationalActivityRecommendCardFacadeView) rootView.findViewById(id);
      if (cardLayoutOperationalActivity == null) {
        break missingId;
      }

      id = R.id.card_layout_v2;
      RecommendCardFacadeViewType2 cardLayoutV2 = (RecommendCardFacadeViewType2) rootView.findViewById(id);
      if (cardLayoutV2 == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.go_manage;
      TextView goManage = (TextView) rootView.findViewById(id);
      if (goManage == null) {
        break missingId;
      }

      id = R.id.mask_layout;
      LinearLayout maskLayout = (LinearLayout) rootView.findViewById(id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.place_holder_view;
      View placeHolderView = rootView.findViewById(id);
      if (placeHolderView == null) {
        break missingId;
      }

      // No lookup here, so a root that is not a LinearLayout fails this cast with a
      // ClassCastException instead of the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.summary;
      SummaryView summary = (SummaryView) rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new PopSubscribeLayoutBinding((LinearLayout) rootView, cardLayout,
          cardLayoutOperationalActivity, cardLayoutV2, container, contentLayout, goManage,
          maskLayout, placeHolderView, rootLayout, summary, title, titleLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name,
    // so a missing R.id.title gives a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
