/*
 * Wraps the item_native_deep_research_card_inner_title_container layout so callers get its
 * LinearLayout root and three children as typed fields. inflate builds the view tree from the
 * resource, optionally adds it to a parent, then hands it to bind, which finds each required child
 * by id and either builds the holder or throws naming the first missing id. Every method first
 * passes the static $surgeonFlag and its own key string to InstrumentAPI.support; when that
 * returns true, the arguments go to surgeon$dispatch and its result is returned in place of the
 * body.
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
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemNativeDeepResearchCardInnerTitleContainerBinding implements ViewBinding {
  /**
   * Every method reads this for the InstrumentAPI.support check; nothing in this class assigns it.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutTitleContainer;

  @NonNull
  public final LinearLayout layoutTitleContent;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes a child here only after it has been
   * found non-null.
   */
  private ItemNativeDeepResearchCardInnerTitleContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutTitleContainer, @NonNull LinearLayout layoutTitleContent,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.layoutTitleContainer = layoutTitleContainer;
    this.layoutTitleContent = layoutTitleContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "192427629")) {
      return (LinearLayout) surgeon.surgeon$dispatch("192427629", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTitleContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1193408289")) {
      return (ItemNativeDeepResearchCardInnerTitleContainerBinding) surgeon.surgeon$dispatch("-1193408289", new Object[]{inflater});
    }
    // Same as inflating with no parent and no attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTitleContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-823288992")) {
      return (ItemNativeDeepResearchCardInnerTitleContainerBinding) surgeon.surgeon$dispatch("-823288992", new Object[]{inflater,parent,attachToParent});
    }
    // attachToRoot is false even when attaching, so inflate returns the layout root that bind
    // needs rather than parent; a non-null parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.item_native_deep_research_card_inner_title_container, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent here.
      parent.addView(root);
    }
    // Binding happens after addView, so a missing child throws with the root already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTitleContainerBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1273639847")) {
      return (ItemNativeDeepResearchCardInnerTitleContainerBinding) surgeon.surgeon$dispatch("1273639847", new Object[]{rootView});
    }
    // On a missing child view, break out with its id left in "id".
    int id;
    missingId: {
      // Ids are checked in this order and the first missing one is reported: if both
      // layout_title_content and tv_title are absent, the message names layout_title_content.
      id = R.id.layout_title_container;
      LinearLayout layoutTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleContainer == null) {
        break missingId;
      }

      id = R.id.layout_title_content;
      LinearLayout layoutTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemNativeDeepResearchCardInnerTitleContainerBinding((LinearLayout) rootView,
          layoutTitleContainer, layoutTitleContent, tvTitle);
    }
    // getResourceName gives the id's full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
