/*
 * Binds the item_quark_image_inline_view layout, a FrameLayout with a RoundedImageView and a
 * TextView, to typed fields. inflate builds the layout and hands its root to bind, which resolves
 * both children by id or throws; the group binding also calls bind on each of its three included
 * items. Every method defers to the static surgeon hook when InstrumentAPI.support accepts its
 * key.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

public final class ItemQuarkImageInlineViewBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView rivImage;

  @NonNull
  public final TextView tvBigTag;

  private ItemQuarkImageInlineViewBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedImageView rivImage, @NonNull TextView tvBigTag) {
    this.rootView = rootView;
    this.rivImage = rivImage;
    this.tvBigTag = tvBigTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1035804273")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1035804273", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemQuarkImageInlineViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1468058397")) {
      return (ItemQuarkImageInlineViewBinding) surgeon.surgeon$dispatch("-1468058397",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuarkImageInlineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-254375834")) {
      return (ItemQuarkImageInlineViewBinding) surgeon.surgeon$dispatch("-254375834",
          new Object[]{inflater, parent, attachToParent});
    }
    // Parent only shapes layout parameters here; attaching is left to the flag below and happens
    // before bind.
    View root = inflater.inflate(R.layout.item_quark_image_inline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuarkImageInlineViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1412358527")) {
      return (ItemQuarkImageInlineViewBinding) surgeon.surgeon$dispatch("1412358527",
          new Object[]{rootView});
    }
    // Set before each lookup so that, after a break, it identifies the first missing child.
    int id;
    missingId: {
      // riv_image is checked first, so when both children are absent the message names riv_image.
      id = R.id.riv_image;
      RoundedImageView rivImage = ViewBindings.findChildViewById(rootView, id);
      if (rivImage == null) {
        break missingId;
      }

      id = R.id.tv_big_tag;
      TextView tvBigTag = ViewBindings.findChildViewById(rootView, id);
      if (tvBigTag == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so any other root type throws ClassCastException.
      return new ItemQuarkImageInlineViewBinding((FrameLayout) rootView, rivImage, tvBigTag);
    }
    // Reached only through break; the missing id's resource name is put in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
