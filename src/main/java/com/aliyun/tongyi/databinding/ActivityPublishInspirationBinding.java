/*
 * Wraps the publish-inspiration activity layout in a typed holder: the inflate methods build the
 * view tree and pass it to bind, which looks up each required child by id and hands them all to
 * the private constructor. If any child is absent, bind throws and names the first missing id, so
 * a caller gets a complete binding or none. The LinearLayout root is kept as rootView and returned
 * by getRoot. Each method first checks the static ISurgeon hook and, when it is active for that
 * method's key, returns the dispatched result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActivityPublishInspirationBinding implements ViewBinding {
  /**
   * Hook read at the top of every method; when InstrumentAPI.support accepts it for the method's
   * string key, surgeon$dispatch supplies the return value and the normal path is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btAction;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final LinearLayout layoutRightAction;

  @NonNull
  public final RecyclerView recyclerInspiration;

  /**
   * Not looked up as a child: bind casts the root view itself, so this and rootView are the same
   * object.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView tvHeadTitle;

  @NonNull
  public final TextView tvRightAction;

  @NonNull
  public final TextView tvTitleLength;

  private ActivityPublishInspirationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btAction, @NonNull EditText etTitle, @NonNull LinearLayout header,
      @NonNull AppCompatImageView ivBack, @NonNull LinearLayout layoutAction,
      @NonNull LinearLayout layoutRightAction, @NonNull RecyclerView recyclerInspiration,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvHeadTitle,
      @NonNull TextView tvRightAction, @NonNull TextView tvTitleLength) {
    this.rootView = rootView;
    this.btAction = btAction;
    this.etTitle = etTitle;
    this.header = header;
    this.ivBack = ivBack;
    this.layoutAction = layoutAction;
    this.layoutRightAction = layoutRightAction;
    this.recyclerInspiration = recyclerInspiration;
    this.rootLayout = rootLayout;
    this.tvHeadTitle = tvHeadTitle;
    this.tvRightAction = tvRightAction;
    this.tvTitleLength = tvTitleLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2123109872")) {
      return (LinearLayout)surgeon.surgeon$dispatch("2123109872", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityPublishInspirationBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1000478976")) {
      return (ActivityPublishInspirationBinding)surgeon.surgeon$dispatch("-1000478976", new Object[]{inflater});
    }
    // With a null parent the inflater cannot derive layout params for the root, so its layout_
    // attributes are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishInspirationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-65837627")) {
      return (ActivityPublishInspirationBinding)surgeon.surgeon$dispatch("-65837627", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Inflating against the parent with attach set to false still builds layout params from the
    // parent; the view is attached by hand just below.
    View root = inflater.inflate(R.layout.activity_publish_inspiration, parent, false);
    // The parent must be non-null whenever attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishInspirationBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1067176542")) {
      return (ActivityPublishInspirationBinding)surgeon.surgeon$dispatch("1067176542", new Object[]{rootView});
    }
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the failed view: if btAction
    // and etTitle are found but header is not, id holds R.id.header when the block exits.
    missingId: {
      id = R.id.btAction;
      TextView btAction = ViewBindings.findChildViewById(rootView, id);
      if (btAction == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layoutRightAction;
      LinearLayout layoutRightAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutRightAction == null) {
        break missingId;
      }

      id = R.id.recyclerInspiration;
      RecyclerView recyclerInspiration = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInspiration == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException rather than the
      // missing-view error.
      LinearLayout rootLayout2 = (LinearLayout) rootView;
      id = R.id.tvHeadTitle;
      TextView tvHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadTitle == null) {
        break missingId;
      }

      id = R.id.tvRightAction;
      TextView tvRightAction = ViewBindings.findChildViewById(rootView, id);
      if (tvRightAction == null) {
        break missingId;
      }

      id = R.id.tvTitleLength;
      TextView tvTitleLength = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLength == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new ActivityPublishInspirationBinding((LinearLayout) rootView, btAction, etTitle,
          header, ivBack, layoutAction, layoutRightAction, recyclerInspiration, rootLayout2,
          tvHeadTitle, tvRightAction, tvTitleLength);
    }
    // getResourceName gives the package:type/entry form, so the message reads like "Missing
    // required view with ID: package:id/header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
