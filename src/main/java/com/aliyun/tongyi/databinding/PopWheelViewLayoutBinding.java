/*
 * Binds pop_wheel_view_layout: a RelativeLayout root holding two WheelView widgets and a TextView
 * exposed as wheelColon. Views are created by inflate or supplied by the caller to bind. bind
 * checks the three ids in a fixed order and builds the binding only when all are present. Each
 * method first asks InstrumentAPI.support whether the static $surgeonFlag handles its key; if it
 * does, the surgeon$dispatch result is cast and returned in place of the normal path.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.wheelview.widget.WheelView;

public final class PopWheelViewLayoutBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView wheelColon;

  @NonNull
  public final WheelView wheelFirst;

  @NonNull
  public final WheelView wheelSecond;

  /**
   * Private constructor; bind is the only caller and supplies non-null, type-checked views.
   */
  private PopWheelViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView wheelColon, @NonNull WheelView wheelFirst,
      @NonNull WheelView wheelSecond) {
    this.rootView = rootView;
    this.wheelColon = wheelColon;
    this.wheelFirst = wheelFirst;
    this.wheelSecond = wheelSecond;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // getRoot passes the instance as its single dispatch argument, while the static factories pass
    // their parameters instead.
    if (InstrumentAPI.support(surgeon, "-25453126")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-25453126", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static PopWheelViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1453260770")) {
      return (PopWheelViewLayoutBinding) surgeon.surgeon$dispatch("-1453260770", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWheelViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1869673051")) {
      return (PopWheelViewLayoutBinding) surgeon.surgeon$dispatch("-1869673051", new Object[]{inflater,parent,attachToParent});
    }
    // parent may be null only when attachToParent is false; otherwise the addView call below
    // throws.
    View root = inflater.inflate(R.layout.pop_wheel_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWheelViewLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "841775102")) {
      return (PopWheelViewLayoutBinding) surgeon.surgeon$dispatch("841775102", new Object[]{rootView});
    }
    int id;
    // The lookup order is wheel_colon, wheel_first, wheel_second. id is updated before each
    // lookup, so the error message names whichever one failed first.
    missingId: {
      id = R.id.wheel_colon;
      TextView wheelColon = ViewBindings.findChildViewById(rootView, id);
      if (wheelColon == null) {
        break missingId;
      }

      id = R.id.wheel_first;
      // findChildViewById is generic, so a view with this id that is not a WheelView fails with
      // ClassCastException at this assignment rather than producing the missing-view message.
      WheelView wheelFirst = ViewBindings.findChildViewById(rootView, id);
      if (wheelFirst == null) {
        break missingId;
      }

      id = R.id.wheel_second;
      WheelView wheelSecond = ViewBindings.findChildViewById(rootView, id);
      if (wheelSecond == null) {
        break missingId;
      }

      return new PopWheelViewLayoutBinding((RelativeLayout) rootView, wheelColon, wheelFirst,
          wheelSecond);
    }
    // Only reached after a break; getResourceName resolves the failing id into a readable name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
