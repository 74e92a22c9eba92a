/*
 * Binds the layout_preset_avatar_list_item layout, a LinearLayout root holding an ImageView and a
 * TextView, to final fields. inflate builds the tree and passes its root to bind, which checks the
 * required children in order and throws before constructing if one is absent, so both public view
 * fields are never null. Each public method defers to surgeon$dispatch when InstrumentAPI.support
 * accepts the static surgeon for that method's key.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class LayoutPresetAvatarListItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  private LayoutPresetAvatarListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-39211479")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-39211479", new Object[]{this});
    } else {
      return rootView;
    }
  }

  @NonNull
  public static LayoutPresetAvatarListItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1341550607")) {
      return (LayoutPresetAvatarListItemBinding) surgeon.surgeon$dispatch("1341550607", new Object[]{inflater});
    } else {
      // No parent is given, so the root's layout_ attributes are not applied and the caller must
      // attach the view itself.
      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static LayoutPresetAvatarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1311736858")) {
      return (LayoutPresetAvatarListItemBinding) surgeon.surgeon$dispatch("-1311736858", new Object[]{inflater, parent, attachToParent});
    } else {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      View root = inflater.inflate(R.layout.layout_preset_avatar_list_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static LayoutPresetAvatarListItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2042597951")) {
      return (LayoutPresetAvatarListItemBinding) surgeon.surgeon$dispatch("2042597951", new Object[]{rootView});
    } else {
      // id holds the first view id that could not be found
      int id = R.id.ivAvatar;
      ImageView ivAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar != null) {
        // Reassigned only after ivAvatar is found, so a missing ivAvatar is reported without
        // tvName ever being searched.
        id = R.id.tvName;
        TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvName != null) {
          // The cast requires the root to be a LinearLayout, else ClassCastException.
          return new LayoutPresetAvatarListItemBinding((LinearLayout) rootView, ivAvatar, tvName);
        }
      }
      // For example, with ivAvatar present and tvName absent, id now holds R.id.tvName and the
      // message ends with tvName's full resource name.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
  }
}
