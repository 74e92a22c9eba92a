/*
 * Binds the chat_new_session_view layout. The inflate methods inflate it and pass the root to
 * bind, which looks up a container and five text views by id, one after another, then casts the
 * root to LinearLayout for the private constructor. No public field refers to the root; it is
 * reached through getRoot. The first view not found ends bind with a NullPointerException naming
 * that id, and each method first offers its call to $surgeonFlag through InstrumentAPI.support.
 */
package com.bririlin.chat_native.databinding;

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
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatNewSessionViewBinding implements ViewBinding {
  /**
   * Tested with key "1" in getRoot up to "4" in bind. When InstrumentAPI.support accepts it, the
   * method returns the cast surgeon$dispatch result instead.
   */
  private static transient ISurgeon $surgeonFlag;


  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chatPageNewSessionPaaContainer;

  @NonNull
  public final TextView textViewPaa1;

  @NonNull
  public final TextView textViewPaa2;

  @NonNull
  public final TextView textViewPaa3;

  @NonNull
  public final TextView textViewTitle1;

  @NonNull
  public final TextView textViewTitle2;

  static {
    ReportUtil.addClassCallTime(196172177);

  }
  private ChatNewSessionViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chatPageNewSessionPaaContainer, @NonNull TextView textViewPaa1,
      @NonNull TextView textViewPaa2, @NonNull TextView textViewPaa3,
      @NonNull TextView textViewTitle1, @NonNull TextView textViewTitle2) {
    this.rootView = rootView;
    this.chatPageNewSessionPaaContainer = chatPageNewSessionPaaContainer;
    this.textViewPaa1 = textViewPaa1;
    this.textViewPaa2 = textViewPaa2;
    this.textViewPaa3 = textViewPaa3;
    this.textViewTitle1 = textViewTitle1;
    this.textViewTitle2 = textViewTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatNewSessionViewBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatNewSessionViewBinding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatNewSessionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatNewSessionViewBinding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Passing false keeps the returned view as the inflated root. The parent, if any, supplies
    // layout parameters, and attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.chat_new_session_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatNewSessionViewBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatNewSessionViewBinding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each lookup searches below rootView and sets id first, so a break leaves id on the first
      // missing view. For example, if textViewPaa2 and textViewTitle1 are both missing, the
      // message names textViewPaa2.
      id = R.id.chat_page_new_session_paa_container;
      LinearLayout chatPageNewSessionPaaContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatPageNewSessionPaaContainer == null) {
        break missingId;
      }

      id = R.id.textViewPaa1;
      TextView textViewPaa1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaa1 == null) {
        break missingId;
      }

      id = R.id.textViewPaa2;
      TextView textViewPaa2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaa2 == null) {
        break missingId;
      }

      id = R.id.textViewPaa3;
      TextView textViewPaa3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaa3 == null) {
        break missingId;
      }

      id = R.id.textViewTitle1;
      TextView textViewTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle1 == null) {
        break missingId;
      }

      id = R.id.textViewTitle2;
      TextView textViewTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle2 == null) {
        break missingId;
      }

      // The root cast happens only here, after all six children were found, so a root that is not
      // a LinearLayout throws ClassCastException only when every lookup succeeded.
      return new ChatNewSessionViewBinding((LinearLayout) rootView,
          chatPageNewSessionPaaContainer, textViewPaa1, textViewPaa2, textViewPaa3, textViewTitle1,
          textViewTitle2);
    }
    // getResourceName gives the package:id/name form, for example ...:id/textViewPaa2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
