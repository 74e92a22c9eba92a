/*
 * Binds the view_ma_tool_top layout, a RelativeLayout root whose six children are the scan
 * widgets: a finder view, a ray container and ray view, a title bar, a torch view and a tip text.
 * inflate builds the tree and passes the root to bind, which resolves each id once in field order
 * and either returns a binding with every field set or throws naming the first id it could not
 * find. Callers then reach the widgets through the final fields.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.qrcode.scan.widget.ScaleFinderView;
import com.aliyun.tongyi.qrcode.scan.widget.ScanRayView;
import com.aliyun.tongyi.qrcode.scan.widget.ScanTitleBar;
import com.aliyun.tongyi.qrcode.scan.widget.TorchView;

public final class ViewMaToolTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScaleFinderView scaleFinderView;

  @NonNull
  public final FrameLayout scanRayContainer;

  @NonNull
  public final ScanRayView scanRayView;

  @NonNull
  public final ScanTitleBar scanTitleBar;

  @NonNull
  public final TorchView torchView;

  @NonNull
  public final TextView txtQrBarcodeTip;

  private ViewMaToolTopBinding(@NonNull RelativeLayout rootView,
      @NonNull ScaleFinderView scaleFinderView, @NonNull FrameLayout scanRayContainer,
      @NonNull ScanRayView scanRayView, @NonNull ScanTitleBar scanTitleBar,
      @NonNull TorchView torchView, @NonNull TextView txtQrBarcodeTip) {
    this.rootView = rootView;
    this.scaleFinderView = scaleFinderView;
    this.scanRayContainer = scanRayContainer;
    this.scanRayView = scanRayView;
    this.scanTitleBar = scanTitleBar;
    this.torchView = torchView;
    this.txtQrBarcodeTip = txtQrBarcodeTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMaToolTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMaToolTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; inflate with attach set to true would return the
    // parent, so attaching is done below instead.
    View root = inflater.inflate(R.layout.view_ma_tool_top, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMaToolTopBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported.
    int id;
    // Every step sets id before its lookup, so after a break id names exactly the view that was
    // missing.
    missingId: {
      id = R.id.scale_finder_view;
      ScaleFinderView scaleFinderView = (ScaleFinderView) rootView.findViewById(id);
      if (scaleFinderView == null) {
        break missingId;
      }

      // The container and the ray view are looked up separately from the root, so the binding
      // works whether or not the ray view sits inside the container.
      id = R.id.scan_ray_container;
      FrameLayout scanRayContainer = (FrameLayout) rootView.findViewById(id);
      if (scanRayContainer == null) {
        break missingId;
      }

      id = R.id.scan_ray_view;
      ScanRayView scanRayView = (ScanRayView) rootView.findViewById(id);
      if (scanRayView == null) {
        break missingId;
      }

      id = R.id.scan_title_bar;
      ScanTitleBar scanTitleBar = (ScanTitleBar) rootView.findViewById(id);
      if (scanTitleBar == null) {
        break missingId;
      }

      id = R.id.torch_view;
      TorchView torchView = (TorchView) rootView.findViewById(id);
      if (torchView == null) {
        break missingId;
      }

      id = R.id.txt_qr_barcode_tip;
      TextView txtQrBarcodeTip = (TextView) rootView.findViewById(id);
      if (txtQrBarcodeTip == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException, which is
      // separate from the missing-view path.
      return new ViewMaToolTopBinding((RelativeLayout) rootView, scaleFinderView, scanRayContainer,
          scanRayView, scanTitleBar, torchView, txtQrBarcodeTip);
    }
    // Only the first missing id is reported; for example, if both torch_view and
    // txt_qr_barcode_tip are absent, the message names torch_view and the later lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
