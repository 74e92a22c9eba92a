/*
 * Wraps the activity_ai_out_painting layout in an object with typed fields for its views. inflate
 * creates the view tree with a FrameLayout root and passes it to bind, which finds fourteen
 * required descendants by ID and passes them to the private constructor. getRoot returns the root.
 * Each public method first checks whether the static ISurgeon hook supports that method's key, and
 * if so returns the hook's result without running the body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIOutPaintingButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;
import com.luck.picture.lib.widget.RoundCornerRelativeLayout;

public final class ActivityAiOutPaintingBinding implements ViewBinding {
  // Patch hook: when it supports a method's key, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final FrameLayout flRestore;

  /**
   * A ConstraintLayout Group is a helper object in the layout tree, so it is found by ID and
   * required like any other view here.
   */
  @NonNull
  public final Group groupTools;

  @NonNull
  public final ImageFilterView ivBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivLoadingIcon;

  @NonNull
  public final InputViewSceneTitle ivstRatioTitle;

  @NonNull
  public final InputViewSceneAIOutPaintingButtonListView llRatioList;

  @NonNull
  public final RoundCornerRelativeLayout rlLoading;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvSave;

  /**
   * Called only from bind after all fourteen lookups succeeded, so none of the final fields is
   * null.
   */
  private ActivityAiOutPaintingBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull FrameLayout flDownload,
      @NonNull FrameLayout flRestore, @NonNull Group groupTools,
      @NonNull ImageFilterView ivBackground, @NonNull ImageView ivClose,
      @NonNull ImageView ivContent, @NonNull ImageView ivLoadingIcon,
      @NonNull InputViewSceneTitle ivstRatioTitle,
      @NonNull InputViewSceneAIOutPaintingButtonListView llRatioList,
      @NonNull RoundCornerRelativeLayout rlLoading, @NonNull TextView tvCancel,
      @NonNull TextView tvLoadingText, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.flDownload = flDownload;
    this.flRestore = flRestore;
    this.groupTools = groupTools;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivContent = ivContent;
    this.ivLoadingIcon = ivLoadingIcon;
    this.ivstRatioTitle = ivstRatioTitle;
    this.llRatioList = llRatioList;
    this.rlLoading = rlLoading;
    this.tvCancel = tvCancel;
    this.tvLoadingText = tvLoadingText;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Without a supporting hook, this is the FrameLayout that bind received.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1924494063")) {
      return (FrameLayout) surgeon.surgeon$dispatch("-1924494063", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityAiOutPaintingBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1474682496")) {
      return (ActivityAiOutPaintingBinding) surgeon.surgeon$dispatch("1474682496",
          new Object[]{inflater});
    }
    // Delegates with a null parent and no attach, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiOutPaintingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1955741725")) {
      return (ActivityAiOutPaintingBinding) surgeon.surgeon$dispatch("1955741725",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is always false here, so LayoutInflater only uses parent to build LayoutParams.
    // Attaching happens explicitly below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_ai_out_painting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiOutPaintingBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "787387556")) {
      return (ActivityAiOutPaintingBinding) surgeon.surgeon$dispatch("787387556",
          new Object[]{rootView});
    }
    int id;
    // id is set before each search, so after a break it names the first missing view in this
    // order. For example, if cl_loading and fl_download exist but fl_restore does not, the
    // exception names fl_restore and later IDs are not searched.
    missingId: {
      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.fl_download;
      FrameLayout flDownload = ViewBindings.findChildViewById(rootView, id);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.fl_restore;
      FrameLayout flRestore = ViewBindings.findChildViewById(rootView, id);
      if (flRestore == null) {
        break missingId;
      }

      id = R.id.group_tools;
      Group groupTools = ViewBindings.findChildViewById(rootView, id);
      if (groupTools == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageFilterView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_loading_icon;
      ImageView ivLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingIcon == null) {
        break missingId;
      }

      id = R.id.ivst_ratio_title;
      InputViewSceneTitle ivstRatioTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivstRatioTitle == null) {
        break missingId;
      }

      id = R.id.ll_ratio_list;
      // The generic return type is cast to the custom list view by assignment. A view with this ID
      // but another class throws ClassCastException rather than taking the missing-view path.
      InputViewSceneAIOutPaintingButtonListView llRatioList = ViewBindings.findChildViewById(rootView, id);
      if (llRatioList == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RoundCornerRelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new ActivityAiOutPaintingBinding((FrameLayout) rootView, clLoading, flDownload,
          flRestore, groupTools, ivBackground, ivClose, ivContent, ivLoadingIcon, ivstRatioTitle,
          llRatioList, rlLoading, tvCancel, tvLoadingText, tvSave);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
