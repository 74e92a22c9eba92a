/*
 * Binds the name editing module: an EditText and a TextView for the count, under a LinearLayout
 * root. The inflate overloads build the module detached and add it to parent if asked. bind finds
 * edit_text and then text_count, and throws at the first one that is absent.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for layout_record_edit_name_module: its root and each view with an id that the code reads.
 */
public final class LayoutRecordEditNameModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView textCount;

  private LayoutRecordEditNameModuleBinding(@NonNull LinearLayout rootView, @NonNull EditText editText, @NonNull TextView textCount) {
    this.rootView = rootView;
    this.editText = editText;
    this.textCount = textCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordEditNameModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // The module comes back unattached, so the caller adds its root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordEditNameModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the module's root rather than parent, which is what bind casts.
    View root = inflater.inflate(R.layout.layout_record_edit_name_module, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordEditNameModuleBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets one throw serve both views.
    missingId: {
      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }
      id = R.id.text_count;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout.
      return new LayoutRecordEditNameModuleBinding((LinearLayout) rootView, editText, textCount);
    }
    // E.g. a layout lacking text_count leaves id at R.id.text_count, and the message then carries
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
