/*
 * Binds custom_view_check_box, a LinearLayout root holding an icon ImageView and a content
 * TextView. The inflate overloads inflate that layout and delegate to bind, which finds the two
 * children by id and also exposes the root as llCheckbox. A missing child raises a
 * NullPointerException naming its id, and each public method first gives the static surgeon hook
 * the chance to answer for it.
 */
package com.aliyun.tongyi.databinding;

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
import com.aliyun.tongyi.R;

public final class CustomViewCheckBoxBinding implements ViewBinding {
  /**
   * When InstrumentAPI.support accepts this hook for a method's key, that method returns the
   * surgeon$dispatch result and skips its body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckboxIcon;

  @NonNull
  public final LinearLayout llCheckbox;

  @NonNull
  public final TextView tvCheckboxContent;

  private CustomViewCheckBoxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckboxIcon, @NonNull LinearLayout llCheckbox,
      @NonNull TextView tvCheckboxContent) {
    this.rootView = rootView;
    this.ivCheckboxIcon = ivCheckboxIcon;
    this.llCheckbox = llCheckbox;
    this.tvCheckboxContent = tvCheckboxContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-364203423")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-364203423", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static CustomViewCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "330497118")) {
      return (CustomViewCheckBoxBinding) surgeon.surgeon$dispatch("330497118", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1063039397")) {
      return (CustomViewCheckBoxBinding) surgeon.surgeon$dispatch("1063039397",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflated unattached so the LinearLayout itself is what bind receives; manual attachment
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewCheckBoxBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1887206402")) {
      return (CustomViewCheckBoxBinding) surgeon.surgeon$dispatch("-1887206402", new Object[]{rootView});
    }
    // Lookups run icon first, then content, so if both are missing the message names
    // iv_checkbox_icon.
    int id;
    missingId: {
      id = R.id.iv_checkbox_icon;
      ImageView ivCheckboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckboxIcon == null) {
        break missingId;
      }

      // The root doubles as llCheckbox, so the two fields share one object; this cast sits between
      // the two lookups, so a root of the wrong type only fails here after the icon has been
      // found.
      LinearLayout llCheckbox = (LinearLayout) rootView;

      id = R.id.tv_checkbox_content;
      TextView tvCheckboxContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckboxContent == null) {
        break missingId;
      }

      return new CustomViewCheckBoxBinding((LinearLayout) rootView, ivCheckboxIcon, llCheckbox,
          tvCheckboxContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
