/*
 * Binds the views of the R.layout.activity_translate_comparsion layout to typed final fields, so a
 * caller can reach each widget without doing its own lookups. A caller either calls inflate, which
 * builds the view tree and passes its root to bind, or calls bind directly on a tree it already
 * has. bind resolves eighteen child views in a fixed order. It either builds the binding or
 * throws, naming the first id it could not find. Every public method first checks the static
 * $surgeonFlag. When InstrumentAPI.support accepts that method's key, the method returns the
 * dispatched result instead of running its own body.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.translate.PhotoViewPager;

public final class ActivityTranslateComparsionBinding implements ViewBinding {
  /**
   * Read at the top of every method; while InstrumentAPI.support returns false for it, each method
   * runs its normal body.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Returned by getRoot; bind casts the view passed in to LinearLayout, so the layout's top
   * element must be one or the cast throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnByParagraph;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final TextView btnPhotoOnly;

  @NonNull
  public final LinearLayout btnSave;

  @NonNull
  public final PhotoViewPager imageHorizontalVp;

  @NonNull
  public final ConstraintLayout imagePreviewContainer;

  @NonNull
  public final ImageView ivArrowLeft;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final LinearLayout layoutPageIndex;

  @NonNull
  public final LinearLayout layoutTips;

  @NonNull
  public final LinearLayout listBtnBottom;

  @NonNull
  public final RecyclerView previewRv;

  @NonNull
  public final ViewPager2 translationByParagraphVp;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvPageIndex;

  @NonNull
  public final TextView tvSave;

  private ActivityTranslateComparsionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnByParagraph, @NonNull ImageView btnClose, @NonNull LinearLayout btnCopy,
      @NonNull TextView btnPhotoOnly, @NonNull LinearLayout btnSave,
      @NonNull PhotoViewPager imageHorizontalVp,
      @NonNull ConstraintLayout imagePreviewContainer, @NonNull ImageView ivArrowLeft,
      @NonNull ImageView ivArrowRight, @NonNull ImageView ivFinish,
      @NonNull LinearLayout layoutPageIndex, @NonNull LinearLayout layoutTips,
      @NonNull LinearLayout listBtnBottom, @NonNull RecyclerView previewRv,
      @NonNull ViewPager2 translationByParagraphVp, @NonNull TextView tvCopy,
      @NonNull TextView tvPageIndex, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.btnByParagraph = btnByParagraph;
    this.btnClose = btnClose;
    this.btnCopy = btnCopy;
    this.btnPhotoOnly = btnPhotoOnly;
    this.btnSave = btnSave;
    this.imageHorizontalVp = imageHorizontalVp;
    this.imagePreviewContainer = imagePreviewContainer;
    this.ivArrowLeft = ivArrowLeft;
    this.ivArrowRight = ivArrowRight;
    this.ivFinish = ivFinish;
    this.layoutPageIndex = layoutPageIndex;
    this.layoutTips = layoutTips;
    this.listBtnBottom = listBtnBottom;
    this.previewRv = previewRv;
    this.translationByParagraphVp = translationByParagraphVp;
    this.tvCopy = tvCopy;
    this.tvPageIndex = tvPageIndex;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // When the dispatcher accepts this method's key, its returned object is cast and used in place
    // of rootView; otherwise the stored root is returned.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1870004358")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1870004358", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityTranslateComparsionBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "394049376")) {
      return (ActivityTranslateComparsionBinding) surgeon.surgeon$dispatch("394049376", new Object[]{inflater});
    }
    // Inflates with no parent and no attach, so the root gets no layout params from a parent and
    // must be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslateComparsionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-227738673")) {
      return (ActivityTranslateComparsionBinding) surgeon.surgeon$dispatch("-227738673", new Object[]{inflater, parent, attachToParent});
    }
    // Passing parent with false lets the inflater take layout params from parent without adding
    // the view; the add below happens only on request, so parent must be non-null whenever
    // attachToParent is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_translate_comparsion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the binding checks on the new tree, so a layout that lacks any required id fails here
    // rather than at first use.
    return bind(root);
  }

  @NonNull
  public static ActivityTranslateComparsionBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1889087018")) {
      return (ActivityTranslateComparsionBinding) surgeon.surgeon$dispatch("-1889087018", new Object[]{rootView});
    }
    // Each lookup records its id so a missing view can be named in the exception below.
    int id;
    // The labeled block is a single failure exit: any null lookup breaks out with id still holding
    // that view's id, while a full pass returns from inside the block.
    missingId: {
      // Lookups run in this fixed order, so if several views are absent only the first is
      // reported; if btn_by_paragraph exists but btn_close and btn_copy do not, id is
      // R.id.btn_close at the break and the message names btn_close.
      id = R.id.btn_by_paragraph;
      TextView btnByParagraph = ViewBindings.findChildViewById(rootView, id);
      if (btnByParagraph == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_photo_only;
      TextView btnPhotoOnly = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoOnly == null) {
        break missingId;
      }

      id = R.id.btn_save;
      LinearLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.image_horizontal_vp;
      PhotoViewPager imageHorizontalVp = ViewBindings.findChildViewById(rootView, id);
      if (imageHorizontalVp == null) {
        break missingId;
      }

      id = R.id.image_preview_container;
      ConstraintLayout imagePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.iv_arrow_left;
      ImageView ivArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowLeft == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.layout_page_index;
      LinearLayout layoutPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageIndex == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      LinearLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.list_btn_bottom;
      LinearLayout listBtnBottom = ViewBindings.findChildViewById(rootView, id);
      if (listBtnBottom == null) {
        break missingId;
      }

      id = R.id.preview_rv;
      RecyclerView previewRv = ViewBindings.findChildViewById(rootView, id);
      if (previewRv == null) {
        break missingId;
      }

      id = R.id.translation_by_paragraph_vp;
      ViewPager2 translationByParagraphVp = ViewBindings.findChildViewById(rootView, id);
      if (translationByParagraphVp == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_page_index;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root is cast to LinearLayout here,
      // which throws ClassCastException if the layout's top element is another type.
      return new ActivityTranslateComparsionBinding((LinearLayout) rootView, btnByParagraph,
          btnClose, btnCopy, btnPhotoOnly, btnSave, imageHorizontalVp, imagePreviewContainer,
          ivArrowLeft, ivArrowRight, ivFinish, layoutPageIndex, layoutTips, listBtnBottom,
          previewRv, translationByParagraphVp, tvCopy, tvPageIndex, tvSave);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception text
    // names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
