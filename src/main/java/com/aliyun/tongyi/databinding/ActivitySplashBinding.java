/*
 * Wraps the splash activity layout, whose only named child is an included busy-page layout held as
 * its own nested binding. The inflate methods build the view tree and pass it to bind, which finds
 * that child and wraps it with LayoutBusyPageBinding.bind. If the child is missing, bind throws
 * with its resource name. Each method first defers to the static ISurgeon hook when it is active
 * for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * When InstrumentAPI.support accepts this hook for a method's key, that method returns
   * surgeon$dispatch's result instead.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  /**
   * A binding object for the included layout rather than a plain view, so its children are reached
   * through its own fields.
   */
  @NonNull
  public final LayoutBusyPageBinding busyPage;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutBusyPageBinding busyPage) {
    this.rootView = rootView;
    this.busyPage = busyPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "989367901")) {
      return (RelativeLayout)surgeon.surgeon$dispatch("989367901", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-862051816")) {
      return (ActivitySplashBinding)surgeon.surgeon$dispatch("-862051816", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-59888443")) {
      return (ActivitySplashBinding)surgeon.surgeon$dispatch("-59888443", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // The root is added to the parent just below; a non-null parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "98536926")) {
      return (ActivitySplashBinding)surgeon.surgeon$dispatch("98536926", new Object[]{rootView});
    }
    // Breaks out with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.busy_page;
      // Found as a plain View because the nested binding, not this class, decides the type of the
      // included layout's root.
      View busyPage = ViewBindings.findChildViewById(rootView, id);
      if (busyPage == null) {
        break missingId;
      }
      LayoutBusyPageBinding binding_busyPage = LayoutBusyPageBinding.bind(busyPage);

      return new ActivitySplashBinding((RelativeLayout) rootView, binding_busyPage);
    }
    // Reached only when busy_page is absent; the message uses the package:id/busy_page form
    // returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
