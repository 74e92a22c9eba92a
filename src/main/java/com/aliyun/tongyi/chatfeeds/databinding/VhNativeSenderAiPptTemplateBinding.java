/*
 * Gives typed access to the vh_native_sender_ai_ppt_template layout: a LinearLayout root with a
 * CardView named cardPPT and an ImageView preview inside it. Callers use inflate, which inflates
 * the layout, optionally adds it to a parent, and hands the root to bind. bind also works on its
 * own for a view that is already inflated. Two lookups run in order, and the first one that fails
 * ends in a NullPointerException naming that id. Before doing its own work, each method may route
 * the call to an ISurgeon handler through InstrumentAPI.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeSenderAiPptTemplateBinding implements ViewBinding {
  /**
   * Static and shared by every instance. Each method checks it through InstrumentAPI before doing
   * its own work.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardPPT;

  @NonNull
  public final ImageView ivPptTemplatePreview;

  /**
   * Fields are final and set once here, so a binding always refers to the same views it was built
   * with.
   */
  private VhNativeSenderAiPptTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardPPT, @NonNull ImageView ivPptTemplatePreview) {
    this.rootView = rootView;
    this.cardPPT = cardPPT;
    this.ivPptTemplatePreview = ivPptTemplatePreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When supported, the handler receives this instance as its only argument, and its result
    // replaces rootView.
    if (InstrumentAPI.support(surgeon, "-522093117")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-522093117", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeSenderAiPptTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1266784159")) {
      return (VhNativeSenderAiPptTemplateBinding) surgeon.surgeon$dispatch("1266784159", new Object[]{inflater});
    }
    // Delegates with a null parent and false, so the returned root stands alone until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeSenderAiPptTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-419981196")) {
      return (VhNativeSenderAiPptTemplateBinding) surgeon.surgeon$dispatch("-419981196", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The view returned here is the layout's root, because attachToRoot is false; that is the view
    // bind expects.
    View root = inflater.inflate(R.layout.vh_native_sender_ai_ppt_template, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeSenderAiPptTemplateBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-170900485")) {
      return (VhNativeSenderAiPptTemplateBinding) surgeon.surgeon$dispatch("-170900485", new Object[]{rootView});
    }
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // The id resource here keeps its mixed-case name, cardPPT, while the other id uses
      // underscores. Renaming either one in the layout breaks this lookup.
      id = R.id.cardPPT;
      CardView cardPPT = ViewBindings.findChildViewById(rootView, id);
      if (cardPPT == null) {
        break missingId;
      }

      id = R.id.iv_ppt_template_preview;
      // The result is cast to ImageView on assignment, so a view of another type under this id
      // throws ClassCastException rather than returning null.
      ImageView ivPptTemplatePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPptTemplatePreview == null) {
        break missingId;
      }

      // All required children were found, so the root can now be cast and the binding built.
      return new VhNativeSenderAiPptTemplateBinding((LinearLayout) rootView, cardPPT,
          ivPptTemplatePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
