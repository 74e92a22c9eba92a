/*
 * Wraps the views of the dialog_oral_practice_close resource: a FrameLayout root with title and
 * content TextViews plus two TextView buttons. Inflate inflates the layout detached, adds it to a
 * parent only on request, then delegates to bind. Bind resolves the four children in a fixed order
 * and throws a NullPointerException naming the first absent ID, so a returned binding has all
 * fields non-null. Each method except the constructor first yields to the static $surgeonFlag hook
 * when InstrumentAPI.support accepts that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * This class holds a reference to the {@link #rootView} that was inflated with the layout file
 * {@code R.layout.dialog_oral_practice_close} and provides access to the
 * views present in that root.
 */
public final class DialogOralPracticeCloseBinding implements ViewBinding {
  /**
   * Copied into a local in each method so the check and the dispatch see the same reference.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvBtnConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogOralPracticeCloseBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvBtnCancel, @NonNull TextView tvBtnConfirm, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnConfirm = tvBtnConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "171942493")) {
      return (FrameLayout) surgeon.surgeon$dispatch("171942493", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static DialogOralPracticeCloseBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-692639168")) {
      return (DialogOralPracticeCloseBinding) surgeon.surgeon$dispatch("-692639168", new Object[]{inflater});
    }

    // Calls the full form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOralPracticeCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "515160245")) {
      return (DialogOralPracticeCloseBinding) surgeon.surgeon$dispatch("515160245", new Object[]{inflater, parent, attachToParent});
    }

    // Inflates without attaching, so the parent, if given, is not modified until the addView
    // below. That addView requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_oral_practice_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOralPracticeCloseBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1213472892")) {
      return (DialogOralPracticeCloseBinding) surgeon.surgeon$dispatch("1213472892", new Object[]{rootView});
    }

    int id;
    // id is reassigned before each search, so a break leaves the failing ID in it. If
    // tv_btn_confirm and tv_title are both absent, tv_btn_confirm is reported because it is
    // checked first.
    missingId: {
      id = R.id.tv_btn_cancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_confirm;
      TextView tvBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root unchecked. A root that is not a FrameLayout throws ClassCastException here.
      return new DialogOralPracticeCloseBinding((FrameLayout) rootView, tvBtnCancel, tvBtnConfirm,
          tvContent, tvTitle);
    }
    // Reached only when a lookup above returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
