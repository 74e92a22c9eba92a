/*
 * Builds the binding for the voice_tip_ty layout, whose RelativeLayout root also serves as
 * llStateContainer. The root holds a logo ImageView, a LottieAnimationView and two TextViews for
 * state and secondary info. inflate creates the tree unattached, adds it to the parent only on
 * request, then calls bind. bind requires four children by id and throws a NullPointerException
 * naming the first one missing.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.tongyi.R;

public final class VoiceTipTyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivVoiceLogo;

  @NonNull
  public final RelativeLayout llStateContainer;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvVoiceSecondInfo;

  @NonNull
  public final TextView tvVoiceState;

  private VoiceTipTyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivVoiceLogo,
      @NonNull RelativeLayout llStateContainer, @NonNull LottieAnimationView lottieView,
      @NonNull TextView tvVoiceSecondInfo, @NonNull TextView tvVoiceState) {
    this.rootView = rootView;
    this.ivVoiceLogo = ivVoiceLogo;
    this.llStateContainer = llStateContainer;
    this.lottieView = lottieView;
    this.tvVoiceSecondInfo = tvVoiceSecondInfo;
    this.tvVoiceState = tvVoiceState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceTipTyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceTipTyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the returned binding rooted at the
    // tip layout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.voice_tip_ty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceTipTyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order. The logo is checked first, so a layout missing both the logo
      // and the animation reports only iv_voice_logo.
      id = R.id.iv_voice_logo;
      ImageView ivVoiceLogo = (ImageView) rootView.findViewById(id);
      if (ivVoiceLogo == null) {
        break missingId;
      }

      // llStateContainer is not looked up by id: it is the root itself, so it is the same object
      // as getRoot().
      RelativeLayout llStateContainer = (RelativeLayout) rootView;

      id = R.id.lottie_view;
      LottieAnimationView lottieView = (LottieAnimationView) rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tv_voice_second_info;
      TextView tvVoiceSecondInfo = (TextView) rootView.findViewById(id);
      if (tvVoiceSecondInfo == null) {
        break missingId;
      }

      id = R.id.tv_voice_state;
      TextView tvVoiceState = (TextView) rootView.findViewById(id);
      if (tvVoiceState == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout twice, for rootView and through llStateContainer. Both
      // references point to one view.
      return new VoiceTipTyBinding((RelativeLayout) rootView, ivVoiceLogo, llStateContainer,
          lottieView, tvVoiceSecondInfo, tvVoiceState);
    }
    // The id left from the failed lookup becomes its resource name, for example the entry for
    // tv_voice_state when that TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
