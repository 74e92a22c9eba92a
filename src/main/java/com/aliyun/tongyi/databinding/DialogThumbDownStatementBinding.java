/*
 * Binds the views of the dialog_thumb_down_statement layout to typed fields so callers can reach
 * them without repeated lookups. The inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind finds each required child by id and constructs the
 * binding, or throws an exception naming the first id it could not find. The root FrameLayout is
 * stored twice, as rootView and as flBackground. Each method except the constructor first asks
 * InstrumentAPI.support about its own key and, if that check passes, returns whatever
 * $surgeonFlag.surgeon$dispatch yields instead of running its body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogThumbDownStatementBinding implements ViewBinding {
  /**
   * Static dispatcher shared by every instance. The support check at the top of each method
   * decides whether that call is routed through it.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final RecyclerView dialogRecycler;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView title;

  private DialogThumbDownStatementBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnLeft, @NonNull LinearLayout buttonContainer,
      @NonNull RecyclerView dialogRecycler, @NonNull FrameLayout flBackground,
      @NonNull ImageView ivClose, @NonNull LinearLayout llContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.buttonContainer = buttonContainer;
    this.dialogRecycler = dialogRecycler;
    this.flBackground = flBackground;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "1451696309")) {
      return (FrameLayout) $surgeonFlag.surgeon$dispatch("1451696309", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogThumbDownStatementBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-1623447062")) {
      return (DialogThumbDownStatementBinding) $surgeonFlag.surgeon$dispatch("-1623447062", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThumbDownStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1945812891")) {
      return (DialogThumbDownStatementBinding) $surgeonFlag.surgeon$dispatch("-1945812891", new Object[]{inflater, parent, attachToParent});
    }
    // The parent is passed while attachToRoot is false, so the parent can supply layout params and
    // attachment stays under attachToParent's control. Passing true with a null parent fails at
    // addView below.
    View root = inflater.inflate(R.layout.dialog_thumb_down_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThumbDownStatementBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "954077054")) {
      return (DialogThumbDownStatementBinding) $surgeonFlag.surgeon$dispatch("954077054", new Object[]{rootView});
    }
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, and each one sets id before its search, so a break out of
    // this block leaves id at the first missing view. For example, if btn_left exists but
    // button_container does not, the message names button_container.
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

      id = R.id.dialog_recycler;
      RecyclerView dialogRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecycler == null) {
        break missingId;
      }

      // flBackground is the root itself rather than a child, so it has no lookup. A root that is
      // not a FrameLayout fails here with a ClassCastException instead of the missing-view error.
      FrameLayout flBackground = (FrameLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six child lookups found a view.
      return new DialogThumbDownStatementBinding((FrameLayout) rootView, btnLeft, buttonContainer,
          dialogRecycler, flBackground, ivClose, llContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
