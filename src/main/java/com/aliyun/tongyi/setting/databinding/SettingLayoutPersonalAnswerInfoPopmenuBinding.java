/*
 * Binds the setting_layout_personal_answer_info_popmenu layout, whose root is a FrameLayout, to an
 * ImageView and a TextView held in final fields. inflate builds the tree and passes its root to
 * bind, which requires both children and otherwise throws with the first missing id's resource
 * name. Every public method first checks InstrumentAPI.support for the static surgeon and that
 * method's key, returning the cast surgeon$dispatch result when it is supported.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;

public final class SettingLayoutPersonalAnswerInfoPopmenuBinding implements ViewBinding {
  /**
   * Each method reads it once into a local, so the support check and the dispatch use the same
   * reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvRename;

  private SettingLayoutPersonalAnswerInfoPopmenuBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvRename) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvRename = tvRename;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1114914142")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1114914142", new Object[]{this});
    } else {
      return rootView;
    }
  }

  @NonNull
  public static SettingLayoutPersonalAnswerInfoPopmenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "44874045")) {
      return (SettingLayoutPersonalAnswerInfoPopmenuBinding) surgeon.surgeon$dispatch("44874045", new Object[]{inflater});
    } else {
      // A null parent leaves the root's layout_ attributes unapplied and attaches nothing.
      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static SettingLayoutPersonalAnswerInfoPopmenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-578127418")) {
      return (SettingLayoutPersonalAnswerInfoPopmenuBinding) surgeon.surgeon$dispatch("-578127418", new Object[]{inflater, parent, attachToParent});
    } else {
      // Inflates detached, then adds to parent by hand; attachToParent true with a null parent
      // makes addView throw NullPointerException.
      View root = inflater.inflate(R.layout.setting_layout_personal_answer_info_popmenu, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static SettingLayoutPersonalAnswerInfoPopmenuBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "94228831")) {
      return (SettingLayoutPersonalAnswerInfoPopmenuBinding) surgeon.surgeon$dispatch("94228831", new Object[]{rootView});
    } else {
      // id holds the first view id that could not be found
      int id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose != null) {
        // Only reached once iv_close exists; if tv_rename is then missing, the thrown message
        // names tv_rename rather than iv_close.
        id = R.id.tv_rename;
        TextView tvRename = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvRename != null) {
          // Unlike the other bindings here, the root must be a FrameLayout; a different root type
          // throws ClassCastException.
          return new SettingLayoutPersonalAnswerInfoPopmenuBinding((FrameLayout) rootView, ivClose,
              tvRename);
        }
      }
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
  }
}
