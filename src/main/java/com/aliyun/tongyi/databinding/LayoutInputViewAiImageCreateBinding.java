/*
 * Binds the AI image creation input layout, whose LinearLayout root holds an icon button list, a
 * popup button view and a checkbox, all required. bind looks each one up by id and builds the
 * holder only when all three are found; otherwise it throws with the missing id's resource name.
 * Both inflate overloads end in bind. Each public method defers to the static surgeon hook when
 * InstrumentAPI.support accepts that method's key.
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
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneAIImageIconButtonListView;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewSceneCheckbox;
import com.aliyun.tongyi.widget.inputview.scene.view.base.InputViewScenePopupButtonView;

public final class LayoutInputViewAiImageCreateBinding implements ViewBinding {
  /**
   * Static and transient, so it is shared by every instance and left out of Java serialization;
   * the methods here read it but do not change it.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InputViewSceneAIImageIconButtonListView imageButtonList;

  @NonNull
  public final InputViewScenePopupButtonView pbvRatio;

  @NonNull
  public final InputViewSceneCheckbox scbInspiration;

  private LayoutInputViewAiImageCreateBinding(@NonNull LinearLayout rootView,
      @NonNull InputViewSceneAIImageIconButtonListView imageButtonList,
      @NonNull InputViewScenePopupButtonView pbvRatio,
      @NonNull InputViewSceneCheckbox scbInspiration) {
    this.rootView = rootView;
    this.imageButtonList = imageButtonList;
    this.pbvRatio = pbvRatio;
    this.scbInspiration = scbInspiration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-2022014384")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("-2022014384", new Object[]{this});
    }

    return rootView;
  }

  @NonNull
  public static LayoutInputViewAiImageCreateBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1860633152")) {
      return (LayoutInputViewAiImageCreateBinding) $surgeonFlag.surgeon$dispatch("1860633152", new Object[]{inflater});
    }

    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewAiImageCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "1516652677")) {
      return (LayoutInputViewAiImageCreateBinding) $surgeonFlag.surgeon$dispatch("1516652677", new Object[]{inflater, parent, attachToParent});
    }

    // attachToRoot is always false here, and attaching is a separate addView, so bind receives the
    // inflated root itself and not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.layout_input_view_ai_image_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewAiImageCreateBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-934004002")) {
      return (LayoutInputViewAiImageCreateBinding) $surgeonFlag.surgeon$dispatch("-934004002", new Object[]{rootView});
    }

    // id holds the child being looked up so a missing one can be reported by name.
    int id;
    // Checks run in the order image_button_list, pbv_ratio, scb_inspiration; if the first is
    // present and the second is missing, the block breaks with id set to pbv_ratio and the third
    // is never looked up.
    missingId: {
      id = R.id.image_button_list;
      InputViewSceneAIImageIconButtonListView imageButtonList = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonList == null) {
        break missingId;
      }

      id = R.id.pbv_ratio;
      InputViewScenePopupButtonView pbvRatio = ViewBindings.findChildViewById(rootView, id);
      if (pbvRatio == null) {
        break missingId;
      }

      id = R.id.scb_inspiration;
      InputViewSceneCheckbox scbInspiration = ViewBindings.findChildViewById(rootView, id);
      if (scbInspiration == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; the children are stored as
      // found, and getRoot later returns this same root.
      return new LayoutInputViewAiImageCreateBinding((LinearLayout) rootView, imageButtonList,
          pbvRatio, scbInspiration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
