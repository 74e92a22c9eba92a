/*
 * Binds dialog_thumb_bottom_button_layout, a LinearLayout root holding left and right TextView
 * buttons and a nested LinearLayout container. The inflate overloads inflate it and end in bind,
 * and DialogFeedbackBinding also calls bind directly on an included copy of this layout. bind
 * looks up the three children by id and throws a NullPointerException naming the first one it
 * cannot find. Each public method first gives the static surgeon hook the chance to answer.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogThumbBottomButtonLayoutBinding implements ViewBinding {
  /**
   * When InstrumentAPI.support accepts this hook for a key, the matching method returns the
   * surgeon$dispatch result cast to its own return type.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final LinearLayout buttonContainer;

  private DialogThumbBottomButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLeft, @NonNull TextView btnRight,
      @NonNull LinearLayout buttonContainer) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1256510427")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1256510427", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogThumbBottomButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1059540800")) {
      return (DialogThumbBottomButtonLayoutBinding) surgeon.surgeon$dispatch("1059540800",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThumbBottomButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1195955055")) {
      return (DialogThumbBottomButtonLayoutBinding) surgeon.surgeon$dispatch("-1195955055",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot stays false so the returned view is this layout's root, not parent; a true
    // attachToParent adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_thumb_bottom_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThumbBottomButtonLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-227490408")) {
      return (DialogThumbBottomButtonLayoutBinding) surgeon.surgeon$dispatch("-227490408",
          new Object[]{rootView});
    }
    int id;
    missingId: {
      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // Unlike llCheckbox or flBackground in the sibling bindings, buttonContainer is a separate
      // child found by id, not the root itself.
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, which holds as well
      // when DialogFeedbackBinding passes its included view.
      return new DialogThumbBottomButtonLayoutBinding((LinearLayout) rootView, btnLeft, btnRight,
          buttonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
