/*
 * Binds the views of layout_favorite_tip_panel: a ConstraintLayout root with one ImageView and two
 * TextViews, all required. inflate(inflater) calls the three-argument inflate with no parent. That
 * overload inflates the layout, optionally adds the root to the parent, and hands the root to
 * bind. bind collects the three children by id or throws naming the first one absent. Every public
 * method can be diverted by $surgeonFlag through InstrumentAPI.support and surgeon$dispatch under
 * keys "1" to "4". A diverted call returns the dispatcher's result instead of running the method
 * body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LayoutFavoriteTipPanelBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(592536610);
  }

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFavoriteStart;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvPreview;

  /**
   * The constructor is private, so instances come only from bind or from a dispatched call. Each
   * final field is set exactly once here.
   */
  private LayoutFavoriteTipPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFavoriteStart, @NonNull TextView tv, @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.ivFavoriteStart = ivFavoriteStart;
    this.tv = tv;
    this.tvPreview = tvPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "1")) {
      return rootView;
    } else {
      return (ConstraintLayout)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
  }

  @NonNull
  public static LayoutFavoriteTipPanelBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "2")) {
      // Passing a null parent with attach false means the root gets no layout params from any
      // parent.
      return inflate(inflater, null, false);
    } else {
      return (LayoutFavoriteTipPanelBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
  }

  @NonNull
  public static LayoutFavoriteTipPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    // The boolean is boxed because surgeon$dispatch takes its arguments as an Object array.
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (LayoutFavoriteTipPanelBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The root is inflated detached and added by hand afterwards, so bind always receives the
    // inflated root. A true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_favorite_tip_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFavoriteTipPanelBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (LayoutFavoriteTipPanelBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // id holds the view id that was not found when leaving the block
    int id;
    missingId: {
      // Lookups run in the order iv_favorite_start, tv, tv_preview, and the first null stops the
      // search. If both tv and tv_preview are absent, only tv is reported.
      id = R.id.iv_favorite_start;
      ImageView ivFavoriteStart = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteStart == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the inflated root is some other
      // view type.
      return new LayoutFavoriteTipPanelBinding((ConstraintLayout) rootView, ivFavoriteStart, tv,
          tvPreview);
    }
    // getResourceName turns the remembered id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
