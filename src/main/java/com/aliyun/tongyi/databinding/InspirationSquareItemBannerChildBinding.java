/*
 * Holds typed references to a banner child layout whose root is a FrameLayout containing a
 * PlayerView, an ImageView and an inner FrameLayout. Both inflate overloads create the root
 * without attaching it, optionally add it to a parent, and pass it to bind. bind resolves the
 * three child views by id and exposes the root itself as bannerItemLayout. getRoot, inflate and
 * bind each return the result of surgeon$dispatch instead when InstrumentAPI.support accepts the
 * static $surgeonFlag for their key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class InspirationSquareItemBannerChildBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerItemLayout;

  @NonNull
  public final PlayerView bannerPlayer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final FrameLayout layoutBanner;

  /**
   * Private; instances come only from bind, after all three child lookups have succeeded.
   */
  private InspirationSquareItemBannerChildBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerItemLayout, @NonNull PlayerView bannerPlayer,
      @NonNull ImageView ivBg, @NonNull FrameLayout layoutBanner) {
    this.rootView = rootView;
    this.bannerItemLayout = bannerItemLayout;
    this.bannerPlayer = bannerPlayer;
    this.ivBg = ivBg;
    this.layoutBanner = layoutBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-936145684")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-936145684", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static InspirationSquareItemBannerChildBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-605642856")) {
      return (InspirationSquareItemBannerChildBinding) surgeon.surgeon$dispatch("-605642856", new Object[]{inflater});
    }
    // A null parent leaves the root unattached and without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspirationSquareItemBannerChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "847670405")) {
      return (InspirationSquareItemBannerChildBinding) surgeon.surgeon$dispatch("847670405", new Object[]{inflater, parent, attachToParent});
    }
    // Attach is false here, so parent only supplies layout params; the root is added below when
    // requested, and bind receives the root rather than the parent.
    View root = inflater.inflate(R.layout.inspiration_square_item_banner_child, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here. If bind later
      // fails, the root stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspirationSquareItemBannerChildBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1009084766")) {
      return (InspirationSquareItemBannerChildBinding) surgeon.surgeon$dispatch("1009084766", new Object[]{rootView});
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any missing id can be reported. There is no null check because
      // the root is the given view itself.
      FrameLayout bannerItemLayout = (FrameLayout) rootView;

      id = R.id.bannerPlayer;
      PlayerView bannerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlayer == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      // Cast again for the rootView field; both casts act on the same object.
      return new InspirationSquareItemBannerChildBinding((FrameLayout) rootView, bannerItemLayout,
          bannerPlayer, ivBg, layoutBanner);
    }
    // For example, if only layoutBanner is missing, bannerPlayer and ivBg were found, id holds
    // R.id.layoutBanner, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
