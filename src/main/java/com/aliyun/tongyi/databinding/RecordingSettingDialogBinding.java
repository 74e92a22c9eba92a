/*
 * Gives typed access to an inflated dialog layout: a LinearLayout root, two TextViews, a
 * FrameLayout container and four RadioButtons. An instance comes from inflate, which ends in bind,
 * or from bind on an existing view. The private constructor is reached only after bind has found
 * all seven children. The class holds no listeners and no checked state; it only keeps the
 * references.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * View binding for recording_setting_dialog: its root and each view with an id that the code reads.
 */
public final class RecordingSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  /**
   * Lookups search the tree under the root, so the four radio buttons bind whether or not they sit
   * inside this container.
   */
  @NonNull
  public final FrameLayout recordingModeSelectContainer;

  @NonNull
  public final RadioButton no;

  @NonNull
  public final RadioButton cn;

  @NonNull
  public final RadioButton en;

  @NonNull
  public final RadioButton ja;

  private RecordingSettingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView confirm, @NonNull FrameLayout recordingModeSelectContainer, @NonNull RadioButton no, @NonNull RadioButton cn, @NonNull RadioButton en, @NonNull RadioButton ja) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.recordingModeSelectContainer = recordingModeSelectContainer;
    this.no = no;
    this.cn = cn;
    this.en = en;
    this.ja = ja;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into layout parameters;
    // use the three-argument form when the result will go into a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only provides layout parameters; addView
    // attaches it only when asked, and then the parent must not be null.
    View root = inflater.inflate(R.layout.recording_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingSettingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in the same order as the constructor's parameters, and the first null one
    // breaks out with its id kept; a layout lacking both en and ja reports en.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }
      id = R.id.recording_mode_select_container;
      FrameLayout recordingModeSelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingModeSelectContainer == null) {
        break missingId;
      }
      id = R.id.no;
      RadioButton no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }
      id = R.id.cn;
      RadioButton cn = ViewBindings.findChildViewById(rootView, id);
      if (cn == null) {
        break missingId;
      }
      id = R.id.en;
      RadioButton en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }
      id = R.id.ja;
      RadioButton ja = ViewBindings.findChildViewById(rootView, id);
      if (ja == null) {
        break missingId;
      }
      // The unchecked cast requires the bound view itself to be a LinearLayout.
      return new RecordingSettingDialogBinding((LinearLayout) rootView, cancel, confirm, recordingModeSelectContainer, no, cn, en, ja);
    }
    // getResourceName turns the int id into its package-qualified name for the message; an id
    // these resources do not know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
