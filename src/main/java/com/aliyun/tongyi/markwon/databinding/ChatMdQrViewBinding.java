/*
 * Binds the chat_md_qr_view layout, whose root is an MDQRView, to fields for its three text views.
 * inflate creates the view tree and passes the root to bind, which throws NullPointerException
 * naming the first missing child. Each public method can be taken over by the static ISurgeon hook
 * when the hook supports that method's key.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.markwon.view.recycler.entry.quark.view.MDQRView;

public final class ChatMdQrViewBinding implements ViewBinding {
  /**
   * Consulted by every method through InstrumentAPI.support before its own body runs.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final MDQRView rootView;

  @NonNull
  public final TextView tvQR;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvTip;

  /**
   * Refers to the same object as rootView, taken from the cast root rather than a lookup.
   */
  @NonNull
  public final MDQRView vQRContainer;

  private ChatMdQrViewBinding(@NonNull MDQRView rootView, @NonNull TextView tvQR,
      @NonNull TextView tvScan, @NonNull TextView tvTip, @NonNull MDQRView vQRContainer) {
    this.rootView = rootView;
    this.tvQR = tvQR;
    this.tvScan = tvScan;
    this.tvTip = tvTip;
    this.vQRContainer = vQRContainer;
  }

  @Override
  @NonNull
  public MDQRView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1140433101")) {
      return (MDQRView) surgeon.surgeon$dispatch("-1140433101",new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static ChatMdQrViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-694265247")) {
      return (ChatMdQrViewBinding) surgeon.surgeon$dispatch("-694265247",new Object[]{inflater});
    }

    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMdQrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "326942854")) {
      return (ChatMdQrViewBinding) surgeon.surgeon$dispatch("326942854",new Object[]{inflater,parent,attachToParent});
    }

    // Inflates detached so that the layout root reaches bind. Attaching by hand needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_md_qr_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMdQrViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1237422113")) {
      return (ChatMdQrViewBinding) surgeon.surgeon$dispatch("-1237422113",new Object[]{rootView});
    }

    // id is assigned before each lookup, so after a break it names the absent view. tvQR is
    // checked first, then tvScan, then tvTip.
    int id;
    missingId: {
      id = R.id.tvQR;
      TextView tvQR = ViewBindings.findChildViewById(rootView, id);
      if (tvQR == null) {
        break missingId;
      }

      id = R.id.tvScan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Only the root cast can fail here, with ClassCastException if the root is not an MDQRView.
      MDQRView vQRContainer = (MDQRView) rootView;

      return new ChatMdQrViewBinding((MDQRView) rootView, tvQR, tvScan, tvTip, vQRContainer);
    }
    // Reports the full resource name of the missing id, for example one ending in id/tvTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
