/*
 * Binds the item_discovery_agent_text layout: a LinearLayout root holding agent and user avatars,
 * a content container and a MarkwonRecyclerView for the message body. The inflate methods build
 * the tree and pass its root to bind. bind resolves each child by id, reuses the root as
 * layoutMessage, and throws naming the first id not found. As with the other methods, every call
 * first checks the static ISurgeon handler and returns its dispatched result when
 * InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView;
import com.aliyun.tongyi.uikit.widget.RoundedImageView;

public final class ItemDiscoveryAgentTextBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivAgentAvatar;

  @NonNull
  public final RoundedImageView ivUserAvatar;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Holds the same object as rootView; bind fills both from a single cast of the root.
   */
  @NonNull
  public final LinearLayout layoutMessage;

  /**
   * Typed as MarkwonRecyclerView even though it is named like a text view; the layout's tvContent
   * entry must be that type or a subclass of it.
   */
  @NonNull
  public final MarkwonRecyclerView tvContent;

  private ItemDiscoveryAgentTextBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivAgentAvatar, @NonNull RoundedImageView ivUserAvatar,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutMessage,
      @NonNull MarkwonRecyclerView tvContent) {
    this.rootView = rootView;
    this.ivAgentAvatar = ivAgentAvatar;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutContent = layoutContent;
    this.layoutMessage = layoutMessage;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1399084005")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1399084005", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemDiscoveryAgentTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "853023958")) {
      return (ItemDiscoveryAgentTextBinding)surgeon.surgeon$dispatch("853023958", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoveryAgentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-764145627")) {
      return (ItemDiscoveryAgentTextBinding)surgeon.surgeon$dispatch("-764145627", new Object[]{inflater, parent, attachToParent});
    }
    // The view is never attached by the inflater, so the root returned here is the layout's own
    // root. If attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_discovery_agent_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoveryAgentTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1411952386")) {
      return (ItemDiscoveryAgentTextBinding)surgeon.surgeon$dispatch("-1411952386", new Object[]{rootView});
    }
    int id;
    // Each step records its id before searching; the first null lookup breaks out with id still
    // naming that view, and the order here decides which absent view is reported.
    missingId: {
      id = R.id.ivAgentAvatar;
      RoundedImageView ivAgentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAgentAvatar == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      RoundedImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // Cast, not looked up: the root is the message layout itself, and a non-LinearLayout root
      // throws ClassCastException here.
      LinearLayout layoutMessage = (LinearLayout) rootView;

      id = R.id.tvContent;
      MarkwonRecyclerView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemDiscoveryAgentTextBinding((LinearLayout) rootView, ivAgentAvatar, ivUserAvatar,
          layoutContent, layoutMessage, tvContent);
    }
    // Only reached after a break; the failing id's resource name is built into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
