/*
 * Binds the chat_md_triple_image_view layout, rooted in an MDMultiTripleImageView, to seven typed
 * child views plus the root. inflate builds the view tree and passes its root to bind, which
 * resolves each child by id in a fixed order and throws on the first one absent; getRoot returns
 * the stored root. Each of the four methods first consults the static surgeon hook, and returns
 * the result of surgeon$dispatch instead when InstrumentAPI.support accepts its key.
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
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDMultiTripleImageView;

public final class ChatMdTripleImageViewBinding implements ViewBinding {
  /**
   * Static, so one hook serves every instance and all static factory methods; each method reads it
   * once into a local.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final MDMultiTripleImageView rootView;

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
   * Same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final MDMultiTripleImageView vTripleContainer;

  private ChatMdTripleImageViewBinding(@NonNull MDMultiTripleImageView rootView,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRightBottom, @NonNull ImageView ivRightTop,
      @NonNull TextView tvLeftImg, @NonNull TextView tvMoreCount,
      @NonNull TextView tvRightBottomImg, @NonNull TextView tvRightTopImg,
      @NonNull MDMultiTripleImageView vTripleContainer) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRightBottom = ivRightBottom;
    this.ivRightTop = ivRightTop;
    this.tvLeftImg = tvLeftImg;
    this.tvMoreCount = tvMoreCount;
    this.tvRightBottomImg = tvRightBottomImg;
    this.tvRightTopImg = tvRightTopImg;
    this.vTripleContainer = vTripleContainer;
  }

  @Override
  @NonNull
  public MDMultiTripleImageView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-133032132")) {
      return (MDMultiTripleImageView) surgeon.surgeon$dispatch("-133032132", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatMdTripleImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1848985153")) {
      return (ChatMdTripleImageViewBinding) surgeon.surgeon$dispatch("-1848985153",
          new Object[]{inflater});
    }
    // Delegates with a null parent and no attaching, which gives a detached root whose layout_
    // attributes have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMdTripleImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-133296094")) {
      return (ChatMdTripleImageViewBinding) surgeon.surgeon$dispatch("-133296094",
          new Object[]{inflater, parent, attachToParent});
    }
    // Passing false keeps attaching under the flag's control, while parent, if given, still shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.chat_md_triple_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMdTripleImageViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "248421353")) {
      return (ChatMdTripleImageViewBinding) surgeon.surgeon$dispatch("248421353",
          new Object[]{rootView});
    }
    // Updated before each lookup, so on a break it holds the id of the first child not found.
    int id;
    missingId: {
      // Seven children are required, checked from ivLeft to tv_right_top_img; e.g. if only
      // tvMoreCount is absent, the first four lookups succeed, the fifth breaks with id set to
      // R.id.tvMoreCount, and the last two are skipped.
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

      // The container is not looked up because it is the root itself, so a root of another type
      // throws ClassCastException here.
      MDMultiTripleImageView vTripleContainer = (MDMultiTripleImageView) rootView;

      return new ChatMdTripleImageViewBinding((MDMultiTripleImageView) rootView, ivLeft,
          ivRightBottom, ivRightTop, tvLeftImg, tvMoreCount, tvRightBottomImg, tvRightTopImg,
          vTripleContainer);
    }
    // Reached only by break, so the children already found are dropped and no binding is built;
    // the message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
