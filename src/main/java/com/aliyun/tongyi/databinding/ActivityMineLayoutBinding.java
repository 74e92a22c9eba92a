/*
 * Binds the activity_mine_layout layout, whose root is a ConstraintLayout, to a typed reference
 * for its mine_layout FrameLayout. The one-argument inflate delegates to the three-argument
 * inflate, which inflates unattached, adds the root to parent only on request, then calls bind.
 * Each public method first lets $surgeonFlag take the call through InstrumentAPI.support and
 * returns the dispatched result when it does.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * <p>This class implements {@link ViewBinding} for the layout file
 * {@code R.layout.activity_mine_layout}.
 *
 * @see View
 */
public final class ActivityMineLayoutBinding implements ViewBinding {


  private static transient ISurgeon $surgeonFlag;
  /** The root view of this binding. */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the FrameLayout found under R.id.mine_layout; bind returns no binding without it.
   */
  @NonNull
  public final FrameLayout mineLayout;

  private ActivityMineLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mineLayout) {
    this.rootView = rootView;
    this.mineLayout = mineLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {

    if (InstrumentAPI.support($surgeonFlag,"41338680")) {
      return (ConstraintLayout) $surgeonFlag.surgeon$dispatch("41338680",new Object[]{ this });
    }else {

      return rootView;
    }
  }

  @NonNull
  public static ActivityMineLayoutBinding inflate(@NonNull LayoutInflater inflater) {

    if (InstrumentAPI.support($surgeonFlag,"-568701180")) {
      return (ActivityMineLayoutBinding) $surgeonFlag.surgeon$dispatch("-568701180",new Object[]{ inflater });
    }else {

      return inflate(inflater, null, false);
    }
  }

  @NonNull
  public static ActivityMineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    if (InstrumentAPI.support($surgeonFlag,"502835461")) {
      return (ActivityMineLayoutBinding) $surgeonFlag.surgeon$dispatch("502835461",new Object[]{ inflater, parent, attachToParent });
    }else {

      // Passing false keeps the inflater from attaching, so the root is added at most once, by
      // addView below.
      View root = inflater.inflate(R.layout.activity_mine_layout, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }
  }

  @NonNull
  public static ActivityMineLayoutBinding bind(@NonNull View rootView) {

    if (InstrumentAPI.support($surgeonFlag,"2113879326")) {
      return (ActivityMineLayoutBinding) $surgeonFlag.surgeon$dispatch("2113879326",new Object[]{ rootView });
    }else {

      int id;
      // With a single lookup, a break here always means mine_layout was absent, and id still holds
      // R.id.mine_layout.
      missingId: {
        id = R.id.mine_layout;
        FrameLayout mineLayout = ViewBindings.findChildViewById(rootView, id);
        if (mineLayout == null) {
          break missingId;
        }

        // The cast requires the root to be a ConstraintLayout; another view type throws
        // ClassCastException.
        return new ActivityMineLayoutBinding((ConstraintLayout) rootView, mineLayout);
      }
      // The missing ID is turned into its resource name so the exception names the view rather
      // than a bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
