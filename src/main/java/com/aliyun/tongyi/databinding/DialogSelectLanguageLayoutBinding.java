/*
 * Holds typed references to the eleven child views of the dialog_select_language_layout layout,
 * including an IndexFastScrollRecyclerView, under a LinearLayout root. inflate inflates the layout
 * and passes the new root to bind. bind resolves every view by id in a fixed order and throws
 * NullPointerException naming the first one it cannot find, so no instance is ever built with a
 * missing view. Every public method first asks InstrumentAPI.support whether the static ISurgeon
 * field takes its key, and if so returns the dispatched result instead of running its own body.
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

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public final class DialogSelectLanguageLayoutBinding implements ViewBinding {
  /**
   * Each method copies this into a local before testing it, so the test and the dispatch see the
   * same reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llReplaceBut;

  @NonNull
  public final ImageView originalIcon;

  @NonNull
  public final LinearLayout originalTab;

  @NonNull
  public final TextView originalTv;

  @NonNull
  public final IndexFastScrollRecyclerView recyclerView;

  @NonNull
  public final ImageView replaceBut;

  @NonNull
  public final ImageView targetIcon;

  @NonNull
  public final LinearLayout targetTab;

  @NonNull
  public final TextView targetTv;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so only bind creates instances, after checking every argument for null. It only stores
   * the references.
   */
  private DialogSelectLanguageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout llReplaceBut,
      @NonNull ImageView originalIcon, @NonNull LinearLayout originalTab,
      @NonNull TextView originalTv, @NonNull IndexFastScrollRecyclerView recyclerView,
      @NonNull ImageView replaceBut, @NonNull ImageView targetIcon,
      @NonNull LinearLayout targetTab, @NonNull TextView targetTv, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llReplaceBut = llReplaceBut;
    this.originalIcon = originalIcon;
    this.originalTab = originalTab;
    this.originalTv = originalTv;
    this.recyclerView = recyclerView;
    this.replaceBut = replaceBut;
    this.targetIcon = targetIcon;
    this.targetTab = targetTab;
    this.targetTv = targetTv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // With an accepted key, the receiver is the sole dispatch argument and the result is cast to
    // LinearLayout. Otherwise the stored root is returned.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1018577940")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1018577940", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogSelectLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-630276168")) {
      return (DialogSelectLanguageLayoutBinding) surgeon.surgeon$dispatch("-630276168", new Object[]{inflater});
    }
    // Passes a null parent and false, so the root's layout_ attributes are not turned into layout
    // params and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1914794309")) {
      return (DialogSelectLanguageLayoutBinding) surgeon.surgeon$dispatch("1914794309", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater is never told to attach, since it would then return parent rather than the new
    // root. The parent is still passed so the root gets layout params of the parent's type.
    View root = inflater.inflate(R.layout.dialog_select_language_layout, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectLanguageLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-893249314")) {
      return (DialogSelectLanguageLayoutBinding) surgeon.surgeon$dispatch("-893249314", new Object[]{rootView});
    }
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Lookups run in a fixed order and stop at the first failure. Example: if iv_close through
    // recycler_view resolve but replace_but does not, id is R.id.replace_but, and the four later
    // views are never checked or reported.
    missingId: {
      id = R.id.iv_close;
      // findChildViewById looks among the descendants of rootView at any depth, not at rootView
      // itself.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_replace_but;
      LinearLayout llReplaceBut = ViewBindings.findChildViewById(rootView, id);
      if (llReplaceBut == null) {
        break missingId;
      }

      id = R.id.original_icon;
      ImageView originalIcon = ViewBindings.findChildViewById(rootView, id);
      if (originalIcon == null) {
        break missingId;
      }

      id = R.id.original_tab;
      LinearLayout originalTab = ViewBindings.findChildViewById(rootView, id);
      if (originalTab == null) {
        break missingId;
      }

      id = R.id.original_tv;
      TextView originalTv = ViewBindings.findChildViewById(rootView, id);
      if (originalTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      IndexFastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.replace_but;
      ImageView replaceBut = ViewBindings.findChildViewById(rootView, id);
      if (replaceBut == null) {
        break missingId;
      }

      id = R.id.target_icon;
      ImageView targetIcon = ViewBindings.findChildViewById(rootView, id);
      if (targetIcon == null) {
        break missingId;
      }

      id = R.id.target_tab;
      LinearLayout targetTab = ViewBindings.findChildViewById(rootView, id);
      if (targetTab == null) {
        break missingId;
      }

      id = R.id.target_tv;
      TextView targetTv = ViewBindings.findChildViewById(rootView, id);
      if (targetTv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The LinearLayout cast happens here, so a
      // root of another type throws ClassCastException instead of the missing-view error.
      return new DialogSelectLanguageLayoutBinding((LinearLayout) rootView, ivClose, llReplaceBut,
          originalIcon, originalTab, originalTv, recyclerView, replaceBut, targetIcon, targetTab,
          targetTv, tvTitle);
    }
    // Runs only after a break. getResourceName yields the package:type/entry name of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never hold a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
