/*
 * Binds the camera view layout: a RelativeLayout root over a CameraX PreviewView, custom capture
 * and focus widgets, two ImageViews, a LinearLayout container, a recommendation view and a time
 * TextView. The inflate overloads create the tree, and bind resolves all eight ids in a fixed
 * order, storing each in a final field. The custom widget classes are built during inflation,
 * before bind runs, so a failure inside one of their constructors surfaces from inflate rather
 * than from bind. getRoot returns the RelativeLayout type, so callers need no cast.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.camerax.widget.CaptureLayout;
import com.aliyun.tongyi.camerax.widget.FocusImageView;
import com.aliyun.tongyi.camerax.widget.recommend.TYCameraRecommendCaseView;

/**
 * Binding for layout_ty_camera_view, the camera view's content (TYCameraView): the preview, the
 * focus ring, the close and flash buttons, the recording time, the preview-line container, the
 * recommended cases and the capture bar.
 */
public final class LayoutTyCameraViewBinding implements ViewBinding {
    /**
     * Declared with the concrete RelativeLayout type, matching the cast in bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PreviewView cameraPreviewView;

    /**
     * The custom widget types are found by id only; the binding never configures them.
     */
    @NonNull
    public final CaptureLayout captureLayout;

    @NonNull
    public final ImageView closeIv;

    @NonNull
    public final ImageView flashIv;

    @NonNull
    public final FocusImageView focusView;

    @NonNull
    public final LinearLayout llPreviewLineContainer;

    @NonNull
    public final TYCameraRecommendCaseView recommendCase;

    @NonNull
    public final TextView tvRecordTime;

    private LayoutTyCameraViewBinding(@NonNull RelativeLayout rootView,
            @NonNull PreviewView cameraPreviewView, @NonNull CaptureLayout captureLayout,
            @NonNull ImageView closeIv, @NonNull ImageView flashIv, @NonNull FocusImageView focusView,
            @NonNull LinearLayout llPreviewLineContainer,
            @NonNull TYCameraRecommendCaseView recommendCase, @NonNull TextView tvRecordTime) {
        this.rootView = rootView;
        this.cameraPreviewView = cameraPreviewView;
        this.captureLayout = captureLayout;
        this.closeIv = closeIv;
        this.flashIv = flashIv;
        this.focusView = focusView;
        this.llPreviewLineContainer = llPreviewLineContainer;
        this.recommendCase = recommendCase;
        this.tvRecordTime = tvRecordTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTyCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_* attributes from the XML are ignored, and the root
        // gets default params when it is added later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTyCameraViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the RelativeLayout root, which bind
        // casts; with true it would return parent.
        View root = inflater.inflate(R.layout.layout_ty_camera_view, parent, false);
        if (attachToParent) {
            // Attaching after inflation gives the same tree as inflating with attach. A null
            // parent here throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTyCameraViewBinding bind(@NonNull View rootView) {
        int id;
        // The eight lookups run from cameraPreviewView to tv_record_time. id is reassigned before
        // each one, so the break leaves the failing id behind.
        missingId: {
            id = R.id.cameraPreviewView;
            // If the view at this id is not a PreviewView, the assignment fails with
            // ClassCastException before the null check is reached. The same holds for every typed
            // lookup below.
            PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreviewView == null) {
                break missingId;
            }
            id = R.id.capture_layout;
            CaptureLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
            if (captureLayout == null) {
                break missingId;
            }
            id = R.id.close_iv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }
            id = R.id.flash_iv;
            ImageView flashIv = ViewBindings.findChildViewById(rootView, id);
            if (flashIv == null) {
                break missingId;
            }
            id = R.id.focus_view;
            FocusImageView focusView = ViewBindings.findChildViewById(rootView, id);
            if (focusView == null) {
                break missingId;
            }
            id = R.id.ll_preview_line_container;
            LinearLayout llPreviewLineContainer = ViewBindings.findChildViewById(rootView, id);
            if (llPreviewLineContainer == null) {
                break missingId;
            }
            id = R.id.recommend_case;
            TYCameraRecommendCaseView recommendCase = ViewBindings.findChildViewById(rootView, id);
            if (recommendCase == null) {
                break missingId;
            }
            id = R.id.tv_record_time;
            TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTime == null) {
                break missingId;
            }
            // The cast requires the bound view to be a RelativeLayout; a view of another type
            // fails here even if it holds all eight ids.
            return new LayoutTyCameraViewBinding((RelativeLayout) rootView, cameraPreviewView,
                    captureLayout, closeIv, flashIv, focusView, llPreviewLineContainer, recommendCase,
                    tvRecordTime);
        }
        // For example, a layout without focus_view passes the first four lookups, breaks at the
        // fifth and reports focus_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
