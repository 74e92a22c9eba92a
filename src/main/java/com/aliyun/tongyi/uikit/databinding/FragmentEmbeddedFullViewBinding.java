/*
 * Binds the embedded full-view fragment layout: a FrameLayout root with a content FrameLayout and
 * a status-bar View. Unlike the other fields, container is never searched for. bind takes the root
 * itself as container, so container and getRoot() return the same object. inflate builds
 * R.layout.fragment_embedded_full_view and passes it to bind. Each public method first hands the
 * call to the static ISurgeon hook when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.uikit.R;

public final class FragmentEmbeddedFullViewBinding implements ViewBinding {

  /**
   * Each method copies this static hook into a local, so one read serves both the support check
   * and the dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

	@NonNull
  private final FrameLayout rootView;

	/**
	 * Same object as rootView, because bind passes the root for both.
	 */
	@NonNull
  public final FrameLayout container;

	@NonNull
  public final FrameLayout contentView;

	/**
	 * Typed only as View, so any view class with this ID satisfies bind.
	 */
	@NonNull
  public final View statusBar;

  private FragmentEmbeddedFullViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull FrameLayout contentView, @NonNull View statusBar) {
    this.rootView = rootView;
    this.container = container;
    this.contentView = contentView;
    this.statusBar = statusBar;
  }

	@Override
  @NonNull
  public FrameLayout getRoot() {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "1034066736")) {
		  return (FrameLayout) surgeon.surgeon$dispatch("1034066736", new Object[]{this});
	  }
	  return rootView;
  }

  @NonNull
  public static FragmentEmbeddedFullViewBinding inflate(@NonNull LayoutInflater inflater) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "2071450209")) {
		  return (FragmentEmbeddedFullViewBinding) surgeon.surgeon$dispatch("2071450209", new Object[]{inflater});
	  }
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmbeddedFullViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1643113338")) {
		  return (FragmentEmbeddedFullViewBinding) surgeon.surgeon$dispatch("-1643113338", new Object[]{inflater, parent, attachToParent});
	  }
    // parent is used for layout params only; the addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_embedded_full_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmbeddedFullViewBinding bind(@NonNull View rootView) {
	  ISurgeon surgeon = $surgeonFlag;
	  if (InstrumentAPI.support(surgeon, "-1268711265")) {
		  return (FragmentEmbeddedFullViewBinding) surgeon.surgeon$dispatch("-1268711265", new Object[]{rootView});
	  }
    // The root doubles as container, so this cast runs before any child lookup. A root of another
    // type throws ClassCastException even when both children exist.
    FrameLayout container = (FrameLayout) rootView;

    // Look up each required child; on the first missing one, report its ID.
    int id;
    // Only content_view and status_bar are searched. If content_view is missing, status_bar is
    // never searched and the message names content_view.
    missingId: {
      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      return new FragmentEmbeddedFullViewBinding((FrameLayout) rootView, container, contentView,
          statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
