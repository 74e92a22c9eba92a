/*
 * Serves four JS bridge actions for mini programs: taking a photo, picking an image from the
 * gallery, correcting an image through the mini game module, and handing a URL to the cloud-drive
 * saver. invoke parses the argument string and dispatches by action, and results go back to JS
 * through the shared IJSCallback, keyed by callbackId. The photo and gallery flows start an
 * activity for a result and register a TakePhotoResultReceiver on the local broadcast action
 * "miniprogram_action_activity_result". The receiver turns request code 1 or 2 into a crop
 * launched with request code 3, and the mini game module finishes the crop result. Permission
 * checks run before the camera and save-to-cloud paths.
 */
package com.alrivik.feature.miniprogram.jshandle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKMiniGame;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.base.system.IntentUtil;
import com.alrivik.feature.clouddrive.saveto.SaveToManager;
import com.alrivik.services.permission.IPermissionGrantHandler;
import com.alrivik.services.permission.PermissionConstants;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-call state lives in each TakePhotoResultReceiver, not in these fields.
 */
public class CameraJSHandler implements IJSHandler {
    /**
     * Action names the JS side calls; shouldInterceptJSCall and invoke both switch on them, so a
     * new action has to be added to both.
     */
    private static final String TAKE_PHOTO_ACTION = "uc.takePhoto";
    private static final String IMAGE_CORRECT_ACTION = "uc.imageCorrect";
    private static final String CHOOSE_IMAGE_ACTION = "uc.chooseImage";
    private static final String SAVE_TO_CLOUD_ACTION = "uc.saveToCloud";

    private final Context context;
    private final MiniProgramPresenter miniProgramPresenter;
    private final IJSCallback callback;

    public CameraJSHandler(Context context, MiniProgramPresenter miniProgramPresenter, IJSCallback callback) {
        this.context = context;
        this.miniProgramPresenter = miniProgramPresenter;
        this.callback = callback;
        MiniProgramLog.i("CameraJSHandler init");
    }

