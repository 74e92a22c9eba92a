/*
 * Maps the share agent info layout onto an ImageView and two TextViews below a LinearLayout root.
 * Inflation and binding are split, so the same lookup code serves both freshly inflated trees and
 * trees that already exist. The fields are final and are set once in the private constructor,
 * after all three lookups have passed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.aliyun.tongyi.R;

/**
 * Binds layout_share_agent_info: the agent's picture, name and description on its share picture.
 */
public final class LayoutShareAgentInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headerImg;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final TextView agentDesc;

  private LayoutShareAgentInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerImg, @NonNull TextView agentName, @NonNull TextView agentDesc) {
    this.rootView = rootView;
    this.headerImg = headerImg;
    this.agentName = agentName;
    this.agentDesc = agentDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareAgentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root returned this way has no parent and no layout params from a parent until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareAgentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_share_agent_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was attached, because inflate was told not
    // to attach.
    return bind(root);
  }

  @NonNull
  public static LayoutShareAgentInfoBinding bind(@NonNull View rootView) {
    int id;
    // header_img is checked first, then agent_name, then agent_desc; the first null ends the
    // block.
    missingId: {
      id = R.id.header_img;
      ImageView headerImg = ViewBindings.findChildViewById(rootView, id);
      if (headerImg == null) {
        break missingId;
      }

      id = R.id.agent_name;
      TextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.agent_desc;
      TextView agentDesc = ViewBindings.findChildViewById(rootView, id);
      if (agentDesc == null) {
        break missingId;
      }

      return new LayoutShareAgentInfoBinding((LinearLayout) rootView, headerImg, agentName, agentDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resolved id name. Extra views in the layout that
    // have no field here cause no error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
