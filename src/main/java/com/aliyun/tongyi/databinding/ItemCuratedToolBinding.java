/*
 * Binds the item_curated_tool layout so callers get typed references to its card, background
 * image, tag row, tag text, tool name and red-dot view without repeated lookups. Both inflate
 * variants build the view tree and hand its root to bind. bind resolves each child by id and
 * throws as soon as one is absent. Every public method first asks the static ISurgeon handler
 * whether it should take the call over.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemCuratedToolBinding implements ViewBinding {
  /**
   * Read at the start of every method; when InstrumentAPI.support accepts that method's key
   * string, the method returns whatever surgeon$dispatch yields instead of running its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardBg;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LinearLayout layoutTag;

  /**
   * Holds the same object as rootView, because bind casts the root itself into this field rather
   * than searching for it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvToolName;

  @NonNull
  public final View vRedDot;

  private ItemCuratedToolBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBg,
      @NonNull ImageView ivBg, @NonNull LinearLayout layoutTag, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvTag, @NonNull TextView tvToolName, @NonNull View vRedDot) {
    this.rootView = rootView;
    this.cardBg = cardBg;
    this.ivBg = ivBg;
    this.layoutTag = layoutTag;
    this.rootLayout = rootLayout;
    this.tvTag = tvTag;
    this.tvToolName = tvToolName;
    this.vRedDot = vRedDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // The binding itself is the only dispatch argument, and the result is cast back to
    // ConstraintLayout.
    if (InstrumentAPI.support(surgeon, "-1631468403")) {
      return (ConstraintLayout)surgeon.surgeon$dispatch("-1631468403", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemCuratedToolBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2014803776")) {
      return (ItemCuratedToolBinding)surgeon.surgeon$dispatch("2014803776", new Object[]{inflater});
    }
    // Inflates with no container, so the root receives no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCuratedToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-616420395")) {
      return (ItemCuratedToolBinding)surgeon.surgeon$dispatch("-616420395", new Object[]{inflater, parent, attachToParent});
    }
    // Passing false stops the inflater from attaching the view, so it returns the layout root
    // rather than the parent; a given parent then only supplies layout params.
    View root = inflater.inflate(R.layout.item_curated_tool, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCuratedToolBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "209352348")) {
      return (ItemCuratedToolBinding)surgeon.surgeon$dispatch("209352348", new Object[]{rootView});
    }
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the first view
    // not found; success returns from inside the block.
    missingId: {
      id = R.id.cardBg;
      CardView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.layout_tag;
      LinearLayout layoutTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutTag == null) {
        break missingId;
      }

      // The root is used as this view directly; a root that is not a ConstraintLayout fails here
      // with ClassCastException instead of the missing-id error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvToolName;
      TextView tvToolName = ViewBindings.findChildViewById(rootView, id);
      if (tvToolName == null) {
        break missingId;
      }

      id = R.id.vRedDot;
      View vRedDot = ViewBindings.findChildViewById(rootView, id);
      if (vRedDot == null) {
        break missingId;
      }

      return new ItemCuratedToolBinding((ConstraintLayout) rootView, cardBg, ivBg, layoutTag,
          rootLayout, tvTag, tvToolName, vRedDot);
    }
    // Converts the failing id into its full resource name, so the exception message identifies the
    // exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
