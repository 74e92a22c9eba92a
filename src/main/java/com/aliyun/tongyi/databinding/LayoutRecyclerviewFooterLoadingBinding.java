/*
 * Binds the loading footer layout. inflate builds the tree from
 * R.layout.layout_recyclerview_footer_loading and passes the root to bind. bind finds the
 * SimpleViewSwitcher progress view and the text view by ID and wraps them with the root. The root
 * LinearLayout is stored twice, as rootView and as loadingView. Each public method returns the
 * static $surgeonFlag hook's dispatched result instead of its own when InstrumentAPI reports
 * support for its key.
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

public final class LayoutRecyclerviewFooterLoadingBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleViewSwitcher loadingProgressbar;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LinearLayout loadingView;

  private LayoutRecyclerviewFooterLoadingBinding(@NonNull LinearLayout rootView,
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
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "633109287")) {
      return (LinearLayout) surgeon.surgeon$dispatch("633109287", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerviewFooterLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "197799616")) {
      return (LayoutRecyclerviewFooterLoadingBinding) surgeon.surgeon$dispatch("197799616", new Object[]{inflater});
    }
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerviewFooterLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "54454029")) {
      return (LayoutRecyclerviewFooterLoadingBinding) surgeon.surgeon$dispatch("54454029", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The parent is used only for layout params during inflation; addView attaches afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_recyclerview_footer_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerviewFooterLoadingBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "42055892")) {
      return (LayoutRecyclerviewFooterLoadingBinding) surgeon.surgeon$dispatch("42055892", new Object[]{rootView});
    }
    int id;
    // Lookups run in order, progress view before text; the first failure breaks out with id set to
    // the missing view's ID.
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

      // loadingView is the root rather than a looked-up child, so both casts require the root to
      // be a LinearLayout.
      LinearLayout loadingView = (LinearLayout) rootView;

      return new LayoutRecyclerviewFooterLoadingBinding((LinearLayout) rootView, loadingProgressbar,
          loadingText, loadingView);
    }
    // If loading_progressbar is present but loading_text is absent, id equals R.id.loading_text
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
