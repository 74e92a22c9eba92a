/*
 * Binds the actionbar_light layout, whose RelativeLayout root doubles as tracksContainer, together
 * with its single required child, the tracks LinearLayout. The inflate overloads inflate detached,
 * optionally add the root to a parent, and hand it to bind. Each method first lets the shared
 * $surgeonFlag hook take over through InstrumentAPI when it claims that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActionbarLightBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout tracks;

  /**
   * Always the same object as the private root, so getRoot() and this field are interchangeable.
   */
  @NonNull
  public final RelativeLayout tracksContainer;

  private ActionbarLightBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout tracks,
      @NonNull RelativeLayout tracksContainer) {
    this.rootView = rootView;
    this.tracks = tracks;
    this.tracksContainer = tracksContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    if (InstrumentAPI.support(this.$surgeonFlag, "-220818918")) {
      return (RelativeLayout) this.$surgeonFlag.surgeon$dispatch("-220818918", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActionbarLightBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support(ActionbarLightBinding.$surgeonFlag, "-1963137314")) {
      return (ActionbarLightBinding) ActionbarLightBinding.$surgeonFlag.surgeon$dispatch("-1963137314", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support(ActionbarLightBinding.$surgeonFlag, "2139014309")) {
      return (ActionbarLightBinding) ActionbarLightBinding.$surgeonFlag.surgeon$dispatch("2139014309", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflation never attaches by itself; attachToParent true calls parent.addView, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarLightBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support(ActionbarLightBinding.$surgeonFlag, "-467825794")) {
      return (ActionbarLightBinding) ActionbarLightBinding.$surgeonFlag.surgeon$dispatch("-467825794", new Object[]{rootView});
    }
    // With only one required child there is no labeled block: a missing tracks view throws
    // immediately, named by its package:id/tracks resource name.
    int id;
    id = R.id.tracks;
    LinearLayout tracks = ViewBindings.findChildViewById(rootView, id);
    if (tracks == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root view itself is the tracks container.
    RelativeLayout tracksContainer = (RelativeLayout) rootView;

    // bind does not check the id of rootView; any RelativeLayout containing a tracks LinearLayout
    // is accepted, and a root of any other type fails the cast above with a ClassCastException.
    return new ActionbarLightBinding((RelativeLayout) rootView, tracks, tracksContainer);
  }
}
