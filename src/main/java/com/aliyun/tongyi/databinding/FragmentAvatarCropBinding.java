/*
 * Binds the fragment_avatar_crop layout, a FrameLayout root holding a container FrameLayout and a
 * SuperImageView, to typed fields. inflate builds the tree from the layout and hands the root to
 * bind. bind looks up container and then ivPic by id, and either builds the binding or throws a
 * NullPointerException naming the first missing id. When InstrumentAPI.support passes for a
 * method's key, that call goes to $surgeonFlag.surgeon$dispatch instead of its body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.photo.imagepicker.widget.SuperImageView;

public final class FragmentAvatarCropBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child found by id. It is a separate view from rootView even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SuperImageView ivPic;

  private FragmentAvatarCropBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull SuperImageView ivPic) {
    this.rootView = rootView;
    this.container = container;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-1658894065")) {
      return (FrameLayout) $surgeonFlag.surgeon$dispatch("-1658894065", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentAvatarCropBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1487622494")) {
      return (FragmentAvatarCropBinding) $surgeonFlag.surgeon$dispatch("1487622494", new Object[]{inflater});
    }
    // Delegates with a null parent and no attachment, so the caller must add the returned root to
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvatarCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1775795803")) {
      return (FragmentAvatarCropBinding) $surgeonFlag.surgeon$dispatch("-1775795803", new Object[]{inflater, parent, attachToParent});
    }
    View root = inflater.inflate(R.layout.fragment_avatar_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvatarCropBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-2033290242")) {
      return (FragmentAvatarCropBinding) $surgeonFlag.surgeon$dispatch("-2033290242", new Object[]{rootView});
    }
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Setting id before each search means a failed lookup leaves id at that view. If container is
    // found but iv_pic is not, the message names iv_pic.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      SuperImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      // The root is cast rather than searched. A root that is not a FrameLayout throws a
      // ClassCastException here even when both children were found.
      return new FragmentAvatarCropBinding((FrameLayout) rootView, container, ivPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
