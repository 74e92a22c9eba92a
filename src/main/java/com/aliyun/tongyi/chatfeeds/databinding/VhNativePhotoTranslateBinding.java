/*
 * Binds the five children of the vh_native_photo_translate layout to final fields under a
 * LinearLayout root: a ConstraintLayout card, a LinearLayout loading container, two CustomTextView
 * titles and an ImageView icon. The one-argument inflate delegates to the three-argument inflate.
 * That overload inflates without attaching, adds the root to the parent only on request, and hands
 * it to bind. bind checks the children in field order and throws NullPointerException naming the
 * first one missing. Each method first offers its call to the static $surgeonFlag handler through
 * InstrumentAPI.support and returns the dispatched result when that check passes.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativePhotoTranslateBinding implements ViewBinding {
  /**
   * Only read in this class. Each method passes it to InstrumentAPI.support together with its own
   * key.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final LinearLayout cardLoading;

  @NonNull
  public final CustomTextView cardSubTitle;

  @NonNull
  public final CustomTextView cardTitle;

  @NonNull
  public final ImageView iconTranslate;

  /**
   * Only bind constructs the binding, and only after every argument has passed its null check.
   */
  private VhNativePhotoTranslateBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout card, @NonNull LinearLayout cardLoading,
      @NonNull CustomTextView cardSubTitle, @NonNull CustomTextView cardTitle,
      @NonNull ImageView iconTranslate) {
    this.rootView = rootView;
    this.card = card;
    this.cardLoading = cardLoading;
    this.cardSubTitle = cardSubTitle;
    this.cardTitle = cardTitle;
    this.iconTranslate = iconTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1855343140")) {
      // The handler's result is cast to LinearLayout, so it must return one.
      return (LinearLayout) surgeon.surgeon$dispatch("1855343140", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativePhotoTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-395970919")) {
      return (VhNativePhotoTranslateBinding) surgeon.surgeon$dispatch("-395970919",
          new Object[]{inflater});
    }
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativePhotoTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-438220666")) {
      return (VhNativePhotoTranslateBinding) surgeon.surgeon$dispatch("-438220666",
          new Object[]{inflater, parent, attachToParent});
    }
    // parent supplies only layout params here. Attaching happens through addView below, so bind
    // receives the inflated root. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.vh_native_photo_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativePhotoTranslateBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2076170913")) {
      return (VhNativePhotoTranslateBinding) surgeon.surgeon$dispatch("-2076170913",
          new Object[]{rootView});
    }
    // On a missing child view, break out with its id for the error message.
    int id;
    // Each id assignment precedes its lookup. For example, if card and card_loading resolve but
    // card_sub_title does not, the block exits with id equal to R.id.card_sub_title, and
    // card_title and icon_translate are never looked up.
    missingId: {
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_loading;
      LinearLayout cardLoading = ViewBindings.findChildViewById(rootView, id);
      if (cardLoading == null) {
        break missingId;
      }

      id = R.id.card_sub_title;
      CustomTextView cardSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardSubTitle == null) {
        break missingId;
      }

      id = R.id.card_title;
      CustomTextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.icon_translate;
      ImageView iconTranslate = ViewBindings.findChildViewById(rootView, id);
      if (iconTranslate == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than the
      // NullPointerException below.
      return new VhNativePhotoTranslateBinding((LinearLayout) rootView, card, cardLoading,
          cardSubTitle, cardTitle, iconTranslate);
    }
    // Only a break reaches this line, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
