/*
 * Binds the common_navigator layout, a RelativeLayout header bar with left and right button areas,
 * image buttons, a scrolling title, a description and text views. inflate creates the layout and
 * passes the root to bind, which looks up each child by ID. bind throws a NullPointerException
 * naming the first child it cannot find. commonHeader is not looked up like the other fields, and
 * it holds the same object that getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.header.MarqueeTextView;

public final class CommonNavigatorBinding implements ViewBinding {
  /**
   * Same object as commonHeader; both come from casting the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView closeText;

  /**
   * Shares its object with rootView, so changes made through either field apply to the same view.
   */
  @NonNull
  public final RelativeLayout commonHeader;

  @NonNull
  public final TextView commonHeaderDesc;

  /**
   * The only MarqueeTextView here; commonHeaderDesc and the other text children are plain
   * TextViews.
   */
  @NonNull
  public final MarqueeTextView commonHeaderTitle;

  @NonNull
  public final ImageView commonLeftButton;

  @NonNull
  public final ImageView commonRight2Button;

  @NonNull
  public final ImageView commonRightButton;

  @NonNull
  public final TextView rightTv;

  @NonNull
  public final RelativeLayout rlLeftButton;

  /**
   * Despite the shared rl prefix, rlLeftButton is a RelativeLayout and this field is a
   * LinearLayout. The field types follow the views, not the names.
   */
  @NonNull
  public final LinearLayout rlRightButton;

  /**
   * Private, so it is called only from bind, where rootView and commonHeader arrive as the same
   * instance.
   */
  private CommonNavigatorBinding(@NonNull RelativeLayout rootView, @NonNull TextView closeText,
      @NonNull RelativeLayout commonHeader, @NonNull TextView commonHeaderDesc,
      @NonNull MarqueeTextView commonHeaderTitle, @NonNull ImageView commonLeftButton,
      @NonNull ImageView commonRight2Button, @NonNull ImageView commonRightButton,
      @NonNull TextView rightTv, @NonNull RelativeLayout rlLeftButton,
      @NonNull LinearLayout rlRightButton) {
    this.rootView = rootView;
    this.closeText = closeText;
    this.commonHeader = commonHeader;
    this.commonHeaderDesc = commonHeaderDesc;
    this.commonHeaderTitle = commonHeaderTitle;
    this.commonLeftButton = commonLeftButton;
    this.commonRight2Button = commonRight2Button;
    this.commonRightButton = commonRightButton;
    this.rightTv = rightTv;
    this.rlLeftButton = rlLeftButton;
    this.rlRightButton = rlRightButton;
  }

  /**
   * Returns RelativeLayout rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonNavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the navigator's own root. When attaching is
    // asked for, addView does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.common_navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonNavigatorBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the message after a break names the view that was
    // missing.
    int id;
    missingId: {
      // Looked up first, so when close_text and any other child are both missing, close_text is
      // the one reported.
      id = R.id.close_text;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      // The root view itself is the common header.
      RelativeLayout commonHeader = (RelativeLayout) rootView;

      // The cast before this line runs ahead of the remaining lookups. A root that is not a
      // RelativeLayout therefore fails with ClassCastException even when later children would also
      // be missing.
      id = R.id.common_header_desc;
      TextView commonHeaderDesc = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderDesc == null) {
        break missingId;
      }

      id = R.id.common_header_title;
      MarqueeTextView commonHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      id = R.id.common_left_button;
      ImageView commonLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (commonLeftButton == null) {
        break missingId;
      }

      id = R.id.common_right_2_button;
      ImageView commonRight2Button = ViewBindings.findChildViewById(rootView, id);
      if (commonRight2Button == null) {
        break missingId;
      }

      id = R.id.common_right_button;
      ImageView commonRightButton = ViewBindings.findChildViewById(rootView, id);
      if (commonRightButton == null) {
        break missingId;
      }

      id = R.id.right_tv;
      TextView rightTv = ViewBindings.findChildViewById(rootView, id);
      if (rightTv == null) {
        break missingId;
      }

      id = R.id.rl_left_button;
      RelativeLayout rlLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (rlLeftButton == null) {
        break missingId;
      }

      id = R.id.rl_right_button;
      LinearLayout rlRightButton = ViewBindings.findChildViewById(rootView, id);
      if (rlRightButton == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. rootView and commonHeader are passed the same
      // object.
      return new CommonNavigatorBinding((RelativeLayout) rootView, closeText, commonHeader,
          commonHeaderDesc, commonHeaderTitle, commonLeftButton, commonRight2Button,
          commonRightButton, rightTv, rlLeftButton, rlRightButton);
    }
    // getResourceName turns the stored ID into its package:type/entry name for the exception
    // message, for example one ending in id/right_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
