/*
 * Binds the record guide's projection prompt: title, sub_title and switch_now TextViews under a
 * LinearLayout root. The layout is inflated detached and added to parent if asked. bind checks
 * title, sub_title and switch_now in that order and builds the binding only if all three are
 * present.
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
import com.aliyun.tongyi.R;

/**
 * View binding for layout_record_guide_projection: its root and each view with an id that the code reads.
 */
public final class LayoutRecordGuideProjectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView switchNow;

  private LayoutRecordGuideProjectionBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subTitle, @NonNull TextView switchNow) {
    this.rootView = rootView;
    this.title = title;
    this.subTitle = subTitle;
    this.switchNow = switchNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordGuideProjectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the prompt detached, so the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordGuideProjectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the returned view the layout's root, which bind then casts.
    View root = inflater.inflate(R.layout.layout_record_guide_projection, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordGuideProjectionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the throw names the missing view.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }
      id = R.id.switch_now;
      TextView switchNow = ViewBindings.findChildViewById(rootView, id);
      if (switchNow == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root.
      return new LayoutRecordGuideProjectionBinding((LinearLayout) rootView, title, subTitle, switchNow);
    }
    // E.g. with title found but sub_title absent, id is R.id.sub_title and switch_now is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
