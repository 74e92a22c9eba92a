/*
 * Binds the item_official_assistant_avatar layout, whose root is a FrameLayout holding a single
 * ImageView. Each public method first asks the hook whether it handles that method's key, and if
 * so returns the hook's result. Otherwise the one-argument inflate delegates to the three-argument
 * inflate, which inflates the layout, optionally adds it to the parent, and passes the root to
 * bind. bind looks up the avatar view and fails with a NullPointerException naming the missing ID
 * when it is absent.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class ItemOfficialAssistantAvatarBinding implements ViewBinding {
  // Hot-patch hook; when a patch is installed, calls are dispatched to it.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  private ItemOfficialAssistantAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAvatar) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon patch = $surgeonFlag;
    // Each method passes its own key, and the hook receives the method's arguments in an Object
    // array, with this as the only element for instance methods.
    if (InstrumentAPI.support(patch, "456279857")) {
      return (FrameLayout) patch.surgeon$dispatch("456279857", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemOfficialAssistantAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon patch = $surgeonFlag;
    if (InstrumentAPI.support(patch, "-193218273")) {
      return (ItemOfficialAssistantAvatarBinding) patch.surgeon$dispatch("-193218273",
          new Object[]{inflater});
    }
    // A null parent with attachToParent false yields a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfficialAssistantAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon patch = $surgeonFlag;
    if (InstrumentAPI.support(patch, "-636421060")) {
      return (ItemOfficialAssistantAvatarBinding) patch.surgeon$dispatch("-636421060",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with false returns the layout root itself rather than the parent, and the root is
    // added to parent only when asked, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_official_assistant_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfficialAssistantAvatarBinding bind(@NonNull View rootView) {
    ISurgeon patch = $surgeonFlag;
    if (InstrumentAPI.support(patch, "-66981757")) {
      return (ItemOfficialAssistantAvatarBinding) patch.surgeon$dispatch("-66981757",
          new Object[]{rootView});
    }
    int id;
    // Success returns from inside the block; breaking out falls through to the error path with id
    // still holding the lookup's ID.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, or it throws ClassCastException.
      return new ItemOfficialAssistantAvatarBinding((FrameLayout) rootView, ivAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
