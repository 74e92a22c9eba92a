/*
 * Binds the five views of the dialog_select_language_item_v2 layout under a LinearLayout root.
 * These are the selection ImageView, an index TextView, a RelativeLayout, a language TextView and
 * a plain View. Creation always goes through bind, which looks up the children in declaration
 * order and throws for the first one absent. Each public method starts by giving the static
 * $surgeonFlag a chance to take over. If InstrumentAPI.support accepts it for the method's key,
 * "1" to "4", the value from surgeon$dispatch is returned instead.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class DialogSelectLanguageItemV2Binding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icSelImg;

  @NonNull
  public final TextView indexTv;

  /**
   * A layout container among the children, held as a RelativeLayout. The lookup's result is
   * assigned to that type, so a view of a different class under this id fails at runtime.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView languageTv;

  /**
   * Typed as a plain View, so any view class with R.id.line satisfies the lookup.
   */
  @NonNull
  public final View line;

  static {
    ReportUtil.addClassCallTime(2023040264);
  }

  private DialogSelectLanguageItemV2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView icSelImg, @NonNull TextView indexTv, @NonNull RelativeLayout itemLayout,
      @NonNull TextView languageTv, @NonNull View line) {
    this.rootView = rootView;
    this.icSelImg = icSelImg;
    this.indexTv = indexTv;
    this.itemLayout = itemLayout;
    this.languageTv = languageTv;
    this.line = line;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogSelectLanguageItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (DialogSelectLanguageItemV2Binding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Delegates with a null parent and no attachment, producing an unparented root the caller must
    // add itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectLanguageItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (DialogSelectLanguageItemV2Binding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating against parent without attaching keeps the returned view as the item root, which
    // bind needs. An attachToParent of true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_select_language_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectLanguageItemV2Binding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (DialogSelectLanguageItemV2Binding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Five lookups share one exit: ic_sel_img, index_tv, item_layout, language_tv, then line. For
    // example, if only language_tv is missing, the first three succeed, id is set to
    // R.id.language_tv and the break reports that name.
    missingId: {
      id = R.id.ic_sel_img;
      ImageView icSelImg = ViewBindings.findChildViewById(rootView, id);
      if (icSelImg == null) {
        break missingId;
      }

      id = R.id.index_tv;
      TextView indexTv = ViewBindings.findChildViewById(rootView, id);
      if (indexTv == null) {
        break missingId;
      }

      id = R.id.item_layout;
      RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.language_tv;
      TextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Reached only when all five children were found. The root must be a LinearLayout or the
      // cast throws.
      return new DialogSelectLanguageItemV2Binding((LinearLayout) rootView, icSelImg, indexTv,
          itemLayout, languageTv, line);
    }
    // Resolves the failing id to its resource name so the exception identifies the missing view,
    // not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
