/*
 * Wraps the actionbar_light_item layout in an object with typed fields for its views. inflate
 * builds the view tree and passes it to bind, which finds four required children by ID and stores
 * them with the LinearLayout root in final fields. getRoot returns that root. Each public method
 * first checks whether the static ISurgeon hook supports that method's key, and if so returns the
 * hook's result without running the body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ActionbarLightItemBinding implements ViewBinding {
  // Patch hook: when it supports a method's key, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final LinearLayout actionTvLayout;

  @NonNull
  public final View split1;

  private ActionbarLightItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionImage,
      @NonNull TextView actionTv, @NonNull LinearLayout actionTvLayout,
      @NonNull View split1) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.actionTv = actionTv;
    this.actionTvLayout = actionTvLayout;
    this.split1 = split1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1687261746")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1687261746", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActionbarLightItemBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "111581892")) {
      return (ActionbarLightItemBinding) surgeon.surgeon$dispatch("111581892",
          new Object[]{inflater});
    }
    // With no parent, the inflated root gets no LayoutParams from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarLightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1735099653")) {
      return (ActionbarLightItemBinding) surgeon.surgeon$dispatch("1735099653",
          new Object[]{inflater, parent, attachToParent});
    }
    // A parent passed with attachToRoot false lets LayoutInflater build the root's LayoutParams
    // from it without adding the view. Attaching is done explicitly below, so parent must be
    // non-null whenever attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.actionbar_light_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarLightItemBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-963792610")) {
      return (ActionbarLightItemBinding) surgeon.surgeon$dispatch("-963792610",
          new Object[]{rootView});
    }
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first
    // missing view in lookup order. For example, if actionImage is found but actionTv is not, the
    // exception names R.id.actionTv.
    missingId: {
      id = R.id.actionImage;
      ImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.actionTv;
      TextView actionTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTv == null) {
        break missingId;
      }

      id = R.id.actionTvLayout;
      LinearLayout actionTvLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionTvLayout == null) {
        break missingId;
      }

      id = R.id.split1;
      View split1 = ViewBindings.findChildViewById(rootView, id);
      if (split1 == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout. Any other root type throws ClassCastException
      // here, even after all four children were found.
      return new ActionbarLightItemBinding((LinearLayout) rootView, actionImage, actionTv,
          actionTvLayout, split1);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
