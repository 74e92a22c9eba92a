/*
 * Gives typed access to the ScrollView root of the dialog_analytics_layout layout and its single
 * text view. The inflate overloads inflate the layout and pass its root to bind, which checks that
 * the one required child exists before building the instance. As in every method here, a
 * $surgeonFlag hook accepted by InstrumentAPI.support for the method's key replaces the body with
 * surgeon$dispatch.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogAnalyticsLayoutBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView analyticsText;

  /**
   * Only bind calls this, after analytics_text has been found non-null.
   */
  private DialogAnalyticsLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView analyticsText) {
    this.rootView = rootView;
    this.analyticsText = analyticsText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-948891089")) {
      return (ScrollView) surgeon.surgeon$dispatch("-948891089", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogAnalyticsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "477080416")) {
      return (DialogAnalyticsLayoutBinding) surgeon.surgeon$dispatch("477080416", new Object[]{inflater});
    }
    // Uses a null parent and no attachment, so the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnalyticsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1058081737")) {
      return (DialogAnalyticsLayoutBinding) surgeon.surgeon$dispatch("-1058081737", new Object[]{inflater, parent, attachToParent});
    }
    // The parent lends layout params, but attaching is done separately. A true attachToParent with
    // a null parent fails in addView.
    View root = inflater.inflate(R.layout.dialog_analytics_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnalyticsLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1833239938")) {
      return (DialogAnalyticsLayoutBinding) surgeon.surgeon$dispatch("-1833239938", new Object[]{rootView});
    }
    // Holds the id being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.analytics_text;
      TextView analyticsText = ViewBindings.findChildViewById(rootView, id);
      if (analyticsText == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new DialogAnalyticsLayoutBinding((ScrollView) rootView, analyticsText);
    }
    // Only a missing analytics_text leads here, because it is the sole lookup. The message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
