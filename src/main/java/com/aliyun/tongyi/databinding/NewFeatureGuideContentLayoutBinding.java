/*
 * Binds the guide content layout, a LinearLayout root holding one ImageView and three TextViews.
 * inflate produces the view tree and passes its root to bind, which resolves guide_img,
 * jump_button, sub_text and title_text in that sequence. If one is absent, bind throws a
 * NullPointerException naming the first missing ID; otherwise it returns an instance with all four
 * public fields set.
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

public final class NewFeatureGuideContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView guideImg;

  /**
   * Declared as a TextView, so the layout must use a TextView or one of its subclasses for
   * jump_button, or bind fails on the assignment.
   */
  @NonNull
  public final TextView jumpButton;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView titleText;

  private NewFeatureGuideContentLayoutBinding(@NonNull LinearLayout rootView,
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
  public static NewFeatureGuideContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFeatureGuideContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent-sized layout params on the root
    // while still returning the root itself.
    View root = inflater.inflate(R.layout.new_feature_guide_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after addView, so a failure here leaves the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static NewFeatureGuideContentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view so it can be reported.
    int id;
    missingId: {
      // Setting id before each findViewById lets the code after the block name the view that
      // failed.
      id = R.id.guide_img;
      ImageView guideImg = rootView.findViewById(R.id.guide_img);
      if (guideImg == null) {
        break missingId;
      }

      id = R.id.jump_button;
      TextView jumpButton = rootView.findViewById(R.id.jump_button);
      if (jumpButton == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(R.id.sub_text);
      if (subText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast to succeed.
      return new NewFeatureGuideContentLayoutBinding((LinearLayout) rootView, guideImg, jumpButton,
          subText, titleText);
    }
    // Reached only through a break. The full resource name of id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
