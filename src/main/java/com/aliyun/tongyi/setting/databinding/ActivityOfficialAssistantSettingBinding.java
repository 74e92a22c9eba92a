/*
 * Binds the activity_official_assistant_setting layout, rooted at a LinearLayout, to eight typed
 * child views, among them an EditText, a ScrollView and a nested LinearLayout. inflate builds the
 * view tree and hands its root to bind. bind resolves every child in a fixed order, then either
 * constructs the binding or throws, naming the first absent id. Each public method defers to the
 * static surgeon hook when InstrumentAPI.support accepts it for that method's key.
 */
package com.aliyun.tongyi.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.setting.R;
import com.aliyun.tongyi.widget.header.TYHeader;

public final class ActivityOfficialAssistantSettingBinding implements ViewBinding {
  /**
   * Read once per call; the method's own body runs only when support rejects it for that method's
   * key.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btAction;

  @NonNull
  public final EditText etDesignation;

  @NonNull
  public final TextView etPersona;

  @NonNull
  public final TYHeader header;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView voiceName;

  @NonNull
  public final LinearLayout voiceSet;

  /**
   * Reached only from bind once all eight lookups have succeeded, so each public field is non-null
   * and fixed for the instance's life.
   */
  private ActivityOfficialAssistantSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btAction, @NonNull EditText etDesignation, @NonNull TextView etPersona,
      @NonNull TYHeader header, @NonNull ImageView ivAvatar, @NonNull ScrollView scrollView,
      @NonNull TextView voiceName, @NonNull LinearLayout voiceSet) {
    this.rootView = rootView;
    this.btAction = btAction;
    this.etDesignation = etDesignation;
    this.etPersona = etPersona;
    this.header = header;
    this.ivAvatar = ivAvatar;
    this.scrollView = scrollView;
    this.voiceName = voiceName;
    this.voiceSet = voiceSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-472667376")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-472667376", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ActivityOfficialAssistantSettingBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1695947585")) {
      return (ActivityOfficialAssistantSettingBinding) surgeon.surgeon$dispatch("1695947585",
          new Object[]{inflater});
    }
    // Same as the three-argument form with no parent, so nothing is attached and no parent layout
    // params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfficialAssistantSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-122008698")) {
      return (ActivityOfficialAssistantSettingBinding) surgeon.surgeon$dispatch("-122008698",
          new Object[]{inflater, parent, attachToParent});
    }
    // Attach is passed as false here and done by hand below, so a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_official_assistant_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfficialAssistantSettingBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1121652831")) {
      return (ActivityOfficialAssistantSettingBinding) surgeon.surgeon$dispatch("1121652831",
          new Object[]{rootView});
    }
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btAction;
      // findChildViewById is generic, so the assignment casts the found view to the declared type.
      // A view with this id that is not a TextView throws ClassCastException instead of taking the
      // missing-id path.
      TextView btAction = ViewBindings.findChildViewById(rootView, id);
      if (btAction == null) {
        break missingId;
      }

      id = R.id.etDesignation;
      // This lookup requires an EditText, or a subclass of it, under etDesignation; any other view
      // type with that id fails the cast.
      EditText etDesignation = ViewBindings.findChildViewById(rootView, id);
      if (etDesignation == null) {
        break missingId;
      }

      id = R.id.etPersona;
      TextView etPersona = ViewBindings.findChildViewById(rootView, id);
      if (etPersona == null) {
        break missingId;
      }

      id = R.id.header;
      TYHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.voiceName;
      TextView voiceName = ViewBindings.findChildViewById(rootView, id);
      if (voiceName == null) {
        break missingId;
      }

      // The resource name is voice_set while the field is voiceSet, so a rename in the layout must
      // be mirrored in this lookup.
      id = R.id.voice_set;
      LinearLayout voiceSet = ViewBindings.findChildViewById(rootView, id);
      if (voiceSet == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; otherwise
      // ClassCastException is thrown here.
      return new ActivityOfficialAssistantSettingBinding((LinearLayout) rootView, btAction,
          etDesignation, etPersona, header, ivAvatar, scrollView, voiceName, voiceSet);
    }
    // The id left over from the failed lookup gives the reported name; for example, a missing
    // scrollView yields its full package:id/scrollView name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
