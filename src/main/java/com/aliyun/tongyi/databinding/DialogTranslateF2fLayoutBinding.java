/*
 * Gives typed access to the views of the dialog_translate_f2f_layout resource: five item rows,
 * five check icons, five labels, a bottom menu and the cancel and confirm buttons. Callers either
 * use an inflate overload, which builds the layout and passes its root to bind, or call bind on a
 * view that is already inflated. bind looks up all eighteen children by id and creates an instance
 * only when every one is found; otherwise it throws, naming the first id that is missing. Each
 * public method first asks InstrumentAPI whether its key is supported, and if so returns the
 * result of surgeon$dispatch instead of running its own body.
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogTranslateF2fLayoutBinding implements ViewBinding {
  /**
   * Read at the start of every method below; while InstrumentAPI.support reports no support for
   * that method's key, the method runs its own body.
   */
  private static transient ISurgeon $surgeonFlag;
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so the layout's root
   * must be a LinearLayout or construction fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout EJItem;

  @NonNull
  public final LinearLayout EKItem;

  @NonNull
  public final LinearLayout ZEItem;

  @NonNull
  public final LinearLayout ZJItem;

  @NonNull
  public final LinearLayout ZKItem;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final LinearLayout btnCancel;

  @NonNull
  public final LinearLayout btnConfirm;

  @NonNull
  public final ImageView check1;

  @NonNull
  public final ImageView check2;

  @NonNull
  public final ImageView check3;

  @NonNull
  public final ImageView check4;

  @NonNull
  public final ImageView check5;

  @NonNull
  public final TextView tvEJ;

  @NonNull
  public final TextView tvEK;

  @NonNull
  public final TextView tvZE;

  @NonNull
  public final TextView tvZJ;

  @NonNull
  public final TextView tvZK;

  /**
   * Private, so instances come only from bind, which calls it only after every lookup has returned
   * a non-null view.
   */
  private DialogTranslateF2fLayoutBinding(@NonNull LinearLayout rootView,
                                          @NonNull LinearLayout EJItem, @NonNull LinearLayout EKItem,
                                          @NonNull LinearLayout ZEItem, @NonNull LinearLayout ZJItem,
                                          @NonNull LinearLayout ZKItem, @NonNull LinearLayout bottomMenu,
                                          @NonNull LinearLayout btnCancel, @NonNull LinearLayout btnConfirm,
                                          @NonNull ImageView check1, @NonNull ImageView check2,
                                          @NonNull ImageView check3, @NonNull ImageView check4,
                                          @NonNull ImageView check5, @NonNull TextView tvEJ,
                                          @NonNull TextView tvEK, @NonNull TextView tvZE,
                                          @NonNull TextView tvZJ, @NonNull TextView tvZK) {
    this.rootView = rootView;
    this.EJItem = EJItem;
    this.EKItem = EKItem;
    this.ZEItem = ZEItem;
    this.ZJItem = ZJItem;
    this.ZKItem = ZKItem;
    this.bottomMenu = bottomMenu;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.check1 = check1;
    this.check2 = check2;
    this.check3 = check3;
    this.check4 = check4;
    this.check5 = check5;
    this.tvEJ = tvEJ;
    this.tvEK = tvEK;
    this.tvZE = tvZE;
    this.tvZJ = tvZJ;
    this.tvZK = tvZK;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // When the key is supported, the dispatch result is cast and returned in place of rootView, so
    // getRoot may not return the stored root.
    if (InstrumentAPI.support(surgeon, "-616499108")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-616499108", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogTranslateF2fLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "840389160")) {
      return (DialogTranslateF2fLayoutBinding) surgeon.surgeon$dispatch("840389160", new Object[]{inflater});
    }
    // Passing a null parent means the root is inflated without a parent, so its layout_*
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslateF2fLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1460061051")) {
      return (DialogTranslateF2fLayoutBinding) surgeon.surgeon$dispatch("-1460061051", new Object[]{inflater, parent, attachToParent});
    }
    // Inflation always passes false and attaches in a separate step, so that root is the inflated
    // layout itself rather than the parent, and that is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_translate_f2f_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslateF2fLayoutBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1937304670")) {
      return (DialogTranslateF2fLayoutBinding) surgeon.surgeon$dispatch("1937304670", new Object[]{rootView});
    }
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in field order, and id is reassigned before each one so that, after a break,
      // it still holds the id that failed. For example, if btn_cancel is absent, the first seven
      // lookups succeed, id equals R.id.btn_cancel at the break, and the exception names that
      // resource.
      id = R.id.EJ_Item;
      LinearLayout EJItem = ViewBindings.findChildViewById(rootView, id);
      if (EJItem == null) {
        break missingId;
      }

      id = R.id.EK_Item;
      LinearLayout EKItem = ViewBindings.findChildViewById(rootView, id);
      if (EKItem == null) {
        break missingId;
      }

      id = R.id.ZE_Item;
      LinearLayout ZEItem = ViewBindings.findChildViewById(rootView, id);
      if (ZEItem == null) {
        break missingId;
      }

      id = R.id.ZJ_Item;
      LinearLayout ZJItem = ViewBindings.findChildViewById(rootView, id);
      if (ZJItem == null) {
        break missingId;
      }

      id = R.id.ZK_Item;
      LinearLayout ZKItem = ViewBindings.findChildViewById(rootView, id);
      if (ZKItem == null) {
        break missingId;
      }

      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      LinearLayout btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      LinearLayout btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.check1;
      ImageView check1 = ViewBindings.findChildViewById(rootView, id);
      if (check1 == null) {
        break missingId;
      }

      id = R.id.check2;
      ImageView check2 = ViewBindings.findChildViewById(rootView, id);
      if (check2 == null) {
        break missingId;
      }

      id = R.id.check3;
      ImageView check3 = ViewBindings.findChildViewById(rootView, id);
      if (check3 == null) {
        break missingId;
      }

      id = R.id.check4;
      ImageView check4 = ViewBindings.findChildViewById(rootView, id);
      if (check4 == null) {
        break missingId;
      }

      id = R.id.check5;
      ImageView check5 = ViewBindings.findChildViewById(rootView, id);
      if (check5 == null) {
        break missingId;
      }

      id = R.id.tvEJ;
      TextView tvEJ = ViewBindings.findChildViewById(rootView, id);
      if (tvEJ == null) {
        break missingId;
      }

      id = R.id.tvEK;
      TextView tvEK = ViewBindings.findChildViewById(rootView, id);
      if (tvEK == null) {
        break missingId;
      }

      id = R.id.tvZE;
      TextView tvZE = ViewBindings.findChildViewById(rootView, id);
      if (tvZE == null) {
        break missingId;
      }

      id = R.id.tvZJ;
      TextView tvZJ = ViewBindings.findChildViewById(rootView, id);
      if (tvZJ == null) {
        break missingId;
      }

      id = R.id.tvZK;
      TextView tvZK = ViewBindings.findChildViewById(rootView, id);
      if (tvZK == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view; the cast of rootView is what enforces
      // the root type described on the field.
      return new DialogTranslateF2fLayoutBinding((LinearLayout) rootView, EJItem, EKItem, ZEItem,
          ZJItem, ZKItem, bottomMenu, btnCancel, btnConfirm, check1, check2, check3, check4, check5,
          tvEJ, tvEK, tvZE, tvZJ, tvZK);
    }
    // getResourceName turns the numeric id into its full resource name for the message; if the id
    // had no resource entry, this call would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
