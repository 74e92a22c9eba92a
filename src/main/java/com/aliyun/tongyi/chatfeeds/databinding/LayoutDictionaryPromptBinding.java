/*
 * Binds the layout_dictionary_prompt layout, a ConstraintLayout root holding three TextViews, to
 * typed fields. inflate inflates the layout and calls bind, which finds the three views by id and
 * builds the binding. Each method defers to the static surgeon hook when InstrumentAPI.support
 * accepts the method's key.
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

public final class LayoutDictionaryPromptBinding implements ViewBinding {
  /**
   * Static hook checked first in every method. When support accepts the key, the dispatched value
   * is returned and the body is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  public final TextView prompt1;

  @NonNull
  public final TextView prompt2;

  @NonNull
  public final TextView prompt3;

  /**
   * Same instance as root, because bind casts rootView once and passes it to both fields.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  private final ConstraintLayout root;

  private LayoutDictionaryPromptBinding(@NonNull ConstraintLayout root, @NonNull TextView prompt1,
      @NonNull TextView prompt2, @NonNull TextView prompt3, @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.prompt1 = prompt1;
    this.prompt2 = prompt2;
    this.prompt3 = prompt3;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1756840111")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1756840111", new Object[]{this});
    }
    return root;
  }

  @NonNull
  public static LayoutDictionaryPromptBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-300690921")) {
      return (LayoutDictionaryPromptBinding) surgeon.surgeon$dispatch("-300690921", new Object[]{inflater});
    }
    // With no parent and no attaching, the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDictionaryPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "368201638")) {
      return (LayoutDictionaryPromptBinding) surgeon.surgeon$dispatch("368201638", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is false so inflate returns the layout root itself. The addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dictionary_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDictionaryPromptBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1629713727")) {
      return (LayoutDictionaryPromptBinding) surgeon.surgeon$dispatch("1629713727", new Object[]{rootView});
    }
    int id;
    // All three prompts are required. A break leaves id at the lookup that returned null.
    missingId: {
      id = R.id.prompt_1;
      TextView prompt1 = ViewBindings.findChildViewById(rootView, id);
      if (prompt1 == null) {
        break missingId;
      }

      id = R.id.prompt_2;
      TextView prompt2 = ViewBindings.findChildViewById(rootView, id);
      if (prompt2 == null) {
        break missingId;
      }

      id = R.id.prompt_3;
      TextView prompt3 = ViewBindings.findChildViewById(rootView, id);
      if (prompt3 == null) {
        break missingId;
      }

      // The cast happens only after all three prompts are found, so a missing prompt is reported
      // before a wrong root type could raise ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      return new LayoutDictionaryPromptBinding((ConstraintLayout) rootView, prompt1, prompt2,
          prompt3, rootView_);
    }
    // For example, with prompt_2 missing, id is R.id.prompt_2 and the NullPointerException names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
