/*
 * Binds the item_native_markdown_textview layout, a FrameLayout root containing a MarkwonTextView,
 * to typed fields. inflate creates the tree and hands it to bind, which looks up the text view and
 * throws a NullPointerException naming its id if it is absent. Every public method first checks
 * the static surgeon hook and, when the hook supports that method, returns whatever it dispatches
 * in place of the normal result.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.MarkwonTextView;

public final class ItemNativeMarkdownTextviewBinding implements ViewBinding {
  // Hotfix hook; when it supports a method, the call is dispatched to it
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MarkwonTextView markdownTextView;

  private ItemNativeMarkdownTextviewBinding(@NonNull FrameLayout rootView,
      @NonNull MarkwonTextView markdownTextView) {
    this.rootView = rootView;
    this.markdownTextView = markdownTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "45258482")) {
      return (FrameLayout) surgeon.surgeon$dispatch("45258482", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeMarkdownTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "438330533")) {
      return (ItemNativeMarkdownTextviewBinding) surgeon.surgeon$dispatch("438330533",
          new Object[]{inflater});
    }
    // No parent is given, so the inflated root carries no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeMarkdownTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-809303098")) {
      return (ItemNativeMarkdownTextviewBinding) surgeon.surgeon$dispatch("-809303098",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent is used only to derive layout params; attaching is done explicitly below, and a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_native_markdown_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeMarkdownTextviewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1728030623")) {
      return (ItemNativeMarkdownTextviewBinding) surgeon.surgeon$dispatch("1728030623",
          new Object[]{rootView});
    }
    int id;
    missingId: {
      // The lookup covers the root's descendants only, so the text view has to be a child or
      // deeper, not the root.
      id = R.id.markdown_text_view;
      MarkwonTextView markdownTextView = ViewBindings.findChildViewById(rootView, id);
      if (markdownTextView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with any other root type fails here with
      // ClassCastException.
      return new ItemNativeMarkdownTextviewBinding((FrameLayout) rootView, markdownTextView);
    }
    // Only the break reaches here; id still holds markdown_text_view, and getResourceName turns it
    // into a name of the form <package>:id/markdown_text_view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
