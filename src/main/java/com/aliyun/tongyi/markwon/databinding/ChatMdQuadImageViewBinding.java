/*
 * Binds the views of the chat_md_quad_image_view layout to typed fields. inflate creates the
 * layout and hands its root to bind, which looks up nine child views by id and builds the
 * immutable binding; getRoot returns that root. Every entry point first checks the static surgeon
 * hook, and when InstrumentAPI.support accepts it with that method's key, returns whatever
 * surgeon$dispatch gives instead of running the body. The root must be an MDMultiQuadImageView,
 * and it is exposed twice: as the root and as vQuadContainer.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDMultiQuadImageView;

public final class ChatMdQuadImageViewBinding implements ViewBinding {
  /**
   * Static hook shared by all instances and by the static methods; each method reads it once into
   * a local before checking it, so one call works with a single value throughout.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final MDMultiQuadImageView rootView;

  @NonNull
  public final ImageView ivLeftBottom;

  @NonNull
  public final ImageView ivLeftTop;

  @NonNull
  public final ImageView ivRightBottom;

  @NonNull
  public final ImageView ivRightTop;

  @NonNull
  public final TextView tvLeftBottomImg;

  @NonNull
  public final TextView tvLeftTopImg;

  @NonNull
  public final TextView tvMoreCount;

  @NonNull
  public final TextView tvRightBottomImg;

  @NonNull
  public final TextView tvRightTopImg;

  /**
   * Holds the same object as rootView, since bind passes the root cast to MDMultiQuadImageView for
   * both arguments.
   */
  @NonNull
  public final MDMultiQuadImageView vQuadContainer;

  private ChatMdQuadImageViewBinding(@NonNull MDMultiQuadImageView rootView,
      @NonNull ImageView ivLeftBottom, @NonNull ImageView ivLeftTop,
      @NonNull ImageView ivRightBottom, @NonNull ImageView ivRightTop,
      @NonNull TextView tvLeftBottomImg, @NonNull TextView tvLeftTopImg,
      @NonNull TextView tvMoreCount, @NonNull TextView tvRightBottomImg,
      @NonNull TextView tvRightTopImg, @NonNull MDMultiQuadImageView vQuadContainer) {
    this.rootView = rootView;
    this.ivLeftBottom = ivLeftBottom;
    this.ivLeftTop = ivLeftTop;
    this.ivRightBottom = ivRightBottom;
    this.ivRightTop = ivRightTop;
    this.tvLeftBottomImg = tvLeftBottomImg;
    this.tvLeftTopImg = tvLeftTopImg;
    this.tvMoreCount = tvMoreCount;
    this.tvRightBottomImg = tvRightBottomImg;
    this.tvRightTopImg = tvRightTopImg;
    this.vQuadContainer = vQuadContainer;
  }

  @Override
  @NonNull
  public MDMultiQuadImageView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2001900466")) {
      // The hook receives the binding itself as its only argument, and its result is cast to the
      // root type.
      return (MDMultiQuadImageView) surgeon.surgeon$dispatch("-2001900466", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatMdQuadImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1643449761")) {
      return (ChatMdQuadImageViewBinding) surgeon.surgeon$dispatch("-1643449761",
          new Object[]{inflater});
    }
    // Inflates without a parent, so the root stays detached and its layout_ attributes have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMdQuadImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1980023888")) {
      return (ChatMdQuadImageViewBinding) surgeon.surgeon$dispatch("1980023888",
          new Object[]{inflater, parent, attachToParent});
    }
    // The inflater is always told not to attach, so parent only supplies the root's layout
    // parameters; attaching is left to the flag below, and bind runs on the root either way.
    View root = inflater.inflate(R.layout.chat_md_quad_image_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null here; attaching happens before bind,
      // so the returned binding's root already sits in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMdQuadImageViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2004953321")) {
      return (ChatMdQuadImageViewBinding) surgeon.surgeon$dispatch("-2004953321",
          new Object[]{rootView});
    }
    // id is set before each lookup so that, when the labeled block is left by break, it still
    // holds the id of the first view not found.
    int id;
    missingId: {
      // Lookups run in a fixed order; e.g. if ivLeftBottom exists but ivLeftTop does not, the
      // break happens at the second check with id equal to R.id.ivLeftTop, and later views are
      // never looked up.
      id = R.id.ivLeftBottom;
      ImageView ivLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftBottom == null) {
        break missingId;
      }

      id = R.id.ivLeftTop;
      ImageView ivLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftTop == null) {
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

      id = R.id.tv_left_bottom_img;
      TextView tvLeftBottomImg = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftBottomImg == null) {
        break missingId;
      }

      id = R.id.tv_left_top_img;
      TextView tvLeftTopImg = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTopImg == null) {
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

      // No lookup is needed for the container because it is the root itself; a root of any other
      // type makes this cast throw ClassCastException.
      MDMultiQuadImageView vQuadContainer = (MDMultiQuadImageView) rootView;

      return new ChatMdQuadImageViewBinding((MDMultiQuadImageView) rootView, ivLeftBottom,
          ivLeftTop, ivRightBottom, ivRightTop, tvLeftBottomImg, tvLeftTopImg, tvMoreCount,
          tvRightBottomImg, tvRightTopImg, vQuadContainer);
    }
    // Reached only through a break; the resource name of the missing id goes into the message of
    // the thrown NullPointerException, so bind never returns a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
