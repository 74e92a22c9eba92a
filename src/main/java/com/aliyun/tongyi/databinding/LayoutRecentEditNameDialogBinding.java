/*
 * Binds the rename dialog's layout: a LinearLayout root with an edit area container, a button
 * container and a keyboard mask view. inflate builds the tree detached and hands it to bind. bind
 * checks edit_text_container, btn_container and keyboard_mask in turn and throws at the first one
 * that is absent. keyboardMask is looked up as a plain View, so a view of any type with that id is
 * accepted.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for layout_recent_edit_name_dialog: its root and each view with an id that the code reads.
 */
public final class LayoutRecentEditNameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout editTextContainer;

  @NonNull
  public final FrameLayout btnContainer;

  @NonNull
  public final View keyboardMask;

  /**
   * Reached only from bind, after all three lookups have succeeded.
   */
  private LayoutRecentEditNameDialogBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout editTextContainer, @NonNull FrameLayout btnContainer, @NonNull View keyboardMask) {
    this.rootView = rootView;
    this.editTextContainer = editTextContainer;
    this.btnContainer = btnContainer;
    this.keyboardMask = keyboardMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecentEditNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the dialog content detached, so whoever shows it must add the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecentEditNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's root, the view bind must cast; a non-null parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_recent_edit_name_dialog, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecentEditNameDialogBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so the throw below names the missing view.
    missingId: {
      id = R.id.edit_text_container;
      FrameLayout editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }
      id = R.id.btn_container;
      FrameLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }
      id = R.id.keyboard_mask;
      View keyboardMask = ViewBindings.findChildViewById(rootView, id);
      if (keyboardMask == null) {
        break missingId;
      }
      return new LayoutRecentEditNameDialogBinding((LinearLayout) rootView, editTextContainer, btnContainer, keyboardMask);
    }
    // E.g. with both containers found and keyboard_mask absent, the message ends with the resource
    // name of R.id.keyboard_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
