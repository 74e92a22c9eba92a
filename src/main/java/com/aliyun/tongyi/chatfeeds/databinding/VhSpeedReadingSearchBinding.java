/*
 * Wraps one inflated item layout and exposes ten of its child views as typed, non-null fields next
 * to the FrameLayout root. Callers either inflate the layout through one of the inflate overloads,
 * which both end in bind, or pass an already inflated root straight to bind. bind looks up every
 * child by id, and the private constructor runs only after every lookup succeeds, so a returned
 * binding never holds a null view. Every public method first asks InstrumentAPI whether the static
 * $surgeonFlag dispatcher supports that method's key, and if it does, returns the dispatcher's
 * result instead of running its own body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.markwon.view.MarkwonTextView;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class VhSpeedReadingSearchBinding implements ViewBinding {
  /**
   * Read by every public method before it does its own work; when InstrumentAPI.support accepts it
   * for a method's key, that method returns the cast result of surgeon$dispatch, with its
   * arguments packed in an Object array.
   */
  private static transient ISurgeon $surgeonFlag;

/**
 * The layout's root is kept private and reached only through getRoot, unlike the child views,
 * which are public final fields.
 */
@NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is set once by the constructor from a lookup in bind that has already
   * been checked for null.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CustomTextView cardSubTitle;

  @NonNull
  public final CustomTextView cardTitle;

  @NonNull
  public final ImageView icLoadingImg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView ivLoadingText;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout parentView;

  @NonNull
  public final ConstraintLayout resultCard;

  @NonNull
  public final MarkwonTextView tvContent;

  /**
   * Private, so bind is the only path to an instance; it passes the root cast to FrameLayout plus
   * the ten views in declaration order.
   */
  private VhSpeedReadingSearchBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull CustomTextView cardSubTitle, @NonNull CustomTextView cardTitle,
      @NonNull ImageView icLoadingImg, @NonNull ImageView icon, @NonNull CustomTextView ivLoadingText,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout parentView,
      @NonNull ConstraintLayout resultCard, @NonNull MarkwonTextView tvContent) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cardSubTitle = cardSubTitle;
    this.cardTitle = cardTitle;
    this.icLoadingImg = icLoadingImg;
    this.icon = icon;
    this.ivLoadingText = ivLoadingText;
    this.llLoading = llLoading;
    this.parentView = parentView;
    this.resultCard = resultCard;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "393098438")) {
        return (FrameLayout) surgeon.surgeon$dispatch("393098438", new Object[]{ this });
    }else {
        return rootView;
    }
  }

  /**
   * Inflates with no parent and no attachment, so the new root has no parent and the caller must
   * add getRoot() to a container itself.
   */
  @NonNull
  public static VhSpeedReadingSearchBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2011095411")) {
        return (VhSpeedReadingSearchBinding) surgeon.surgeon$dispatch("-2011095411", new Object[]{ inflater });
    }else {
        return inflate(inflater, null, false);
    }
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static VhSpeedReadingSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-725228730")) {
        return (VhSpeedReadingSearchBinding) surgeon.surgeon$dispatch("-725228730", new Object[]{inflater,parent,attachToParent });
    }else {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, which
        // is what bind needs, while parent can still supply layout parameters; attaching is done
        // afterwards by addView.
        View root = inflater.inflate(R.layout.vh_speed_reading_search, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }
  }

  /**
   * Searches under rootView for each required child in a fixed order and stops at the first one
   * missing; rootView must be the layout's FrameLayout root, or the cast in the constructor call
   * throws ClassCastException.
   */
  @NonNull
  public static VhSpeedReadingSearchBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "739540703")) {
        return (VhSpeedReadingSearchBinding) surgeon.surgeon$dispatch("739540703", new Object[]{rootView });
    }else {
        // Each lookup stores its id first so the error below can name the missing view.
        int id;
        // Each failed lookup breaks out of this labeled block to the error code after it; the
        // return inside is reached only when all ten lookups succeed.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }
    
            id = R.id.card_sub_title;
            CustomTextView cardSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (cardSubTitle == null) {
                break missingId;
            }
    
            id = R.id.card_title;
            CustomTextView cardTitle = ViewBindings.findChildViewById(rootView, id);
            if (cardTitle == null) {
                break missingId;
            }
    
            id = R.id.ic_loading_img;
            ImageView icLoadingImg = ViewBindings.findChildViewById(rootView, id);
            if (icLoadingImg == null) {
                break missingId;
            }
    
                id = R.id.icon;
                ImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon == null) {
                    break missingId;
                }
    
                id = R.id.iv_loading_text;
                CustomTextView ivLoadingText = ViewBindings.findChildViewById(rootView, id);
                if (ivLoadingText == null) {
                    break missingId;
                }
    
                id = R.id.ll_loading;
                LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
                if (llLoading == null) {
                    break missingId;
                }
    
                id = R.id.parent_view;
                LinearLayout parentView = ViewBindings.findChildViewById(rootView, id);
                if (parentView == null) {
                    break missingId;
                }
    
                id = R.id.result_card;
                ConstraintLayout resultCard = ViewBindings.findChildViewById(rootView, id);
                if (resultCard == null) {
                    break missingId;
                }
    
                id = R.id.tv_content;
                MarkwonTextView tvContent = ViewBindings.findChildViewById(rootView, id);
                if (tvContent == null) {
                    break missingId;
                }
    
                return new VhSpeedReadingSearchBinding((FrameLayout) rootView, arrow, cardSubTitle,
                    cardTitle, icLoadingImg, icon, ivLoadingText, llLoading, parentView, resultCard,
                    tvContent);
        }
        // Turns the numeric id of the first missing view into its resource name; for example, a
        // failed R.id.icon lookup gives a name of the form package:id/icon for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
