/*
 * Binds record_view_ty, a FrameLayout root holding a TYCircleView, an ImageView, two
 * LottieAnimationViews and a TextView. The inflate overloads produce the view tree and pass it to
 * bind. bind resolves the five children by id and either returns a fully populated binding or
 * throws naming the first absent view. The one-argument inflate delegates to the three-argument
 * form with no parent. Every method can be short-circuited when InstrumentAPI.support accepts the
 * static $surgeonFlag for that method's key; the value from surgeon$dispatch is then returned
 * unchanged apart from a cast.
 */
package com.aliyun.tongyi.databinding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.waveview.TYCircleView;

public final class RecordViewTyBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TYCircleView bgCircle;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final LottieAnimationView loadingIconFooter;

  @NonNull
  public final LottieAnimationView lottieRecordBg;

  @NonNull
  public final TextView tvRecordTip;

  /**
   * Called only from bind once all five lookups have succeeded, so no field is ever null.
   */
  private RecordViewTyBinding(@NonNull FrameLayout rootView, @NonNull TYCircleView bgCircle,
      @NonNull ImageView btnRecord, @NonNull LottieAnimationView loadingIconFooter,
      @NonNull LottieAnimationView lottieRecordBg, @NonNull TextView tvRecordTip) {
    this.rootView = rootView;
    this.bgCircle = bgCircle;
    this.btnRecord = btnRecord;
    this.loadingIconFooter = loadingIconFooter;
    this.lottieRecordBg = lottieRecordBg;
    this.tvRecordTip = tvRecordTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-93744303")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-93744303", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecordViewTyBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1141248606")) {
      return (RecordViewTyBinding) surgeon.surgeon$dispatch("-1141248606", new Object[]{inflater});
    }
    // The root is inflated without a parent, so its own layout params are not derived from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordViewTyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "931107557")) {
      return (RecordViewTyBinding) surgeon.surgeon$dispatch("931107557", new Object[]{inflater,parent,attachToParent});
    }
    // Inflating detached and then calling addView means attachToParent true requires a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.record_view_ty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordViewTyBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1251538306")) {
      // The arguments are packed in parameter order so the dispatch receiver sees the same inputs
      // the normal path would use.
      return (RecordViewTyBinding) surgeon.surgeon$dispatch("-1251538306", new Object[]{rootView});
    }
    int id;
    // The five lookups run in this order: bg_circle, btn_record, loading_icon_footer,
    // lottie_record_bg, tv_record_tip. For example, if only lottie_record_bg is missing, the first
    // three succeed and the exception names lottie_record_bg.
    missingId: {
      id = R.id.bg_circle;
      TYCircleView bgCircle = ViewBindings.findChildViewById(rootView, id);
      if (bgCircle == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.loading_icon_footer;
      LottieAnimationView loadingIconFooter = ViewBindings.findChildViewById(rootView, id);
      if (loadingIconFooter == null) {
        break missingId;
      }

      id = R.id.lottie_record_bg;
      LottieAnimationView lottieRecordBg = ViewBindings.findChildViewById(rootView, id);
      if (lottieRecordBg == null) {
        break missingId;
      }

      id = R.id.tv_record_tip;
      TextView tvRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTip == null) {
        break missingId;
      }

      // Casting the root means bind accepts only a FrameLayout; any other root type throws
      // ClassCastException.
      return new RecordViewTyBinding((FrameLayout) rootView, bgCircle, btnRecord, loadingIconFooter,
          lottieRecordBg, tvRecordTip);
    }
    // id still holds the failed lookup's id here, and getResourceName converts it into the name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
