/*
 * Binds the view_guideview_orderassemble layout, a LinearLayout root holding a hint text and a
 * down-arrow image. inflate creates the tree and bind finds both children by id, throwing with the
 * missing id's resource name, so no binding is ever built with one of its views absent.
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

public final class ViewGuideviewOrderassembleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final ImageView ivAppNewGuide1DownArrow;

  private ViewGuideviewOrderassembleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hintTxt, @NonNull ImageView ivAppNewGuide1DownArrow) {
    this.rootView = rootView;
    this.hintTxt = hintTxt;
    this.ivAppNewGuide1DownArrow = ivAppNewGuide1DownArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuideviewOrderassembleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuideviewOrderassembleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the root is added to the parent afterwards so that this method
    // still binds the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_guideview_orderassemble, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuideviewOrderassembleBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // hint_txt is checked before the arrow, so if both are absent only hint_txt appears in the
    // message.
    missingId: {
      id = R.id.hint_txt;
      TextView hintTxt = (TextView) rootView.findViewById(id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.iv_app_new_guide_1_down_arrow;
      ImageView ivAppNewGuide1DownArrow = (ImageView) rootView.findViewById(id);
      if (ivAppNewGuide1DownArrow == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException.
      return new ViewGuideviewOrderassembleBinding((LinearLayout) rootView, hintTxt,
          ivAppNewGuide1DownArrow);
    }
    // id still holds the failing lookup's value at this point, which getResourceName turns into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
