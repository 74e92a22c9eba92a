/*
 * Binds the views of layout_md_recommend_note_card: a ConstraintLayout root with two ImageViews
 * and three TextViews, all required. inflate(inflater) calls the parent-aware inflate with null
 * and false. That overload inflates the root, optionally adds it to the parent, and passes it to
 * bind. bind finds the five children by id in a fixed order and passes them to the private
 * constructor. The first child it cannot find becomes a NullPointerException carrying that id's
 * resource name. Each public method first checks InstrumentAPI.support for its key against
 * $surgeonFlag and, when supported, returns the result of surgeon$dispatch instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LayoutMdRecommendNoteCardBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  static {
    ReportUtil.addClassCallTime(801647854);
  }

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvRight;

  /**
   * The constructor is private and every field is final, so a binding's views are fixed once bind
   * creates it.
   */
  private LayoutMdRecommendNoteCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull TextView tvLeft,
      @NonNull TextView tvMore, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvLeft = tvLeft;
    this.tvMore = tvMore;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "1")) {
      return rootView;
    } else {
      return (ConstraintLayout)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
  }

  @NonNull
  public static LayoutMdRecommendNoteCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (!InstrumentAPI.support(iSurgeon, "2")) {
      // With no parent, the root is inflated without parent layout params and is not attached
      // anywhere.
      return inflate(inflater, null, false);
    } else {
      return (LayoutMdRecommendNoteCardBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
  }

  @NonNull
  public static LayoutMdRecommendNoteCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (LayoutMdRecommendNoteCardBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Attach is always false during inflation, so the returned root is the layout's own root.
    // addView attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_md_recommend_note_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMdRecommendNoteCardBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (LayoutMdRecommendNoteCardBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // id holds the view id that was not found when leaving the block
    int id;
    missingId: {
      // These ids share their names with the fields. Lookups go ivLeft, ivRight, tvLeft, tvMore,
      // tvRight. If ivRight and tvMore are both absent, the exception names ivRight because the
      // search stops there.
      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if the inflated root is another
      // type.
      return new LayoutMdRecommendNoteCardBinding((ConstraintLayout) rootView, ivLeft, ivRight,
          tvLeft, tvMore, tvRight);
    }
    // Resolving the id to its name makes the message identify the missing view, not just a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