    @Override
    public boolean shouldInterceptJSCall(String action) {
        // Declines empty actions before the string switch.
        if (StringUtils.isEmpty(action)) return false;
        switch (action) {
            case TAKE_PHOTO_ACTION:
            case CHOOSE_IMAGE_ACTION:
            case SAVE_TO_CLOUD_ACTION:
            case IMAGE_CORRECT_ACTION:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String invoke(String action, String args, String callbackId) {
        MiniProgramLog.i("CameraJSHandler invoke method=" + action + " args=" + args + "callbackId= " + callbackId);
        // argsJson stays null when args is not valid JSON; correctImage and saveToCloud check for
        // that and report PARAMS_ERROR (3).
        JSONObject argsJson = null;
        try {
            argsJson = new JSONObject(args);
        } catch (JSONException e) {
        }

        switch (action) {
            case TAKE_PHOTO_ACTION:
                takePhoto(argsJson, callbackId);
                break;
            case SAVE_TO_CLOUD_ACTION:
                saveToCloud(argsJson, callbackId);
                break;
            case IMAGE_CORRECT_ACTION:
                correctImage(argsJson, callbackId);
                break;
            case CHOOSE_IMAGE_ACTION:
                chooseImage(argsJson, callbackId);
                break;
        }
        // Results reach JS later through callback with the same callbackId, so the return value
        // carries nothing.
        return null;
    }

    /**
     * 拍照
     */
    public void takePhoto(JSONObject args, String callbackId) {
        // 拍照需要存储全线和相机权限
        PermissionsUtil.requestStoragePermission(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean granted) {
                // Storage is requested first, and the camera permission only after it is granted;
                // a denial at either step reports code 4 with a message naming the missing
                // permission.
                if (granted) {
                    // 请求相机权限
                    PermissionsManager.getInstance().requestPermissions(context, PermissionConstants.PERMISSIONS_CAMERA, new IPermissionGrantHandler() {
                        @Override
                        public void onPermissionGranted() {
                            try {
                                // maxBytes defaults to 0 when absent and passes unchanged through
                                // the crop to handleCropResultCode.
                                int maxBytes = args.optInt("maxBytes", 0);
                                // The file is named by the current millisecond count, for example
                                // <DCIM>/Camera/<millis>.jpg, and the receiver keeps the same path
                                // so case 1 can find the captured image.
                                String filePath = getCameraFilePath(System.currentTimeMillis() + ".jpg");
                                // The handler must have been built with an Activity context; a
                                // ClassCastException falls into the catch below and reports
                                // TAKE_PHOTO_ERROR.
                                Activity activity = (Activity) context;
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri uri = IntentUtil.getOutputUri(activity, intent, filePath, true, true);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // Request code 1 marks a camera capture, which
                                // TakePhotoResultReceiver case 1 handles.
                                activity.startActivityForResult(intent, 1);
                                // The receiver acts only when a local broadcast with this action
                                // arrives carrying request_code and result_code extras.
                                TakePhotoResultReceiver receiver = new TakePhotoResultReceiver(callbackId, filePath, maxBytes);
                                LocalBroadcastManager.getInstance(context)
                                        .registerReceiver(receiver, new IntentFilter("miniprogram_action_activity_result"));
                            } catch (Exception e) {
                                callback.callback(callbackId, Error.TAKE_PHOTO_ERROR, ERROR_MSG_TAKE_PHOTO_ERROR);
                            }
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions) {
                            callback.callback(callbackId, Error.TAKE_PHOTO_ERROR, ERROR_MSG_WITHOUT_CAPTURE_PERMISSION);
                        }
                    }, "MiniProgram_TakePhoto");
                } else {
                    // 没有文件读写权限
                    callback.callback(callbackId, Error.TAKE_PHOTO_ERROR, ERROR_MSG_WITHOUT_STORAGE_PERMISSION);
                }
            }
        }, true, null, "MiniProgram_TakePhoto");
    }

    /**
     * Messages paired with code 4 for permission and capture failures; saveToCloud reuses the
     * storage message.
     */
    private static final String ERROR_MSG_WITHOUT_STORAGE_PERMISSION = "error without storage permission";
    private static final String ERROR_MSG_WITHOUT_CAPTURE_PERMISSION = "error without capture permission";
    private static final String ERROR_MSG_TAKE_PHOTO_ERROR = "take photo error";


