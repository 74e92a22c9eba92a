/*
 * Binds the item_native_deep_research_card_inner_tag_code_deploy layout, whose root is a CardView,
 * to typed final fields, so callers can reach its eleven child views without repeating lookups.
 * Both inflate overloads lead into the three-argument one. That overload inflates without
 * attaching, adds the root to the parent if asked, then calls bind. bind looks up each child by id
 * in a fixed order and either builds the binding or throws, naming the first id it could not find.
 * Every method first reads the static ISurgeon hook, and when InstrumentAPI reports support for
 * that method's key, it returns the hook's dispatch result instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class ItemNativeDeepResearchCardInnerTagCodeDeployBinding implements ViewBinding {
  /**
   * Static hook shared by every instance and only read in this class, so each method runs its own
   * body whenever InstrumentAPI.support returns false for its key.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The root passed to bind, cast to CardView there and handed back by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivContentLoading;

  @NonNull
  public final ImageView ivTagIcon;

  @NonNull
  public final LinearLayout layoutActionCopy;

  @NonNull
  public final LinearLayout layoutActionOpen;

  @NonNull
  public final LinearLayout layoutActionShare;

  @NonNull
  public final LinearLayout layoutContentContainer;

  @NonNull
  public final LinearLayout layoutLoadingContainer;

  @NonNull
  public final LinearLayout layoutTagContainer;

  @NonNull
  public final CustomTextView tvContentTitle;

  @NonNull
  public final CustomTextView tvContentUrl;

  @NonNull
  public final CustomTextView tvTagTitle;

  /**
   * Private, so instances come only from bind, which passes each view only after checking that
   * none is null.
   */
  private ItemNativeDeepResearchCardInnerTagCodeDeployBinding(@NonNull CardView rootView,
      @NonNull ImageView ivContentLoading, @NonNull ImageView ivTagIcon,
      @NonNull LinearLayout layoutActionCopy, @NonNull LinearLayout layoutActionOpen,
      @NonNull LinearLayout layoutActionShare, @NonNull LinearLayout layoutContentContainer,
      @NonNull LinearLayout layoutLoadingContainer, @NonNull LinearLayout layoutTagContainer,
      @NonNull CustomTextView tvContentTitle, @NonNull CustomTextView tvContentUrl,
      @NonNull CustomTextView tvTagTitle) {
    this.rootView = rootView;
    this.ivContentLoading = ivContentLoading;
    this.ivTagIcon = ivTagIcon;
    this.layoutActionCopy = layoutActionCopy;
    this.layoutActionOpen = layoutActionOpen;
    this.layoutActionShare = layoutActionShare;
    this.layoutContentContainer = layoutContentContainer;
    this.layoutLoadingContainer = layoutLoadingContainer;
    this.layoutTagContainer = layoutTagContainer;
    this.tvContentTitle = tvContentTitle;
    this.tvContentUrl = tvContentUrl;
    this.tvTagTitle = tvTagTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Read the static field once into a local, so the support check and the dispatch use the same
    // hook object.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "377571326")) {
      // The receiver is packed as the only element of the argument array, and the hook's result is
      // cast back to CardView, so a hook returning another type fails here with
      // ClassCastException.
      return (CardView) surgeon.surgeon$dispatch("377571326", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagCodeDeployBinding inflate(
      @NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2054098817")) {
      return (ItemNativeDeepResearchCardInnerTagCodeDeployBinding) surgeon.surgeon$dispatch(
          "2054098817", new Object[]{inflater});
    }
    // Delegates with no parent and no attaching, so the root is inflated without LayoutParams
    // taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagCodeDeployBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2136817030")) {
      return (ItemNativeDeepResearchCardInnerTagCodeDeployBinding) surgeon.surgeon$dispatch(
          "2136817030", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. Passing parent still lets the root's LayoutParams be built from the parent's type.
    View root = inflater.inflate(R.layout.item_native_deep_research_card_inner_tag_code_deploy, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeDeepResearchCardInnerTagCodeDeployBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2113733279")) {
      return (ItemNativeDeepResearchCardInnerTagCodeDeployBinding) surgeon.surgeon$dispatch(
          "2113733279", new Object[]{rootView});
    }
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below and skips the constructor,
    // while success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.iv_content_loading;
      // findChildViewById searches the views below rootView for the id. The lookups run in this
      // order, so if several ids are absent only the first one is reported.
      ImageView ivContentLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivContentLoading == null) {
        break missingId;
      }

      id = R.id.iv_tag_icon;
      ImageView ivTagIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTagIcon == null) {
        break missingId;
      }

      id = R.id.layout_action_copy;
      LinearLayout layoutActionCopy = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionCopy == null) {
        break missingId;
      }

      id = R.id.layout_action_open;
      LinearLayout layoutActionOpen = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionOpen == null) {
        break missingId;
      }

      id = R.id.layout_action_share;
      LinearLayout layoutActionShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionShare == null) {
        break missingId;
      }

      id = R.id.layout_content_container;
      LinearLayout layoutContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentContainer == null) {
        break missingId;
      }

      id = R.id.layout_loading_container;
      LinearLayout layoutLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingContainer == null) {
        break missingId;
      }

      id = R.id.layout_tag_container;
      LinearLayout layoutTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagContainer == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      CustomTextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_content_url;
      CustomTextView tvContentUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvContentUrl == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      CustomTextView tvTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be a CardView. Any other view type throws
      // ClassCastException, but only after all eleven lookups have succeeded.
      return new ItemNativeDeepResearchCardInnerTagCodeDeployBinding((CardView) rootView,
          ivContentLoading, ivTagIcon, layoutActionCopy, layoutActionOpen, layoutActionShare,
          layoutContentContainer, layoutLoadingContainer, layoutTagContainer, tvContentTitle,
          tvContentUrl, tvTagTitle);
    }
    // getResourceName turns the int id into its full package:type/name form, so the message names
    // the layout id that was absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see NullPointerException whenever the bound layout lacks any one of the required
    // children.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
