/*
 * Wraps the inline reference-source row layout. inflate creates the view tree, and bind resolves
 * its title text view, so callers get both views from one object. Both inflate overloads end in
 * bind, so bind's check that the title view exists applies to every way of building an instance.
 * Each public method first reads the static surgeon hook. When InstrumentAPI reports support for
 * that method's key, the method returns whatever the hook's dispatch yields instead of running its
 * own body.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerDefaultQuarkRefSourceInlineBinding implements ViewBinding {
  /**
   * Static hook read at the start of every method; when InstrumentAPI.support accepts it for a
   * method's key, that method's result comes from surgeon$dispatch called with the same arguments.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSourceInlineContainer;

  @NonNull
  public final CustomTextView tvSourceInlineTitle;

  private RecyclerDefaultQuarkRefSourceInlineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutSourceInlineContainer,
      @NonNull CustomTextView tvSourceInlineTitle) {
    this.rootView = rootView;
    // Holds the same object as rootView, because bind passes the root for both parameters.
    this.layoutSourceInlineContainer = layoutSourceInlineContainer;
    this.tvSourceInlineTitle = tvSourceInlineTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-471848500")) {
      return (LinearLayout)surgeon.surgeon$dispatch("-471848500", new Object[] {this});
    }

    return rootView;
  }

  @NonNull
  public static RecyclerDefaultQuarkRefSourceInlineBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1547713921")) {
      return (RecyclerDefaultQuarkRefSourceInlineBinding)surgeon.surgeon$dispatch("-1547713921", new Object[] {inflater});
    }

    // Delegates with no parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDefaultQuarkRefSourceInlineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1615727650")) {
      return (RecyclerDefaultQuarkRefSourceInlineBinding)surgeon.surgeon$dispatch("1615727650", new Object[] {inflater,
              parent, Boolean.valueOf(attachToParent)});
    }

    // The inflater never attaches the view itself; attaching happens below, so parent must be
    // non-null only when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_default_quark_ref_source_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if tv_source_inline_title is absent, even after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static RecyclerDefaultQuarkRefSourceInlineBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1048272983")) {
      return (RecyclerDefaultQuarkRefSourceInlineBinding)surgeon.surgeon$dispatch("-1048272983", new Object[] {rootView});
    }

    // The root layout doubles as the inline source container
    LinearLayout __rootView = (LinearLayout) rootView;
    // Holds the id being looked up, so that after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_source_inline_title;
      CustomTextView tvSourceInlineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceInlineTitle == null) {
        break missingId;
      }

      return new RecyclerDefaultQuarkRefSourceInlineBinding(__rootView,
          __rootView, tvSourceInlineTitle);
    }
    // Reached only by a break out of the labeled block; the missing id's resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
