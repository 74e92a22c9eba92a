/*
 * Binds the discovery layout, fragment_discovery, whose LinearLayout root contains a back area, a
 * header, a search area, a TabLayout and a ViewPager2, to typed fields. inflate builds the tree
 * and hands its root to bind, which looks up the five views by ID and constructs the binding only
 * if all exist. Each public method first offers its call to the static ISurgeon hook and returns
 * the hook's result when InstrumentAPI supports that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Fields are set once by the private constructor, which only bind calls after every lookup
 * succeeds.
 */
public final class FragmentDiscoveryBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  /**
   * The root passed to bind, cast to LinearLayout; a root of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutBack;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final FrameLayout layoutSearch;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentDiscoveryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutBack, @NonNull LinearLayout layoutHeader,
      @NonNull FrameLayout layoutSearch, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layoutBack = layoutBack;
    this.layoutHeader = layoutHeader;
    this.layoutSearch = layoutSearch;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-581557158")) {
      // The hook's result is cast to LinearLayout, so it must return one.
      return (LinearLayout) surgeon.surgeon$dispatch("-581557158", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1860319584")) {
      return (FragmentDiscoveryBinding) surgeon.surgeon$dispatch("1860319584", new Object[]{inflater});
    }
    // Inflates with no parent, so the root gets no parent-made layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "634712935")) {
      return (FragmentDiscoveryBinding) surgeon.surgeon$dispatch("634712935", new Object[]{inflater,parent,attachToParent});
    }
    // parent only shapes the root's layout params here; attaching is done by the addView below
    // when asked.
    View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1533315282")) {
      return (FragmentDiscoveryBinding) surgeon.surgeon$dispatch("-1533315282", new Object[]{rootView});
    }
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup jumps past the return with id naming the view that was not found.
    missingId: {
      id = R.id.layout_back;
      FrameLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_search;
      FrameLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentDiscoveryBinding((LinearLayout) rootView, layoutBack, layoutHeader,
          layoutSearch, tabLayout, viewPager);
    }
    // For example, if tab_layout were missing, the first three lookups would succeed, view_pager
    // would never be searched, and the message would end in ":id/tab_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
