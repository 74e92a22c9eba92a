/*
 * Gives typed access to the views of one item_agent_list row. inflate builds the view tree and
 * passes it to bind. bind finds each required child by id and builds one immutable instance, or
 * throws with the name of the first missing id. The root view itself also fills the clContent
 * field.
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

import com.aliyun.tongyi.R;

public final class ItemAgentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind assigns the root itself, so this field and getRoot refer to the same
   * object.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CardView cvHead;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final ConstraintLayout llInfo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDraft;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Typed only as View, so callers get the base View methods and nothing more specific without a
   * cast.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vTip;

  /**
   * Private; only bind creates instances, after every lookup has returned a view.
   */
  private ItemAgentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CardView cvHead, @NonNull ImageView ivArrow,
      @NonNull ImageView ivCollect, @NonNull ImageView ivHead, @NonNull ConstraintLayout llInfo,
      @NonNull TextView tvContent, @NonNull TextView tvDraft, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull View vLine, @NonNull View vTip) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.cvHead = cvHead;
    this.ivArrow = ivArrow;
    this.ivCollect = ivCollect;
    this.ivHead = ivHead;
    this.llInfo = llInfo;
    this.tvContent = tvContent;
    this.tvDraft = tvDraft;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.vLine = vLine;
    this.vTip = vTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the row take layout params suited to the container it
    // will sit in. Attaching happens only through addView below, which fails when attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.item_agent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentListBinding bind(@NonNull View rootView) {
    // Records the id of each lookup, so the error path knows which view was missing.
    int id;
    // A null lookup breaks out of this labeled block, ending the search at the first missing view.
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any id is checked.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.cv_head;
      CardView cvHead = rootView.findViewById(id);
      if (cvHead == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = rootView.findViewById(id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_info;
      ConstraintLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_draft;
      TextView tvDraft = rootView.findViewById(id);
      if (tvDraft == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_tip;
      View vTip = rootView.findViewById(id);
      if (vTip == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so that field and clContent hold the
      // same object.
      return new ItemAgentListBinding((ConstraintLayout) rootView, clContent, cvHead, ivArrow,
          ivCollect, ivHead, llInfo, tvContent, tvDraft, tvName, tvTime, vLine, vTip);
    }
    // Reached only by a break. The saved id is expanded to its full resource name, which becomes
    // part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
