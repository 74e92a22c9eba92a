/*
 * Binds a loading view's title text and Lottie animation to typed fields. inflate adds the
 * layout's views directly into a required parent and then binds that parent, so getRoot returns
 * the parent, not a fresh view. bind works on any view that already contains both children. Each
 * method but the constructor first lets a static hook take the call.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class ViewWebviewLoadingBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView commonHeaderTitle;

  @NonNull
  public final LottieAnimationView loadingIcon;

  private ViewWebviewLoadingBinding(@NonNull View rootView, @NonNull TextView commonHeaderTitle,
      @NonNull LottieAnimationView loadingIcon) {
    this.rootView = rootView;
    this.commonHeaderTitle = commonHeaderTitle;
    this.loadingIcon = loadingIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "986344241")) {
      return (View) surgeon.surgeon$dispatch("986344241", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewWebviewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1263072300")) {
      return (ViewWebviewLoadingBinding) surgeon.surgeon$dispatch("-1263072300",
          new Object[]{inflater, parent});
    }
    // This check is reached only when the hook does not take the call, and a null parent fails
    // here before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_webview_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewWebviewLoadingBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-224342753")) {
      return (ViewWebviewLoadingBinding) surgeon.surgeon$dispatch("-224342753",
          new Object[]{rootView});
    }
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The title is looked up before the animation view, so when both are absent the error names
    // common_header_title.
    missingId: {
      id = R.id.common_header_title;
      TextView commonHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonHeaderTitle == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      LottieAnimationView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      return new ViewWebviewLoadingBinding(rootView, commonHeaderTitle, loadingIcon);
    }
    // getResourceName gives the full package, type and entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
