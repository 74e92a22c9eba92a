/*
 * Holds typed references to the views of the agent list layout, so callers reach them without
 * repeated lookups. Both inflate methods inflate R.layout.fragment_agent_list and pass the
 * resulting view to bind. bind looks up each required child by id and either builds one immutable
 * instance or throws with the name of the first id it could not find. A constructed object
 * therefore has every field set, and getRoot gives the view to place on screen.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentAgentListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; bind casts the view it is given,
   * so the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final ImageView commonLeftView;

  @NonNull
  public final CardView cvHot;

  @NonNull
  public final CardView cvMine;

  @NonNull
  public final ImageView ivAll;

  /**
   * Holds the binding of the included network error layout, not its top view, so that layout's own
   * children are reached through this object.
   */
  @NonNull
  public final LayoutNetworkErrorBinding layoutNetworkError;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final LinearLayout llHot;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvMine;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView testRecentlyUsed;

  @NonNull
  public final TextView tvAllText;

  @NonNull
  public final TextView tvCreate;

  /**
   * The constructor is private, so instances come only from bind, which passes in views it has
   * already checked for null.
   */
  private FragmentAgentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonHeaderTitle, @NonNull ImageView commonLeftView,
      @NonNull CardView cvHot, @NonNull CardView cvMine, @NonNull ImageView ivAll,
      @NonNull LayoutNetworkErrorBinding layoutNetworkError, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llCreate, @NonNull LinearLayout llHot, @NonNull LinearLayout llMine,
      @NonNull LinearLayout loadingLayout, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvHot, @NonNull RecyclerView rvMine, @NonNull NestedScrollView scrollView,
      @NonNull TextView testRecentlyUsed, @NonNull TextView tvAllText, @NonNull TextView tvCreate) {
    this.rootView = rootView;
    this.commonHeaderTitle = commonHeaderTitle;
    this.commonLeftView = commonLeftView;
    this.cvHot = cvHot;
    this.cvMine = cvMine;
    this.ivAll = ivAll;
    this.layoutNetworkError = layoutNetworkError;
    this.llAll = llAll;
    this.llCreate = llCreate;
    this.llHot = llHot;
    this.llMine = llMine;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.rvHot = rvHot;
    this.rvMine = rvMine;
    this.scrollView = scrollView;
    this.testRecentlyUsed = testRecentlyUsed;
    this.tvAllText = tvAllText;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params suited to the parent
    // while leaving attachment to the step below. attachToParent set to true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_agent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAgentListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a view is missing, the block is left with id
    // still naming that view, and the message below uses it.
    int id;
    // Labeled block: each null check breaks out to the error path, so lookups stop at the first
    // missing view and later ids are not tried.
    missingId: {
      id = R.id.common_header_title;
      TextView commonHeaderTitle = rootView.findViewById(id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      id = R.id.common_left_view;
      ImageView commonLeftView = rootView.findViewById(id);
      if (commonLeftView == null) {
        break missingId;
      }

      id = R.id.cv_hot;
      CardView cvHot = rootView.findViewById(id);
      if (cvHot == null) {
        break missingId;
      }

      id = R.id.cv_mine;
      CardView cvMine = rootView.findViewById(id);
      if (cvMine == null) {
        break missingId;
      }

      id = R.id.iv_all;
      ImageView ivAll = rootView.findViewById(id);
      if (ivAll == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      // Looked up as a plain View because it is only handed to LayoutNetworkErrorBinding.bind,
      // which binds the included layout's own children.
      View layoutNetworkError = rootView.findViewById(id);
      if (layoutNetworkError == null) {
        break missingId;
      }
      LayoutNetworkErrorBinding binding_layoutNetworkError = LayoutNetworkErrorBinding.bind(layoutNetworkError);

      id = R.id.ll_all;
      LinearLayout llAll = rootView.findViewById(id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_create;
      LinearLayout llCreate = rootView.findViewById(id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.ll_hot;
      LinearLayout llHot = rootView.findViewById(id);
      if (llHot == null) {
        break missingId;
      }

      id = R.id.ll_mine;
      LinearLayout llMine = rootView.findViewById(id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_hot;
      RecyclerView rvHot = rootView.findViewById(id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.rv_mine;
      RecyclerView rvMine = rootView.findViewById(id);
      if (rvMine == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.test_recently_used;
      TextView testRecentlyUsed = rootView.findViewById(id);
      if (testRecentlyUsed == null) {
        break missingId;
      }

      id = R.id.tv_all_text;
      TextView tvAllText = rootView.findViewById(id);
      if (tvAllText == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = rootView.findViewById(id);
      if (tvCreate == null) {
        break missingId;
      }

      // The cast happens only after all lookups, so a root of another type passes every null check
      // and then throws ClassCastException here.
      return new FragmentAgentListBinding((ConstraintLayout) rootView, commonHeaderTitle,
          commonLeftView, cvHot, cvMine, ivAll, binding_layoutNetworkError, llAll, llCreate, llHot,
          llMine, loadingLayout, refreshLayout, rvHot, rvMine, scrollView, testRecentlyUsed,
          tvAllText, tvCreate);
    }
    // Reached only through a break. getResourceName turns the saved id into its full resource
    // name; for example, if the cv_hot lookup failed, the name ends in id/cv_hot, and that name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
