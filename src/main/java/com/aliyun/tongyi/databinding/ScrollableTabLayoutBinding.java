/*
 * Binds the scrollable_tab_layout layout, exposing a single NonFlingRecyclerView found under a
 * caller-supplied parent that becomes the binding root. inflate checks the parent, inflates the
 * layout into it and calls bind on it. bind throws a NullPointerException naming scrollable_rv if
 * the recycler is not found. Each method first hands the call to the static ISurgeon delegate
 * whenever InstrumentAPI.support accepts it.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.widget.NonFlingRecyclerView;

public final class ScrollableTabLayoutBinding implements ViewBinding {
  /**
   * Static delegate; when it supports a method's key, that method returns the cast result of
   * surgeon$dispatch instead of running its body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Either the parent from inflate or the view given to bind; this is never a view produced by the
   * layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NonFlingRecyclerView scrollableRv;

  private ScrollableTabLayoutBinding(@NonNull View rootView,
      @NonNull NonFlingRecyclerView scrollableRv) {
    this.rootView = rootView;
    this.scrollableRv = scrollableRv;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "1483482637")) {return (View)$surgeonDelegate.surgeon$dispatch("1483482637", new Object[]{this});}
    return rootView;
  }

  @NonNull
  public static ScrollableTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "945002625")) {return (ScrollableTabLayoutBinding)$surgeonDelegate.surgeon$dispatch("945002625", new Object[]{inflater,parent});}
    // Runtime guard for the non-null contract, because with a null parent there would be no
    // container to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent and discards the returned view, so the next step binds
    // the parent.
    inflater.inflate(R.layout.scrollable_tab_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ScrollableTabLayoutBinding bind(@NonNull View rootView) {
    ISurgeon $surgeonDelegate = $surgeonFlag;
    if (InstrumentAPI.support($surgeonDelegate, "97319198")) {return (ScrollableTabLayoutBinding)$surgeonDelegate.surgeon$dispatch("97319198", new Object[]{rootView});}
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The only required lookup, so any failure message names scrollable_rv.
      id = R.id.scrollable_rv;
      NonFlingRecyclerView scrollableRv = ViewBindings.findChildViewById(rootView, id);
      if (scrollableRv == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so any container type is accepted.
      return new ScrollableTabLayoutBinding(rootView, scrollableRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
