/*
 * Holds the LinearLayout root of the third auth login layout and two LinearLayout children found
 * below it. inflate creates the tree, attaches it if asked, and passes the root to bind. bind
 * requires both ids to be present and fails on the first one missing, so callers may use both
 * fields without null checks.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;

/**
 * Binds layout_tongyi_third_auth_login, the sign-in page's row of third-party sign-ins (Taobao, Alipay).
 */
public final class LayoutTongyiThirdAuthLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAlipay;

  @NonNull
  public final LinearLayout llTaobao;

  private LayoutTongyiThirdAuthLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAlipay, @NonNull LinearLayout llTaobao) {
    this.rootView = rootView;
    this.llAlipay = llAlipay;
    this.llTaobao = llTaobao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTongyiThirdAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTongyiThirdAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to the next step, so the inflated
    // root is what reaches bind.
    View root = inflater.inflate(R.layout.layout_tongyi_third_auth_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTongyiThirdAuthLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_alipay;
      // ll_alipay is checked before ll_taobao, so if both are absent the exception names
      // ll_alipay.
      LinearLayout llAlipay = ViewBindings.findChildViewById(rootView, id);
      if (llAlipay == null) {
        break missingId;
      }

      id = R.id.ll_taobao;
      LinearLayout llTaobao = ViewBindings.findChildViewById(rootView, id);
      if (llTaobao == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a LinearLayout.
      return new LayoutTongyiThirdAuthLoginBinding((LinearLayout) rootView, llAlipay, llTaobao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
