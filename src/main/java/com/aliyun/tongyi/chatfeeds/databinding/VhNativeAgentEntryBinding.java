/*
 * Binds the vh_native_agent_entry layout: a FrameLayout root whose child with id layoutCard is
 * wrapped in a LayoutNewGuideTopicAgentCardBinding. inflate builds the tree and passes it to bind.
 * bind finds that child, hands it to the nested binding's bind and stores the result. If the child
 * is absent, bind throws with the id's resource name.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class VhNativeAgentEntryBinding implements ViewBinding {
  /**
   * All four methods check InstrumentAPI.support with their key first and, when it passes, return
   * what surgeon$dispatch produces from their arguments.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding built from the layoutCard view, not the view itself.
   */
  @NonNull
  public final LayoutNewGuideTopicAgentCardBinding layoutCard;

  private VhNativeAgentEntryBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutNewGuideTopicAgentCardBinding layoutCard) {
    this.rootView = rootView;
    this.layoutCard = layoutCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
  if (InstrumentAPI.support($surgeonFlag, "2097422045")) {
    return (FrameLayout) $surgeonFlag.surgeon$dispatch("2097422045", new Object[]{this});
  }


    return rootView;
  }

  @NonNull
  public static VhNativeAgentEntryBinding inflate(@NonNull LayoutInflater inflater) {
  if (InstrumentAPI.support($surgeonFlag, "793745979")) {
    return (VhNativeAgentEntryBinding) $surgeonFlag.surgeon$dispatch("793745979", new Object[]{inflater});
  }


    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhNativeAgentEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
  if (InstrumentAPI.support($surgeonFlag, "1191863270")) {
    return (VhNativeAgentEntryBinding) $surgeonFlag.surgeon$dispatch("1191863270", new Object[]{inflater, parent, attachToParent});
  }


    // LayoutParams for the root come from parent during inflation; attaching happens only through
    // addView below, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.vh_native_agent_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhNativeAgentEntryBinding bind(@NonNull View rootView) {
  if (InstrumentAPI.support($surgeonFlag, "-1095081857")) {
    return (VhNativeAgentEntryBinding) $surgeonFlag.surgeon$dispatch("-1095081857", new Object[]{rootView});
  }


    int id;
    missingId: {
      id = R.id.layoutCard;
      // A plain View suffices because it is only passed on to the nested binding's bind.
      View layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }
      LayoutNewGuideTopicAgentCardBinding binding_layoutCard = LayoutNewGuideTopicAgentCardBinding.bind(layoutCard);

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new VhNativeAgentEntryBinding((FrameLayout) rootView, binding_layoutCard);
    }
    // Only the layoutCard lookup can fail, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
