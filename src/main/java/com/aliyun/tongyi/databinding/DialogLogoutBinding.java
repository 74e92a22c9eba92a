/*
 * Binds the dialog_logout layout to typed view references. inflate builds the view tree from the
 * layout and hands the root to bind. bind looks up each required child by ID and either returns a
 * binding holding them all or throws, naming the first child it could not find. The root must be a
 * FrameLayout and is also stored as flBackground, so the binding holds five distinct views under
 * six names. Instances come only from these static factories and every field is final, so a
 * binding never changes after it is built.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

public final class DialogLogoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final LinearLayout llContainer;

  private DialogLogoutBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnLogout, @NonNull LinearLayout buttonContainer,
      @NonNull FrameLayout flBackground, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLogout = btnLogout;
    this.buttonContainer = buttonContainer;
    this.flBackground = flBackground;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller must attach getRoot() itself, for instance as a
    // dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout params without adding the view, so the
    // returned view is the layout's own root and not parent. Attaching is done explicitly next,
    // and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // The root is reused rather than looked up; a root of another type fails here with a
      // ClassCastException before ll_container is checked.
      FrameLayout flBackground = (FrameLayout) rootView;

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      return new DialogLogoutBinding((FrameLayout) rootView, btnCancel, btnLogout, buttonContainer,
          flBackground, llContainer);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
