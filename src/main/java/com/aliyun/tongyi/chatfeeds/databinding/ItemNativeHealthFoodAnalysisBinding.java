/*
 * Wraps the item_native_health_food_analysis layout as a typed holder over its LinearLayout root:
 * two ImageViews, a MarkwonRecyclerView, two TextViews, and llHealthAnalysis, which is the root
 * itself. inflate builds the tree, optionally adds it to parent, and calls bind, which finds the
 * five required children by id and throws naming the first one missing. Before running its own
 * body, every method asks InstrumentAPI.support about the static $surgeonFlag with a per-method
 * key and, if accepted, returns what surgeon$dispatch yields.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;

public final class ItemNativeHealthFoodAnalysisBinding implements ViewBinding {
  /**
   * Nothing in this class assigns it; every method reads it for the InstrumentAPI.support check.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAnalysisImage;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout llHealthAnalysis;

  @NonNull
  public final MarkwonRecyclerView tvAnalysisDesc;

  @NonNull
  public final TextView tvAnalysisHot;

  @NonNull
  public final TextView tvEnergy;

  /**
   * Called only from bind after all five lookups succeed; rootView and llHealthAnalysis are the
   * same object.
   */
  private ItemNativeHealthFoodAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAnalysisImage, @NonNull ImageView ivLoading,
      @NonNull LinearLayout llHealthAnalysis, @NonNull MarkwonRecyclerView tvAnalysisDesc,
      @NonNull TextView tvAnalysisHot, @NonNull TextView tvEnergy) {
    this.rootView = rootView;
    this.ivAnalysisImage = ivAnalysisImage;
    this.ivLoading = ivLoading;
    this.llHealthAnalysis = llHealthAnalysis;
    this.tvAnalysisDesc = tvAnalysisDesc;
    this.tvAnalysisHot = tvAnalysisHot;
    this.tvEnergy = tvEnergy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-129097207")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-129097207", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeHealthFoodAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "659012815")) {
      return (ItemNativeHealthFoodAnalysisBinding) surgeon.surgeon$dispatch("659012815", new Object[]{inflater});
    }
    // Inflates with no parent and no attaching, so the caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeHealthFoodAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1737210086")) {
      return (ItemNativeHealthFoodAnalysisBinding) surgeon.surgeon$dispatch("1737210086", new Object[]{inflater,parent,attachToParent});
    }
    // Kept detached during inflate so that bind gets the layout root; the addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.item_native_health_food_analysis, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static ItemNativeHealthFoodAnalysisBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "45867711")) {
      return (ItemNativeHealthFoodAnalysisBinding) surgeon.surgeon$dispatch("45867711", new Object[]{rootView});
    }
    // On a missing child view, break out with its id left in "id".
    int id;
    missingId: {
      // Order decides what is reported: if tv_analysis_hot and tv_energy are both missing, the
      // exception names tv_analysis_hot.
      id = R.id.iv_analysis_image;
      ImageView ivAnalysisImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAnalysisImage == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // No lookup happens here: the root serves as llHealthAnalysis, id keeps iv_loading's value,
      // and this step cannot break out.
      LinearLayout llHealthAnalysis = (LinearLayout) rootView;

      id = R.id.tv_analysis_desc;
      MarkwonRecyclerView tvAnalysisDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDesc == null) {
        break missingId;
      }

      id = R.id.tv_analysis_hot;
      TextView tvAnalysisHot = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisHot == null) {
        break missingId;
      }

      id = R.id.tv_energy;
      TextView tvEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergy == null) {
        break missingId;
      }

      return new ItemNativeHealthFoodAnalysisBinding((LinearLayout) rootView, ivAnalysisImage,
          ivLoading, llHealthAnalysis, tvAnalysisDesc, tvAnalysisHot, tvEnergy);
    }
    // Builds the message from the package:type/name resource name of the id stored before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
