/*
 * Binds the view_input_voice layout, which is inflated straight into a caller-supplied parent
 * rather than into a root of its own. inflate adds the layout's views to that parent and then
 * calls bind on the parent itself, so getRoot returns the parent, and the root is typed as a plain
 * View. bind resolves the three background images, the voice image, the RelativeLayout and the
 * title text, and throws with the name of the first ID it cannot find. A static surgeon hook may
 * answer any method first when InstrumentAPI.support accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ViewInputVoiceBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView voiceBgInner;

  @NonNull
  public final ImageView voiceBgMid;

  @NonNull
  public final ImageView voiceBgOuter;

  @NonNull
  public final ImageView voiceImg;

  @NonNull
  public final RelativeLayout voiceInputLayout;

  @NonNull
  public final TextView voiceInputTitle;

  /**
   * rootView is the container the views were added to, not a view created by this layout.
   */
  private ViewInputVoiceBinding(@NonNull View rootView, @NonNull ImageView voiceBgInner,
      @NonNull ImageView voiceBgMid, @NonNull ImageView voiceBgOuter, @NonNull ImageView voiceImg,
      @NonNull RelativeLayout voiceInputLayout, @NonNull TextView voiceInputTitle) {
    this.rootView = rootView;
    this.voiceBgInner = voiceBgInner;
    this.voiceBgMid = voiceBgMid;
    this.voiceBgOuter = voiceBgOuter;
    this.voiceImg = voiceImg;
    this.voiceInputLayout = voiceInputLayout;
    this.voiceInputTitle = voiceInputTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "845314488")) {
      return (View) surgeon.surgeon$dispatch("845314488", new Object[]{this});
    }
    return rootView;
  }

  /**
   * Unlike the other bindings here, there is no one-argument overload and no attach flag: a parent
   * is required.
   */
  @NonNull
  public static ViewInputVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-113618747")) {
      return (ViewInputVoiceBinding) surgeon.surgeon$dispatch("-113618747",
          new Object[]{inflater, parent});
    }
    // The @NonNull annotation does not stop a null at run time, so this check makes a null parent
    // fail with the message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the layout's children become
    // children of parent.
    inflater.inflate(R.layout.view_input_voice, parent);
    // The parent, not the value returned by inflate, is bound, so bind looks up the six IDs
    // beneath parent.
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any View that holds the six IDs is accepted as the root.
   */
  @NonNull
  public static ViewInputVoiceBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1541398274")) {
      return (ViewInputVoiceBinding) surgeon.surgeon$dispatch("-1541398274",
          new Object[]{rootView});
    }
    // Holds the ID being resolved; after a break it names the first missing view in the order
    // voice_bg_inner, voice_bg_mid, voice_bg_outer, voice_img, voice_input_layout,
    // voice_input_title.
    int id;
    missingId: {
      id = R.id.voice_bg_inner;
      ImageView voiceBgInner = ViewBindings.findChildViewById(rootView, id);
      if (voiceBgInner == null) {
        break missingId;
      }

      id = R.id.voice_bg_mid;
      ImageView voiceBgMid = ViewBindings.findChildViewById(rootView, id);
      if (voiceBgMid == null) {
        break missingId;
      }

      id = R.id.voice_bg_outer;
      ImageView voiceBgOuter = ViewBindings.findChildViewById(rootView, id);
      if (voiceBgOuter == null) {
        break missingId;
      }

      id = R.id.voice_img;
      ImageView voiceImg = ViewBindings.findChildViewById(rootView, id);
      if (voiceImg == null) {
        break missingId;
      }

      id = R.id.voice_input_layout;
      RelativeLayout voiceInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputLayout == null) {
        break missingId;
      }

      id = R.id.voice_input_title;
      TextView voiceInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputTitle == null) {
        break missingId;
      }

      return new ViewInputVoiceBinding(rootView, voiceBgInner, voiceBgMid, voiceBgOuter, voiceImg,
          voiceInputLayout, voiceInputTitle);
    }
    // For example, if voice_bg_inner and voice_bg_mid are found but voice_bg_outer is not, the
    // break leaves id at voice_bg_outer and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
