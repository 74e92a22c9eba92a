/*
 * Binds the item_entry layout to typed view references. inflate builds the view tree and passes
 * its root to bind, which finds the icon, text and content views under that root and stores them,
 * with the root, in one immutable holder. The root appears twice: as the private rootView returned
 * by getRoot and as the public entryRoot field. Every method first consults the static ISurgeon
 * hook, and when InstrumentAPI.support accepts that method's key, it returns the result of
 * surgeon$dispatch instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemEntryBinding implements ViewBinding {
  /**
   * Shared by all instances; each method copies it into a local once and passes that local, with
   * its own key, to InstrumentAPI.support before dispatching.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout entryContent;

  @NonNull
  public final ImageView entryIcon;

  @NonNull
  public final LinearLayout entryRoot;

  @NonNull
  public final TextView entryTxt;

  /**
   * Private, so instances come only from bind, after every view has passed its null check there.
   */
  private ItemEntryBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout entryContent,
      @NonNull ImageView entryIcon, @NonNull LinearLayout entryRoot, @NonNull TextView entryTxt) {
    this.rootView = rootView;
    this.entryContent = entryContent;
    this.entryIcon = entryIcon;
    this.entryRoot = entryRoot;
    this.entryTxt = entryTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1783227035")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1783227035", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-101629824")) {
      return (ItemEntryBinding) surgeon.surgeon$dispatch("-101629824", new Object[]{inflater});
    }
    // Delegates with no parent and no attaching, so the inflated root stays detached and its XML
    // layout params are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "622287909")) {
      return (ItemEntryBinding) surgeon.surgeon$dispatch("622287909", new Object[]{inflater, parent, attachToParent});
    }
    // Always inflates with attach set to false so the call returns the layout's own root rather
    // than parent; parent is still passed so layout params are built from it. When attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEntryBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "429205036")) {
      return (ItemEntryBinding) surgeon.surgeon$dispatch("429205036", new Object[]{rootView});
    }
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.entry_content;
      RelativeLayout entryContent = ViewBindings.findChildViewById(rootView, id);
      if (entryContent == null) {
        break missingId;
      }

      id = R.id.entry_icon;
      ImageView entryIcon = ViewBindings.findChildViewById(rootView, id);
      if (entryIcon == null) {
        break missingId;
      }

      // The root itself is the entry_root view, so it is cast instead of looked up; a root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout entryRoot = (LinearLayout) rootView;

      id = R.id.entry_txt;
      TextView entryTxt = ViewBindings.findChildViewById(rootView, id);
      if (entryTxt == null) {
        break missingId;
      }

      return new ItemEntryBinding((LinearLayout) rootView, entryContent, entryIcon, entryRoot,
          entryTxt);
    }
    // Reached only through a break, with id holding the first missing view in lookup order. For
    // example, if entry_content is present but entry_icon is absent, the message names entry_icon,
    // and entry_txt is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
