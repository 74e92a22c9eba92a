/*
 * Binds the view_guideview_voicechat layout, whose LinearLayout root is the only view it exposes;
 * there are no child ids to resolve.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;

public final class ViewGuideviewVoicechatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewGuideviewVoicechatBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuideviewVoicechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuideviewVoicechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attached separately so the inflated root, not the parent, is bound.
    View root = inflater.inflate(R.layout.view_guideview_voicechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuideviewVoicechatBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check on the root; casting null succeeds in Java, so
    // without it a binding holding a null root would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewGuideviewVoicechatBinding((LinearLayout) rootView);
  }
}
