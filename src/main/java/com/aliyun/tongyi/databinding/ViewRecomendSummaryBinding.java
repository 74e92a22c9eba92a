/*
 * Builds the binding for the view_recomend_summary layout. The inflate methods create the view
 * tree, attach it to the parent only if asked, and pass it to bind. bind looks up the one required
 * child and wraps it. The layout root must itself be a HorizontalScrollView, because bind casts it
 * and reuses it as summaryRoot. A missing child makes bind throw a NullPointerException that names
 * the missing id.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ViewRecomendSummaryBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final HorizontalScrollView summaryRoot;

  private ViewRecomendSummaryBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout summaryLayout, @NonNull HorizontalScrollView summaryRoot) {
    this.rootView = rootView;
    this.summaryLayout = summaryLayout;
    this.summaryRoot = summaryRoot;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecomendSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards, so the binding wraps
    // the layout root rather than the parent. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.view_recomend_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.summary_layout;
      LinearLayout summaryLayout = (LinearLayout) rootView.findViewById(id);
      if (summaryLayout == null) {
        break missingId;
      }

      // summaryRoot is the root itself, so summaryRoot and getRoot() return the same object.
      HorizontalScrollView summaryRoot = (HorizontalScrollView) rootView;

      return new ViewRecomendSummaryBinding((HorizontalScrollView) rootView, summaryLayout,
          summaryRoot);
    }
    // id still holds the last id tried, so the message names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
