/*
 * Holds typed references to the seven required children of the vh_native_ai_write_multi_results
 * layout, under a LinearLayout root. inflate builds the tree from that layout, optionally attaches
 * it, and passes the root to bind. bind looks the children up in a fixed order and builds the
 * holder only when all are found; otherwise it throws, naming the first missing id. Each public
 * method can instead be handled by surgeon$dispatch: when InstrumentAPI.support accepts the shared
 * $surgeonFlag for that method's key, the returned object replaces the normal result.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.widget.tab.TabSwitchLayout;

public final class VhNativeAiWriteMultiResultsBinding implements ViewBinding {
  /**
   * Shared static state read at the start of every method; when support accepts it for a key, that
   * method's own code is skipped entirely.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAiWriting;

  @NonNull
  public final ImageView ivApprove;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivDisApprove;

  /**
   * A second LinearLayout inside the root, kept as its own field apart from the root returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout operateLayout;

  @NonNull
  public final TabSwitchLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null.
   */
  private VhNativeAiWriteMultiResultsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAiWriting, @NonNull ImageView ivApprove, @NonNull ImageView ivCopy,
      @NonNull ImageView ivDisApprove, @NonNull LinearLayout operateLayout,
      @NonNull TabSwitchLayout tabLayout, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.ivAiWriting = ivAiWriting;
    this.ivApprove = ivApprove;
    this.ivCopy = ivCopy;
    this.ivDisApprove = ivDisApprove;
    this.operateLayout = operateLayout;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1459553728")) {
      return (android.widget.LinearLayout) surgeon.surgeon$dispatch("-1459553728", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static VhNativeAiWriteMultiResultsBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1556023999")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiWriteMultiResultsBinding) surgeon.surgeon$dispatch("1556023999", new Object[]{inflater});
    }
    // Supplies a null parent and attach false, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeAiWriteMultiResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1955483590")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiWriteMultiResultsBinding) surgeon.surgeon$dispatch("-1955483590", new Object[]{inflater,parent,attachToParent});
    }
    // Inflation never attaches on its own; a non-null parent is used only for layout params until
    // the explicit addView below.
    View root = inflater.inflate(R.layout.vh_native_ai_write_multi_results, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeAiWriteMultiResultsBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-426484223")) {
      return (com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiWriteMultiResultsBinding) surgeon.surgeon$dispatch("-426484223", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if both iv_copy and viewpager are missing,
      // only iv_copy appears in the message.
      id = R.id.iv_ai_writing;
      ImageView ivAiWriting = ViewBindings.findChildViewById(rootView, id);
      if (ivAiWriting == null) {
        break missingId;
      }

      id = R.id.iv_approve;
      ImageView ivApprove = ViewBindings.findChildViewById(rootView, id);
      if (ivApprove == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_disApprove;
      ImageView ivDisApprove = ViewBindings.findChildViewById(rootView, id);
      if (ivDisApprove == null) {
        break missingId;
      }

      id = R.id.operate_layout;
      LinearLayout operateLayout = ViewBindings.findChildViewById(rootView, id);
      if (operateLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabSwitchLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The pager is only located here; no adapter or page state is set, so callers must configure
      // it after bind returns.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type throws
      // ClassCastException even when all seven children exist.
      return new VhNativeAiWriteMultiResultsBinding((LinearLayout) rootView, ivAiWriting, ivApprove,
          ivCopy, ivDisApprove, operateLayout, tabLayout, viewpager);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the exception
    // text shows a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
