/*
 * Binds the views of the chat_md_triple_image_view layout to typed fields. Both inflate methods
 * inflate that layout and hand the root to bind. bind looks up ten child views by id in a fixed
 * order, casts the root to MDMultiTripleImageView and passes everything to the private
 * constructor. The first child not found ends the lookups with a NullPointerException naming its
 * id. getRoot, both inflate methods and bind first offer the call to $surgeonFlag through
 * InstrumentAPI.support, and when it is accepted they return the result of surgeon$dispatch
 * instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.markdown.card.ui.CommonImageLoadingView;
import com.alrivik.chat_native.contentview.markdown.card.ui.MDMultiTripleImageView;

public final class ChatMdTripleImageViewBinding implements ViewBinding {
  /**
   * Read at the start of each method, each with its own key, from "1" for getRoot to "4" for bind.
   * When the key is accepted, the method passes its arguments as an Object array to
   * surgeon$dispatch and casts the result to its return type.
   */
  private static transient ISurgeon $surgeonFlag;


  @NonNull
  private final MDMultiTripleImageView rootView;

  @NonNull
  public final CommonImageLoadingView flLeftLoading;

  @NonNull
  public final FrameLayout flRightBottomLoading;

  @NonNull
  public final FrameLayout flRightTopLoading;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRightBottom;

  @NonNull
  public final ImageView ivRightTop;

  @NonNull
  public final TextView tvLeftImg;

  @NonNull
  public final TextView tvMoreCount;

  @NonNull
  public final TextView tvRightBottomImg;

  @NonNull
  public final TextView tvRightTopImg;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both; unlike rootView
   * it is public.
   */
  @NonNull
  public final MDMultiTripleImageView viewMultiImage;

  static {
    ReportUtil.addClassCallTime(1796560763);

  }
  /**
   * Private, so a binding only comes from bind, directly or through inflate, after every child has
   * been found.
   */
  private ChatMdTripleImageViewBinding(@NonNull MDMultiTripleImageView rootView,
      @NonNull CommonImageLoadingView flLeftLoading, @NonNull FrameLayout flRightBottomLoading,
      @NonNull FrameLayout flRightTopLoading, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRightBottom, @NonNull ImageView ivRightTop,
      @NonNull TextView tvLeftImg, @NonNull TextView tvMoreCount,
      @NonNull TextView tvRightBottomImg, @NonNull TextView tvRightTopImg,
      @NonNull MDMultiTripleImageView viewMultiImage) {
    this.rootView = rootView;
    this.flLeftLoading = flLeftLoading;
    this.flRightBottomLoading = flRightBottomLoading;
    this.flRightTopLoading = flRightTopLoading;
    this.ivLeft = ivLeft;
    this.ivRightBottom = ivRightBottom;
    this.ivRightTop = ivRightTop;
    this.tvLeftImg = tvLeftImg;
    this.tvMoreCount = tvMoreCount;
    this.tvRightBottomImg = tvRightBottomImg;
    this.tvRightTopImg = tvRightTopImg;
    this.viewMultiImage = viewMultiImage;
  }

  @Override
  @NonNull
  public MDMultiTripleImageView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (MDMultiTripleImageView)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatMdTripleImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatMdTripleImageViewBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // With a null parent, the root's layout parameters are not generated from any parent and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMdTripleImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatMdTripleImageViewBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is passed as false so inflate returns the inflated root rather than the parent.
    // A non-null parent still supplies layout parameters, and attaching is done by hand below so
    // bind gets the root.
    View root = inflater.inflate(R.layout.chat_md_triple_image_view, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMdTripleImageViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatMdTripleImageViewBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.flLeftLoading;
      // findChildViewById searches the views below rootView, so the root itself is taken by a cast
      // further down rather than by a lookup.
      CommonImageLoadingView flLeftLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLeftLoading == null) {
        break missingId;
      }

      id = R.id.flRightBottomLoading;
      FrameLayout flRightBottomLoading = ViewBindings.findChildViewById(rootView, id);
      if (flRightBottomLoading == null) {
        break missingId;
      }

      id = R.id.flRightTopLoading;
      FrameLayout flRightTopLoading = ViewBindings.findChildViewById(rootView, id);
      if (flRightTopLoading == null) {
        break missingId;
      }

      // id is updated before every lookup, so on a break it names the first missing view in this
      // order. For example, with the three loading frames present but ivLeft absent, the exception
      // reports R.id.ivLeft even if later views are missing too.
      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRightBottom;
      ImageView ivRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivRightBottom == null) {
        break missingId;
      }

      id = R.id.ivRightTop;
      ImageView ivRightTop = ViewBindings.findChildViewById(rootView, id);
      if (ivRightTop == null) {
        break missingId;
      }

      // The resource id is tv_left_img although the field is tvLeftImg, so a failure here is
      // reported under the tv_left_img name.
      id = R.id.tv_left_img;
      TextView tvLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftImg == null) {
        break missingId;
      }

      id = R.id.tvMoreCount;
      TextView tvMoreCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreCount == null) {
        break missingId;
      }

      id = R.id.tv_right_bottom_img;
      TextView tvRightBottomImg = ViewBindings.findChildViewById(rootView, id);
      if (tvRightBottomImg == null) {
        break missingId;
      }

      id = R.id.tv_right_top_img;
      TextView tvRightTopImg = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTopImg == null) {
        break missingId;
      }

      // A root that is not an MDMultiTripleImageView throws ClassCastException here, and only
      // after all ten children were found.
      MDMultiTripleImageView viewMultiImage = (MDMultiTripleImageView) rootView;

      return new ChatMdTripleImageViewBinding((MDMultiTripleImageView) rootView, flLeftLoading,
          flRightBottomLoading, flRightTopLoading, ivLeft, ivRightBottom, ivRightTop, tvLeftImg,
          tvMoreCount, tvRightBottomImg, tvRightTopImg, viewMultiImage);
    }
    // Reached only by a break; getResourceName gives the full package:type/entry form, so the
    // message ends like ...:id/ivLeft.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
