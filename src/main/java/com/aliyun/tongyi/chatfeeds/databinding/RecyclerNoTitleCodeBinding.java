/*
 * Binds a layout whose root is a single CustomTextView, exposed both as the root and as
 * codeTextViewId. inflate always inflates detached and, if asked, adds the root to parent before
 * calling bind, which only casts the root. Each public method first hands its call to
 * surgeon$dispatch when InstrumentAPI.support accepts the static $surgeonFlag and that method's
 * key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerNoTitleCodeBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView codeTextViewId;

  /**
   * Both arguments are the same view object, because bind passes the root twice.
   */
  private RecyclerNoTitleCodeBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView codeTextViewId) {
    this.rootView = rootView;
    this.codeTextViewId = codeTextViewId;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1595001000")) {
      return (CustomTextView) surgeon.surgeon$dispatch("1595001000", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerNoTitleCodeBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2134627711")) {
      return (RecyclerNoTitleCodeBinding) surgeon.surgeon$dispatch("2134627711",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerNoTitleCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1280855534")) {
      return (RecyclerNoTitleCodeBinding) surgeon.surgeon$dispatch("1280855534",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot false keeps the returned view as the layout root. attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_no_title_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerNoTitleCodeBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "218015285")) {
      return (RecyclerNoTitleCodeBinding) surgeon.surgeon$dispatch("218015285",
          new Object[]{rootView});
    }
    // Without this check a null root would pass both casts, since casting null succeeds, and would
    // yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting fails with ClassCastException if the root is any other view type.
    CustomTextView codeTextViewId = (CustomTextView) rootView;

    return new RecyclerNoTitleCodeBinding((CustomTextView) rootView, codeTextViewId);
  }
}
