/*
 * Binds the deep-research code item: a HorizontalScrollView root holding one CustomTextView.
 * inflate creates the view without attaching it, adds it to the parent only when attachToParent is
 * true, then passes it to bind. Each method first asks InstrumentAPI.support about its own key
 * and, if that is true, returns the result of $surgeonFlag.surgeon$dispatch instead.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerDeepResearchCodeBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  /**
   * Horizontal scrolling comes from this root, so long code lines scroll rather than wrap inside
   * codeTextViewId.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final CustomTextView codeTextViewId;

  private RecyclerDeepResearchCodeBinding(@NonNull HorizontalScrollView rootView,
      @NonNull CustomTextView codeTextViewId) {
    this.rootView = rootView;
    this.codeTextViewId = codeTextViewId;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "894190927")) {
      return (HorizontalScrollView) $surgeonFlag.surgeon$dispatch("894190927", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerDeepResearchCodeBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "786057205")) {
      return (RecyclerDeepResearchCodeBinding) $surgeonFlag.surgeon$dispatch("786057205", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDeepResearchCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-535372346")) {
      return (RecyclerDeepResearchCodeBinding) $surgeonFlag.surgeon$dispatch("-535372346", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The parent supplies layout params while the item root is still returned; attaching happens
    // only through addView below.
    View root = inflater.inflate(R.layout.recycler_deep_research_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDeepResearchCodeBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-1475400225")) {
      return (RecyclerDeepResearchCodeBinding) $surgeonFlag.surgeon$dispatch("-1475400225", new Object[]{rootView});
    }
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Only one child is required, so id can only name this view when the error below is thrown.
      id = R.id.code_text_view_id;
      CustomTextView codeTextViewId = ViewBindings.findChildViewById(rootView, id);
      if (codeTextViewId == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds, so a root of the wrong type throws
      // ClassCastException here.
      return new RecyclerDeepResearchCodeBinding((HorizontalScrollView) rootView, codeTextViewId);
    }
    // Reached only through the break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
