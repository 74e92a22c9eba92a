/*
 * Holds typed references to the views of the fragment_ai_creation layout. inflate builds the view
 * tree from that resource and passes it to bind. bind looks up each required child by id and
 * either returns a binding whose getRoot yields the top FrameLayout or throws, naming the first id
 * it could not find. Every public method first asks InstrumentAPI.support whether its key applies
 * to the static $surgeonFlag; if so, it returns the result of surgeon$dispatch instead of running
 * its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentAiCreationBinding implements ViewBinding {
  /**
   * Static, so one value controls the dispatch check for every instance method and every static
   * factory of this class.
   */
  private static transient ISurgeon $surgeonFlag;
    
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout layoutNetError;

  @NonNull
  public final SmartRefreshLayout refreshCreation;

  /**
   * This is the same object as rootView: bind takes it from a cast of the root rather than from an
   * id lookup.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RecyclerView rvAiCreation;

  @NonNull
  public final TextView tvErrorRetry;

  private FragmentAiCreationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout layoutNetError,
      @NonNull SmartRefreshLayout refreshCreation, @NonNull FrameLayout rootLayout,
      @NonNull RecyclerView rvAiCreation, @NonNull TextView tvErrorRetry) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.layoutNetError = layoutNetError;
    this.refreshCreation = refreshCreation;
    this.rootLayout = rootLayout;
    this.rvAiCreation = rvAiCreation;
    this.tvErrorRetry = tvErrorRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When support returns true, the receiver is packed into the argument array and the dispatch
    // result is cast to FrameLayout, so any other type there throws ClassCastException.
    if (InstrumentAPI.support(surgeon, "-268681171")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-268681171", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentAiCreationBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "136684698")) {
      return (FragmentAiCreationBinding) surgeon.surgeon$dispatch("136684698", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2072532837")) {
      return (FragmentAiCreationBinding) surgeon.surgeon$dispatch("2072532837", new Object[]{inflater,parent,Boolean.valueOf(attachToParent)});
    }
    // The inflater is always told not to attach, so parent only supplies layout params and the
    // view is added by hand below. If attachToParent is true and parent is null, addView throws
    // NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.fragment_ai_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiCreationBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-925134018")) {
      return (FragmentAiCreationBinding) surgeon.surgeon$dispatch("-925134018", new Object[]{rootView});
    }
    // id is set before each lookup, so when a lookup returns null and the block is left, id still
    // names the missing view. Only the first missing id, in this order, is reported.
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.layoutNetError;
      LinearLayout layoutNetError = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetError == null) {
        break missingId;
      }

      id = R.id.refreshCreation;
      SmartRefreshLayout refreshCreation = ViewBindings.findChildViewById(rootView, id);
      if (refreshCreation == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not updated here. A root that is not a
      // FrameLayout throws ClassCastException instead of the missing-view error.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.rvAiCreation;
      RecyclerView rvAiCreation = ViewBindings.findChildViewById(rootView, id);
      if (rvAiCreation == null) {
        break missingId;
      }

      id = R.id.tv_error_retry;
      TextView tvErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorRetry == null) {
        break missingId;
      }

      return new FragmentAiCreationBinding((FrameLayout) rootView, frameLayout, layoutNetError,
          refreshCreation, rootLayout, rvAiCreation, tvErrorRetry);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so a missing tv_error_retry is reported by its full resource name
    // rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
