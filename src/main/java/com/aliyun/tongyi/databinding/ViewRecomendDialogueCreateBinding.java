/*
 * Provides typed access to the view_recomend_dialogue_create layout: a LinearLayout root holding a
 * RecyclerView and a title. Both inflate overloads, when not diverted, end in bind. bind takes
 * commonRecommend straight from the root and looks up only the other two children by ID, throwing
 * with the resource name of the first one missing. Every method is diverted through
 * surgeon$dispatch when InstrumentAPI accepts its key for the static $surgeonFlag.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewRecomendDialogueCreateBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView, not to a separate child.
   */
  @NonNull
  public final LinearLayout commonRecommend;

  @NonNull
  public final RecyclerView homeRecycler;

  @NonNull
  public final TextView title;

  /**
   * Private; called only by bind after both lookups succeed.
   */
  private ViewRecomendDialogueCreateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commonRecommend, @NonNull RecyclerView homeRecycler,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.commonRecommend = commonRecommend;
    this.homeRecycler = homeRecycler;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-306068684")) {
      return (LinearLayout)surgeon.surgeon$dispatch("-306068684", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static ViewRecomendDialogueCreateBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-91297416")) {
      return (ViewRecomendDialogueCreateBinding)surgeon.surgeon$dispatch("-91297416", new Object[]{inflater});
    }

    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecomendDialogueCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1612182203")) {
      return (ViewRecomendDialogueCreateBinding)surgeon.surgeon$dispatch("-1612182203", new Object[]{inflater, parent, attachToParent});
    }

    // Nothing is attached during inflation, so the returned view is the layout root. When
    // attachToParent is true it is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_recomend_dialogue_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecomendDialogueCreateBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1594166494")) {
      return (ViewRecomendDialogueCreateBinding)surgeon.surgeon$dispatch("1594166494", new Object[]{rootView});
    }

    // Leaves the block at the first missing child so its ID can be reported below.
    int id;
    missingId: {
      // Assigned before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // here rather than the missing-view NullPointerException.
      LinearLayout commonRecommend = (LinearLayout) rootView;

      // home_recycler is checked before title, so if both are absent only home_recycler is
      // reported.
      id = R.id.home_recycler;
      RecyclerView homeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (homeRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewRecomendDialogueCreateBinding((LinearLayout) rootView, commonRecommend,
          homeRecycler, title);
    }
    // Reached only through a break, when id holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
