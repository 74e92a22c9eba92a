/*
 * Binds the think-card layout: a CardView root holding a title icon, a title action image, a title
 * text and a content text. inflate creates the tree and always finishes in bind. bind resolves the
 * four children in a fixed order and throws, naming the first one that is absent. Each method
 * first checks the static surgeon hook and, when InstrumentAPI supports the method's key, returns
 * the dispatch result instead of its own.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerThinkCardBinding implements ViewBinding {
  /**
   * Static redirect hook shared by all methods of this class; when it is null or unsupported, the
   * normal body runs.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivTitleAction;

  @NonNull
  public final ImageView ivTitleIcon;

  @NonNull
  public final CustomTextView tvCardContent;

  @NonNull
  public final CustomTextView tvTitle;

  private RecyclerThinkCardBinding(@NonNull CardView rootView, @NonNull ImageView ivTitleAction,
      @NonNull ImageView ivTitleIcon, @NonNull CustomTextView tvCardContent,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.ivTitleAction = ivTitleAction;
    this.ivTitleIcon = ivTitleIcon;
    this.tvCardContent = tvCardContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-742644118")) {
      return (CardView)surgeon.surgeon$dispatch("-742644118", new Object[] {this});
    }

    return rootView;
  }

  @NonNull
  public static RecyclerThinkCardBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1694606017")) {
      return (RecyclerThinkCardBinding)surgeon.surgeon$dispatch("-1694606017", new Object[] {inflater});
    }

    // Delegates with parent null and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerThinkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1097444414")) {
      return (RecyclerThinkCardBinding)surgeon.surgeon$dispatch("-1097444414", new Object[] {inflater, parent, Boolean.valueOf(attachToParent)});
    }

    // If parent is given, it only supplies layout params here; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recycler_think_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw even after the root was added to parent.
    return bind(root);
  }

  @NonNull
  public static RecyclerThinkCardBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1289230089")) {
      return (RecyclerThinkCardBinding)surgeon.surgeon$dispatch("1289230089", new Object[] {rootView});
    }

    
    // Tracks the id currently being resolved so the exception can name it.
    int id;
    // Each failed lookup breaks out of this block; only a full set of four views reaches the
    // constructor.
    missingId: {
      id = R.id.iv_title_action;
      ImageView ivTitleAction = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleAction == null) {
        break missingId;
      }

      id = R.id.iv_title_icon;
      // Example: if iv_title_action is found but iv_title_icon is not, id still holds
      // iv_title_icon at the break, so the message names it, and tv_card_content and tv_title are
      // never searched.
      ImageView ivTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleIcon == null) {
        break missingId;
      }

      id = R.id.tv_card_content;
      CustomTextView tvCardContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCardContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a CardView.
      return new RecyclerThinkCardBinding((CardView) rootView, ivTitleAction, ivTitleIcon,
          tvCardContent, tvTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
