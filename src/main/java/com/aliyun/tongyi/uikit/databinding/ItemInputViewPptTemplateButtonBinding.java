/*
 * Binds the PPT template button item layout to typed fields. The layout is a ConstraintLayout root
 * holding a template FrameLayout container, poster and preview ImageViews, a preview LinearLayout
 * and two plain Views named for the selected and unselected states. inflate builds
 * R.layout.item_input_view_ppt_template_button and passes it to bind, which must find all six
 * children before a binding exists. The first absent child ends the search and is named in a
 * NullPointerException. Each public method first checks the static ISurgeon hook with
 * InstrumentAPI.support and, for an accepted key, returns the hook's dispatch result.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class ItemInputViewPptTemplateButtonBinding implements ViewBinding {

  /**
   * Static hook shared across instances. It is read into a local at each method's start, so the
   * support check and the dispatch agree.
   */
  private static transient ISurgeon $surgeonFlag;

	@NonNull
  private final ConstraintLayout rootView;

	@NonNull
  public final FrameLayout flTemplateContainer;

	@NonNull
  public final ImageView ivPptPoster;

	@NonNull
  public final ImageView ivPptPreview;

	@NonNull
  public final LinearLayout llPptPreview;

	/**
	 * vSelect and vUnselect are typed only as View, so any view class carrying their IDs satisfies
	 * bind.
	 */
	@NonNull
  public final View vSelect;

	@NonNull
  public final View vUnselect;

  /**
   * Private; bind is the only caller, and the parameter order matches its lookup order.
   */
  private ItemInputViewPptTemplateButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTemplateContainer, @NonNull ImageView ivPptPoster,
      @NonNull ImageView ivPptPreview, @NonNull LinearLayout llPptPreview, @NonNull View vSelect,
      @NonNull View vUnselect) {
    this.rootView = rootView;
    this.flTemplateContainer = flTemplateContainer;
    this.ivPptPoster = ivPptPoster;
    this.ivPptPreview = ivPptPreview;
    this.llPptPreview = llPptPreview;
    this.vSelect = vSelect;
    this.vUnselect = vUnselect;
  }

	@Override
  @NonNull
  public ConstraintLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "134521876")) {
		  return (ConstraintLayout) surgeon.surgeon$dispatch("134521876", new Object[]{this});
	  }
	  return rootView;
  }

  @NonNull
  public static ItemInputViewPptTemplateButtonBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "2141512525")) {
		  return (ItemInputViewPptTemplateButtonBinding) surgeon.surgeon$dispatch("2141512525", new Object[]{inflater});
	  }
    // Same as inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInputViewPptTemplateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1150945722")) {
		  return (ItemInputViewPptTemplateButtonBinding) surgeon.surgeon$dispatch("-1150945722", new Object[]{inflater, parent, attachToParent});
	  }
    // Inflating with attach false keeps the returned view as the item root; parent, if given, only
    // supplies layout params. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_input_view_ppt_template_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInputViewPptTemplateButtonBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "47880991")) {
		  return (ItemInputViewPptTemplateButtonBinding) surgeon.surgeon$dispatch("47880991", new Object[]{rootView});
	  }
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // There are six lookups in fixed order: fl_template_container, iv_ppt_poster, iv_ppt_preview,
    // ll_ppt_preview, v_select, v_unselect. For example, if v_select is absent, four lookups
    // succeed, v_unselect is never searched and the exception names v_select.
    missingId: {
      id = R.id.fl_template_container;
      FrameLayout flTemplateContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTemplateContainer == null) {
        break missingId;
      }

      id = R.id.iv_ppt_poster;
      // findChildViewById is generic, so the declared type here sets the cast. A view of another
      // class with this ID throws ClassCastException rather than the missing-view exception.
      ImageView ivPptPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPptPoster == null) {
        break missingId;
      }

      id = R.id.iv_ppt_preview;
      ImageView ivPptPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPptPreview == null) {
        break missingId;
      }

      id = R.id.ll_ppt_preview;
      LinearLayout llPptPreview = ViewBindings.findChildViewById(rootView, id);
      if (llPptPreview == null) {
        break missingId;
      }

      id = R.id.v_select;
      View vSelect = ViewBindings.findChildViewById(rootView, id);
      if (vSelect == null) {
        break missingId;
      }

      id = R.id.v_unselect;
      View vUnselect = ViewBindings.findChildViewById(rootView, id);
      if (vUnselect == null) {
        break missingId;
      }

      // The item root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemInputViewPptTemplateButtonBinding((ConstraintLayout) rootView,
          flTemplateContainer, ivPptPoster, ivPptPreview, llPptPreview, vSelect, vUnselect);
    }
    // getResourceName gives the ID's package:type/name form, so the message names the missing view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
