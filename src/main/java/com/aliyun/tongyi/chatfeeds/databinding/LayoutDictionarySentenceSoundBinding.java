/*
 * Binds the layout_dictionary_sentence_sound layout to typed fields: a Barrier, three TextViews,
 * an inner ConstraintLayout container and the root ConstraintLayout. inflate inflates the layout
 * without attaching it, adds it to parent when asked, and hands the root to bind. bind requires
 * all five children and throws with the name of the first one that is absent. Every method first
 * offers its call to the static surgeon hook and returns the hook's result when
 * InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class LayoutDictionarySentenceSoundBinding implements ViewBinding {
  /**
   * Static hook read at the top of every method. Its dispatch result replaces the method body only
   * when support accepts the key.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Barrier is a ConstraintLayout helper view, but bind still treats it as a required child like
   * the others.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView indentContent;

  /**
   * Same object as root, because bind passes the one cast rootView into both fields.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ConstraintLayout tvContentContainer;

  @NonNull
  public final TextView tvTranslation;

  @NonNull
  private final ConstraintLayout root;

  private LayoutDictionarySentenceSoundBinding(@NonNull ConstraintLayout root,
      @NonNull Barrier barrier, @NonNull TextView indentContent, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvContent, @NonNull ConstraintLayout tvContentContainer,
      @NonNull TextView tvTranslation) {
    this.root = root;
    this.barrier = barrier;
    this.indentContent = indentContent;
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvContentContainer = tvContentContainer;
    this.tvTranslation = tvTranslation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "910117449")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("910117449", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static LayoutDictionarySentenceSoundBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "255242655")) {
      return (LayoutDictionarySentenceSoundBinding) surgeon.surgeon$dispatch("255242655", new Object[]{inflater});
    }
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDictionarySentenceSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "223354684")) {
      return (LayoutDictionarySentenceSoundBinding) surgeon.surgeon$dispatch("223354684", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating with attachToRoot false returns the layout root, not parent. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_dictionary_sentence_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDictionarySentenceSoundBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1299843069")) {
      return (LayoutDictionarySentenceSoundBinding) surgeon.surgeon$dispatch("-1299843069", new Object[]{rootView});
    }
    // id tracks the lookup in progress, so after a break it names the view that was not found.
    int id;
    // Lookups run in order, and the first null result exits the block; later ids are not examined.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.indent_content;
      TextView indentContent = ViewBindings.findChildViewById(rootView, id);
      if (indentContent == null) {
        break missingId;
      }

      // This cast runs after barrier and indent_content are found. If either is missing, the
      // missing-id exception is thrown even when the root is not a ConstraintLayout.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_container;
      ConstraintLayout tvContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvContentContainer == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      return new LayoutDictionarySentenceSoundBinding((ConstraintLayout) rootView, barrier,
          indentContent, rootView_, tvContent, tvContentContainer, tvTranslation);
    }
    // Example: a layout missing both tv_content and tv_translation reports only tv_content, since
    // it is checked first and the break skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
