/*
 * Binds the actionbar_item layout, a LinearLayout root holding four required views, into public
 * final fields. Both inflate overloads funnel into bind, which resolves actionImage, actionTv,
 * actionTvLayout and split1 by id in that order and reports the first absent one by resource name.
 * Every method defers to surgeon$dispatch whenever InstrumentAPI says the shared $surgeonFlag
 * handles its key.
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

public final class ActionbarItemBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final LinearLayout actionTvLayout;

  /**
   * Typed as a plain View, so bind places no widget-type requirement on split1 beyond being
   * present.
   */
  @NonNull
  public final View split1;

  private ActionbarItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionImage,
      @NonNull TextView actionTv, @NonNull LinearLayout actionTvLayout, @NonNull View split1) {
    this.rootView = rootView;
    this.actionImage = actionImage;
    this.actionTv = actionTv;
    this.actionTvLayout = actionTvLayout;
    this.split1 = split1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support(this.$surgeonFlag, "-1789119286")) {
      return (LinearLayout) this.$surgeonFlag.surgeon$dispatch("-1789119286", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActionbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support(ActionbarItemBinding.$surgeonFlag, "242863200")) {
      return (ActionbarItemBinding) ActionbarItemBinding.$surgeonFlag.surgeon$dispatch("242863200", new Object[]{inflater});
    }
    // Inflates with no parent, so the layout root's own layout_ attributes have no container to
    // apply to and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support(ActionbarItemBinding.$surgeonFlag, "1359777543")) {
      return (ActionbarItemBinding) ActionbarItemBinding.$surgeonFlag.surgeon$dispatch("1359777543", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // attachToRoot is always false here; when attachToParent is set the root is added afterwards
    // with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.actionbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarItemBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support(ActionbarItemBinding.$surgeonFlag, "1656470094")) {
      return (ActionbarItemBinding) ActionbarItemBinding.$surgeonFlag.surgeon$dispatch("1656470094", new Object[]{rootView});
    }
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // A null from any lookup breaks to the error path below with id left at the failing entry; for
    // example, a layout lacking actionTvLayout produces a message ending in id/actionTvLayout.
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

      // rootView must itself be a LinearLayout for this cast to succeed.
      return new ActionbarItemBinding((LinearLayout) rootView, actionImage, actionTv, actionTvLayout,
          split1);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
