/*
 * Binds a layout whose root view is itself the loading indicator, so there are no children to look
 * up and the single public field is the root. inflate builds the view from the layout resource and
 * passes it to bind, which casts it. Each public method first yields to the static surgeon hook
 * when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.recyclerview.progressindicator.AVLoadingIndicatorView;

public final class LayoutIndicatorViewBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final AVLoadingIndicatorView rootView;

  @NonNull
  public final AVLoadingIndicatorView indicatorView;

  private LayoutIndicatorViewBinding(@NonNull AVLoadingIndicatorView rootView,
      @NonNull AVLoadingIndicatorView indicatorView) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
  }

  @Override
  @NonNull
  public AVLoadingIndicatorView getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "1474143508")) {
      return (AVLoadingIndicatorView) $surgeonFlag.surgeon$dispatch("1474143508", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static LayoutIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-582124512")) {
      return (LayoutIndicatorViewBinding) $surgeonFlag.surgeon$dispatch("-582124512", new Object[]{inflater});
    }

    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "337767611")) {
      return (LayoutIndicatorViewBinding) $surgeonFlag.surgeon$dispatch("337767611", new Object[]{inflater, parent, attachToParent});
    }

    // Detached inflation: parent, if given, supplies layout params, and addView below attaches
    // only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIndicatorViewBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "128217666")) {
      return (LayoutIndicatorViewBinding) $surgeonFlag.surgeon$dispatch("128217666", new Object[]{rootView});
    }

    // With no child lookup that could fail, null is the only case bind checks; a root of another
    // type fails at the cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // indicatorView and rootView end up as the same object, so getRoot and the field are
    // interchangeable.
    AVLoadingIndicatorView indicatorView = (AVLoadingIndicatorView) rootView;

    return new LayoutIndicatorViewBinding((AVLoadingIndicatorView) rootView, indicatorView);
  }
}
