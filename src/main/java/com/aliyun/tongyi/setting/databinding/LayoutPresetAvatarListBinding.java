/*
 * Binds the layout_preset_avatar_list layout to typed fields: inflate builds the view tree and
 * hands its root to bind, which finds the one required LinearLayout child and keeps both in final
 * fields. Each public method first asks InstrumentAPI whether the static surgeon handles that
 * method's key. If it does, the method returns the cast result of surgeon$dispatch instead of
 * running its own body.
 */
package com.aliyun.tongyi.setting.databinding;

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
import com.aliyun.tongyi.setting.R;

public final class LayoutPresetAvatarListBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  private LayoutPresetAvatarListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1730430652")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1730430652", new Object[]{this});
    } else {
      return rootView;
    }
  }

  @NonNull
  public static LayoutPresetAvatarListBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "934210089")) {
      return (LayoutPresetAvatarListBinding) surgeon.surgeon$dispatch("934210089", new Object[]{inflater});
    } else {
      // A null parent leaves the root's layout_ attributes without layout params and attaches
      // nothing.
      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static LayoutPresetAvatarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-23456890")) {
      return (LayoutPresetAvatarListBinding) surgeon.surgeon$dispatch("-23456890", new Object[]{inflater, parent, attachToParent});
    } else {
      // Passing false here and calling addView below still lets the parent build layout params
      // from the XML; parent must be non-null whenever attachToParent is true, or addView throws a
      // NullPointerException.
      View root = inflater.inflate(R.layout.layout_preset_avatar_list, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static LayoutPresetAvatarListBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-635927393")) {
      return (LayoutPresetAvatarListBinding) surgeon.surgeon$dispatch("-635927393", new Object[]{rootView});
    } else {
      int id = R.id.linearLayout;
      // Looks only among rootView's descendants, so the root itself never matches this id.
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutPresetAvatarListBinding((LinearLayout) rootView, linearLayout);
    }
  }
}
