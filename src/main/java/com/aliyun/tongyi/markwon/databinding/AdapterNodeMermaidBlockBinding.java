/*
 * Binds the children of the adapter_node_mermaid_block layout, whose root is a CardView, to final
 * fields so callers reach them without repeated lookups. Both inflate methods end in bind, and
 * bind can also be called on a view that was inflated elsewhere. bind throws NullPointerException
 * naming the first required child it cannot find, so a binding object exists only when all ten
 * child fields are set. Each public method first asks the static ISurgeon hook whether it handles
 * the call, and if it does, returns the hook's result instead of running its own body.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.CustomTextView;
import com.aliyun.tongyi.uikit.widget.NestedVerticalScrollView;
import com.aliyun.tongyi.markwon.view.mermaid.RatioImageView;

public final class AdapterNodeMermaidBlockBinding implements ViewBinding {
  /**
   * Read by every method here. When InstrumentAPI.support accepts the hook for a method's key,
   * that method passes its arguments to surgeon$dispatch and casts the result to its own return
   * type.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CardView rootView;

  @NonNull
  public final RatioImageView imageView;

  @NonNull
  public final ConstraintLayout imageViewContainer;

  @NonNull
  public final ImageView imageViewCopy;

  @NonNull
  public final ImageView imageViewExpand;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final LinearLayout networkError;

  @NonNull
  public final CustomTextView textView;

  @NonNull
  public final NestedVerticalScrollView textViewContainer;

  @NonNull
  public final CustomTextView textViewHeaderCode;

  @NonNull
  public final CustomTextView textViewHeaderPic;

  /**
   * Private and called only from bind, and only after every lookup has succeeded, so no field of a
   * built binding is null.
   */
  private AdapterNodeMermaidBlockBinding(@NonNull CardView rootView,
      @NonNull RatioImageView imageView, @NonNull ConstraintLayout imageViewContainer,
      @NonNull ImageView imageViewCopy, @NonNull ImageView imageViewExpand,
      @NonNull LottieAnimationView loading, @NonNull LinearLayout networkError,
      @NonNull CustomTextView textView, @NonNull NestedVerticalScrollView textViewContainer,
      @NonNull CustomTextView textViewHeaderCode, @NonNull CustomTextView textViewHeaderPic) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewContainer = imageViewContainer;
    this.imageViewCopy = imageViewCopy;
    this.imageViewExpand = imageViewExpand;
    this.loading = loading;
    this.networkError = networkError;
    this.textView = textView;
    this.textViewContainer = textViewContainer;
    this.textViewHeaderCode = textViewHeaderCode;
    this.textViewHeaderPic = textViewHeaderPic;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Copies the static hook into a local so that the support check and the dispatch use the same
    // reference.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "343745400")) {
      return (CardView) surgeon.surgeon$dispatch("343745400",new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static AdapterNodeMermaidBlockBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1743924799")) {
      return (AdapterNodeMermaidBlockBinding) surgeon.surgeon$dispatch("1743924799",new Object[]{inflater});
    }

    // Passes no parent and no attach, so the returned root has no parent and the caller must add
    // it to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNodeMermaidBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "20056102")) {
      return (AdapterNodeMermaidBlockBinding) surgeon.surgeon$dispatch("20056102",new Object[]{inflater,parent,attachToParent});
    }

    // Always inflates with attachToParent false, so the result is the layout root rather than the
    // parent, while a non-null parent still supplies the layout params. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.adapter_node_mermaid_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNodeMermaidBlockBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "274640813")) {
      return (AdapterNodeMermaidBlockBinding) surgeon.surgeon$dispatch("274640813",new Object[]{rootView});
    }

    // id is set before each lookup, so when the block is left early it still holds the id of the
    // view that was not found. The lookup order therefore decides which view is reported when
    // several are absent, with image_view checked first.
    int id;
    missingId: {
      id = R.id.image_view;
      // findChildViewById searches rootView's children and their descendants but not rootView
      // itself.
      RatioImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_container;
      ConstraintLayout imageViewContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.network_error;
      LinearLayout networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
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
      CustomTextView textViewHeaderCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeaderCode == null) {
        break missingId;
      }

      id = R.id.text_view_header_pic;
      CustomTextView textViewHeaderPic = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeaderPic == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The cast throws ClassCastException if
      // the layout root is not a CardView.
      return new AdapterNodeMermaidBlockBinding((CardView) rootView, imageView, imageViewContainer,
          imageViewCopy, imageViewExpand, loading, networkError, textView, textViewContainer,
          textViewHeaderCode, textViewHeaderPic);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing loading
    // view yields a message ending in id/loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
