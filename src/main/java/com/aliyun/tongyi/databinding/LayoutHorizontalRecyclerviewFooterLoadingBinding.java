/*
 * Binds the horizontal list footer's loading layout: inflate builds the view tree from the layout
 * resource, bind looks up its two required children and wraps them with the root in a holder whose
 * fields never change, and getRoot hands the root back. Both inflate overloads end in bind, so
 * every instance goes through bind's checks. Each public method first asks InstrumentAPI.support
 * whether the static hook takes over that method's key. If it does, the method returns the hook's
 * dispatch result instead of running its own body.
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
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.ui.SimpleViewSwitcher;

public final class LayoutHorizontalRecyclerviewFooterLoadingBinding implements ViewBinding {
  /**
   * Static hook shared by all instances; each method passes it, with a string key of its own, to
   * InstrumentAPI.support and on a match hands its arguments to surgeon$dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleViewSwitcher loadingProgressbar;

  @NonNull
  public final TextView loadingText;

  /**
   * Refers to the same LinearLayout as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout loadingView;

  private LayoutHorizontalRecyclerviewFooterLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleViewSwitcher loadingProgressbar, @NonNull TextView loadingText,
      @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.loadingProgressbar = loadingProgressbar;
    this.loadingText = loadingText;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-333631765")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("-333631765", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewFooterLoadingBinding inflate(
      @NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-2039386496")) {
      return (LayoutHorizontalRecyclerviewFooterLoadingBinding) $surgeonFlag.surgeon$dispatch("-2039386496", new Object[]{inflater});
    }

    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewFooterLoadingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-522266747")) {
      return (LayoutHorizontalRecyclerviewFooterLoadingBinding) $surgeonFlag.surgeon$dispatch("-522266747", new Object[]{inflater, parent, attachToParent});
    }

    // Inflating with attachToRoot false lets parent supply layout params without adding the view,
    // so attaching happens below only when asked; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_horizontal_recyclerview_footer_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHorizontalRecyclerviewFooterLoadingBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-1115321972")) {
      return (LayoutHorizontalRecyclerviewFooterLoadingBinding) $surgeonFlag.surgeon$dispatch("-1115321972", new Object[]{rootView});
    }

    // id holds the child being looked up so a missing one can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this block with id still set to the missing
    // child and reaches the throw below; returning from inside the block is the only way to
    // succeed.
    missingId: {
      id = R.id.loading_progressbar;
      SimpleViewSwitcher loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      LinearLayout loadingView = (LinearLayout) rootView;

      return new LayoutHorizontalRecyclerviewFooterLoadingBinding((LinearLayout) rootView,
          loadingProgressbar, loadingText, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
