/*
 * Wraps the views of the dialog_marketing_style resource: a FrameLayout root with a close
 * FrameLayout, a background ImageView and an included section. That section is exposed as a
 * DialogCommonOneStyleBinding rather than as a raw view. Inflate creates the root and passes it to
 * bind. Bind resolves the children in order, then binds the included view through that nested
 * binding's own bind before constructing this object. Each method except the constructor first
 * defers to the static $surgeonFlag hook whenever InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * This class holds a reference to the {@link #rootView} that was inflated with the layout file
 * {@code R.layout.dialog_marketing_style} and provides access to the
 * views present in that root.
 */
public final class DialogMarketingStyleBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flClose;

  @NonNull
  public final ImageView ivBackground;

  /**
   * A nested binding built from the ll_dialog_common_one child, giving access to that section's
   * own views.
   */
  @NonNull
  public final DialogCommonOneStyleBinding llDialogCommonOne;

  private DialogMarketingStyleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flClose,
      @NonNull ImageView ivBackground, @NonNull DialogCommonOneStyleBinding llDialogCommonOne) {
    this.rootView = rootView;
    this.flClose = flClose;
    this.ivBackground = ivBackground;
    this.llDialogCommonOne = llDialogCommonOne;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "446461993")) {
      return (FrameLayout) surgeon.surgeon$dispatch("446461993", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static DialogMarketingStyleBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "678515794")) {
      return (DialogMarketingStyleBinding) surgeon.surgeon$dispatch("678515794", new Object[]{inflater});
    }

    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarketingStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-344291355")) {
      return (DialogMarketingStyleBinding) surgeon.surgeon$dispatch("-344291355", new Object[]{inflater, parent, attachToParent});
    }

    View root = inflater.inflate(R.layout.dialog_marketing_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation is done with attachment disabled, so a true attachToParent requires a non-null
    // parent for this addView.
    return bind(root);
  }

  @NonNull
  public static DialogMarketingStyleBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1964946558")) {
      return (DialogMarketingStyleBinding) surgeon.surgeon$dispatch("1964946558", new Object[]{rootView});
    }

    // id is updated before every lookup, so on a break it holds the ID that came back null,
    // checked in the order fl_close, iv_background, ll_dialog_common_one.
    int id;
    missingId: {
      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ll_dialog_common_one;
      // Looked up as a plain View because it is only passed on to the nested bind below.
      View llDialogCommonOne = ViewBindings.findChildViewById(rootView, id);
      if (llDialogCommonOne == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates as is, so a view missing within the
      // included section is reported from there, not by the message below.
      DialogCommonOneStyleBinding binding_llDialogCommonOne = DialogCommonOneStyleBinding.bind(llDialogCommonOne);

      return new DialogMarketingStyleBinding((FrameLayout) rootView, flClose, ivBackground,
          binding_llDialogCommonOne);
    }
    // Names the missing ID by resource name in the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
