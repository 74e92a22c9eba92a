/*
 * Binds the fragment_images_grid layout, a RelativeLayout root with a Button, a nested
 * RelativeLayout and a GridView, to typed fields. inflate builds the tree from the layout resource
 * and passes the root to bind. bind looks up btnDir, footerPanel and gridview by id in that order
 * and builds the binding, or throws a NullPointerException naming the first id not found. Each
 * method except the constructor first checks InstrumentAPI.support with its own key and, when it
 * passes, returns the result of $surgeonFlag.surgeon$dispatch instead.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class FragmentImagesGridBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDir;

  /**
   * A child RelativeLayout found by id. It is separate from the RelativeLayout root returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout footerPanel;

  @NonNull
  public final GridView gridview;

  private FragmentImagesGridBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDir,
      @NonNull RelativeLayout footerPanel, @NonNull GridView gridview) {
    this.rootView = rootView;
    this.btnDir = btnDir;
    this.footerPanel = footerPanel;
    this.gridview = gridview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-1102813339")) {
      return (RelativeLayout) $surgeonFlag.surgeon$dispatch("-1102813339", new Object[]{this});
    }
    // Returns the root given to the constructor. The field is final, so repeated calls give the
    // same view.
    return rootView;
  }

  @NonNull
  public static FragmentImagesGridBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1208819720")) {
      return (FragmentImagesGridBinding) $surgeonFlag.surgeon$dispatch("1208819720", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagesGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "-1090259131")) {
      return (FragmentImagesGridBinding) $surgeonFlag.surgeon$dispatch("-1090259131", new Object[]{inflater, parent, attachToParent});
    }
    View root = inflater.inflate(R.layout.fragment_images_grid, parent, false);
    // Attachment happens only here and only when asked. A true flag with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagesGridBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "1136175582")) {
      return (FragmentImagesGridBinding) $surgeonFlag.surgeon$dispatch("1136175582", new Object[]{rootView});
    }
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Because id is set just before each search, breaking out leaves it at the failing view. For a
    // layout missing only gridview, the message names gridview after the other two were found.
    missingId: {
      id = R.id.btn_dir;
      Button btnDir = ViewBindings.findChildViewById(rootView, id);
      if (btnDir == null) {
        break missingId;
      }

      id = R.id.footer_panel;
      RelativeLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      // The root is cast, not searched, so a non-RelativeLayout root throws a ClassCastException
      // after all three children were found.
      return new FragmentImagesGridBinding((RelativeLayout) rootView, btnDir, footerPanel, gridview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
