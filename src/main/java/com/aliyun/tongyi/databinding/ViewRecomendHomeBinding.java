/*
 * Wraps one inflated home-recommendation layout, whose root is a LinearLayout, and holds a typed
 * reference to each of its eleven required child views so callers can reach them without repeated
 * lookups. The inflate methods build the view tree from R.layout.view_recomend_home and hand its
 * root to bind. bind looks up every child by id and then calls the private constructor. The fields
 * are final, so a binding stays tied to the one tree it was built from, and a missing child makes
 * bind throw instead of returning a partly filled binding.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.recommend.AssistantView;
import com.aliyun.tongyi.recommend.RecommendCardFacadeView;
import com.aliyun.tongyi.recommend.v2.RecommendCardFacadeViewType2;
import com.aliyun.tongyi.recommend.v2.operational_activities.OperationalActivityRecommendCardFacadeView;

public final class ViewRecomendHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AssistantView assistantLayout;

  @NonNull
  public final FrameLayout card2Control;

  @NonNull
  public final FrameLayout cardControl;

  @NonNull
  public final RecommendCardFacadeView cardLayout;

  @NonNull
  public final OperationalActivityRecommendCardFacadeView cardLayoutOperationalActivity;

  @NonNull
  public final RecommendCardFacadeViewType2 cardLayoutV2;

  @NonNull
  public final LinearLayout commonRecommend;

  @NonNull
  public final LinearLayout homeExchange;

  @NonNull
  public final RecyclerView homeRecycler;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way in, and bind has already checked that every argument is
   * non-null.
   */
  private ViewRecomendHomeBinding(@NonNull LinearLayout rootView,
      @NonNull AssistantView assistantLayout, @NonNull FrameLayout card2Control,
      @NonNull FrameLayout cardControl, @NonNull RecommendCardFacadeView cardLayout,
      @NonNull OperationalActivityRecommendCardFacadeView cardLayoutOperationalActivity,
      @NonNull RecommendCardFacadeViewType2 cardLayoutV2, @NonNull LinearLayout commonRecommend,
      @NonNull LinearLayout homeExchange, @NonNull RecyclerView homeRecycler,
      @NonNull RelativeLayout rlTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.assistantLayout = assistantLayout;
    this.card2Control = card2Control;
    this.cardControl = cardControl;
    this.cardLayout = cardLayout;
    this.cardLayoutOperationalActivity = cardLayoutOperationalActivity;
    this.cardLayoutV2 = cardLayoutV2;
    this.commonRecommend = commonRecommend;
    this.homeExchange = homeExchange;
    this.homeRecycler = homeRecycler;
    this.rlTitle = rlTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params, and false stops
    // the inflater from attaching; attaching is done below by hand. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_recomend_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.assistant_layout;
      AssistantView assistantLayout = rootView.findViewById(id);
      if (assistantLayout == null) {
        break missingId;
      }

      id = R.id.card2_control;
      FrameLayout card2Control = rootView.findViewById(id);
      if (card2Control == null) {
        break missingId;
      }

      id = R.id.card_control;
      FrameLayout cardControl = rootView.findViewById(id);
      if (cardControl == null) {
        break missingId;
      }

      id = R.id.card_layout;
      RecommendCardFacadeView cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.card_layout_operational_activity;
      OperationalActivityRecommendCardFacadeView cardLayoutOperationalActivity = rootView.findViewById(id);
      if (cardLayoutOperationalActivity == null) {
        break missingId;
      }

      id = R.id.card_layout_v2;
      RecommendCardFacadeViewType2 cardLayoutV2 = rootView.findViewById(id);
      if (cardLayoutV2 == null) {
        break missingId;
      }

      id = R.id.common_recommend;
      LinearLayout commonRecommend = rootView.findViewById(id);
      if (commonRecommend == null) {
        break missingId;
      }

      id = R.id.home_exchange;
      LinearLayout homeExchange = rootView.findViewById(id);
      if (homeExchange == null) {
        break missingId;
      }

      id = R.id.home_recycler;
      RecyclerView homeRecycler = rootView.findViewById(id);
      if (homeRecycler == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; this cast runs only after all eleven lookups
      // succeed, so a wrong root type raises ClassCastException rather than the missing-view
      // error.
      return new ViewRecomendHomeBinding((LinearLayout) rootView, assistantLayout, card2Control,
          cardControl, cardLayout, cardLayoutOperationalActivity, cardLayoutV2, commonRecommend,
          homeExchange, homeRecycler, rlTitle, title);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
