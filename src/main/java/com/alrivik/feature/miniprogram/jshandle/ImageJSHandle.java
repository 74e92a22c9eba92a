/*
 * Handles the one JS action that saves an image to the photo album. invoke parses the arguments
 * and passes them to saveImageToAlbum. That method loads the file path through Universal Image
 * Loader into a target that is not a view, writes the decoded bitmap as a JPEG into the DCIM
 * directory, registers it with MediaStore and reports through the shared IJSCallback. Results
 * arrive only through the loader's listener, so invoke returns before any outcome is known.
 */
package com.alrivik.feature.miniprogram.jshandle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.base.system.SystemInfo;
import com.ucweb.common.util.ContextManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageJSHandle implements IJSHandler {

    /**
     * Must match the case in both shouldInterceptJSCall and invoke.
     */
    private static final String SAVE_IMAGE_ACTION = "uc.saveImageToPhotosAlbum";
    private final Context context;
    private final MiniProgramPresenter miniProgramPresenter;
    private final IJSCallback callback;

    public ImageJSHandle(Context context, MiniProgramPresenter miniProgramPresenter, IJSCallback callback) {
        this.context = context;
        this.miniProgramPresenter = miniProgramPresenter;
        this.callback = callback;
        MiniProgramLog.i("GameImageJSHandle init");
    }

    @Override
    public boolean shouldInterceptJSCall(String method) {
        if (StringUtils.isEmpty(method)) {
            return false;
        }
        switch (method) {
            case SAVE_IMAGE_ACTION:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String invoke(String method, String args, String callbackId) {
        MiniProgramLog.i("GameImageJSHandle invoke method=" + method + " args=" + args);
        // Starts as an empty object, so unparseable args leave it empty rather than null, and
        // saveImageToAlbum then reports the missing filePath with code 3.
        JSONObject argsJson = new JSONObject();
        try {
            argsJson = new JSONObject(args);
        } catch (JSONException e) {
        }

        switch (method) {
            case SAVE_IMAGE_ACTION:
                saveImageToAlbum(callbackId, argsJson);
                break;
        }
        // The outcome is sent later through callback, so nothing is returned here.
        return null;
    }

    private void saveImageToAlbum(final String callbackId, JSONObject args) {
        // optString gives an empty string when filePath is absent, and the check below turns that
        // into PARAMS_ERROR.
        final String filePath = args.optString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            callback.callback(callbackId, Error.PARAMS_ERROR, "filePath is empty");
        } else {
            // The target only receives the load; the bitmap is used in onLoadingComplete, not
            // taken from the target.
            ImageNonViewAware target = new ImageNonViewAware();
            // filePath is passed to the loader as its image URI, so its scheme decides how the
            // loader reads it.
            ImageLoader.getInstance().displayImage(filePath, target, null, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    MiniProgramLog.i("onLoadingFailed:" + failReason.toString());
                    // A load failure is reported as code 4 with the FailReason type name as the
                    // message.
                    callback.callback(callbackId, Error.SAVE_IMAGE_FAIL, failReason.getType().toString());
                }

                @SuppressLint("NewApi")
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File file = externalStoragePublicDirectory.getAbsoluteFile();
                    // mkdir creates only the last path level, so this relies on the parent of DCIM
                    // existing.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The name is the current millisecond count, for example <millis>.jpg, placed
                    // directly under DCIM.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File imgFile = new File(file, fileName);
                    try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                        // Quality 100 is the highest JPEG setting; try-with-resources closes the
                        // stream after the flush.
                        loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } catch (IOException ex) {
                        // A write failure stops here with code 4 and the exception text, before
                        // MediaStore or the broadcast are reached.
                        callback.callback(callbackId, Error.SAVE_IMAGE_FAIL, ex.toString());
                        return;
                    }

                    try {
                        // A FileNotFoundException from MediaStore is ignored, so success is still
                        // reported once the file is written.
                        MediaStore.Images.Media.insertImage(ContextManager.getContentResolver(), imgFile.getAbsolutePath(), fileName, null);
                    } catch (FileNotFoundException e) {

                    }
                    SystemInfo.INSTANCE.sendBroadcast(ContextManager.getApplicationContext(), imgFile.getAbsolutePath());
                    callback.callback(callbackId, Error.SAVE_SUCCESS, "");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // Cancellation also uses code 4; only the message tells it apart.
                    callback.callback(callbackId, Error.SAVE_CONCEL, "load cancel");
                }
            });

        }
    }

    /**
     * 0 for success, 3 for a missing filePath, and 4 for load failure, write failure and
     * cancellation alike.
     */
    static class Error {
        /**
         * 保存成功
         */
        private static final int SAVE_SUCCESS = 0;

        /**
         * 保存图片失败
         */
        private static final int SAVE_IMAGE_FAIL = 4;
        /**
         * 加载取消
         */
        private static final int SAVE_CONCEL = 4;
        /**
         * 参数错误
         */
        private static final int PARAMS_ERROR = 3;
    }

    /**
     * ImageAware stub with no backing view: zero size, no wrapped view, never collected, and
     * setters that accept the image without keeping it.
     */
    public static class ImageNonViewAware implements ImageAware {

        public ImageNonViewAware() {
        }

        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public ViewScaleType getScaleType() {
            return ViewScaleType.FIT_INSIDE;
        }

        @Override
        public View getWrappedView() {
            return null;
        }

        @Override
        public boolean isCollected() {
            return false;
        }

        @Override
        public int getId() {
            // super.hashCode() is Object's identity hash, so each target instance gets its own id.
            return super.hashCode();
        }

        @Override
        public boolean setImageDrawable(Drawable drawable) {
            // Returning true tells the loader the image was set, but nothing is stored.
            return true;
        }

        @Override
        public boolean setImageBitmap(Bitmap bitmap) {
            return true;
        }
    }
}
