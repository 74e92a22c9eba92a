/*
 * Holds typed references to the views of the picture_camera_view layout, plus a nested binding for
 * an included sub-layout, as final non-null fields. inflate adds the layout's views directly into
 * a caller-supplied parent and then runs bind on that parent, so the parent itself becomes the
 * binding's root. bind looks up every required ID in a fixed order and builds the object only when
 * all of them are found. Otherwise it throws, naming the first ID that was absent. Because the
 * constructor is private, instances only ever come from bind.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.widget.CaptureLayout;
import com.aliyun.tongyi.camerax.widget.FocusImageView;
import com.aliyun.tongyi.camerax.widget.ReferenceLine;
import com.aliyun.tongyi.camerax.widget.ScrollableTabLayout;
import com.aliyun.tongyi.camerax.widget.SubScrollableTabLayout;
import com.aliyun.tongyi.widget.imageview.crop.OverlayView;

public final class PictureCameraViewBinding implements ViewBinding {
  /**
   * When created through inflate, this is the parent that the layout's views were added into, not
   * a view from the layout itself, which is why it is kept as a plain View with no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cameraFocusIcon;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final TextView cameraSearchQuestionTipsTv;

  @NonNull
  public final CaptureLayout captureLayout;

  @NonNull
  public final RelativeLayout captureTipsFl;

  @NonNull
  public final TextView captureTipsTv;

  @NonNull
  public final View centerV;

  @NonNull
  public final ConstraintLayout clCapture;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView flashIv;

  @NonNull
  public final FocusImageView focusView;

  @NonNull
  public final ImageView ivTipsRightIcon;

  @NonNull
  public final ImageView ivTipsThumb;

  @NonNull
  public final LinearLayout llBottomTips;

  @NonNull
  public final LinearLayout llTranslateTitle;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * A nested binding object rather than a view: bind wraps the view found under
   * photo_food_corner_rl in it, so the included layout's children are reached through this object.
   */
  @NonNull
  public final LayoutPhotoFoodCornerBinding photoFoodCornerRl;

  @NonNull
  public final RelativeLayout previewRl;

  @NonNull
  public final ReferenceLine referenceTv;

  @NonNull
  public final ScrollableTabLayout scrollableTl;

  @NonNull
  public final TextView searchQuestionCancelIv;

  @NonNull
  public final ConstraintLayout searchQuestionControlCl;

  @NonNull
  public final ImageView searchQuestionDoneIv;

  @NonNull
  public final OverlayView searchQuestionOverlay;

  @NonNull
  public final View searchQuestionPreviewBg;

  @NonNull
  public final ConstraintLayout searchQuestionPreviewCl;

  @NonNull
  public final ImageView searchQuestionPreviewIv;

  @NonNull
  public final TextView searchQuestionRotateIv;

  @NonNull
  public final TextView searchQuestionSelectTipsTv1;

  @NonNull
  public final SubScrollableTabLayout subScrollableTl;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvTipsText;

  @NonNull
  public final TextView tvTranslateFirst;

  @NonNull
  public final TextView tvTranslateSecond;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after it has confirmed every argument is non-null; the constructor
   * itself stores the references and checks nothing.
   */
  private PictureCameraViewBinding(@NonNull View rootView, @NonNull ImageView cameraFocusIcon,
      @NonNull PreviewView cameraPreviewView, @NonNull TextView cameraSearchQuestionTipsTv,
      @NonNull CaptureLayout captureLayout, @NonNull RelativeLayout captureTipsFl,
      @NonNull TextView captureTipsTv, @NonNull View centerV,
      @NonNull ConstraintLayout clCapture, @NonNull ImageView closeIv, @NonNull ImageView flashIv,
      @NonNull FocusImageView focusView, @NonNull ImageView ivTipsRightIcon,
      @NonNull ImageView ivTipsThumb, @NonNull LinearLayout llBottomTips,
      @NonNull LinearLayout llTranslateTitle, @NonNull LottieAnimationView lottieView,
      @NonNull LayoutPhotoFoodCornerBinding photoFoodCornerRl, @NonNull RelativeLayout previewRl,
      @NonNull ReferenceLine referenceTv, @NonNull ScrollableTabLayout scrollableTl,
      @NonNull TextView searchQuestionCancelIv,
      @NonNull ConstraintLayout searchQuestionControlCl, @NonNull ImageView searchQuestionDoneIv,
      @NonNull OverlayView searchQuestionOverlay, @NonNull View searchQuestionPreviewBg,
      @NonNull ConstraintLayout searchQuestionPreviewCl, @NonNull ImageView searchQuestionPreviewIv,
      @NonNull TextView searchQuestionRotateIv, @NonNull TextView searchQuestionSelectTipsTv1,
      @NonNull SubScrollableTabLayout subScrollableTl, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvTipsText, @NonNull TextView tvTranslateFirst,
      @NonNull TextView tvTranslateSecond, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.cameraFocusIcon = cameraFocusIcon;
    this.cameraPreviewView = cameraPreviewView;
    this.cameraSearchQuestionTipsTv = cameraSearchQuestionTipsTv;
    this.captureLayout = captureLayout;
    this.captureTipsFl = captureTipsFl;
    this.captureTipsTv = captureTipsTv;
    this.centerV = centerV;
    this.clCapture = clCapture;
    this.closeIv = closeIv;
    this.flashIv = flashIv;
    this.focusView = focusView;
    this.ivTipsRightIcon = ivTipsRightIcon;
    this.ivTipsThumb = ivTipsThumb;
    this.llBottomTips = llBottomTips;
    this.llTranslateTitle = llTranslateTitle;
    this.lottieView = lottieView;
    this.photoFoodCornerRl = photoFoodCornerRl;
    this.previewRl = previewRl;
    this.referenceTv = referenceTv;
    this.scrollableTl = scrollableTl;
    this.searchQuestionCancelIv = searchQuestionCancelIv;
    this.searchQuestionControlCl = searchQuestionControlCl;
    this.searchQuestionDoneIv = searchQuestionDoneIv;
    this.searchQuestionOverlay = searchQuestionOverlay;
    this.searchQuestionPreviewBg = searchQuestionPreviewBg;
    this.searchQuestionPreviewCl = searchQuestionPreviewCl;
    this.searchQuestionPreviewIv = searchQuestionPreviewIv;
    this.searchQuestionRotateIv = searchQuestionRotateIv;
    this.searchQuestionSelectTipsTv1 = searchQuestionSelectTipsTv1;
    this.subScrollableTl = subScrollableTl;
    this.titleLayout = titleLayout;
    this.tvTipsText = tvTipsText;
    this.tvTranslateFirst = tvTranslateFirst;
    this.tvTranslateSecond = tvTranslateSecond;
    this.viewPager = viewPager;
  }

  /**
   * Returns the view handed to bind; after inflate that is the caller's parent, which may also
   * hold children that did not come from this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches: the two-argument LayoutInflater.inflate with a non-null root adds the
   * inflated views to parent, and binding then runs on parent rather than on the value inflate
   * returns. Calling it twice on the same parent adds the views a second time.
   */
  @NonNull
  public static PictureCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with the message
    // parent instead of failing somewhere inside inflation or binding.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.picture_camera_view, parent);
    // bind searches all of parent's descendants, so a view elsewhere under parent that carries one
    // of these IDs could be matched instead of the one just inflated.
    return bind(parent);
  }

  /**
   * Works on any view whose subtree holds the required IDs and inflates nothing itself.
   * ViewBindings.findChildViewById looks only among rootView's descendants, so rootView itself is
   * never matched, and a rootView that is not a ViewGroup finds nothing and fails on the first ID.
   */
  @NonNull
  public static PictureCameraViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // The labeled block gives every failure a single exit: any null result breaks out past the
    // return, leaving id set to the ID that was not found.
    missingId: {
      // Lookups stop at the first miss, so only one ID is reported even when several are absent;
      // for example, if close_iv and flash_iv were both missing, the eight earlier lookups
      // succeed, the break happens with id equal to R.id.close_iv, and flash_iv is never checked.
      id = R.id.camera_focus_icon;
      // The result type comes from the assigned variable with no check, so a view of an unrelated
      // class under this ID fails here with ClassCastException, not with the missing-view error.
      ImageView cameraFocusIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraFocusIcon == null) {
        break missingId;
      }

      id = R.id.cameraPreviewView;
      PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewView == null) {
        break missingId;
      }

      id = R.id.camera_search_question_tips_tv;
      TextView cameraSearchQuestionTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (cameraSearchQuestionTipsTv == null) {
        break missingId;
      }

      id = R.id.capture_layout;
      CaptureLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.capture_tips_fl;
      RelativeLayout captureTipsFl = ViewBindings.findChildViewById(rootView, id);
      if (captureTipsFl == null) {
        break missingId;
      }

      id = R.id.capture_tips_tv;
      TextView captureTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (captureTipsTv == null) {
        break missingId;
      }

      id = R.id.center_v;
      // Typed as plain View, so any view class under center_v is accepted.
      View centerV = ViewBindings.findChildViewById(rootView, id);
      if (centerV == null) {
        break missingId;
      }

      id = R.id.cl_capture;
      ConstraintLayout clCapture = ViewBindings.findChildViewById(rootView, id);
      if (clCapture == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.flash_iv;
      ImageView flashIv = ViewBindings.findChildViewById(rootView, id);
      if (flashIv == null) {
        break missingId;
      }

      id = R.id.focus_view;
      FocusImageView focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.iv_tips_right_icon;
      ImageView ivTipsRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipsRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_tips_thumb;
      ImageView ivTipsThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivTipsThumb == null) {
        break missingId;
      }

      id = R.id.ll_bottom_tips;
      LinearLayout llBottomTips = ViewBindings.findChildViewById(rootView, id);
      if (llBottomTips == null) {
        break missingId;
      }

      id = R.id.ll_translate_title;
      LinearLayout llTranslateTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateTitle == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.photo_food_corner_rl;
      // Only the included layout's root is checked here, so it is looked up as a plain View; its
      // inner views are resolved by the nested binding on the next line.
      View photoFoodCornerRl = ViewBindings.findChildViewById(rootView, id);
      if (photoFoodCornerRl == null) {
        break missingId;
      }
      // Runs only after the include root was found, so the nested bind never receives null from
      // this method.
      LayoutPhotoFoodCornerBinding binding_photoFoodCornerRl = LayoutPhotoFoodCornerBinding.bind(photoFoodCornerRl);

      id = R.id.preview_rl;
      RelativeLayout previewRl = ViewBindings.findChildViewById(rootView, id);
      if (previewRl == null) {
        break missingId;
      }

      id = R.id.reference_tv;
      ReferenceLine referenceTv = ViewBindings.findChildViewById(rootView, id);
      if (referenceTv == null) {
        break missingId;
      }

      id = R.id.scrollable_tl;
      ScrollableTabLayout scrollableTl = ViewBindings.findChildViewById(rootView, id);
      if (scrollableTl == null) {
        break missingId;
      }

      id = R.id.search_question_cancel_iv;
      TextView searchQuestionCancelIv = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionCancelIv == null) {
        break missingId;
      }

      id = R.id.search_question_control_cl;
      ConstraintLayout searchQuestionControlCl = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionControlCl == null) {
        break missingId;
      }

      id = R.id.search_question_done_iv;
      ImageView searchQuestionDoneIv = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionDoneIv == null) {
        break missingId;
      }

      id = R.id.search_question_overlay;
      OverlayView searchQuestionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionOverlay == null) {
        break missingId;
      }

      id = R.id.search_question_preview_bg;
      View searchQuestionPreviewBg = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionPreviewBg == null) {
        break missingId;
      }

      id = R.id.search_question_preview_cl;
      ConstraintLayout searchQuestionPreviewCl = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionPreviewCl == null) {
        break missingId;
      }

      id = R.id.search_question_preview_iv;
      ImageView searchQuestionPreviewIv = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionPreviewIv == null) {
        break missingId;
      }

      id = R.id.search_question_rotate_iv;
      TextView searchQuestionRotateIv = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionRotateIv == null) {
        break missingId;
      }

      id = R.id.search_question_select_tips_tv1;
      TextView searchQuestionSelectTipsTv1 = ViewBindings.findChildViewById(rootView, id);
      if (searchQuestionSelectTipsTv1 == null) {
        break missingId;
      }

      id = R.id.sub_scrollable_tl;
      SubScrollableTabLayout subScrollableTl = ViewBindings.findChildViewById(rootView, id);
      if (subScrollableTl == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_tips_text;
      TextView tvTipsText = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsText == null) {
        break missingId;
      }

      id = R.id.tv_translate_first;
      TextView tvTranslateFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateFirst == null) {
        break missingId;
      }

      id = R.id.tv_translate_second;
      TextView tvTranslateSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSecond == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block, so every constructor argument is
      // non-null.
      return new PictureCameraViewBinding(rootView, cameraFocusIcon, cameraPreviewView,
          cameraSearchQuestionTipsTv, captureLayout, captureTipsFl, captureTipsTv, centerV, clCapture,
          closeIv, flashIv, focusView, ivTipsRightIcon, ivTipsThumb, llBottomTips, llTranslateTitle,
          lottieView, binding_photoFoodCornerRl, previewRl, referenceTv, scrollableTl,
          searchQuestionCancelIv, searchQuestionControlCl, searchQuestionDoneIv,
          searchQuestionOverlay, searchQuestionPreviewBg, searchQuestionPreviewCl,
          searchQuestionPreviewIv, searchQuestionRotateIv, searchQuestionSelectTipsTv1,
          subScrollableTl, titleLayout, tvTipsText, tvTranslateFirst, tvTranslateSecond, viewPager);
    }
    // getResourceName gives the qualified package:type/entry form, so the message names the layout
    // ID, such as one ending in id/close_iv, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception leaves callers free not to catch it; no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
