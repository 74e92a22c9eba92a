/*
 * Binds the curated-content layout, fragment_curated, to an object whose public final fields hold
 * its root and its named descendant views, so callers need no lookups of their own. The inflate
 * overloads build the view tree and pass its root to bind. bind finds every required view by ID
 * and only then calls the private constructor, and it can also wrap a tree inflated elsewhere.
 * Each public method first reads the static ISurgeon hook; when InstrumentAPI.support accepts that
 * method's key, the method returns the hook's dispatch result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Only bind calls the private constructor, and only after all lookups succeed, so every field a
 * normal bind produces is non-null and fixed for the binding's lifetime.
 */
public final class FragmentCuratedBinding implements ViewBinding {
  /**
   * Static hook read by every public method; when InstrumentAPI.support returns false for a
   * method's key, that method runs its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The view passed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout inspirationSquareNetError;

  @NonNull
  public final TextView inspirationSquareNetErrorRetry;

  @NonNull
  public final SmartRefreshLayout inspirationSquareRefresh;

  @NonNull
  public final RecyclerView inspirationSquareRv;

  @NonNull
  public final ImageView ivBigBanner;

  @NonNull
  public final ImageView ivBigBannerIcon;

  @NonNull
  public final ImageView ivInspirationSquareLine;

  @NonNull
  public final ImageView ivPoplarLine;

  @NonNull
  public final ImageView ivScrollTop;

  @NonNull
  public final CardView layoutBigBanner;

  @NonNull
  public final LinearLayout layoutBigBannerName;

  @NonNull
  public final LinearLayout layoutPopular;

  /**
   * The same object as the root view, not a separate child: bind takes it from the cast root
   * instead of searching by ID.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RecyclerView rvBanner;

  @NonNull
  public final RecyclerView rvPopular;

  @NonNull
  public final TextView tvBannerDescription;

  @NonNull
  public final TextView tvBannerName;

  @NonNull
  public final TextView tvBigCard;

  @NonNull
  public final TextView tvInspirationSquareTitle;

  @NonNull
  public final TextView tvPopularTitle;

  /**
   * Stores each argument as given; bind has already checked that none is null.
   */
  private FragmentCuratedBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout frameLayout,
      @NonNull LinearLayout inspirationSquareNetError,
      @NonNull TextView inspirationSquareNetErrorRetry,
      @NonNull SmartRefreshLayout inspirationSquareRefresh,
      @NonNull RecyclerView inspirationSquareRv, @NonNull ImageView ivBigBanner,
      @NonNull ImageView ivBigBannerIcon, @NonNull ImageView ivInspirationSquareLine,
      @NonNull ImageView ivPoplarLine, @NonNull ImageView ivScrollTop,
      @NonNull CardView layoutBigBanner, @NonNull LinearLayout layoutBigBannerName,
      @NonNull LinearLayout layoutPopular, @NonNull FrameLayout rootLayout,
      @NonNull RecyclerView rvBanner, @NonNull RecyclerView rvPopular,
      @NonNull TextView tvBannerDescription, @NonNull TextView tvBannerName,
      @NonNull TextView tvBigCard, @NonNull TextView tvInspirationSquareTitle,
      @NonNull TextView tvPopularTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.frameLayout = frameLayout;
    this.inspirationSquareNetError = inspirationSquareNetError;
    this.inspirationSquareNetErrorRetry = inspirationSquareNetErrorRetry;
    this.inspirationSquareRefresh = inspirationSquareRefresh;
    this.inspirationSquareRv = inspirationSquareRv;
    this.ivBigBanner = ivBigBanner;
    this.ivBigBannerIcon = ivBigBannerIcon;
    this.ivInspirationSquareLine = ivInspirationSquareLine;
    this.ivPoplarLine = ivPoplarLine;
    this.ivScrollTop = ivScrollTop;
    this.layoutBigBanner = layoutBigBanner;
    this.layoutBigBannerName = layoutBigBannerName;
    this.layoutPopular = layoutPopular;
    this.rootLayout = rootLayout;
    this.rvBanner = rvBanner;
    this.rvPopular = rvPopular;
    this.tvBannerDescription = tvBannerDescription;
    this.tvBannerName = tvBannerName;
    this.tvBigCard = tvBigCard;
    this.tvInspirationSquareTitle = tvInspirationSquareTitle;
    this.tvPopularTitle = tvPopularTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Copying the static field to a local makes the support check and the dispatch use the same
    // hook even if the field changes in between.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-83287400")) {
      // The hook gets this binding as its only argument, and its result is cast to FrameLayout, so
      // any other return type fails with ClassCastException.
      return (FrameLayout) surgeon.surgeon$dispatch("-83287400", new Object[]{this});
    }
    return rootView;
  }

  /**
   * Short form of inflate(inflater, null, false): the root has no parent and is attached nowhere.
   */
  @NonNull
  public static FragmentCuratedBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1654643488")) {
      return (FragmentCuratedBinding) surgeon.surgeon$dispatch("1654643488", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCuratedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "344876907")) {
      return (FragmentCuratedBinding) surgeon.surgeon$dispatch("344876907", new Object[]{inflater,parent,attachToParent});
    }
    // Passing parent while forcing attach to false lets the inflater make layout params that suit
    // parent, and leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_curated, parent, false);
    if (attachToParent) {
      // Appends the root as parent's last child before bind runs, so a failed bind still leaves it
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each ID in field order, and builds the binding only if every one
   * is found.
   */
  @NonNull
  public static FragmentCuratedBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "674708082")) {
      return (FragmentCuratedBinding) surgeon.surgeon$dispatch("674708082", new Object[]{rootView});
    }
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out past the return with id still holding the ID that failed, and
    // the IDs after it are never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.inspiration_square_net_error;
      LinearLayout inspirationSquareNetError = ViewBindings.findChildViewById(rootView, id);
      if (inspirationSquareNetError == null) {
        break missingId;
      }

      id = R.id.inspiration_square_net_error_retry;
      TextView inspirationSquareNetErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (inspirationSquareNetErrorRetry == null) {
        break missingId;
      }

      id = R.id.inspiration_square_refresh;
      SmartRefreshLayout inspirationSquareRefresh = ViewBindings.findChildViewById(rootView, id);
      if (inspirationSquareRefresh == null) {
        break missingId;
      }

      id = R.id.inspiration_square_rv;
      RecyclerView inspirationSquareRv = ViewBindings.findChildViewById(rootView, id);
      if (inspirationSquareRv == null) {
        break missingId;
      }

      id = R.id.ivBigBanner;
      ImageView ivBigBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBigBanner == null) {
        break missingId;
      }

      id = R.id.ivBigBannerIcon;
      ImageView ivBigBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBigBannerIcon == null) {
        break missingId;
      }

      id = R.id.ivInspirationSquareLine;
      ImageView ivInspirationSquareLine = ViewBindings.findChildViewById(rootView, id);
      if (ivInspirationSquareLine == null) {
        break missingId;
      }

      id = R.id.ivPoplarLine;
      ImageView ivPoplarLine = ViewBindings.findChildViewById(rootView, id);
      if (ivPoplarLine == null) {
        break missingId;
      }

      id = R.id.ivScrollTop;
      ImageView ivScrollTop = ViewBindings.findChildViewById(rootView, id);
      if (ivScrollTop == null) {
        break missingId;
      }

      id = R.id.layoutBigBanner;
      CardView layoutBigBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBigBanner == null) {
        break missingId;
      }

      id = R.id.layoutBigBannerName;
      LinearLayout layoutBigBannerName = ViewBindings.findChildViewById(rootView, id);
      if (layoutBigBannerName == null) {
        break missingId;
      }

      id = R.id.layout_popular;
      LinearLayout layoutPopular = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopular == null) {
        break missingId;
      }

      // The ID search looks below the root, so the root itself is reused here; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.rvBanner;
      RecyclerView rvBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvBanner == null) {
        break missingId;
      }

      id = R.id.rvPopular;
      RecyclerView rvPopular = ViewBindings.findChildViewById(rootView, id);
      if (rvPopular == null) {
        break missingId;
      }

      id = R.id.tvBannerDescription;
      TextView tvBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerDescription == null) {
        break missingId;
      }

      id = R.id.tvBannerName;
      TextView tvBannerName = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerName == null) {
        break missingId;
      }

      id = R.id.tvBigCard;
      TextView tvBigCard = ViewBindings.findChildViewById(rootView, id);
      if (tvBigCard == null) {
        break missingId;
      }

      id = R.id.tvInspirationSquareTitle;
      TextView tvInspirationSquareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInspirationSquareTitle == null) {
        break missingId;
      }

      id = R.id.tvPopularTitle;
      TextView tvPopularTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPopularTitle == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null; the root is cast again to fill the
      // private rootView field.
      return new FragmentCuratedBinding((FrameLayout) rootView, appBarLayout, coordinatorLayout,
          frameLayout, inspirationSquareNetError, inspirationSquareNetErrorRetry,
          inspirationSquareRefresh, inspirationSquareRv, ivBigBanner, ivBigBannerIcon,
          ivInspirationSquareLine, ivPoplarLine, ivScrollTop, layoutBigBanner, layoutBigBannerName,
          layoutPopular, rootLayout, rvBanner, rvPopular, tvBannerDescription, tvBannerName,
          tvBigCard, tvInspirationSquareTitle, tvPopularTitle);
    }
    // Turns the numeric ID into its package:type/entry resource name. For example, if tvBannerName
    // were absent, every earlier lookup would succeed, id would hold R.id.tvBannerName, and the
    // message would end in ":id/tvBannerName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
