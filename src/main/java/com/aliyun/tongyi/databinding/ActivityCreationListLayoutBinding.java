/*
 * View binding for the creation list screen, inflated from R.layout.activity_creation_list_layout.
 * bind finds the header, two RecyclerViews, the SmartRefreshLayout, the empty-state layout and
 * text, and the loading view. It also wraps the included network error layout in its own binding.
 * All references are final and set once, and bind throws a NullPointerException naming the first
 * missing id, so these ids and view types must match the layout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.TYHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCreationListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final ImageView commonLeftView;

  /**
   * Separate from siftList: both are RecyclerViews, found under the distinct ids content_list and
   * sift_list.
   */
  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final LayoutNetworkErrorBinding layoutNetworkError;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RelativeLayout noContentLayout;

  @NonNull
  public final TextView noContentTxt;

  /**
   * Looked up by the id refreshLayout, written in camel case unlike the other ids, so the layout
   * must use exactly that id.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView siftList;

  private ActivityCreationListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonHeaderTitle, @NonNull ImageView commonLeftView,
      @NonNull RecyclerView contentList, @NonNull TYHeader header,
      @NonNull LayoutNetworkErrorBinding layoutNetworkError, @NonNull LinearLayout loadingLayout,
      @NonNull RelativeLayout noContentLayout, @NonNull TextView noContentTxt,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView siftList) {
    this.rootView = rootView;
    this.commonHeaderTitle = commonHeaderTitle;
    this.commonLeftView = commonLeftView;
    this.contentList = contentList;
    this.header = header;
    this.layoutNetworkError = layoutNetworkError;
    this.loadingLayout = loadingLayout;
    this.noContentLayout = noContentLayout;
    this.noContentTxt = noContentTxt;
    this.refreshLayout = refreshLayout;
    this.siftList = siftList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreationListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreationListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView below does it, so bind always sees the inflated
    // root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_creation_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreationListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each assignment to id comes before its lookup, so when a check breaks out, id names exactly
    // the view that was not found; views after it are never looked up.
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

      id = R.id.content_list;
      RecyclerView contentList = rootView.findViewById(id);
      if (contentList == null) {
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
      // Wrapping happens only once the included view is known to be non-null.
      LayoutNetworkErrorBinding binding_layoutNetworkError = LayoutNetworkErrorBinding.bind(layoutNetworkError);

      id = R.id.loading_layout;
      LinearLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.no_content_layout;
      RelativeLayout noContentLayout = rootView.findViewById(id);
      if (noContentLayout == null) {
        break missingId;
      }

      id = R.id.no_content_txt;
      TextView noContentTxt = rootView.findViewById(id);
      if (noContentTxt == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sift_list;
      RecyclerView siftList = rootView.findViewById(id);
      if (siftList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, matching the type of the rootView field.
      return new ActivityCreationListLayoutBinding((LinearLayout) rootView, commonHeaderTitle,
          commonLeftView, contentList, header, binding_layoutNetworkError, loadingLayout,
          noContentLayout, noContentTxt, refreshLayout, siftList);
    }
    // Example: if no_content_txt is absent, the earlier lookups succeed, break leaves id at
    // R.id.no_content_txt, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
