/*
 * Binds the dialog_mermaid_detail_layout layout, whose root is a LinearLayout, to ten required
 * children, one of which is held only as a plain View. inflate builds the tree, detached or
 * attached by hand, and always finishes in bind. bind searches for the children in declaration
 * order and throws NullPointerException naming the first absent one; otherwise it returns a holder
 * with all fields non-null. Before its own body, each method checks whether $surgeonFlag handles
 * its key and, if so, returns the cast dispatched result instead.
 */
package com.aliyun.tongyi.infra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.infra.R;
import com.aliyun.tongyi.uikit.CustomTextView;
import com.aliyun.tongyi.uikit.widget.NestedVerticalScrollView;
import com.aliyun.tongyi.uikit.widget.photoview.PhotoView;

public final class DialogMermaidDetailLayoutBinding implements ViewBinding {
  /**
   * Static hook consulted at the start of every method, static or not; a match bypasses that
   * method's body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Exposed only through getRoot; bind casts the bound view to LinearLayout before storing it
   * here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView imageView;

  @NonNull
  public final LinearLayout imageViewContainer;

  @NonNull
  public final ImageView imageViewCopy;

  @NonNull
  public final ImageView imageViewExpand;

  @NonNull
  public final ConstraintLayout mainBody;

  @NonNull
  public final CustomTextView textView;

  @NonNull
  public final NestedVerticalScrollView textViewContainer;

  @NonNull
  public final TextView textViewHeaderCode;

  @NonNull
  public final TextView textViewHeaderPic;

  /**
   * Held as a plain View, so the lookup accepts whatever widget type carries the top_margin id.
   */
  @NonNull
  public final View topMargin;

  /**
   * Private, so only bind constructs instances, after all ten lookups have returned non-null
   * views.
   */
  private DialogMermaidDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PhotoView imageView, @NonNull LinearLayout imageViewContainer,
      @NonNull ImageView imageViewCopy, @NonNull ImageView imageViewExpand,
      @NonNull ConstraintLayout mainBody, @NonNull CustomTextView textView,
      @NonNull NestedVerticalScrollView textViewContainer, @NonNull TextView textViewHeaderCode,
      @NonNull TextView textViewHeaderPic, @NonNull View topMargin) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewContainer = imageViewContainer;
    this.imageViewCopy = imageViewCopy;
    this.imageViewExpand = imageViewExpand;
    this.mainBody = mainBody;
    this.textView = textView;
    this.textViewContainer = textViewContainer;
    this.textViewHeaderCode = textViewHeaderCode;
    this.textViewHeaderPic = textViewHeaderPic;
    this.topMargin = topMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-732411876")) {
      return (LinearLayout)$surgeonFlag.surgeon$dispatch("-732411876", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogMermaidDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1545732479")) {
      return (DialogMermaidDetailLayoutBinding)$surgeonFlag.surgeon$dispatch("1545732479", new Object[]{inflater});
    }
    // No parent means no parent-derived layout params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMermaidDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "1058036994")) {
      return (DialogMermaidDetailLayoutBinding)$surgeonFlag.surgeon$dispatch("1058036994", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater never attaches, and parent only shapes layout params. When attachToParent is
    // true, the root is added explicitly below, which fails on a null parent.
    View root = inflater.inflate(R.layout.dialog_mermaid_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMermaidDetailLayoutBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "1072498441")) {
      return (DialogMermaidDetailLayoutBinding)$surgeonFlag.surgeon$dispatch("1072498441", new Object[]{rootView});
    }
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Every lookup records its id before searching, so a break carries the culprit out of the
    // block. For example, if the first five views are present but text_view is missing, the sixth
    // check breaks out with id set to text_view. The error then names it, and text_view_container
    // and the later lookups are never attempted.
    missingId: {
      id = R.id.image_view;
      // The lookup searches rootView's descendants only and yields null when the id is absent.
      PhotoView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_container;
      LinearLayout imageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContainer == null) {
        break missingId;
      }

      id = R.id.image_view_copy;
      ImageView imageViewCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCopy == null) {
        break missingId;
      }

      id = R.id.image_view_expand;
      ImageView imageViewExpand = ViewBindings.findChildViewById(rootView, id);
      if (imageViewExpand == null) {
        break missingId;
      }

      id = R.id.main_body;
      ConstraintLayout mainBody = ViewBindings.findChildViewById(rootView, id);
      if (mainBody == null) {
        break missingId;
      }

      id = R.id.text_view;
      CustomTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_view_container;
      NestedVerticalScrollView textViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (textViewContainer == null) {
        break missingId;
      }

      id = R.id.text_view_header_code;
      TextView textViewHeaderCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeaderCode == null) {
        break missingId;
      }

      id = R.id.text_view_header_pic;
      TextView textViewHeaderPic = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeaderPic == null) {
        break missingId;
      }

      id = R.id.top_margin;
      View topMargin = ViewBindings.findChildViewById(rootView, id);
      if (topMargin == null) {
        break missingId;
      }

      // This is reached only after all ten lookups succeed; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new DialogMermaidDetailLayoutBinding((LinearLayout) rootView, imageView,
          imageViewContainer, imageViewCopy, imageViewExpand, mainBody, textView, textViewContainer,
          textViewHeaderCode, textViewHeaderPic, topMargin);
    }
    // Converts the numeric id into its full resource name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
