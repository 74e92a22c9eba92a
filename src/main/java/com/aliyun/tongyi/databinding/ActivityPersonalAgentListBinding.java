/*
 * Wraps the activity_personal_agent_list layout, rooted in a ConstraintLayout, in an object with
 * final typed fields for nine views, among them a CardView, a SmartRefreshLayout and a
 * RecyclerView. inflate produces the root and hands it to bind. bind checks the nine IDs in a
 * fixed order and either builds the object through the private constructor or throws, naming the
 * first missing one. The network-error part is kept as its own nested binding object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityPersonalAgentListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as a ConstraintLayout, the class the root is cast
   * to in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final ImageView commonLeftView;

  @NonNull
  public final CardView cvMine;

  @NonNull
  public final TYHeader header;

  /**
   * Holds the binding that LayoutNetworkErrorBinding.bind built over the included view, not the
   * view itself.
   */
  @NonNull
  public final LayoutNetworkErrorBinding layoutNetworkError;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMine;

  private ActivityPersonalAgentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonHeaderTitle, @NonNull ImageView commonLeftView,
      @NonNull CardView cvMine, @NonNull TYHeader header,
      @NonNull LayoutNetworkErrorBinding layoutNetworkError, @NonNull LinearLayout llEmpty,
      @NonNull LinearLayout loadingLayout, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvMine) {
    this.rootView = rootView;
    this.commonHeaderTitle = commonHeaderTitle;
    this.commonLeftView = commonLeftView;
    this.cvMine = cvMine;
    this.header = header;
    this.layoutNetworkError = layoutNetworkError;
    this.llEmpty = llEmpty;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.rvMine = rvMine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalAgentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. A true attachToParent needs a
    // non-null parent, since addView is then called on it directly.
    View root = inflater.inflate(R.layout.activity_personal_agent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalAgentListBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // A null lookup leaves this block at once. If cv_mine is missing, id still holds R.id.cv_mine,
    // so the message names cv_mine and header through rv_mine are never looked up.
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

      id = R.id.cv_mine;
      CardView cvMine = rootView.findViewById(id);
      if (cvMine == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_network_error;
      View layoutNetworkError = rootView.findViewById(id);
      if (layoutNetworkError == null) {
        break missingId;
      }
      // The included view is wrapped right after it is found, before ll_empty and the later IDs
      // are checked.
      LayoutNetworkErrorBinding binding_layoutNetworkError = LayoutNetworkErrorBinding.bind(layoutNetworkError);

      id = R.id.ll_empty;
      LinearLayout llEmpty = rootView.findViewById(id);
      if (llEmpty == null) {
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

      id = R.id.rv_mine;
      // rv_mine is looked up last, so it is reported only when every earlier view exists.
      RecyclerView rvMine = rootView.findViewById(id);
      if (rvMine == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the view passed to bind to
      // be a ConstraintLayout, otherwise a ClassCastException is thrown instead.
      return new ActivityPersonalAgentListBinding((ConstraintLayout) rootView, commonHeaderTitle,
          commonLeftView, cvMine, header, binding_layoutNetworkError, llEmpty, loadingLayout,
          refreshLayout, rvMine);
    }
    // The numeric ID is turned into its package:type/entry name so the exception message
    // identifies the missing view by its layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
