/*
 * Binds the layout_dictionary_text layout, a ConstraintLayout root with title and content
 * TextViews, to typed fields. inflate builds the view tree and passes its root to bind, which
 * requires both TextViews and otherwise throws with the missing id's resource name. Each method
 * instead returns the static surgeon hook's dispatch result when InstrumentAPI.support accepts its
 * key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutDictionaryTextBinding implements ViewBinding {
  /**
   * Static hook consulted first in every method. When support accepts the key, the hook's result
   * is returned and the body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Same object as root, because bind passes the single cast rootView to both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  private final ConstraintLayout root;

  private LayoutDictionaryTextBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.root = root;
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1727854150")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1727854150", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static LayoutDictionaryTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1243510185")) {
      return (LayoutDictionaryTextBinding) surgeon.surgeon$dispatch("1243510185", new Object[]{inflater});
    }
    // With no parent and no attaching, the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDictionaryTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-656942074")) {
      return (LayoutDictionaryTextBinding) surgeon.surgeon$dispatch("-656942074", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is false so the layout root itself is returned. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_dictionary_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDictionaryTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "938159391")) {
      return (LayoutDictionaryTextBinding) surgeon.surgeon$dispatch("938159391", new Object[]{rootView});
    }
    int id;
    // A break exits this block with id still set to the lookup that returned null.
    missingId: {
      // Here the root is cast before any lookup, so a root of another type fails with
      // ClassCastException even when children are missing.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutDictionaryTextBinding((ConstraintLayout) rootView, rootView_, tvContent,
          tvTitle);
    }
    // Example: if tv_title is absent, id is R.id.tv_title and the thrown message ends with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
