/*
 * Holds typed references to the views of the view_deep_think_detail layout, whose root is a
 * LinearLayout, so callers reach the back icon, title row, title text, scroll view and Markwon
 * recycler without doing their own lookups. Either inflate overload creates the layout and passes
 * its root to bind, which looks up each child and only then builds the object through the private
 * constructor. Every public method first consults the shared static surgeon hook and, when
 * InstrumentAPI.support accepts it for that method's key, returns whatever surgeon$dispatch
 * returns instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;
import com.aliyun.tongyi.uikit.widget.RecordTouchScrollView;

public final class ViewDeepThinkDetailBinding implements ViewBinding {
  /**
   * Static, so one hook serves every binding of this class; each method copies it into a local
   * once so that the support check and the dispatch use the same value.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutCardTitle;

  @NonNull
  public final MarkwonRecyclerView recyclerContent;

  @NonNull
  public final RecordTouchScrollView scrollContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only path to an instance, and every field is set only after all five
   * lookups have succeeded.
   */
  private ViewDeepThinkDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout layoutCardTitle, @NonNull MarkwonRecyclerView recyclerContent,
      @NonNull RecordTouchScrollView scrollContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutCardTitle = layoutCardTitle;
    this.recyclerContent = recyclerContent;
    this.scrollContent = scrollContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-959098520")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-959098520", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewDeepThinkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "503632160")) {
      return (ViewDeepThinkDetailBinding) surgeon.surgeon$dispatch("503632160",
          new Object[]{inflater});
    }
    // Inflates with no parent and no attaching, so no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeepThinkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-483270133")) {
      return (ViewDeepThinkDetailBinding) surgeon.surgeon$dispatch("-483270133",
          new Object[]{inflater, parent, attachToParent});
    }
    // Always inflates unattached and then adds the root by hand; the parent still supplies layout
    // params. A true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.view_deep_think_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeepThinkDetailBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-804821614")) {
      return (ViewDeepThinkDetailBinding) surgeon.surgeon$dispatch("-804821614",
          new Object[]{rootView});
    }
    // id is set before each lookup so that after a break it still holds the first ID not found, in
    // the order iv_back, layout_card_title, recycler_content, scroll_content, tv_title.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_card_title;
      LinearLayout layoutCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardTitle == null) {
        break missingId;
      }

      id = R.id.recycler_content;
      MarkwonRecyclerView recyclerContent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContent == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      RecordTouchScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all five children were found.
      return new ViewDeepThinkDetailBinding((LinearLayout) rootView, ivBack, layoutCardTitle,
          recyclerContent, scrollContent, tvTitle);
    }
    // Reached only by a break. For example, a root holding every view but tv_title leaves id at
    // tv_title, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
