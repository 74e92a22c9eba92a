/*
 * Binds the deep-think intention layout, whose root is a ConstraintLayout holding two LinearLayout
 * action areas, an icon and a CustomTextView. bind looks up four children by id in order and
 * reuses the root view itself as llContainer, so that field and getRoot return the same object.
 * inflate feeds a freshly inflated root into bind, and every method first lets the static
 * $surgeonFlag hook answer the call through surgeon$dispatch.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhNativeDeepThinkIntentionBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionNotRequired;

  @NonNull
  public final LinearLayout actionRequired;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final CustomTextView textTv;

  /**
   * bind passes the same reference as rootView and llContainer, so changes through either field
   * touch one view.
   */
  private VhNativeDeepThinkIntentionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionNotRequired, @NonNull LinearLayout actionRequired,
      @NonNull ImageView iconIv, @NonNull ConstraintLayout llContainer,
      @NonNull CustomTextView textTv) {
    this.rootView = rootView;
    this.actionNotRequired = actionNotRequired;
    this.actionRequired = actionRequired;
    this.iconIv = iconIv;
    this.llContainer = llContainer;
    this.textTv = textTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "438178948")) {
      return (ConstraintLayout) iSurgeon.surgeon$dispatch("438178948", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeDeepThinkIntentionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-849894547")) {
      return (VhNativeDeepThinkIntentionBinding) iSurgeon.surgeon$dispatch("-849894547", new Object[]{inflater});
    }
    // Short form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeDeepThinkIntentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "-1185075898")) {
      return (VhNativeDeepThinkIntentionBinding) iSurgeon.surgeon$dispatch("-1185075898", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating against the parent without attaching lets it shape the root's layout params; the
    // root is then added only if attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.vh_native_deep_think_intention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeDeepThinkIntentionBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "798336543")) {
      return (VhNativeDeepThinkIntentionBinding) iSurgeon.surgeon$dispatch("798336543", new Object[]{rootView});
    }
    // id of the view that is checked last; reported if a required child is missing
    int id = R.id.action_not_required;
    // action_not_required is checked before action_required; if it is absent, id keeps this
    // initial value and the error names it.
    LinearLayout actionNotRequired = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
    if (actionNotRequired != null) {
      int actionRequiredId = R.id.action_required;
      LinearLayout actionRequired = (LinearLayout) ViewBindings.findChildViewById(rootView, actionRequiredId);
      if (actionRequired != null) {
        int iconId = R.id.icon_iv;
        ImageView iconIv = (ImageView) ViewBindings.findChildViewById(rootView, iconId);
        if (iconIv != null) {
          // No lookup here: the root itself serves as the container, so this cast and the one
          // below throw ClassCastException unless the root is a ConstraintLayout.
          ConstraintLayout llContainer = (ConstraintLayout) rootView;
          int textId = R.id.text_tv;
          CustomTextView textTv = (CustomTextView) ViewBindings.findChildViewById(rootView, textId);
          if (textTv != null) {
            return new VhNativeDeepThinkIntentionBinding((ConstraintLayout) rootView, actionNotRequired, actionRequired, iconIv, llContainer, textTv);
          }
          // With both action views and the icon found but text_tv absent, id becomes R.id.text_tv
          // and that name ends up in the exception.
          id = textId;
        } else {
          id = iconId;
        }
      } else {
        id = actionRequiredId;
      }
    }
    // Reached only when some lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
