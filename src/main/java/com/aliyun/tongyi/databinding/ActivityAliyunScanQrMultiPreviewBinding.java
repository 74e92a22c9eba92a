/*
 * Wraps the inflated scan preview layout in an object that holds typed references to its back
 * button, camera preview, torch view and tip text, so callers need not look them up again. Both
 * inflate overloads end in bind, which finds each view once and checks that it is present before
 * building the instance. A missing view stops the process with an exception that names its ID.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.qrcode.scan.widget.TorchViewV2;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * once an instance exists.
 */
public final class ActivityAliyunScanQrMultiPreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final PreviewView pvCamera;

    @NonNull
    public final RelativeLayout rlparent;

    @NonNull
    public final TorchViewV2 torchView;

    @NonNull
    public final TextView txtQrBarcodeTip;

    private ActivityAliyunScanQrMultiPreviewBinding(@NonNull RelativeLayout rootView,
                                                    @NonNull ImageView backBtn,
                                                    @NonNull PreviewView pvCamera,
                                                    @NonNull RelativeLayout rlparent,
                                                    @NonNull TorchViewV2 torchView,
                                                    @NonNull TextView txtQrBarcodeTip) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.pvCamera = pvCamera;
        this.rlparent = rlparent;
        this.torchView = torchView;
        this.txtQrBarcodeTip = txtQrBarcodeTip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAliyunScanQrMultiPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAliyunScanQrMultiPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params that match its type.
        // attachToRoot stays false and attachment is done by hand below, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_aliyun_scan_qr_multi_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing view throws even though the root has already been
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityAliyunScanQrMultiPreviewBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view so it can be reported.
        int id;
        missingId: {
            // The ID is stored before each lookup, so a break leaves id naming exactly the view
            // that was not found.
            id = R.id.back_btn;
            ImageView backBtn = rootView.findViewById(R.id.back_btn);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.pv_camera;
            PreviewView pvCamera = rootView.findViewById(R.id.pv_camera);
            if (pvCamera == null) {
                break missingId;
            }

            // The root itself is taken as rlparent with no lookup, so rlparent and getRoot return
            // the same object. A root of any other type fails this cast with ClassCastException.
            RelativeLayout rlparent = (RelativeLayout) rootView;

            id = R.id.torch_view;
            TorchViewV2 torchView = rootView.findViewById(R.id.torch_view);
            if (torchView == null) {
                break missingId;
            }

            id = R.id.txt_qr_barcode_tip;
            TextView txtQrBarcodeTip = rootView.findViewById(R.id.txt_qr_barcode_tip);
            if (txtQrBarcodeTip == null) {
                break missingId;
            }

            return new ActivityAliyunScanQrMultiPreviewBinding((RelativeLayout) rootView,
                    backBtn, pvCamera, rlparent, torchView, txtQrBarcodeTip);
        }
        // getResourceName gives the full package:type/entry form of the ID, so the message points
        // at the layout entry rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
