/*
 * Binds the vh_doc_search layout to typed fields: a FrameLayout root with a loading ImageView, a
 * loading CustomTextView and a LinearLayout. inflate builds the tree and passes it to bind. bind
 * looks up the image, then the text, then the LinearLayout, and returns a binding only when all
 * three exist. Otherwise it throws, naming the first absent id.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhDocSearchBinding implements ViewBinding {
  /**
   * Before running, each method checks InstrumentAPI.support with its key; if that passes,
   * surgeon$dispatch gets the arguments and its result is returned in place of the body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icLoadingImg;

  @NonNull
  public final CustomTextView ivLoadingText;

  @NonNull
  public final LinearLayout llLoading;

  private VhDocSearchBinding(@NonNull FrameLayout rootView, @NonNull ImageView icLoadingImg,
      @NonNull CustomTextView ivLoadingText, @NonNull LinearLayout llLoading) {
    this.rootView = rootView;
    this.icLoadingImg = icLoadingImg;
    this.ivLoadingText = ivLoadingText;
    this.llLoading = llLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
  if (InstrumentAPI.support($surgeonFlag, "1452538739")) {
    return (FrameLayout) $surgeonFlag.surgeon$dispatch("1452538739", new Object[]{this});
  }


    return rootView;
  }

  @NonNull
  public static VhDocSearchBinding inflate(@NonNull LayoutInflater inflater) {
  if (InstrumentAPI.support($surgeonFlag, "271826399")) {
    return (VhDocSearchBinding) $surgeonFlag.surgeon$dispatch("271826399", new Object[]{inflater});
  }


    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhDocSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  if (InstrumentAPI.support($surgeonFlag, "995335040")) {
    return (VhDocSearchBinding) $surgeonFlag.surgeon$dispatch("995335040", new Object[]{inflater, parent, attachToParent});
  }


    // The parent is used only for LayoutParams at inflation; addView below does the attaching and
    // fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vh_doc_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhDocSearchBinding bind(@NonNull View rootView) {
  if (InstrumentAPI.support($surgeonFlag, "1311426951")) {
    return (VhDocSearchBinding) $surgeonFlag.surgeon$dispatch("1311426951", new Object[]{rootView});
  }


    // id holds the first child id that could not be found when the block is left early.
    int id;
    // ic_loading_img is checked first, so if both it and ll_loading are missing, the message names
    // ic_loading_img.
    missingId: {
      id = R.id.ic_loading_img;
      ImageView icLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (icLoadingImg == null) {
        break missingId;
      }

      id = R.id.iv_loading_text;
      CustomTextView ivLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingText == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all three lookups succeed, and throws
      // ClassCastException if rootView is another type.
      return new VhDocSearchBinding((FrameLayout) rootView, icLoadingImg, ivLoadingText,
          llLoading);
    }
    // getResourceName gives the id's package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
