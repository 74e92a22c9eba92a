/*
 * Gives typed access to the views of the view_code_block layout: a LinearLayout root holding a
 * copy icon, a language label, a scrolling code text view and a divider. Both inflate overloads,
 * when not diverted, end in bind. bind looks up each child by ID and builds the holder, throwing
 * if any child is absent. Every method first asks InstrumentAPI whether the static $surgeonFlag
 * supports its key, and if so returns the dispatched result in place of its own logic.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.ScrollingTextView;

public final class ViewCodeBlockBinding implements ViewBinding {
  /**
   * Shared by all instances and never assigned in this class. Each method copies it to a local
   * once, so the support test and the dispatch use the same reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLanguageCopy;

  @NonNull
  public final ScrollingTextView tvCodeBlock;

  @NonNull
  public final TextView tvLanguageType;

  @NonNull
  public final View vDividerCodeBlock;

  /**
   * Private so that instances come from bind, which has already checked every argument for null.
   */
  private ViewCodeBlockBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLanguageCopy,
      @NonNull ScrollingTextView tvCodeBlock, @NonNull TextView tvLanguageType,
      @NonNull View vDividerCodeBlock) {
    this.rootView = rootView;
    this.ivLanguageCopy = ivLanguageCopy;
    this.tvCodeBlock = tvCodeBlock;
    this.tvLanguageType = tvLanguageType;
    this.vDividerCodeBlock = vDividerCodeBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When the key is supported, the cast result of surgeon$dispatch is returned and the stored
    // root is not consulted.
    if (InstrumentAPI.support(surgeon, "431101631")) {
      return (LinearLayout)surgeon.surgeon$dispatch("431101631", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static ViewCodeBlockBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "92647808")) {
      return (ViewCodeBlockBinding)surgeon.surgeon$dispatch("92647808", new Object[]{inflater});
    }

    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCodeBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1105202909")) {
      return (ViewCodeBlockBinding)surgeon.surgeon$dispatch("1105202909", new Object[]{inflater, parent, attachToParent});
    }

    // The root is never attached during inflation; addView below does that when asked, so parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_code_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCodeBlockBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-852827548")) {
      return (ViewCodeBlockBinding)surgeon.surgeon$dispatch("-852827548", new Object[]{rootView});
    }

    // Leaves the block at the first missing child so its ID can be reported below.
    int id;
    // Children are checked in this fixed order, so when several are absent only the first is
    // named, e.g. the copy icon ahead of the code text.
    missingId: {
      id = R.id.iv_language_copy;
      ImageView ivLanguageCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageCopy == null) {
        break missingId;
      }

      id = R.id.tv_code_block;
      ScrollingTextView tvCodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeBlock == null) {
        break missingId;
      }

      id = R.id.tv_language_type;
      TextView tvLanguageType = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageType == null) {
        break missingId;
      }

      id = R.id.v_divider_code_block;
      View vDividerCodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (vDividerCodeBlock == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even after all four
      // children were found.
      return new ViewCodeBlockBinding((LinearLayout) rootView, ivLanguageCopy, tvCodeBlock,
          tvLanguageType, vDividerCodeBlock);
    }
    // id still holds the ID whose lookup returned null, and is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
