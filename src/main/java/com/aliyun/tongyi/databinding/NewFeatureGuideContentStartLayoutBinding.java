/*
 * Holds typed references to the four views of the new_feature_guide_content_start_layout layout,
 * so callers can reach them without doing their own lookups. Both inflate overloads end in bind.
 * bind finds each required child by id and builds the binding around the LinearLayout root only
 * when every child is present. The first missing id produces a NullPointerException that names
 * that resource.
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

public final class NewFeatureGuideContentStartLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView guideImg;

  @NonNull
  public final TextView jumpButton;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView titleText;

  private NewFeatureGuideContentStartLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView guideImg, @NonNull TextView jumpButton, @NonNull TextView subText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.guideImg = guideImg;
    this.jumpButton = jumpButton;
    this.subText = subText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFeatureGuideContentStartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved against a container
    // and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFeatureGuideContentStartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach=false and attaches afterwards with addView, so when
    // attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.new_feature_guide_content_start_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFeatureGuideContentStartLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    missingId: {
      id = R.id.guide_img;
      ImageView guideImg = rootView.findViewById(id);
      if (guideImg == null) {
        break missingId;
      }

      id = R.id.jump_button;
      TextView jumpButton = rootView.findViewById(id);
      if (jumpButton == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with
      // ClassCastException, even after all ids were found.
      return new NewFeatureGuideContentStartLayoutBinding((LinearLayout) rootView, guideImg,
          jumpButton, subText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
