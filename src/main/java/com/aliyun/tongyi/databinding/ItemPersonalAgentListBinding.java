/*
 * Binds the item_personal_agent_list layout, whose ConstraintLayout root is exposed both as
 * rootView and as clContent. The binding also holds a CardView, an ImageView, an inner
 * ConstraintLayout, three TextViews and a line view, all found by id. inflate creates the layout
 * and hands its root to bind, which checks the children in field order and throws on the first one
 * that is missing. Each public method first offers the call to the surgeon handler through
 * InstrumentAPI and returns the dispatched result when support is reported.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ItemPersonalAgentListBinding implements ViewBinding {
  /**
   * Static handler read by every method; a supported key sends that call through surgeon$dispatch
   * instead of the method body.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CardView cvHead;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ConstraintLayout llInfo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vLine;

  private ItemPersonalAgentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CardView cvHead, @NonNull ImageView ivHead,
      @NonNull ConstraintLayout llInfo, @NonNull TextView tvContent, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull View vLine) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.cvHead = cvHead;
    this.ivHead = ivHead;
    this.llInfo = llInfo;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-223945196")) {return (ConstraintLayout)surgeon.surgeon$dispatch("-223945196",new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ItemPersonalAgentListBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-266323360")) {return (ItemPersonalAgentListBinding)surgeon.surgeon$dispatch("-266323360",new Object[]{inflater});}
    // Detached inflation, leaving the root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "28082311")) {return (ItemPersonalAgentListBinding)surgeon.surgeon$dispatch("28082311",new Object[]{inflater,parent,attachToParent});}
    // attachToRoot is false so inflate returns the layout's root, not the parent; parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_personal_agent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalAgentListBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-848534322")) {return (ItemPersonalAgentListBinding)surgeon.surgeon$dispatch("-848534322",new Object[]{rootView});}
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    missingId: {
      // The root doubles as clContent through this cast, which throws ClassCastException before
      // any lookup if the root is not a ConstraintLayout.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      // From here each id is checked in field order, and the first absent one ends the block; for
      // example, a layout missing both iv_head and tv_time reports only iv_head.
      id = R.id.cv_head;
      CardView cvHead = ViewBindings.findChildViewById(rootView, id);
      if (cvHead == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_info;
      // ll_info must be a ConstraintLayout in the layout, since the lookup result is cast on
      // assignment, and any other type throws ClassCastException.
      ConstraintLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Typed as plain View, so any widget with this id is accepted.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast again only for the rootView field; by this point the earlier cast has
      // already confirmed its type.
      return new ItemPersonalAgentListBinding((ConstraintLayout) rootView, clContent, cvHead,
          ivHead, llInfo, tvContent, tvName, tvTime, vLine);
    }
    // Names the first missing id by its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
