/*
 * Binds the pop_edit_agent_layout layout, a LinearLayout root with two RelativeLayouts and a
 * TextView, to final fields. inflate builds the view tree and hands its root to bind, which looks
 * up rl_create, rl_delete and tv_edit in that order and builds the holder only when all three
 * exist. Like the other methods, it first hands off to surgeon$dispatch when InstrumentAPI.support
 * accepts the static surgeon for its key.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class PopEditAgentLayoutBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlCreate;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final TextView tvEdit;

  private PopEditAgentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlCreate, @NonNull RelativeLayout rlDelete,
      @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.rlCreate = rlCreate;
    this.rlDelete = rlDelete;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1984778552")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1984778552", new Object[]{this});
    } else {
      return rootView;
    }
  }

  @NonNull
  public static PopEditAgentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-65651823")) {
      return (PopEditAgentLayoutBinding) surgeon.surgeon$dispatch("-65651823", new Object[]{inflater});
    } else {
      // Equivalent to passing a null parent without attaching, so the root gets no layout params
      // from its XML layout_ attributes.
      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static PopEditAgentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-436178170")) {
      return (PopEditAgentLayoutBinding) surgeon.surgeon$dispatch("-436178170", new Object[]{inflater, parent, attachToParent});
    } else {
      // Attaching through addView after inflating with false needs a non-null parent whenever
      // attachToParent is true.
      View root = inflater.inflate(R.layout.pop_edit_agent_layout, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static PopEditAgentLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "64831903")) {
      return (PopEditAgentLayoutBinding) surgeon.surgeon$dispatch("64831903", new Object[]{rootView});
    } else {
      // id holds the first view id that could not be found
      int id = R.id.rl_create;
      // Each lookup searches only below rootView, not rootView itself.
      RelativeLayout rlCreate = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlCreate != null) {
        id = R.id.rl_delete;
        RelativeLayout rlDelete = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (rlDelete != null) {
          id = R.id.tv_edit;
          TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (tvEdit != null) {
            // Reached only when all three lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new PopEditAgentLayoutBinding((LinearLayout) rootView, rlCreate, rlDelete, tvEdit);
          }
        }
      }
      // Example: rl_create found and rl_delete missing leaves id at R.id.rl_delete, so tv_edit is
      // never searched and the message names rl_delete.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
  }
}
