/*
 * Binds the reference-source title row: a LinearLayout root holding an action image and a title
 * text. inflate builds the layout and hands it to bind. bind looks up both children and throws,
 * naming the first missing one, so a constructed binding never holds null views. Every method
 * first checks the static surgeon hook and, if InstrumentAPI supports the method's key, returns
 * the hook's dispatch result in place of its own.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerTyReferenceSourceTitleBinding implements ViewBinding {
  /**
   * Static redirect hook; when it is null or does not support a key, each method runs its own
   * body.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTitleAction;

  @NonNull
  public final CustomTextView tvTitle;

  private RecyclerTyReferenceSourceTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTitleAction, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.ivTitleAction = ivTitleAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-205465025")) {
      return (LinearLayout)surgeon.surgeon$dispatch("-205465025", new Object[] {this});
    }

    return rootView;
  }

  @NonNull
  public static RecyclerTyReferenceSourceTitleBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1483799453")) {
      return (RecyclerTyReferenceSourceTitleBinding)surgeon.surgeon$dispatch("-1483799453", new Object[] {inflater});
    }

    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerTyReferenceSourceTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1902661466")) {
      return (RecyclerTyReferenceSourceTitleBinding)surgeon.surgeon$dispatch("-1902661466", new Object[] {inflater,
              parent, Boolean.valueOf(attachToParent)});
    }

    // Inflated detached; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.recycler_ty_reference_source_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw for a missing child after the root was already added to parent.
    return bind(root);
  }

  @NonNull
  public static RecyclerTyReferenceSourceTitleBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2086253311")) {
      return (RecyclerTyReferenceSourceTitleBinding)surgeon.surgeon$dispatch("2086253311", new Object[] {rootView});
    }

    
    // Holds the last id tried, which is the missing one when the block is left by a break.
    int id;
    missingId: {
      // iv_title_action is checked first; if it is missing, tv_title is not looked up and the
      // message names iv_title_action.
      id = R.id.iv_title_action;
      ImageView ivTitleAction = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleAction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new RecyclerTyReferenceSourceTitleBinding((LinearLayout) rootView, ivTitleAction,
          tvTitle);
    }
    // Reached only through a break; builds the message from the missing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
