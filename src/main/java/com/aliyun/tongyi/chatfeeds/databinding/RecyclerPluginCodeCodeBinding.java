/*
 * Binds a layout with a CardView root that holds two ImageView actions and two CustomTextView
 * children, and gives typed access to them. Callers either use one of the two inflate overloads,
 * which both end in bind, or call bind on a root they have already inflated. bind looks up each
 * child by id and stops at the first one it cannot find. Every public method first asks
 * InstrumentAPI whether the static $surgeonFlag accepts that method's string key. When it does,
 * the method returns the cast result of surgeon$dispatch instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerPluginCodeCodeBinding implements ViewBinding {
  /**
   * Static, so one value governs every instance and every static call of this class; each method
   * passes it to InstrumentAPI.support together with its own key.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView codeActionCopyId;

  @NonNull
  public final ImageView codeActionPreviewId;

  @NonNull
  public final CustomTextView codeTextViewId;

  @NonNull
  public final CustomTextView codeTitleTextId;

  /**
   * Private: instances come only from bind, and only after all four child lookups return non-null.
   */
  private RecyclerPluginCodeCodeBinding(@NonNull CardView rootView,
      @NonNull ImageView codeActionCopyId, @NonNull ImageView codeActionPreviewId,
      @NonNull CustomTextView codeTextViewId, @NonNull CustomTextView codeTitleTextId) {
    this.rootView = rootView;
    this.codeActionCopyId = codeActionCopyId;
    this.codeActionPreviewId = codeActionPreviewId;
    this.codeTextViewId = codeTextViewId;
    this.codeTitleTextId = codeTitleTextId;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "722634315")) {
      return (CardView) surgeon.surgeon$dispatch("722634315", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerPluginCodeCodeBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1796205095")) {
      return (RecyclerPluginCodeCodeBinding) surgeon.surgeon$dispatch("1796205095", new Object[]{inflater});
    }
    // A null parent means LayoutInflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPluginCodeCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "708105894")) {
      return (RecyclerPluginCodeCodeBinding) surgeon.surgeon$dispatch("708105894", new Object[]{inflater, parent, attachToParent});
    }
    // Inflation always runs with attach false and the root is added by hand afterwards, so bind
    // receives the layout root rather than the parent; attachToParent true therefore requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.recycler_plugin_code_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPluginCodeCodeBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2051552831")) {
      return (RecyclerPluginCodeCodeBinding) surgeon.surgeon$dispatch("2051552831", new Object[]{rootView});
    }
    // On a missing child view, id holds the id of the view that was not found.
    int id;
    // Lookups run in a fixed order: copy, preview, text, title. The first null breaks out of the
    // block, and the later ids are never searched.
    missingId: {
      id = R.id.code_action_copy_id;
      ImageView codeActionCopyId = ViewBindings.findChildViewById(rootView, id);
      if (codeActionCopyId == null) {
        break missingId;
      }

      id = R.id.code_action_preview_id;
      ImageView codeActionPreviewId = ViewBindings.findChildViewById(rootView, id);
      if (codeActionPreviewId == null) {
        break missingId;
      }

      id = R.id.code_text_view_id;
      CustomTextView codeTextViewId = ViewBindings.findChildViewById(rootView, id);
      if (codeTextViewId == null) {
        break missingId;
      }

      id = R.id.code_title_text_id;
      CustomTextView codeTitleTextId = ViewBindings.findChildViewById(rootView, id);
      if (codeTitleTextId == null) {
        break missingId;
      }

      // Reached only when all four children exist; the CardView cast is checked here, after the
      // lookups.
      return new RecyclerPluginCodeCodeBinding((CardView) rootView, codeActionCopyId,
          codeActionPreviewId, codeTextViewId, codeTitleTextId);
    }
    // Runs only after a break. getResourceName turns the int id into its full package:type/name
    // form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
