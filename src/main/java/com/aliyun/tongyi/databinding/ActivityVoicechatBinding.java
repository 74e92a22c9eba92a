/*
 * View binding for the activity_voicechat layout. inflate inflates the layout, attaches it if
 * asked, and passes it to bind. bind looks up eleven child views by ID and wraps them, with the
 * root cast to ConstraintLayout, in an immutable holder. Every field is final and set only by the
 * private constructor, so bind is the only way to obtain an instance, and a returned binding has
 * all eleven views.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.TransparentView;
import com.aliyun.tongyi.widget.waveview.TYRecordView;
import com.aliyun.tongyi.widget.waveview.TYVoiceWave;
import com.aliyun.tongyi.widget.waveview.VoiceTipView;

public final class ActivityVoicechatBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TYRecordView btnAudio;

  @NonNull
  public final ImageView btnNewSession;

  @NonNull
  public final ImageView btnSelectVoice;

  @NonNull
  public final ImageView commonLeftView;

  @NonNull
  public final RelativeLayout layoutVoice;

  @NonNull
  public final LinearLayout returnLeft;

  @NonNull
  public final LinearLayout rlRight;

  @NonNull
  public final TransparentView transparentView;

  @NonNull
  public final VoiceTipView tvVoiceTip;

  @NonNull
  public final RecyclerView voiceRecommends;

  @NonNull
  public final TYVoiceWave waveVoice;

  /**
   * Private, so instances come only from bind; no null checks here because bind has already
   * checked each view.
   */
  private ActivityVoicechatBinding(@NonNull ConstraintLayout rootView,
      @NonNull TYRecordView btnAudio, @NonNull ImageView btnNewSession,
      @NonNull ImageView btnSelectVoice, @NonNull ImageView commonLeftView,
      @NonNull RelativeLayout layoutVoice, @NonNull LinearLayout returnLeft,
      @NonNull LinearLayout rlRight, @NonNull TransparentView transparentView,
      @NonNull VoiceTipView tvVoiceTip, @NonNull RecyclerView voiceRecommends,
      @NonNull TYVoiceWave waveVoice) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.btnNewSession = btnNewSession;
    this.btnSelectVoice = btnSelectVoice;
    this.commonLeftView = commonLeftView;
    this.layoutVoice = layoutVoice;
    this.returnLeft = returnLeft;
    this.rlRight = rlRight;
    this.transparentView = transparentView;
    this.tvVoiceTip = tvVoiceTip;
    this.voiceRecommends = voiceRecommends;
    this.waveVoice = waveVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoicechatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent means the root's layout_ attributes are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoicechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent only supplies layout params, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_voicechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws while the root is already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityVoicechatBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return to the error path, with id still holding the ID of the lookup
    // that failed. A full pass returns inside the block, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.btnAudio;
      TYRecordView btnAudio = rootView.findViewById(id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_new_session;
      ImageView btnNewSession = rootView.findViewById(id);
      if (btnNewSession == null) {
        break missingId;
      }

      id = R.id.btn_select_voice;
      ImageView btnSelectVoice = rootView.findViewById(id);
      if (btnSelectVoice == null) {
        break missingId;
      }

      id = R.id.common_left_view;
      ImageView commonLeftView = rootView.findViewById(id);
      if (commonLeftView == null) {
        break missingId;
      }

      id = R.id.layout_voice;
      RelativeLayout layoutVoice = rootView.findViewById(id);
      if (layoutVoice == null) {
        break missingId;
      }

      id = R.id.return_left;
      LinearLayout returnLeft = rootView.findViewById(id);
      if (returnLeft == null) {
        break missingId;
      }

      id = R.id.rl_right;
      LinearLayout rlRight = rootView.findViewById(id);
      if (rlRight == null) {
        break missingId;
      }

      id = R.id.transparentView;
      TransparentView transparentView = rootView.findViewById(id);
      if (transparentView == null) {
        break missingId;
      }

      id = R.id.tv_voice_tip;
      VoiceTipView tvVoiceTip = rootView.findViewById(id);
      if (tvVoiceTip == null) {
        break missingId;
      }

      id = R.id.voice_recommends;
      RecyclerView voiceRecommends = rootView.findViewById(id);
      if (voiceRecommends == null) {
        break missingId;
      }

      id = R.id.wave_voice;
      TYVoiceWave waveVoice = rootView.findViewById(id);
      if (waveVoice == null) {
        break missingId;
      }

      // The root is not looked up by ID but cast; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityVoicechatBinding((ConstraintLayout) rootView, btnAudio, btnNewSession,
          btnSelectVoice, commonLeftView, layoutVoice, returnLeft, rlRight, transparentView,
          tvVoiceTip, voiceRecommends, waveVoice);
    }
    // getResourceName gives the package-qualified name, e.g. a missing wave_voice appears as
    // something like package:id/wave_voice in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
