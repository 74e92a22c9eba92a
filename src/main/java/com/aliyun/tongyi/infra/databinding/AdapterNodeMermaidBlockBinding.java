/*
 * Binds the adapter_node_mermaid_block layout, whose root is a CardView, to ten required child
 * views of several widget types. The one-argument inflate passes no parent to the three-argument
 * form. That form builds the view tree and passes it to bind, which looks up each child in a fixed
 * order. bind either returns a holder with every field set or throws on the first child it cannot
 * find. Each method first lets $surgeonFlag claim the call by its string key; the dispatched
 * result is then cast and returned in place of the normal body.
 */
package com.aliyun.tongyi.infra.databinding;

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
import com.aliyun.tongyi.infra.R;
import com.aliyun.tongyi.infra.view.mermaid.RatioImageView;
import com.aliyun.tongyi.uikit.CustomTextView;
import com.aliyun.tongyi.uikit.widget.NestedVerticalScrollView;

public final class AdapterNodeMermaidBlockBinding implements ViewBinding {
  /**
   * Static hook checked before any method body runs; when it handles a method's key, that body is
   * skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Private and reached only through getRoot; its type is CardView because bind casts the bound
   * view to it.
   */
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
   * Private, so only bind creates instances, and only once all ten children and the root are in
   * hand.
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
    if (InstrumentAPI.support($surgeonFlag, "754890097")) {
      return (CardView)$surgeonFlag.surgeon$dispatch("754890097", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static AdapterNodeMermaidBlockBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-1645194593")) {
      return (AdapterNodeMermaidBlockBinding)$surgeonFlag.surgeon$dispatch("-1645194593", new Object[]{inflater});
    }
    // With a null parent the inflater has no parent to create layout params from, so the root
    // keeps none.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterNodeMermaidBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "688296948")) {
      return (AdapterNodeMermaidBlockBinding)$surgeonFlag.surgeon$dispatch("688296948", new Object[]{inflater, parent, attachToParent});
    }
    // Inflates detached in every case and passes parent only for layout params. Attachment happens
    // by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_node_mermaid_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterNodeMermaidBlockBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "1782711931")) {
      return (AdapterNodeMermaidBlockBinding)$surgeonFlag.surgeon$dispatch("1782711931", new Object[]{rootView});
    }
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves the failing id in place. For
    // example, if image_view, image_view_container and image_view_copy are found but
    // image_view_expand is not, the fourth check breaks out. The message then names
    // image_view_expand, and no later lookup runs.
    missingId: {
      id = R.id.image_view;
      // ViewBindings.findChildViewById looks only among rootView's descendants and returns null
      // when no view has the id.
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

      // The cast assumes the layout root is a CardView; any other root type throws
      // ClassCastException here.
      return new AdapterNodeMermaidBlockBinding((CardView) rootView, imageView, imageViewContainer,
          imageViewCopy, imageViewExpand, loading, networkError, textView, textViewContainer,
          textViewHeaderCode, textViewHeaderPic);
    }
    // Turns the numeric id into its package:type/entry name, so the exception text identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
