/*
 * Gives typed access to the one required child of the item_native_refer_recommend_files_find_more
 * layout, whose root is a LinearLayout. inflate builds the tree and hands it to bind, which finds
 * the child by id and throws if it is absent; getRoot returns the root for placing in a parent.
 * Each public method first offers the call to the static $surgeonFlag hook under its own key.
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

public final class ItemNativeReferRecommendFilesFindMoreBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llReferRecommendFilesFindMore;

  /**
   * Reached only from bind, after the child lookup has succeeded.
   */
  private ItemNativeReferRecommendFilesFindMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llReferRecommendFilesFindMore) {
    this.rootView = rootView;
    this.llReferRecommendFilesFindMore = llReferRecommendFilesFindMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1287464684")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1287464684", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeReferRecommendFilesFindMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "882657407")) {
      return (ItemNativeReferRecommendFilesFindMoreBinding) surgeon.surgeon$dispatch("882657407",
          new Object[]{inflater});
    }
    // Inflates with no parent and no attaching, so the root is left detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeReferRecommendFilesFindMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-644464030")) {
      return (ItemNativeReferRecommendFilesFindMoreBinding) surgeon.surgeon$dispatch("-644464030",
          new Object[]{inflater, parent, attachToParent});
    }
    // false keeps the returned view as the layout root rather than the parent; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_native_refer_recommend_files_find_more, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeReferRecommendFilesFindMoreBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "388358761")) {
      return (ItemNativeReferRecommendFilesFindMoreBinding) surgeon.surgeon$dispatch("388358761",
          new Object[]{rootView});
    }
    int id;
    missingId: {
      id = R.id.ll_refer_recommend_files_find_more;
      // The lookup walks the root's children, so a root that is not a ViewGroup, or a matching id
      // only on the root itself, yields null and leads to the error below.
      LinearLayout llReferRecommendFilesFindMore = ViewBindings.findChildViewById(rootView, id);
      if (llReferRecommendFilesFindMore == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemNativeReferRecommendFilesFindMoreBinding((LinearLayout) rootView,
          llReferRecommendFilesFindMore);
    }
    // With a single lookup, id here is always ll_refer_recommend_files_find_more, reported by its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
