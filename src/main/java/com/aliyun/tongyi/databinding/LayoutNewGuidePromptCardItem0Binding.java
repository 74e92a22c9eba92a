/*
 * Binds layout_new_guide_prompt_card_item0, a FrameLayout root with eight required children: the
 * FrameLayout btn, the LinearLayout llContainer, a DrawableTextView tvBtn, three TextViews and two
 * ImageViews. inflate builds the tree and passes the root to bind. bind resolves the children one
 * by one in declaration order and either builds a binding that never changes or throws at the
 * first ID it cannot find. The binding holds references only and adds no behaviour of its own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.uikit.widget.DrawableTextView;

public final class LayoutNewGuidePromptCardItem0Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout found by ID under the root, distinct from rootView.
   */
  @NonNull
  public final FrameLayout btn;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Typed as DrawableTextView, so the layout must declare that class for this ID or the assignment
   * from the generic lookup fails with ClassCastException.
   */
  @NonNull
  public final DrawableTextView tvBtn;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final ImageView underline1;

  @NonNull
  public final ImageView underline2;

  private LayoutNewGuidePromptCardItem0Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btn, @NonNull LinearLayout llContainer, @NonNull DrawableTextView tvBtn,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle1, @NonNull TextView tvTitle2,
      @NonNull ImageView underline1, @NonNull ImageView underline2) {
    this.rootView = rootView;
    this.btn = btn;
    this.llContainer = llContainer;
    this.tvBtn = tvBtn;
    this.tvDesc = tvDesc;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.underline1 = underline1;
    this.underline2 = underline2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewGuidePromptCardItem0Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached; the caller adds getRoot() wherever the card belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewGuidePromptCardItem0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not parent, while parent still
    // shapes the layout params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_new_guide_prompt_card_item0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewGuidePromptCardItem0Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The order is btn, llContainer, tvBtn, tvDesc, tvTitle1, tvTitle2, underline1, underline2.
      // If tvDesc and underline2 were both absent, the message names tvDesc, since id still holds
      // that value at the break.
      id = R.id.btn;
      FrameLayout btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // This ID is the camel-case llContainer, a different resource identifier from the
      // ll_container used by the logout and prompt-card bindings.
      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvBtn;
      DrawableTextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.underline1;
      ImageView underline1 = ViewBindings.findChildViewById(rootView, id);
      if (underline1 == null) {
        break missingId;
      }

      id = R.id.underline2;
      ImageView underline2 = ViewBindings.findChildViewById(rootView, id);
      if (underline2 == null) {
        break missingId;
      }

      // The root cast comes last, so a non-FrameLayout root passes all eight lookups and then
      // throws ClassCastException.
      return new LayoutNewGuidePromptCardItem0Binding((FrameLayout) rootView, btn, llContainer,
          tvBtn, tvDesc, tvTitle1, tvTitle2, underline1, underline2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
