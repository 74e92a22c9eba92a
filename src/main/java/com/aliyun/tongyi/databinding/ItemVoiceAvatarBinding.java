/*
 * Binds the item_voice_avatar layout to a holder for its root FrameLayout and its one required
 * ImageView. Both inflate methods end in bind: the one-argument form passes no parent, and the
 * three-argument form inflates the tree and then hands it to bind, which finds the child and
 * builds the holder. Every method first asks InstrumentAPI whether $surgeonFlag handles that
 * method's key; if it does, the dispatched result is cast and returned and the normal body never
 * runs.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class ItemVoiceAvatarBinding implements ViewBinding {
  /**
   * Static hook shared by all instances and checked at the top of every method, including the
   * static ones.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Private, so instances come only from bind, after the child lookup has succeeded.
   */
  private ItemVoiceAvatarBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAvatar) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-307432882")) {
      return (FrameLayout)$surgeonFlag.surgeon$dispatch("-307432882", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemVoiceAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "36421344")) {
      return (ItemVoiceAvatarBinding)$surgeonFlag.surgeon$dispatch("36421344", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1074986153")) {
      return (ItemVoiceAvatarBinding)$surgeonFlag.surgeon$dispatch("-1074986153", new Object[]{inflater, parent, attachToParent});
    }
    // Always inflates detached and uses parent only to build layout params. Attaching is done by
    // hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_voice_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceAvatarBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "1209708254")) {
      return (ItemVoiceAvatarBinding)$surgeonFlag.surgeon$dispatch("1209708254", new Object[]{rootView});
    }
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      // Searches among rootView's descendants for the id; a null result means the layout lacks the
      // view.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a FrameLayout.
      return new ItemVoiceAvatarBinding((FrameLayout) rootView, ivAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
