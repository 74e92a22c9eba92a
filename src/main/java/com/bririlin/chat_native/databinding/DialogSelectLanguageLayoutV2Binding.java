/*
 * Binds the views of the dialog_select_language_layout_v2 layout to typed fields, so callers can
 * reach them without repeated lookups. Either inflate overload inflates the layout and passes the
 * root to bind. bind finds thirteen child views by ID, stops at the first one absent, and hands
 * the full set to the private constructor. Every public method first checks the shared static
 * $surgeonFlag handler. When InstrumentAPI.support accepts that method's key, the method returns
 * what the handler's dispatch produces instead of running its own body.
 */
package com.bririlin.chat_native.databinding;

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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.input.tools.translate.rvHelper.IndexFastScrollRecyclerView;

public final class DialogSelectLanguageLayoutV2Binding implements ViewBinding {
  /**
   * Static handler shared by all instances; each method passes its own string key to
   * InstrumentAPI.support to decide whether to divert the call: "1" getRoot, "2" the one-argument
   * inflate, "3" the three-argument inflate, "4" bind.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * The inflated root view itself, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout replaceTab;

  @NonNull
  public final ImageView originalIcon;

  @NonNull
  public final LinearLayout originalTab;

  @NonNull
  public final TextView originalText;

  @NonNull
  public final LinearLayout outerContainer;

  @NonNull
  public final IndexFastScrollRecyclerView recyclerView;

  @NonNull
  public final ImageView replaceIcon;

  @NonNull
  public final ImageView targetIcon;

  @NonNull
  public final LinearLayout targetTab;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final TextView titleText;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of the
   * stored views is null.
   */
  private DialogSelectLanguageLayoutV2Binding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout container, @NonNull ImageView closeIcon,
      @NonNull LinearLayout replaceTab, @NonNull ImageView originalIcon,
      @NonNull LinearLayout originalTab, @NonNull TextView originalText,
      @NonNull LinearLayout outerContainer, @NonNull IndexFastScrollRecyclerView recyclerView,
      @NonNull ImageView replaceIcon, @NonNull ImageView targetIcon,
      @NonNull LinearLayout targetTab, @NonNull TextView targetText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.closeIcon = closeIcon;
    this.replaceTab = replaceTab;
    this.originalIcon = originalIcon;
    this.originalTab = originalTab;
    this.originalText = originalText;
    this.outerContainer = outerContainer;
    this.recyclerView = recyclerView;
    this.replaceIcon = replaceIcon;
    this.targetIcon = targetIcon;
    this.targetTab = targetTab;
    this.targetText = targetText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout)surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootLayout;
  }

  /**
   * Takes a view already inflated from this layout; the root must be a LinearLayout, or the cast
   * in the return statement throws ClassCastException once all lookups have passed.
   */
  @NonNull
  public static DialogSelectLanguageLayoutV2Binding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (DialogSelectLanguageLayoutV2Binding)surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is assigned
    // before each lookup, so after a break it still holds the ID that was not found. For example,
    // if original_tv is absent, the first five lookups succeed, the break leaves id equal to
    // R.id.original_tv, and the exception names that resource. Only the first missing ID in this
    // order is reported, even when several are absent.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ll_replace_but;
      LinearLayout replaceTab = ViewBindings.findChildViewById(rootView, id);
      if (replaceTab == null) {
        break missingId;
      }

      id = R.id.original_icon;
      ImageView originalIcon = ViewBindings.findChildViewById(rootView, id);
      if (originalIcon == null) {
        break missingId;
      }

      id = R.id.original_tab;
      LinearLayout originalTab = ViewBindings.findChildViewById(rootView, id);
      if (originalTab == null) {
        break missingId;
      }

      id = R.id.original_tv;
      TextView originalText = ViewBindings.findChildViewById(rootView, id);
      if (originalText == null) {
        break missingId;
      }

      id = R.id.outer_container;
      LinearLayout outerContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      IndexFastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.replace_but;
      ImageView replaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (replaceIcon == null) {
        break missingId;
      }

      id = R.id.target_icon;
      ImageView targetIcon = ViewBindings.findChildViewById(rootView, id);
      if (targetIcon == null) {
        break missingId;
      }

      id = R.id.target_tab;
      LinearLayout targetTab = ViewBindings.findChildViewById(rootView, id);
      if (targetTab == null) {
        break missingId;
      }

      id = R.id.target_tv;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogSelectLanguageLayoutV2Binding((LinearLayout) rootView, container, closeIcon,
          replaceTab, originalIcon, originalTab, originalText, outerContainer, recyclerView,
          replaceIcon, targetIcon, targetTab, targetText, titleText);
    }
    // Reached only through a break; getResourceName turns the numeric ID left in id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Delegates to the three-argument overload with null and false, so the root is inflated without
   * a parent and gets no layout parameters from one.
   */
  @NonNull
  public static DialogSelectLanguageLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (DialogSelectLanguageLayoutV2Binding)surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectLanguageLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (DialogSelectLanguageLayoutV2Binding)surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot is always false here, so the inflater returns this layout's root rather than
    // the parent, and bind receives the right view. The parent only supplies layout parameters;
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.dialog_select_language_layout_v2, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  static {
    // Runs once at class initialization and reports the class to ReportUtil under a fixed numeric
    // key.
    ReportUtil.addClassCallTime(1030187585);
  }
}
