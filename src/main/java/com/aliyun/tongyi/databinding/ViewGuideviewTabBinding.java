/*
 * Binds the view_guideview_tab layout, a LinearLayout root with a content text and an up-arrow
 * image. inflate builds the tree and bind resolves both ids once, throwing with the first missing
 * id's name instead of returning a binding with null fields.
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
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ViewGuideviewTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView ivAppNewGuide2UpArrow;

  private ViewGuideviewTabBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView ivAppNewGuide2UpArrow) {
    this.rootView = rootView;
    this.content = content;
    this.ivAppNewGuide2UpArrow = ivAppNewGuide2UpArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuideviewTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuideviewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams here; attaching is done below with addView so the
    // inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.view_guideview_tab, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuideviewTabBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // content is looked up first, so if both views are absent the error names content only.
    missingId: {
      id = R.id.content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_app_new_guide_2_up_arrow;
      ImageView ivAppNewGuide2UpArrow = (ImageView) rootView.findViewById(id);
      if (ivAppNewGuide2UpArrow == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ViewGuideviewTabBinding((LinearLayout) rootView, content, ivAppNewGuide2UpArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
