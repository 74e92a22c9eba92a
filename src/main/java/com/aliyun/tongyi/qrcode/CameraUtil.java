/*
 * Static helpers for the scan screens: opening the gallery picker, working out the rotation for
 * the back camera preview, building a square decode rectangle around the preview centre, and
 * showing a dialog that offers to copy scanned text. The methods share no state and can be called
 * in any order. Each failure inside getDisplayOrientation and openImageAlbum is logged rather than
 * thrown.
 */
package com.aliyun.tongyi.qrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.widget.dialog.CommonDialog;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;

public class CameraUtil {
    private static final String TAG = "CameraUtil";

    /**
     * Private so the class is only used through its static methods.
     */
    private CameraUtil() {
    }

    /**
     * 调用系统相册打开图片
     */
    public static void openImageAlbum(final Activity context, int requestCode) {
        // With no gallery app to handle ACTION_PICK, the launch is only logged and the caller
        // never gets a result for requestCode.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            context.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "[openImageAlbum] " + e.getMessage());
        }
    }


    /**
     * 纠正相机显示:Landscape，Portrait，ReversePortrait，ReverseLandscape
     */
    public static int getDisplayOrientation(Activity activity) {

        int result = 0;
        try {
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            // Camera id 0 is read as given, whichever camera the preview actually uses.
            Camera.getCameraInfo(0, info);
            int rotation = (activity)
                    .getWindowManager().getDefaultDisplay()
                    .getRotation();
            // A rotation value outside the four cases leaves degrees at 0.
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            // Adding 360 keeps the result non-negative before the modulo. For a sensor orientation
            // of 90: rotation 0 gives 90, and rotation 270 gives (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;

        } catch (Exception e) {
            Log.e(TAG, "correct camera orientation err: " + e.getMessage());
            // Integer.MAX_VALUE marks failure, so callers must check for it before using the
            // result as degrees.
            result = Integer.MAX_VALUE;
        }
        return result;
    }

    /**
     * 构造默认解码区域
     */
    public static Rect buildDefaultDecodeRegion(Context context, View viewFinderView, int previewWidth, int previewHeight) {
        // The region is centred on the middle of the preview.
        int leftOffset = previewWidth / 2;
        int topOffset = previewHeight / 2;

        int frameWidth = viewFinderView.getWidth();
        int frameHeight = viewFinderView.getHeight();

        frameWidth = UiKitUtils.px2dp(context, frameWidth);
        frameHeight = UiKitUtils.px2dp(context, frameHeight);

        // The larger finder dimension is used on both axes, so the region is always a square.
        int frameSide = Math.max(frameWidth, frameHeight);
        int offsetX = frameSide / 2;
        int offsetY = frameSide / 2;

        int extXSide = (int) (frameSide * 0.2d);
        int extYSide = (int) (frameSide * 0.2d);

        // Truncation happens once here but once per side above, so the square can reach one unit
        // further right and down. A side of 8 gives an extension of 1 on the left, but a width of
        // 8+3=11.
        int offsetXSide = frameSide + (int) (frameSide * 0.2d * 2.0d);
        int offsetYSide = frameSide + (int) (frameSide * 0.2d * 2.0d);


        // For a 1000x800 preview and a 300 side: the first two arguments are 500-150-60=290 and
        // 400-150-60=190, and the last two are 290+420=710 and 190+420=610.
        int left = leftOffset - offsetX - extXSide;
        int top = topOffset - offsetY - extYSide;
        // Nothing clamps left or top, so they go negative when the enlarged square is bigger than
        // the preview.
        return new Rect(left, top, left + offsetXSide, top + offsetYSide);

    }


    /**
     * The dialog is already shown when it is returned. Both buttons finish the calling activity.
     */
    public static CommonDialog showCopyContentDialog(Activity activity, String scanContent) {
        CommonDialog commonDialog = CommonDialog.create(activity, null,
                activity.getString(R.string.text_tip),
                activity.getString(R.string.scan_content_tips_ignore_content),
                "取消", null, activity.getString(R.string.scan_copy_content), new CommonDialog.DialogListener() {
                    @Override
                    public void buttonRClick() {
                        super.buttonRClick();
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Surrounding whitespace is trimmed only when the copy button is clicked.
                        cmb.setText(scanContent.trim());
                        KAliyunUI.INSTANCE.showToast(activity.getString(R.string.msg_copy_done));
                        activity.finish();
                    }

                    @Override
                    public void buttonLClick() {
                        super.buttonLClick();
                        activity.finish();
                    }
                });
        commonDialog.show();
        return commonDialog;
    }
}
