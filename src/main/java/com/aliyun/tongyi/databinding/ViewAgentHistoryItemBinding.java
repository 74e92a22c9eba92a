/*
 * Binds the eight required child views of the view_agent_history_item layout to final fields,
 * including a KAliyunImageView and a plain View, so a caller can fill a history row directly.
 * inflate always builds the view without attaching it and then hands it to bind, the only place
 * that resolves ids. A binding exists only if every lookup succeeds; otherwise the resource name
 * of the first missing view is thrown in a NullPointerException.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.imageview.KAliyunImageView;

public final class ViewAgentHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemDraft;

  @NonNull
  public final KAliyunImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final RelativeLayout itemTitle;

  @NonNull
  public final TextView tvRedDot;

  /**
   * Typed as a plain View because bind looks it up with no narrower type, so any widget carrying
   * this id satisfies it.
   */
  @NonNull
  public final View vLine;

  private ViewAgentHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemContent,
      @NonNull TextView itemDraft, @NonNull KAliyunImageView itemImage, @NonNull TextView itemName,
      @NonNull TextView itemTime, @NonNull RelativeLayout itemTitle, @NonNull TextView tvRedDot,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemDraft = itemDraft;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.itemTime = itemTime;
    this.itemTitle = itemTitle;
    this.tvRedDot = tvRedDot;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgentHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for detached rows: with no parent, the root's layout_ attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAgentHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches afterwards through addView, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_agent_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAgentHistoryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Lookups run in field order, so if both item_content and item_draft are absent the message
    // names item_content, the first failure. Ids after the first failure are never searched.
    missingId: {
      id = R.id.item_content;
      TextView itemContent = rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_draft;
      TextView itemDraft = rootView.findViewById(id);
      if (itemDraft == null) {
        break missingId;
      }

      id = R.id.item_image;
      KAliyunImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = rootView.findViewById(id);
      if (itemTime == null) {
        break missingId;
      }

      id = R.id.item_title;
      RelativeLayout itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.tv_red_dot;
      TextView tvRedDot = rootView.findViewById(id);
      if (tvRedDot == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new ViewAgentHistoryItemBinding((LinearLayout) rootView, itemContent, itemDraft,
          itemImage, itemName, itemTime, itemTitle, tvRedDot, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
