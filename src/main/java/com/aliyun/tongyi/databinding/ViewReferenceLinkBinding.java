/*
 * Collects typed references for the view_reference_link layout: a RelativeLayout root containing a
 * link list and a link title. inflate produces the tree and hands it to bind. bind finds the two
 * children by ID, takes rootLayout from the root itself, and throws naming the first child it
 * cannot find. Each method first checks InstrumentAPI support for its key on the static
 * $surgeonFlag and, if supported, returns surgeon$dispatch's result instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewReferenceLinkBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView linkRv;

  @NonNull
  public final TextView linkTitle;

  /**
   * The same RelativeLayout object as rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Only bind constructs instances, once both lookups have returned non-null views.
   */
  private ViewReferenceLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView linkRv, @NonNull TextView linkTitle,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.linkRv = linkRv;
    this.linkTitle = linkTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1055864493")) {
      return (RelativeLayout)surgeon.surgeon$dispatch("-1055864493", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static ViewReferenceLinkBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1008731808")) {
      return (ViewReferenceLinkBinding)surgeon.surgeon$dispatch("-1008731808", new Object[]{inflater});
    }

    // Same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReferenceLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1537730713")) {
      return (ViewReferenceLinkBinding)surgeon.surgeon$dispatch("-1537730713", new Object[]{inflater, parent, attachToParent});
    }

    // Attach is passed as false so the inflater returns the layout root for bind. addView attaches
    // it afterward when requested, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.view_reference_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReferenceLinkBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "263985966")) {
      return (ViewReferenceLinkBinding)surgeon.surgeon$dispatch("263985966", new Object[]{rootView});
    }

    // Leaves the block at the first missing child so its ID can be reported below.
    int id;
    // link_rv is looked up first, so with both children absent the exception names link_rv.
    missingId: {
      id = R.id.link_rv;
      RecyclerView linkRv = ViewBindings.findChildViewById(rootView, id);
      if (linkRv == null) {
        break missingId;
      }

      id = R.id.link_title;
      TextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      // Cast without a lookup. If both lookups pass but the root is not a RelativeLayout, this
      // throws ClassCastException rather than the NullPointerException below.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new ViewReferenceLinkBinding((RelativeLayout) rootView, linkRv, linkTitle,
          rootLayout);
    }
    // id is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
