/*
 * Holds typed references to the loading dialog's views: a FrameLayout root holding a LinearLayout,
 * a Lottie animation view and a TextView. An instance comes either from one of the inflate
 * overloads, which inflate R.layout.dialog_loading and pass the result to bind, or from calling
 * bind directly on a view inflated elsewhere. Every public method first checks the static ISurgeon
 * hook. When InstrumentAPI.support accepts that method's key, the method returns the hook's
 * dispatch result and skips its own body.
 */
package com.aliyun.tongyi.uikit.databinding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class DialogLoadingBinding implements ViewBinding {

  /**
   * Static hook shared by all instances. Each method copies it into a local, so the support check
   * and the dispatch use the same read.
   */
  private static transient ISurgeon $surgeonFlag;

	@NonNull
  private final FrameLayout rootView;

	@NonNull
  public final LinearLayout layoutLoading;

	@NonNull
  public final LottieAnimationView loadingIcon;

	@NonNull
  public final TextView loadingText;

  /**
   * Private, so instances come only from bind, and bind calls this only after every child has been
   * found.
   */
  private DialogLoadingBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutLoading,
      @NonNull LottieAnimationView loadingIcon, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.layoutLoading = layoutLoading;
    this.loadingIcon = loadingIcon;
    this.loadingText = loadingText;
  }

	@Override
  @NonNull
  public FrameLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "473717662")) {
		  return (FrameLayout) surgeon.surgeon$dispatch("473717662", new Object[]{this});
	  }
	  return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-736460993")) {
		  return (DialogLoadingBinding) surgeon.surgeon$dispatch("-736460993", new Object[]{inflater});
	  }
    // Same as inflate(inflater, null, false). The root is created detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1045908694")) {
		  return (DialogLoadingBinding) surgeon.surgeon$dispatch("1045908694", new Object[]{inflater, parent, attachToParent});
	  }
    // Passing parent lets the inflater build layout params from it without attaching. Attaching is
    // done by hand below, so bind receives the inflated layout root rather than the parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1769363677")) {
		  return (DialogLoadingBinding) surgeon.surgeon$dispatch("1769363677", new Object[]{rootView});
	  }
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // id always holds the last ID tried, so after a break it names the missing view. For example,
    // if loading_icon is absent, layout_loading was found, loading_text is never searched, and the
    // message names loading_icon.
    missingId: {
      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      LottieAnimationView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or this cast throws ClassCastException.
      return new DialogLoadingBinding((FrameLayout) rootView, layoutLoading, loadingIcon,
          loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
