/*
 * Binds one guide item built from item_guide: a LinearLayout root holding two KAliyunImageView
 * views, an icon and an arrow, and a title TextView. inflate reads the layout and hands the root
 * to bind, which finds the three children by id, in that order, and throws an exception naming the
 * first id that has no view. Each public method first defers to the surgeon hook when
 * InstrumentAPI reports support for its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ItemGuideBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KAliyunImageView iconGuide;

  /**
   * Typed as KAliyunImageView like iconGuide, so the view with this id in the layout must be that
   * class or one of its subclasses for the lookup to assign.
   */
  @NonNull
  public final KAliyunImageView itemArrowImage;

  @NonNull
  public final TextView titleGuide;

  private ItemGuideBinding(@NonNull LinearLayout rootView, @NonNull KAliyunImageView iconGuide,
      @NonNull KAliyunImageView itemArrowImage, @NonNull TextView titleGuide) {
    this.rootView = rootView;
    this.iconGuide = iconGuide;
    this.itemArrowImage = itemArrowImage;
    this.titleGuide = titleGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1088179503")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1088179503", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1218614592")) {
      return (ItemGuideBinding) surgeon.surgeon$dispatch("1218614592", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1773330119")) {
      return (ItemGuideBinding) surgeon.surgeon$dispatch("-1773330119",
          new Object[]{inflater, parent, attachToParent});
    }
    // Not attached by the inflater; the addView below attaches it, and calling with attachToParent
    // true and a null parent fails there.
    View root = inflater.inflate(R.layout.item_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1393540416")) {
      return (ItemGuideBinding) surgeon.surgeon$dispatch("-1393540416", new Object[]{rootView});
    }
    int id;
    missingId: {
      // id is set before each lookup and read only on the error path, so it always names the first
      // lookup that returned null.
      id = R.id.icon_guide;
      KAliyunImageView iconGuide = ViewBindings.findChildViewById(rootView, id);
      if (iconGuide == null) {
        break missingId;
      }

      id = R.id.item_arrow_image;
      KAliyunImageView itemArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (itemArrowImage == null) {
        break missingId;
      }

      id = R.id.title_guide;
      TextView titleGuide = ViewBindings.findChildViewById(rootView, id);
      if (titleGuide == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast assumes the layout's top view is a
      // LinearLayout.
      return new ItemGuideBinding((LinearLayout) rootView, iconGuide, itemArrowImage, titleGuide);
    }
    // For example, if title_guide is absent after the other two are found, the message ends in
    // id/title_guide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
