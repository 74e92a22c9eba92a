/*
 * Binds the AI retouch screen layout, activity_ai_retouch, to typed view references. inflate
 * builds the view tree without attaching it during inflation, can then add it to a parent, and
 * hands it to bind. bind looks up twenty-three required child views by ID and packs them with the
 * root into one immutable object. getRoot returns that stored root. Every static and instance
 * method first checks the shared static ISurgeon hook; when the hook reports support for that
 * method's key, the method returns the hook's result instead of running its own body. A missing
 * child view makes bind throw rather than return a partly filled binding.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.aliyun.tongyi.airetouch.TYInputRetouchView;
import com.aliyun.tongyi.uikit.widget.loading.SimpleLoadingView;
import com.aliyun.tongyi.uikit.widget.shadowlayout.ShadowLayout;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIRetouchFilterButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIRetouchModifyButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneTitle;

public final class ActivityAiRetouchBinding implements ViewBinding {
  /**
   * This hook is shared by all instances and all four methods. Each method reads it once into a
   * local, so the support check and the dispatch use the same reference.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The root of the inflated layout is kept private and exposed only through getRoot, as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final FrameLayout flRestore;

  @NonNull
  public final LinearLayout flUpload;

  /**
   * Group is a ConstraintLayout helper, so changing its visibility applies to all the views it
   * references together.
   */
  @NonNull
  public final Group groupTools;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageFilterView ivContent;

  @NonNull
  public final ImageView ivContentBorder;

  @NonNull
  public final ImageView ivLoadingIcon;

  @NonNull
  public final LinearLayout ivPlaceholder;

  @NonNull
  public final InputViewSceneTitle ivstFilterTitle;

  @NonNull
  public final InputViewSceneTitle ivstModifyTitle;

  @NonNull
  public final InputViewSceneAIRetouchFilterButtonListView llFilterList;

  @NonNull
  public final LinearLayout llLoadingDeal;

  @NonNull
  public final InputViewSceneAIRetouchModifyButtonListView llModifyList;

  @NonNull
  public final LinearLayout mediaUnderstandContainer;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SimpleLoadingView slLoadingSample;

  @NonNull
  public final ShadowLayout slShadow;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TYInputRetouchView tyInputRetouchView;

  /**
   * This field is typed as a plain View, so a view of any class carrying this ID satisfies bind.
   */
  @NonNull
  public final View viewTemplate;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found; the constructor just stores them.
   */
  private ActivityAiRetouchBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout flDownload,
      @NonNull FrameLayout flRestore, @NonNull LinearLayout flUpload, @NonNull Group groupTools,
      @NonNull ImageView ivClose, @NonNull ImageFilterView ivContent,
      @NonNull ImageView ivContentBorder, @NonNull ImageView ivLoadingIcon,
      @NonNull LinearLayout ivPlaceholder, @NonNull InputViewSceneTitle ivstFilterTitle,
      @NonNull InputViewSceneTitle ivstModifyTitle,
      @NonNull InputViewSceneAIRetouchFilterButtonListView llFilterList,
      @NonNull LinearLayout llLoadingDeal,
      @NonNull InputViewSceneAIRetouchModifyButtonListView llModifyList,
      @NonNull LinearLayout mediaUnderstandContainer, @NonNull RelativeLayout rlLoading,
      @NonNull LinearLayout rootLayout, @NonNull SimpleLoadingView slLoadingSample,
      @NonNull ShadowLayout slShadow, @NonNull TextView tvUpload,
      @NonNull TYInputRetouchView tyInputRetouchView, @NonNull View viewTemplate) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.flDownload = flDownload;
    this.flRestore = flRestore;
    this.flUpload = flUpload;
    this.groupTools = groupTools;
    this.ivClose = ivClose;
    this.ivContent = ivContent;
    this.ivContentBorder = ivContentBorder;
    this.ivLoadingIcon = ivLoadingIcon;
    this.ivPlaceholder = ivPlaceholder;
    this.ivstFilterTitle = ivstFilterTitle;
    this.ivstModifyTitle = ivstModifyTitle;
    this.llFilterList = llFilterList;
    this.llLoadingDeal = llLoadingDeal;
    this.llModifyList = llModifyList;
    this.mediaUnderstandContainer = mediaUnderstandContainer;
    this.rlLoading = rlLoading;
    this.rootLayout = rootLayout;
    this.slLoadingSample = slLoadingSample;
    this.slShadow = slShadow;
    this.tvUpload = tvUpload;
    this.tyInputRetouchView = tyInputRetouchView;
    this.viewTemplate = viewTemplate;
  }

  /**
   * This returns the same FrameLayout that was passed to bind, unless the hook takes the call; in
   * that case the hook's result is cast, and a result of another type throws ClassCastException.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1289462987")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1289462987", new Object[]{this});
    }
    return rootView;
  }

  /**
   * This inflates with no parent and no attachment, so the root gets no layout params from a
   * container; the caller must add getRoot() somewhere or set it as content.
   */
  @NonNull
  public static ActivityAiRetouchBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-823574848")) {
      return (ActivityAiRetouchBinding) surgeon.surgeon$dispatch("-823574848",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiRetouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1938878097")) {
      return (ActivityAiRetouchBinding) surgeon.surgeon$dispatch("1938878097",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is always false here, so the returned View is the layout's own root rather than
    // the parent; the parent then receives it through addView. When attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_ai_retouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a layout lacking a required ID fails here after inflation; when
    // attached, the view stays added to the parent even though this throws.
    return bind(root);
  }

  /**
   * This works on any already inflated tree that carries these IDs. The root must be a
   * FrameLayout, or the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityAiRetouchBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "475855384")) {
      return (ActivityAiRetouchBinding) surgeon.surgeon$dispatch("475855384",
          new Object[]{rootView});
    }
    // id is written before each lookup. When a break leaves the labeled block, it still holds the
    // ID that failed, so the message below can name it.
    int id;
    // Lookups run in this fixed order and stop at the first missing view. If both cl_content and
    // tv_upload were absent, only cl_content would be reported.
    missingId: {
      id = R.id.cl_content;
      // findChildViewById searches the root's descendants, not the root itself. Its result is
      // assigned to the declared type without a check, so a view of another class under this ID
      // fails with ClassCastException rather than the missing-ID error.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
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

      id = R.id.fl_upload;
      LinearLayout flUpload = ViewBindings.findChildViewById(rootView, id);
      if (flUpload == null) {
        break missingId;
      }

      id = R.id.group_tools;
      Group groupTools = ViewBindings.findChildViewById(rootView, id);
      if (groupTools == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageFilterView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_content_border;
      ImageView ivContentBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivContentBorder == null) {
        break missingId;
      }

      id = R.id.iv_loading_icon;
      ImageView ivLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingIcon == null) {
        break missingId;
      }

      id = R.id.iv_placeholder;
      LinearLayout ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivst_filter_title;
      InputViewSceneTitle ivstFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivstFilterTitle == null) {
        break missingId;
      }

      id = R.id.ivst_modify_title;
      InputViewSceneTitle ivstModifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivstModifyTitle == null) {
        break missingId;
      }

      id = R.id.ll_filter_list;
      InputViewSceneAIRetouchFilterButtonListView llFilterList = ViewBindings.findChildViewById(rootView, id);
      if (llFilterList == null) {
        break missingId;
      }

      id = R.id.ll_loading_deal;
      LinearLayout llLoadingDeal = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingDeal == null) {
        break missingId;
      }

      id = R.id.ll_modify_list;
      InputViewSceneAIRetouchModifyButtonListView llModifyList = ViewBindings.findChildViewById(rootView, id);
      if (llModifyList == null) {
        break missingId;
      }

      id = R.id.media_understand_container;
      LinearLayout mediaUnderstandContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaUnderstandContainer == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.sl_loading_sample;
      SimpleLoadingView slLoadingSample = ViewBindings.findChildViewById(rootView, id);
      if (slLoadingSample == null) {
        break missingId;
      }

      id = R.id.sl_shadow;
      ShadowLayout slShadow = ViewBindings.findChildViewById(rootView, id);
      if (slShadow == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.ty_input_retouch_view;
      TYInputRetouchView tyInputRetouchView = ViewBindings.findChildViewById(rootView, id);
      if (tyInputRetouchView == null) {
        break missingId;
      }

      id = R.id.view_template;
      View viewTemplate = ViewBindings.findChildViewById(rootView, id);
      if (viewTemplate == null) {
        break missingId;
      }

      // This line is reached only after all twenty-three lookups succeed, so every @NonNull field
      // gets a real view; the root is cast to FrameLayout only at this point.
      return new ActivityAiRetouchBinding((FrameLayout) rootView, clContent, flDownload, flRestore,
          flUpload, groupTools, ivClose, ivContent, ivContentBorder, ivLoadingIcon, ivPlaceholder,
          ivstFilterTitle, ivstModifyTitle, llFilterList, llLoadingDeal, llModifyList,
          mediaUnderstandContainer, rlLoading, rootLayout, slLoadingSample, slShadow, tvUpload,
          tyInputRetouchView, viewTemplate);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals that a required @NonNull view is absent, and the caller gets
    // no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
