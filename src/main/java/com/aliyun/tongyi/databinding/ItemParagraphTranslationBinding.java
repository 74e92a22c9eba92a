/*
 * Binds the item_paragraph_translation layout, which has a ConstraintLayout root, two divider
 * views, a copy icon and two MarkwonTextViews. The inflate overloads create the layout and pass
 * its root to bind. bind checks each child by id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. Every public method first lets the surgeon
 * handler take the call through InstrumentAPI and returns the dispatched result when the method's
 * key is supported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.markwon.view.MarkwonTextView;

public final class ItemParagraphTranslationBinding implements ViewBinding {
  /**
   * Static handler consulted at the start of each method; when its key is supported,
   * surgeon$dispatch provides the result.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View dividerPadding;

  @NonNull
  public final ImageView ivCopy;

  /**
   * The generic lookup result is cast on assignment in bind, so a view with this id that is not a
   * MarkwonTextView fails with ClassCastException rather than the missing-view error; the same
   * holds for tvTarget.
   */
  @NonNull
  public final MarkwonTextView tvSource;

  @NonNull
  public final MarkwonTextView tvTarget;

  private ItemParagraphTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View dividerPadding, @NonNull ImageView ivCopy,
      @NonNull MarkwonTextView tvSource, @NonNull MarkwonTextView tvTarget) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerPadding = dividerPadding;
    this.ivCopy = ivCopy;
    this.tvSource = tvSource;
    this.tvTarget = tvTarget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-423193810")) {return (ConstraintLayout)surgeon.surgeon$dispatch("-423193810",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ItemParagraphTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "389565080")) {return (ItemParagraphTranslationBinding)surgeon.surgeon$dispatch("389565080",new Object[]{inflater});}
    // Detached inflation: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParagraphTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-285362811")) {return (ItemParagraphTranslationBinding)surgeon.surgeon$dispatch("-285362811",new Object[]{inflater,parent,attachToParent});}
    // attachToRoot is false so inflate returns the layout's own root for bind; when attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_paragraph_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParagraphTranslationBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1100350626")) {return (ItemParagraphTranslationBinding)surgeon.surgeon$dispatch("-1100350626",new Object[]{rootView});}
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Any null lookup breaks out of this block to the throw below; finishing the block means all
    // five children were found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_padding;
      View dividerPadding = ViewBindings.findChildViewById(rootView, id);
      if (dividerPadding == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.tv_source;
      MarkwonTextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_target;
      MarkwonTextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child is found, so a root of
      // another type throws ClassCastException instead of the missing-view error.
      return new ItemParagraphTranslationBinding((ConstraintLayout) rootView, divider,
          dividerPadding, ivCopy, tvSource, tvTarget);
    }
    // Reports the id tried last, in package:type/entry form; for example, if divider and tv_target
    // are both absent, only divider is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
