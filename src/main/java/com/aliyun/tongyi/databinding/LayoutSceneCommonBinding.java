/*
 * Binds the common scene layout. inflate builds the tree from R.layout.layout_scene_common and
 * passes the root to bind, which finds the TextView tv_scene_name. The binding stores that view
 * with the root, which is kept both as rootView and as llVoiceChatSubScene. Each public method
 * first lets the static $surgeonFlag hook handle the call when InstrumentAPI reports support for
 * its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class LayoutSceneCommonBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llVoiceChatSubScene;

  @NonNull
  public final TextView tvSceneName;

  private LayoutSceneCommonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llVoiceChatSubScene, @NonNull TextView tvSceneName) {
    this.rootView = rootView;
    this.llVoiceChatSubScene = llVoiceChatSubScene;
    this.tvSceneName = tvSceneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-999170579")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-999170579", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static LayoutSceneCommonBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1679173568")) {
      return (LayoutSceneCommonBinding) surgeon.surgeon$dispatch("1679173568", new Object[]{inflater});
    }
    // Delegates with no parent and no attaching, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSceneCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-499100671")) {
      return (LayoutSceneCommonBinding) surgeon.surgeon$dispatch("-499100671", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // addView attaches after inflation, so a null parent with attachToParent true fails at that
    // call.
    View root = inflater.inflate(R.layout.layout_scene_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSceneCommonBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-853759608")) {
      return (LayoutSceneCommonBinding) surgeon.surgeon$dispatch("-853759608", new Object[]{rootView});
    }
    // llVoiceChatSubScene is the root itself, not a child lookup, so a root that is not a
    // LinearLayout throws ClassCastException here before any ID is checked.
    LinearLayout llVoiceChatSubScene = (LinearLayout) rootView;

    int id = R.id.tv_scene_name;
    TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
    // The scene name view is the only required child; if it is absent, the exception names
    // tv_scene_name.
    if (tvSceneName == null) {
      id = R.id.tv_scene_name;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and llVoiceChatSubScene end up as the same object.
    return new LayoutSceneCommonBinding((LinearLayout) rootView, llVoiceChatSubScene, tvSceneName);
  }
}
