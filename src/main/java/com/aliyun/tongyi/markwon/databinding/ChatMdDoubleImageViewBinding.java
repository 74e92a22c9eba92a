/*
 * Binds the chat_md_double_image_view layout, whose root is an MDDoubleImageView, to fields for
 * two images and their two labels. inflate creates the view tree and hands the root to bind. bind
 * requires all four children, throws NullPointerException naming the first one missing, and
 * exposes the root both through getRoot and through vDoubleContainer. The static ISurgeon hook can
 * take over any public method when it supports that method's key.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDDoubleImageView;

public final class ChatMdDoubleImageViewBinding implements ViewBinding {
  /**
   * Checked by every method through InstrumentAPI.support before that method runs its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final MDDoubleImageView rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvLeftImageLabel;

  @NonNull
  public final TextView tvRightImageLabel;

  /**
   * Refers to the same object as rootView. bind sets it from the cast root instead of a lookup.
   */
  @NonNull
  public final MDDoubleImageView vDoubleContainer;

  private ChatMdDoubleImageViewBinding(@NonNull MDDoubleImageView rootView,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull TextView tvLeftImageLabel,
      @NonNull TextView tvRightImageLabel, @NonNull MDDoubleImageView vDoubleContainer) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvLeftImageLabel = tvLeftImageLabel;
    this.tvRightImageLabel = tvRightImageLabel;
    this.vDoubleContainer = vDoubleContainer;
  }

  @Override
  @NonNull
  public MDDoubleImageView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "527981551")) {
      return (MDDoubleImageView) surgeon.surgeon$dispatch("527981551",new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static ChatMdDoubleImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1047310239")) {
      return (ChatMdDoubleImageViewBinding) surgeon.surgeon$dispatch("1047310239",new Object[]{inflater});
    }

    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMdDoubleImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "590482300")) {
      return (ChatMdDoubleImageViewBinding) surgeon.surgeon$dispatch("590482300",new Object[]{inflater,parent,attachToParent});
    }

    // Always inflates detached so that bind gets the layout root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.chat_md_double_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMdDoubleImageViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "99033347")) {
      return (ChatMdDoubleImageViewBinding) surgeon.surgeon$dispatch("99033347",new Object[]{rootView});
    }

    // Each lookup sets id first, so a break leaves id on the view that was not found. The order is
    // ivLeft, ivRight, then the left and right labels.
    int id;
    missingId: {
      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv_left_image_label;
      TextView tvLeftImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftImageLabel == null) {
        break missingId;
      }

      id = R.id.tv_right_image_label;
      TextView tvRightImageLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRightImageLabel == null) {
        break missingId;
      }

      // Not looked up, so it cannot fail the missing check. A root of any other type throws
      // ClassCastException instead.
      MDDoubleImageView vDoubleContainer = (MDDoubleImageView) rootView;

      return new ChatMdDoubleImageViewBinding((MDDoubleImageView) rootView, ivLeft, ivRight,
          tvLeftImageLabel, tvRightImageLabel, vDoubleContainer);
    }
    // Builds the message from the resource name of the id that was not found, for example one
    // ending in id/ivRight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
