/*
 * Binds the item_native_suggest_question layout, a LinearLayout root holding a title text view.
 * inflate builds the tree and hands it to bind, which takes the root as the container without any
 * lookup and finds the title by id, throwing if it is absent. Each public method first offers the
 * call to the static $surgeonFlag hook under its own key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.CustomSizeGradientTextView;

public final class ItemNativeSuggestQuestionBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final CustomSizeGradientTextView tvTitle;

  /**
   * bind passes the same object as both rootView and llContainer, so getRoot() and llContainer
   * refer to one view.
   */
  private ItemNativeSuggestQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull CustomSizeGradientTextView tvTitle) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-243902645")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-243902645", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeSuggestQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1764822815")) {
      return (ItemNativeSuggestQuestionBinding) surgeon.surgeon$dispatch("1764822815",
          new Object[]{inflater});
    }
    // Uses no parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeSuggestQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "215329572")) {
      return (ItemNativeSuggestQuestionBinding) surgeon.surgeon$dispatch("215329572",
          new Object[]{inflater, parent, attachToParent});
    }
    // false returns the layout root rather than the parent; the parent, if given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_native_suggest_question, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeSuggestQuestionBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "605283947")) {
      return (ItemNativeSuggestQuestionBinding) surgeon.surgeon$dispatch("605283947",
          new Object[]{rootView});
    }
    // Only tvTitle is looked up, so it is the only id that can reach the error path.
    int id;
    missingId: {
      // The root view itself serves as the container.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvTitle;
      // findChildViewById searches only below the root, so tvTitle must be a descendant of it.
      CustomSizeGradientTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemNativeSuggestQuestionBinding((LinearLayout) rootView, llContainer, tvTitle);
    }
    // id here is always tvTitle, reported by its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
