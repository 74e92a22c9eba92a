/*
 * Holds typed references to the views of the simple input layout, whose views are merged into a
 * parent that the caller must supply rather than sitting under a root of their own. inflate adds
 * the layout's views to that parent and then passes the same parent to bind. bind looks up eleven
 * child views by id in a fixed order, builds the binding from them, and fails with the name of the
 * first id it cannot find. getRoot, inflate and bind each first check the static $surgeonFlag with
 * InstrumentAPI.support for that method's key; when it is accepted, they return the result of
 * surgeon$dispatch instead of running their own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYEditText;
import com.aliyun.tongyi.widget.inputview.TYInputPressSpeakButton;
import com.aliyun.tongyi.widget.inputview.TYInputStopAnswerButton;
import com.aliyun.tongyi.widget.inputview.TYInputViewVoiceBar;

public final class InputViewSimpleBinding implements ViewBinding {
  /**
   * Shared by all instances. getRoot, inflate and bind each copy it into a local before testing
   * it, so one read decides both the support check and the dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout backgroundContainer;

  @NonNull
  public final TYInputPressSpeakButton btnPressToSpeak;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final TYInputStopAnswerButton btnStopAnswer;

  @NonNull
  public final ImageView btnToggleVoice;

  @NonNull
  public final TYEditText editText;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final FrameLayout mainToolBar;

  @NonNull
  public final LinearLayout mainToolBarBackground;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TYInputViewVoiceBar voiceBar;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup has
   * returned a non-null view.
   */
  private InputViewSimpleBinding(@NonNull View rootView,
      @NonNull LinearLayout backgroundContainer, @NonNull TYInputPressSpeakButton btnPressToSpeak,
      @NonNull ImageView btnSend, @NonNull TYInputStopAnswerButton btnStopAnswer,
      @NonNull ImageView btnToggleVoice, @NonNull TYEditText editText,
      @NonNull LinearLayout mainContainer, @NonNull FrameLayout mainToolBar,
      @NonNull LinearLayout mainToolBarBackground, @NonNull TextView tvHint,
      @NonNull TYInputViewVoiceBar voiceBar) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.btnPressToSpeak = btnPressToSpeak;
    this.btnSend = btnSend;
    this.btnStopAnswer = btnStopAnswer;
    this.btnToggleVoice = btnToggleVoice;
    this.editText = editText;
    this.mainContainer = mainContainer;
    this.mainToolBar = mainToolBar;
    this.mainToolBarBackground = mainToolBarBackground;
    this.tvHint = tvHint;
    this.voiceBar = voiceBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When the hook accepts this key, the dispatch result is returned in place of the stored root;
    // otherwise rootView is returned unchanged.
    if (InstrumentAPI.support(surgeon, "202880196")) {
      return (View) surgeon.surgeon$dispatch("202880196", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static InputViewSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "381733281")) {
      return (InputViewSimpleBinding) surgeon.surgeon$dispatch("381733281", new Object[]{inflater, parent});
    }
    // A null parent fails here with the message "parent" before anything is inflated, because the
    // layout's views need a container to be added to.
    if (parent == null) { throw new NullPointerException("parent"); }
    // With a non-null root, this two-argument inflate adds the inflated views to parent directly.
    // The returned view is not kept, because the binding is built over parent.
    inflater.inflate(R.layout.input_view_simple, parent);
    // Binding over parent means getRoot later returns parent, and the lookups search everything
    // parent now holds.
    return bind(parent);
  }

  @NonNull
  public static InputViewSimpleBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1392399632")) {
      return (InputViewSimpleBinding) surgeon.surgeon$dispatch("-1392399632", new Object[]{rootView});
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup breaks out of this labelled block on null, which skips the rest and leaves id
    // set to the view that was missing; only a complete pass reaches the return inside the block.
    // For example, if backgroundContainer and btnPressToSpeak resolve but btnSend does not, id
    // holds R.id.btnSend and the lookups from btnStopAnswer onward never run.
    missingId: {
      id = R.id.backgroundContainer;
      // The generic result of findChildViewById is cast to the declared type at assignment. A view
      // that has this id but a different class therefore fails with ClassCastException rather than
      // reaching the null check.
      LinearLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      id = R.id.btnPressToSpeak;
      TYInputPressSpeakButton btnPressToSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnPressToSpeak == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnStopAnswer;
      TYInputStopAnswerButton btnStopAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnStopAnswer == null) {
        break missingId;
      }

      id = R.id.btnToggleVoice;
      ImageView btnToggleVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleVoice == null) {
        break missingId;
      }

      // The resource id here is edit_text while the field is editText; error messages use the
      // resource name, not the field name.
      id = R.id.edit_text;
      TYEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mainToolBar;
      FrameLayout mainToolBar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolBar == null) {
        break missingId;
      }

      id = R.id.mainToolBarBackground;
      LinearLayout mainToolBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainToolBarBackground == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.voiceBar;
      TYInputViewVoiceBar voiceBar = ViewBindings.findChildViewById(rootView, id);
      if (voiceBar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new InputViewSimpleBinding(rootView, backgroundContainer, btnPressToSpeak, btnSend,
          btnStopAnswer, btnToggleVoice, editText, mainContainer, mainToolBar,
          mainToolBarBackground, tvHint, voiceBar);
    }
    // getResourceName turns the recorded int id into its full resource name for the message, and a
    // NullPointerException is thrown even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