    /**
     * Opens the system gallery with request code 2, and the picked Uri goes on to cropImage.
     * Exceptions here are reported as CHOOSE_IMAGE_ERROR.
     */
    private void chooseImage(JSONObject args, String callbackId) {
        try {
            // maxBytes is carried to the crop step. The receiver gets a null filePath because case
            // 2 takes the picked Uri from the broadcast's data extra instead.
            int maxBytes = args.optInt("maxBytes", 0);
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(intent, 2);
            TakePhotoResultReceiver receiver = new TakePhotoResultReceiver(callbackId, null, maxBytes);
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("miniprogram_action_activity_result"));
        } catch (Exception ignore) {
            callback.callback(callbackId, Error.CHOOSE_IMAGE_ERROR, ERROR_MSG_CHOOSE_IMAGE_ERROR);
        }
    }

    /**
     * Prefers DCIM/Camera on shared storage and tries to create it when it is missing. The cache
     * directory is used when mkdirs fails.
     */
    private static String getCameraFilePath(String fileName) {
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String path = externalStoragePublicDirectory.getAbsolutePath() + "/Camera";
        File file = new File(path);
        // If DCIM/Camera exists or mkdirs succeeds, the result is DCIM/Camera/<name>. Otherwise
        // the cache directory is used when one is returned, and when none is, the DCIM/Camera path
        // is kept anyway.
        if (!file.exists() && !file.mkdirs()) {
            if (StorageUtils.getCacheDirectory(ContextManager.getApplicationContext()) != null) {
                path = StorageUtils.getCacheDirectory(ContextManager.getApplicationContext()).getAbsolutePath();
            }
        }
        return FileUtils.combinePath(path, fileName);
    }

    /**
     * 校正图片
     */
    private void correctImage(JSONObject args, String callbackId) {
        // args is null only when invoke could not parse the JSON; that case gets PARAMS_ERROR (3)
        // with an empty message.
        if (args == null) {
            callback.callback(callbackId, Error.PARAMS_ERROR, "");
            return;
        }

        // When no mini game module is available, CROP_IMAGE_ERROR is sent.
        ISKMiniGame miniGame = SKModule.getInstance().getMiniGame();
        if (miniGame != null) {
            // The module's result JSON is forwarded to JS as a string by onCorrectResult.
            miniGame.correct(args, (JSONObject json) -> {
                onCorrectResult(callbackId, json);
            });
        } else {
            callback.callback(callbackId, Error.CROP_IMAGE_ERROR, ERROR_MSG_SERVICE_NULL);
        }
    }

    private void onCorrectResult(String callbackId, JSONObject result) {
        // Reports CORRECT_SUCCESS (0) with the serialized result as the message; there is no error
        // branch, so result is expected to be non-null.
        callback.callback(callbackId, Error.CORRECT_SUCCESS, result.toString());
    }

    private void saveToCloud(JSONObject args, String callbackId) {
        // Same null guard as correctImage: unparseable args yield code 3.
        if (args == null) {
            callback.callback(callbackId, Error.PARAMS_ERROR, "");
            return;
        }

        PermissionsUtil.requestStoragePermission(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean granted) {
                if (granted) {
                    // Missing string fields become empty strings through optString. hide_toast is
                    // true only when it equals 1, so 2 or an absent value give false, and
                    // parse_mode defaults to 0.
                    Bundle data = SaveToManager.createSaveToBundle("save_to",
                            args.optString("url"),
                            "",
                            args.optString("referer"),
                            "picturetransfer",
                            args.optString("title"),
                            args.optString("save_path"),
                            args.optInt("hide_toast", 0) == 1,
                            args.optInt("parse_mode", 0));
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SAVE_TO_CLOUD_DRIVE, data);
                    // Success is reported once the save request is dispatched.
                    callback.callback(callbackId, Error.SAVE_SUCCESS, "");
                } else {
                    // A permission refusal is reported with code 4 and the storage message, the
                    // same pair takePhoto uses.
                    callback.callback(callbackId, Error.TAKE_PHOTO_ERROR, ERROR_MSG_WITHOUT_STORAGE_PERMISSION);
                }
            }
        }, true, null, "MiniProgram_SaveToCloud");
    }

    /**
     * Starts a free-style crop of inUri into a new timestamped file and registers a fresh receiver
     * holding that output path. The receiver that calls this has already unregistered itself.
     */
    private void cropImage(Uri inUri, String callbackId, int maxBytes) {
        // A null Uri arrives when the gallery result carried no data extra; it is reported as code
        // 4.
        if (inUri == null) {
            callback.callback(callbackId, Error.CROP_IMAGE_ERROR, "crop image error");
            return;
        }

        String filePath = getCameraFilePath(System.currentTimeMillis() + ".jpg");
        UCrop uCrop = UCrop.of(inUri, Uri.fromFile(new File(filePath)));
        UCrop.Options options = new UCrop.Options();
        int color = ResHelper.getColor("default_background_dark");
        options.setStatusBarColor(color);
        options.setToolbarColor(color);
        // White, for the toolbar icons and title.
        options.setToolbarWidgetColor(Color.WHITE);
        // One gesture mode for each UCrop tab: scale only, rotate only, then all gestures.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setFreeStyleCropEnabled(true);
        // Request code 3 marks a crop, handled by receiver case 3.
        uCrop.withOptions(options).start((Activity) context, 3);
        TakePhotoResultReceiver receiver = new TakePhotoResultReceiver(callbackId, filePath, maxBytes);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("miniprogram_action_activity_result"));
    }

    /**
     * Carries one pending call's callbackId, output path and maxBytes across the activity round
     * trip. It dispatches on the request code inside each broadcast and unregisters itself before
     * handling codes 1 to 3; a broadcast with any other code leaves it registered and does
     * nothing.
     */
    public class TakePhotoResultReceiver extends BroadcastReceiver {

        private String callbackId;
        private String filePath;
        private int maxBytes;

        public TakePhotoResultReceiver(String callbackId, String filePath, int maxBytes) {
            this.callbackId = callbackId;
            this.filePath = filePath;
            this.maxBytes = maxBytes;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, which matches no case and is ignored.
            int request_code = intent.getIntExtra("request_code", 0);
            switch (request_code) {
                case 1: {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    int result_code = intent.getIntExtra("result_code", 0);
                    // Anything other than RESULT_OK (-1), including the default 0, counts as
                    // failure.
                    if (result_code == Activity.RESULT_OK) {
                        // The captured file at filePath becomes the crop input.
                        cropImage(Uri.fromFile(new File(filePath)), callbackId, maxBytes);
                    } else {
                        callback.callback(callbackId, Error.TAKE_PHOTO_ERROR, ERROR_MSG_TAKE_PHOTO_ERROR);
                    }
                    break;
                }
                case 2: {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    int result_code = intent.getIntExtra("result_code", 0);
                    if (result_code == Activity.RESULT_OK) {
                        // The picked image's Uri comes from the data extra; when it is missing,
                        // the value is null and cropImage reports the crop error.
                        Parcelable parcelableExtra = intent.getParcelableExtra("data");
                        cropImage((Uri) parcelableExtra, callbackId, maxBytes);
                    } else {
                        callback.callback(callbackId, Error.CHOOSE_IMAGE_ERROR, ERROR_MSG_CHOOSE_IMAGE_ERROR);
                    }
                    break;
                }
                case 3: {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    ISKMiniGame miniGame = SKModule.getInstance().getMiniGame();
                    if (miniGame != null) {
                        // The module checks the crop result against maxBytes and the output file;
                        // its Pair carries success and the message passed to JS.
                        Pair<Boolean, String> resultPair = miniGame.handleCropResultCode(maxBytes, intent, filePath);
                        // true maps to 0 and false to 4.
                        int result = (resultPair.first == true) ? Error.TAKE_PHOTO_SUCCESS : Error.CROP_IMAGE_ERROR;
                        callback.callback(callbackId, result, resultPair.second);
                    } else {
                        callback.callback(callbackId, Error.CROP_IMAGE_ERROR, ERROR_MSG_SERVICE_NULL);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Codes sent to JS: 0 for success, 3 for bad parameters and 4 for every failure, so
     * take-photo, choose-image and crop failures differ only in their message text.
     */
    static class Error {
        /**
         * 拍照出错
         */
        private static final int TAKE_PHOTO_ERROR = 4;
        /**
         * 选择图片出错
         */
        private static final int CHOOSE_IMAGE_ERROR = 4;
        /**
         * 裁剪图片出错
         */
        private static final int CROP_IMAGE_ERROR = 4;
        /**
         * 保存到云盘成功
         */
        private static final int SAVE_SUCCESS = 0;

        private static final int CORRECT_SUCCESS = 0;
        /**
         * 拍照成功
         */
        private static final int TAKE_PHOTO_SUCCESS = 0;
        /**
         * 参数错误
         */
        private static final int PARAMS_ERROR = 3;
    }

    /**
     * Shared by chooseImage's exception path and receiver case 2.
     */
    static final String ERROR_MSG_CHOOSE_IMAGE_ERROR = "choose image error";

    /**
     * Sent by correctImage and receiver case 3 when SKModule has no mini game module.
     */
    private static final String ERROR_MSG_SERVICE_NULL = "service is null";

}
