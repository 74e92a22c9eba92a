/*
 * Wraps the views of the dialog_interest_areas resource: a RelativeLayout root holding a title
 * area, a close ImageView, a TextView button inside a LinearLayout container, and a RecyclerView.
 * Inflate creates the root detached and hands it to bind, which resolves the children by ID in a
 * fixed order. Bind throws on the first one missing, so a returned binding has every field set.
 * The root is exposed twice, once through getRoot and once through the public rlContainer field.
 * Each method except the constructor first lets the static $surgeonFlag hook take the call when
 * InstrumentAPI.support accepts its key, returning the dispatched result cast to the expected
 * type.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

/**
 * This class holds a reference to the {@link #rootView} that was inflated with the layout file
 * {@code R.layout.dialog_interest_areas} and provides access to the
 * views present in that root.
 */
public final class DialogInterestAreasBinding implements ViewBinding {
  /**
   * Read once per call into a local so the same reference is tested and dispatched on.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final RecyclerView interestRv;

  @NonNull
  public final ImageView ivClose;

  /**
   * Holds the same object as rootView, not a separately found child, so changes made through
   * either reference affect one view.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvInterestTitle;

  private DialogInterestAreasBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnLeft,
      @NonNull LinearLayout buttonContainer, @NonNull RecyclerView interestRv,
      @NonNull ImageView ivClose, @NonNull RelativeLayout rlContainer,
      @NonNull RelativeLayout titleLayout, @NonNull TextView tvInterestTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.buttonContainer = buttonContainer;
    this.interestRv = interestRv;
    this.ivClose = ivClose;
    this.rlContainer = rlContainer;
    this.titleLayout = titleLayout;
    this.tvInterestTitle = tvInterestTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-470656257")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-470656257", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static DialogInterestAreasBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2009787744")) {
      return (DialogInterestAreasBinding) surgeon.surgeon$dispatch("2009787744", new Object[]{inflater});
    }

    // Passes a null parent and false, so the inflated root has no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInterestAreasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "902882255")) {
      return (DialogInterestAreasBinding) surgeon.surgeon$dispatch("902882255", new Object[]{inflater, parent, attachToParent});
    }

    // Inflates without attaching, then attaches by hand only if asked. Passing attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_interest_areas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInterestAreasBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "834261206")) {
      return (DialogInterestAreasBinding) surgeon.surgeon$dispatch("834261206", new Object[]{rootView});
    }

    int id;
    // Each lookup assigns id first, so after a break it names the view that was not found. Of
    // btn_left, button_container, interest_rv, iv_close, title_layout and tv_interest_title, the
    // earliest missing one in that order is reported.
    missingId: {
      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.interest_rv;
      RecyclerView interestRv = ViewBindings.findChildViewById(rootView, id);
      if (interestRv == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root itself is the rl_container view.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_interest_title;
      TextView tvInterestTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInterestTitle == null) {
        break missingId;
      }

      // rootView is cast twice, once here and once above for rlContainer. If the root is not a
      // RelativeLayout, the earlier cast throws ClassCastException before title_layout is looked
      // up.
      return new DialogInterestAreasBinding((RelativeLayout) rootView, btnLeft, buttonContainer,
          interestRv, ivClose, rlContainer, titleLayout, tvInterestTitle);
    }
    // Converts the recorded ID to its resource name, so the message identifies the absent view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
