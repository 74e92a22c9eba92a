/*
 * Binds the views of the item_voice_timbre_user layout to typed fields, so callers can reach them
 * without doing their own lookups. Callers either inflate the layout through one of the inflate
 * overloads, which end in bind, or pass an already inflated root to bind directly. bind looks up
 * fourteen required children in a fixed order. It builds the holder only when all of them are
 * found; otherwise it throws, naming the first missing ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemVoiceTimbreUserBinding implements ViewBinding {
  /**
   * Static hook shared by all instances. Every public method asks InstrumentAPI.support whether
   * the hook handles that method's key. If it does, the method returns the cast result of
   * surgeon$dispatch, called with the method's arguments packed into an Object array, instead of
   * running its own body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final FrameLayout actionImage;

  @NonNull
  public final TextView actionTv;

  @NonNull
  public final ConstraintLayout actionTvLayout;

  @NonNull
  public final LinearLayout choiceButton;

  @NonNull
  public final ImageView choiceImg;

  @NonNull
  public final ImageView firstTag;

  @NonNull
  public final LinearLayout llyActionTv;

  /**
   * The RelativeLayout child found under R.id.root_view, not the binding's root. Inside bind it
   * travels through a local named rootView_.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView secondTag;

  @NonNull
  public final ImageView selImg;

  @NonNull
  public final View split1;

  @NonNull
  public final TextView tvCustomize;

  @NonNull
  public final CircularProgressIndicator voiceLoading;

  @NonNull
  public final ImageView voiceSuccessFail;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup
   * returned a non-null view.
   */
  private ItemVoiceTimbreUserBinding(@NonNull LinearLayout rootView_,
      @NonNull FrameLayout actionImage, @NonNull TextView actionTv,
      @NonNull ConstraintLayout actionTvLayout, @NonNull LinearLayout choiceButton,
      @NonNull ImageView choiceImg, @NonNull ImageView firstTag, @NonNull LinearLayout llyActionTv,
      @NonNull RelativeLayout rootView, @NonNull ImageView secondTag, @NonNull ImageView selImg,
      @NonNull View split1, @NonNull TextView tvCustomize,
      @NonNull CircularProgressIndicator voiceLoading, @NonNull ImageView voiceSuccessFail) {
    this.rootView_ = rootView_;
    this.actionImage = actionImage;
    this.actionTv = actionTv;
    this.actionTvLayout = actionTvLayout;
    this.choiceButton = choiceButton;
    this.choiceImg = choiceImg;
    this.firstTag = firstTag;
    this.llyActionTv = llyActionTv;
    this.rootView = rootView;
    this.secondTag = secondTag;
    this.selImg = selImg;
    this.split1 = split1;
    this.tvCustomize = tvCustomize;
    this.voiceLoading = voiceLoading;
    this.voiceSuccessFail = voiceSuccessFail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "251048851")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("251048851", new Object[]{this});
    }
    return rootView_;
  }

  @NonNull
  public static ItemVoiceTimbreUserBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "2002719680")) {
      return (ItemVoiceTimbreUserBinding) $surgeonFlag.surgeon$dispatch("2002719680", new Object[]{inflater});
    }
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceTimbreUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-452717003")) {
      return (ItemVoiceTimbreUserBinding) $surgeonFlag.surgeon$dispatch("-452717003", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // and the returned view is the layout root rather than the parent. Attaching, if asked for, is
    // done separately just below.
    View root = inflater.inflate(R.layout.item_voice_timbre_user, parent, false);
    // A true flag with a null parent fails here with a NullPointerException, so attaching requires
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceTimbreUserBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-94369412")) {
      return (ItemVoiceTimbreUserBinding) $surgeonFlag.surgeon$dispatch("-94369412", new Object[]{rootView});
    }
    // Each lookup stores its ID here before searching, so after a break this holds the ID of the
    // first child that was not found.
    int id;
    // Labeled block: any missing child breaks out to the error path after the block and skips the
    // constructor call.
    missingId: {
      id = R.id.actionImage;
      FrameLayout actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.actionTv;
      TextView actionTv = ViewBindings.findChildViewById(rootView, id);
      if (actionTv == null) {
        break missingId;
      }

      id = R.id.actionTvLayout;
      ConstraintLayout actionTvLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionTvLayout == null) {
        break missingId;
      }

      id = R.id.choice_button;
      LinearLayout choiceButton = ViewBindings.findChildViewById(rootView, id);
      if (choiceButton == null) {
        break missingId;
      }

      id = R.id.choice_img;
      ImageView choiceImg = ViewBindings.findChildViewById(rootView, id);
      if (choiceImg == null) {
        break missingId;
      }

      id = R.id.firstTag;
      ImageView firstTag = ViewBindings.findChildViewById(rootView, id);
      if (firstTag == null) {
        break missingId;
      }

      id = R.id.llyActionTv;
      LinearLayout llyActionTv = ViewBindings.findChildViewById(rootView, id);
      if (llyActionTv == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Local holding the R.id.root_view RelativeLayout child. It is passed as the constructor's
      // rootView argument, not as the binding root.
      RelativeLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.secondTag;
      ImageView secondTag = ViewBindings.findChildViewById(rootView, id);
      if (secondTag == null) {
        break missingId;
      }

      id = R.id.sel_img;
      ImageView selImg = ViewBindings.findChildViewById(rootView, id);
      if (selImg == null) {
        break missingId;
      }

      id = R.id.split1;
      View split1 = ViewBindings.findChildViewById(rootView, id);
      if (split1 == null) {
        break missingId;
      }

      id = R.id.tvCustomize;
      TextView tvCustomize = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomize == null) {
        break missingId;
      }

      id = R.id.voice_loading;
      CircularProgressIndicator voiceLoading = ViewBindings.findChildViewById(rootView, id);
      if (voiceLoading == null) {
        break missingId;
      }

      id = R.id.voice_success_fail;
      ImageView voiceSuccessFail = ViewBindings.findChildViewById(rootView, id);
      if (voiceSuccessFail == null) {
        break missingId;
      }

      // The cast assumes the passed view is a LinearLayout. Any other root type fails with a
      // ClassCastException here, even after all children were found.
      return new ItemVoiceTimbreUserBinding((LinearLayout) rootView, actionImage, actionTv,
          actionTvLayout, choiceButton, choiceImg, firstTag, llyActionTv, rootView_, secondTag,
          selImg, split1, tvCustomize, voiceLoading, voiceSuccessFail);
    }
    // Turns the numeric ID into its resource name, in the package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
