/*
 * Holds typed references to the fifteen children of the item_native_health_foot_middle_entity
 * layout under a LinearLayout root: three ImageViews, a plain View, a nested LinearLayout, a
 * RelativeLayout, eight TextViews and a MarkwonRecyclerView. Both inflate overloads end in the
 * three-argument one, which inflates the layout and hands its root to bind. bind looks up each
 * child in a fixed order and fails on the first one that is missing. Every public method can be
 * redirected through surgeon$dispatch when InstrumentAPI.support accepts the shared static
 * $surgeonFlag for that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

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
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;

public final class ItemNativeHealthFootMiddleEntityBinding implements ViewBinding {
  /**
   * Read first by getRoot, both inflate overloads and bind; a positive support check replaces the
   * method's own result with the dispatched one.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHeadImage;

  @NonNull
  public final ImageView ivHealthAnalysis;

  @NonNull
  public final ImageView ivRightImage;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View lineV1;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlFooter;

  @NonNull
  public final TextView tvEnergy;

  @NonNull
  public final TextView tvFull;

  @NonNull
  public final TextView tvHaveLunchPerson;

  @NonNull
  public final TextView tvHaveLunchTime;

  /**
   * Although named with a tv prefix, this child is a MarkwonRecyclerView, and bind looks it up
   * with that type.
   */
  @NonNull
  public final MarkwonRecyclerView tvHeader;

  @NonNull
  public final TextView tvHealthAnalysis;

  @NonNull
  public final TextView tvRightCard;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, after every lookup has returned non-null, so all fields are set and
   * non-null.
   */
  private ItemNativeHealthFootMiddleEntityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHeadImage, @NonNull ImageView ivHealthAnalysis,
      @NonNull ImageView ivRightImage, @NonNull View lineV1, @NonNull LinearLayout llContainer,
      @NonNull RelativeLayout rlFooter, @NonNull TextView tvEnergy, @NonNull TextView tvFull,
      @NonNull TextView tvHaveLunchPerson, @NonNull TextView tvHaveLunchTime,
      @NonNull MarkwonRecyclerView tvHeader, @NonNull TextView tvHealthAnalysis,
      @NonNull TextView tvRightCard, @NonNull TextView tvShare, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHeadImage = ivHeadImage;
    this.ivHealthAnalysis = ivHealthAnalysis;
    this.ivRightImage = ivRightImage;
    this.lineV1 = lineV1;
    this.llContainer = llContainer;
    this.rlFooter = rlFooter;
    this.tvEnergy = tvEnergy;
    this.tvFull = tvFull;
    this.tvHaveLunchPerson = tvHaveLunchPerson;
    this.tvHaveLunchTime = tvHaveLunchTime;
    this.tvHeader = tvHeader;
    this.tvHealthAnalysis = tvHealthAnalysis;
    this.tvRightCard = tvRightCard;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Copying the static to a local keeps the support check and the dispatch on the same object.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "271824893")) {
      return (LinearLayout) surgeon.surgeon$dispatch("271824893", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeHealthFootMiddleEntityBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1085781479")) {
      return (ItemNativeHealthFootMiddleEntityBinding) surgeon.surgeon$dispatch("1085781479",
          new Object[]{inflater});
    }
    // Delegates with no parent and no attaching, so the view comes back without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeHealthFootMiddleEntityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-266280218")) {
      return (ItemNativeHealthFootMiddleEntityBinding) surgeon.surgeon$dispatch("-266280218",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is passed as false so the call returns the inflated root rather than parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.item_native_health_foot_middle_entity, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here, so callers
      // asking to attach must pass a parent.
      parent.addView(root);
    }
    // bind checks the fresh tree, so a layout lacking any expected child fails at inflation time.
    return bind(root);
  }

  @NonNull
  public static ItemNativeHealthFootMiddleEntityBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1305939775")) {
      return (ItemNativeHealthFootMiddleEntityBinding) surgeon.surgeon$dispatch("1305939775",
          new Object[]{rootView});
    }
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // On a failed lookup, break jumps past the return to the throw below, with id left at the
    // failed lookup; for example, if the first five children are found but rl_footer is not, id is
    // R.id.rl_footer.
    missingId: {
      id = R.id.iv_head_image;
      ImageView ivHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImage == null) {
        break missingId;
      }

      id = R.id.iv_health_analysis;
      ImageView ivHealthAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthAnalysis == null) {
        break missingId;
      }

      id = R.id.iv_right_image;
      ImageView ivRightImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRightImage == null) {
        break missingId;
      }

      id = R.id.line_v1;
      View lineV1 = ViewBindings.findChildViewById(rootView, id);
      if (lineV1 == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rl_footer;
      RelativeLayout rlFooter = ViewBindings.findChildViewById(rootView, id);
      if (rlFooter == null) {
        break missingId;
      }

      id = R.id.tv_energy;
      TextView tvEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnergy == null) {
        break missingId;
      }

      id = R.id.tv_full;
      TextView tvFull = ViewBindings.findChildViewById(rootView, id);
      if (tvFull == null) {
        break missingId;
      }

      id = R.id.tv_have_lunch_person;
      TextView tvHaveLunchPerson = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveLunchPerson == null) {
        break missingId;
      }

      id = R.id.tv_have_lunch_time;
      TextView tvHaveLunchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveLunchTime == null) {
        break missingId;
      }

      id = R.id.tv_header;
      // The generic lookup returns whatever type the target variable declares; a view with this id
      // that is not a MarkwonRecyclerView throws ClassCastException on assignment instead of
      // returning null.
      MarkwonRecyclerView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_health_analysis;
      TextView tvHealthAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_right_card;
      TextView tvRightCard = ViewBindings.findChildViewById(rootView, id);
      if (tvRightCard == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all fifteen lookups have succeeded.
      return new ItemNativeHealthFootMiddleEntityBinding((LinearLayout) rootView, ivHeadImage,
          ivHealthAnalysis, ivRightImage, lineV1, llContainer, rlFooter, tvEnergy, tvFull,
          tvHaveLunchPerson, tvHaveLunchTime, tvHeader, tvHealthAnalysis, tvRightCard, tvShare,
          tvTitle);
    }
    // getResourceName returns the package:type/entry form, so the message identifies exactly which
    // expected child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
