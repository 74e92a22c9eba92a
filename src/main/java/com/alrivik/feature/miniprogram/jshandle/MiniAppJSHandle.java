/*
 * Serves three JavaScript bridge calls from a mini program: taking a photo, picking a gallery
 * image and compressing an image. Each result goes back through the shared IJSCallback, keyed by
 * the caller's callback id. shouldInterceptJSCall tells the bridge which method names this handler
 * claims, and invoke parses the JSON parameters and dispatches to the matching routine.
 * Script-supplied paths are checked against the mini program's sandbox directory, and new files
 * get timestamp names inside it. Camera, gallery and crop screens are launched through
 * ActivityResultManager, and the fields tempFilePath and captureFilePath carry state from a photo
 * capture into the crop result handler.
 */
package com.alrivik.feature.miniprogram.jshandle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.uc.miniprogram.activity.ActivityResultManager;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;
import com.uc.miniprogram.model.BaseAppInfo;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.base.system.IntentUtil;
import com.alrivik.feature.miniprogram.utils.BitmapHelper;
import com.alrivik.feature.picsearch.utils.PictureUtils;
import com.alrivik.services.permission.IPermissionGrantHandler;
import com.alrivik.services.permission.PermissionConstants;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.io.IOUtils;
import com.ucweb.common.util.thread.ThreadManager;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js handle for api of miniapp
 */
public class MiniAppJSHandle implements IJSHandler {

    /**
     * These names are the switch labels in both invoke and shouldInterceptJSCall, so a new method
     * has to be added to both switches before it is claimed and dispatched.
     */
    private static final String takePhotoMethod = "miniApp.takePhoto";
    private static final String chooseImageMethod = "miniApp.chooseImage";
    private static final String compressImageMethod = "image.compressImage";

    /**
     * Both keys serve as JSON parameter names. They are also the two accepted values of
     * compressImage's inputType, and filePathKey is the key under which every success reply
     * returns the resulting path.
     */
    private static final String urlKey = "url";
    private static final String filePathKey = "filePath";

    /**
     * Cast to Activity wherever a camera, picker or crop screen is launched, so those three calls
     * need this handler to be built with an Activity.
     */
    private final Context context;
    /**
     * Supplies the app info whose sandboxDir bounds accepted paths and hosts new files. When it or
     * its sandboxDir is null or empty, the cache-directory fallback is used instead.
     */
    private final MiniProgramPresenter miniProgramPresenter;
    /**
     * Receives callback(callbackId, status, jsonString). In this class, status 0 carries a
     * filePath, 3 marks rejected parameters, and 4 marks a failed load, save, capture, pick, crop
     * or permission.
     */
    private final IJSCallback callback;

    /**
     * Set only by takePhoto's crop branch and read and cleared by cropImage's result handler.
     * tempFilePath is the cropped intermediate file, deleted after use. captureFilePath is the
     * camera output that receives the cropped image. As single fields they describe one pending
     * capture-and-crop flow.
     */
    private String tempFilePath = null;
    private String captureFilePath = null;

    public MiniAppJSHandle(Context context, MiniProgramPresenter miniProgramPresenter, IJSCallback callback) {
        this.context = context;
        this.miniProgramPresenter = miniProgramPresenter;
        this.callback = callback;
        MiniProgramLog.i("MiniAppJSHandle init");
    }

    @Override
    public String invoke(String method, String paramsStr, String callbackId) {
        MiniProgramLog.i("MiniAppJSHandle invoke method=" + method + " args=" + paramsStr + "callbackId= " + callbackId);
        JSONObject paramsJO;
        // Unparsable JSON yields an empty object instead of an error, so each routine falls back
        // to its defaults. For example, compressImage then finds inputType empty and reports
        // status 3.
        try {
            paramsJO = new JSONObject(paramsStr);
        } catch (JSONException e) {
            paramsJO = new JSONObject();
        }
        // Unknown method names fall through without any callback.
        switch (method) {
            case takePhotoMethod:
                takePhoto(paramsJO, callbackId);
                break;
            case chooseImageMethod:
                chooseImage(paramsJO, callbackId);
                break;
            case compressImageMethod:
                compressImage(paramsJO, callbackId);
                break;
            default:
                break;
        }
        // Returns null for every method. Results reach the script only through callback, either at
        // once on validation failure or later from activity results and background work.
        return null;
    }

    /**
     * Validates the parameters and loads a bitmap on the calling thread. Encoding and any
     * relocation are then handed to a background thread, and the final path is reported with
     * status 0 from the UI thread.
     */
    private void compressImage(JSONObject paramsJO, String callbackId) {
        if (paramsJO == null) {
            callbackWithMessage(callbackId, 3, "parameters is null");
            return;
        }
        String inputType = paramsJO.optString("inputType");
        String inputData = paramsJO.optString("inputData");
        String filePath = paramsJO.optString(filePathKey);
        // quality defaults to 100 and the target dimensions default to 0. All three are passed
        // unchanged to BitmapHelper.
        int quality = paramsJO.optInt("quality", 100);
        int compressedWidth = paramsJO.optInt("compressedWidth", 0);
        int compressedHeight = paramsJO.optInt("compressedHeight", 0);

        // optString returns an empty string for an absent key, so this single emptiness test
        // covers both missing and blank values.
        if (TextUtils.isEmpty(inputType) || TextUtils.isEmpty(inputData)) {
            callbackWithMessage(callbackId, 3, "Missing required parameters");
            return;
        }

        // Bounds are inclusive: 0 and 100 pass, while -1 or 101 get status 3.
        if (quality < 0 || quality > 100) {
            callbackWithMessage(callbackId, 3, "Quality must be between 0-100");
            return;
        }

        // The optional destination must resolve inside the sandbox. A path whose "../" segments
        // climb out of it is rejected here, before any image is loaded.
        if (StringUtils.isNotEmpty(filePath) && !isInSandbox(filePath)) {
            callbackWithMessage(callbackId, 3, "Invalid filePath: " + filePath);
            return;
        }

        Bitmap bitmap = null;

        // For "url", inputData is handed to the URL loader without a sandbox check. For
        // "filePath", inputData must pass isInSandbox. Any other inputType gets status 3.
        if (urlKey.equals(inputType)) {
            // 从URL加载图片
            bitmap = BitmapHelper.loadBitmapFromUrl(context, inputData, compressedWidth, compressedHeight);
        } else if (filePathKey.equals(inputType)) {
            // 从文件加载图片
            if (!isInSandbox(inputData)) {
                callbackWithMessage(callbackId, 3, "Invalid inputData: " + inputData);
                return;
            }
            bitmap = BitmapHelper.loadBitmapFromFile(inputData, compressedWidth, compressedHeight);
        } else {
            callbackWithMessage(callbackId, 3, "Invalid inputType: " + inputType);
            return;
        }

        // A null bitmap from either loader becomes status 4, and nothing is scheduled.
        if (bitmap == null) {
            callbackWithMessage(callbackId, 4, "Failed to load image");
            return;
        }

        // 异步处理图片压缩和保存
        Bitmap finalBitmap = bitmap;
        // Saves into a fresh timestamped sandbox file at the requested quality, then optionally
        // relocates it to filePath.
        ThreadManager.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String saveTempPath = createNewImagePath();
                boolean saveSuccess = BitmapHelper.saveBitmap(finalBitmap, saveTempPath, quality);
                // Recycled right after the save attempt, whatever its outcome, so the bitmap must
                // not be touched again below.
                finalBitmap.recycle();

                // A failed encode reports status 4 from this background thread, not the UI thread.
                if (!saveSuccess) {
                    callbackWithMessage(callbackId, 4, "Failed to save compressed image");
                    return;
                }
                boolean moveSuccess = false;
                // Tries a move first. If that fails, it copies and then deletes the temp file. On
                // success the reply carries filePath. If both fail, the error is logged and the
                // reply still carries status 0 with the temp path.
                if (StringUtils.isNotEmpty(filePath)) {
                    moveSuccess = BitmapHelper.moveFile(new File(saveTempPath), new File(filePath));
                    if (!moveSuccess) {
                        moveSuccess = BitmapHelper.copyFile(saveTempPath, filePath);
                        if (moveSuccess) {
                            FileUtil.deleteFile(saveTempPath);
                        }
                    }
                    if (moveSuccess) {
                        saveTempPath = filePath;
                    } else {
                        Log.e("MiniAppJSHandle", "move file failed, destFile=" + filePath + ", saveTempPath=" + saveTempPath);
                    }
                }
                // A fresh final copy is needed because saveTempPath may be reassigned above and
                // the inner Runnable can capture only effectively final locals.
                String finalFinalTempPath = saveTempPath;
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
                        returnJSO.put(filePathKey, finalFinalTempPath);
                        callback.callback(callbackId, 0, returnJSO.toJSONString());
                    }
                });
            }
        });
    }

    /**
     * Appends fileName to sandboxDir via FileUtils.combinePath. An empty sandboxDir is replaced by
     * "QKMiniApp" under the application cache directory, and a missing directory is created. If
     * mkdirs fails, the same directory is still used, switched to its absolute form when a cache
     * directory is available.
     */
    private static String resolveFilePath(String sandboxDir,
                                          String fileName) {
        if (StringUtils.isEmpty(sandboxDir)) {
            File saveFolder = StorageUtils.getCacheDirectory(ContextManager.getApplicationContext());
            sandboxDir = saveFolder.getAbsolutePath() + "/QKMiniApp";
        }
        File file = new File(sandboxDir);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                if (StorageUtils.getCacheDirectory(ContextManager.getApplicationContext()) != null) {
                    sandboxDir = file.getAbsolutePath();
                }
            }
        }
        sandboxDir = FileUtils.combinePath(sandboxDir, fileName);
        return sandboxDir;
    }

    /**
     * Repeats resolveFilePath's fallback but creates nothing. Because both use the same fallback,
     * files created by createNewImagePath always fall inside the base that isInSandbox checks.
     */
    private String getSandboxDir() {
        BaseAppInfo miniGameInfo = miniProgramPresenter != null ? miniProgramPresenter.getMiniGameInfo() : null;
        String sandboxDir = miniGameInfo != null ? miniGameInfo.sandboxDir : null;
        if (StringUtils.isEmpty(sandboxDir)) {
            File saveFolder = StorageUtils.getCacheDirectory(ContextManager.getApplicationContext());
            sandboxDir = saveFolder.getAbsolutePath() + "/QKMiniApp";
        }
        return sandboxDir;
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved before comparing. The
     * separator suffix stops sibling prefixes from matching. With base "/a/sb",
     * "/a/sb/../sb/x.jpg" becomes "/a/sb/x.jpg" and passes, while "/a/sb2/x.jpg" fails the
     * "/a/sb/" prefix. Any exception counts as outside.
     */
    private boolean isInSandbox(String filePath) {
        try {
            String base = new File(getSandboxDir()).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The file name is the current millisecond count plus ".jpg", for example "1234.jpg". Two
     * calls within the same millisecond therefore return the same path.
     */
    private String createNewImagePath() {
        BaseAppInfo miniGameInfo = miniProgramPresenter != null ? miniProgramPresenter.getMiniGameInfo() : null;
        String sandboxDir = miniGameInfo != null ? miniGameInfo.sandboxDir : null;
        return resolveFilePath(sandboxDir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Wraps the text as {"message": ...} and sends it with the given status.
     */
    private void callbackWithMessage(String callbackId, int statusCode, String message) {
        com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
        returnJSO.put("message", message);
        callback.callback(callbackId, statusCode, returnJSO.toJSONString());
    }

    @Override
    public boolean shouldInterceptJSCall(String method) {
        // Checked before the switch, because switching on a null String throws
        // NullPointerException.
        if (StringUtils.isEmpty(method)) {
            return false;
        }
        switch (method) {
            case takePhotoMethod:
            case chooseImageMethod:
            case compressImageMethod:
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks the optional destination path, asks for camera permission, and then has the camera
     * write to that path or to a new sandbox file. Afterwards it either opens the crop screen or
     * re-saves the photo upright and reports the path.
     */
    public void takePhoto(JSONObject paramsJSO, String callbackId) {
        String filePath = paramsJSO.optString(filePathKey);
        // Cropping is on unless enableCrop is explicitly false.
        boolean crop = paramsJSO.optBoolean("enableCrop", true); //是否编辑
        boolean isAlbum = paramsJSO.optBoolean("enableAlbum", false);//是否使用album
        // Read with a default of 0 and forwarded unchanged to cropImage.
        final int maxByte = paramsJSO.optInt("maxBytes", 0);
        // Runs before the permission request, so a rejected path never raises a permission prompt.
        if (StringUtils.isNotEmpty(filePath) && !isInSandbox(filePath)) {
            callbackWithMessage(callbackId, 3, "Invalid filePath: " + filePath);
            return;
        }
        // The request is tagged "MiniProgram_TakePhoto". A grant opens the camera, and a denial
        // reports status 4.
        PermissionsManager.getInstance().requestPermission(
                context,
                PermissionConstants.PERMISSIONS_CAMERA,
                new IPermissionGrantHandler() {
                    @Override
                    public void onPermissionGranted() {
                        try {
                            // A caller path replaces the generated one only after
                            // FileUtil.ensureFile succeeds. A throw there skips the camera and
                            // reports status 4 from the catch below.
                            String path = createNewImagePath();
                            if (StringUtils.isNotEmpty(filePath)) {
                                FileUtil.ensureFile(filePath);
                                path = filePath;
                            }
                            final String outFileName = path;
                            final Activity activity = (Activity) context;

                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The Uri from IntentUtil.getOutputUri is what the camera writes to,
                            // so the photo lands at outFileName.
                            Uri photoUri = IntentUtil.getOutputUri(activity, cameraIntent, outFileName, true, true);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            ActivityResultManager.getInstance().startActivityForResult(activity, cameraIntent, new ActivityResultManager.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, @Nullable Intent data) {
                                    boolean success = false;
                                    // Only RESULT_OK counts as a capture. A cancel or any other
                                    // code leaves success false and reports status 4 below.
                                    if (resultCode == Activity.RESULT_OK) {
                                        success = true;
                                        // The crop reads the captured file and writes a new
                                        // sandbox file. On success, cropImage copies that result
                                        // back over outFileName and deletes the intermediate, so
                                        // the script again receives outFileName.
                                        if (crop) {
                                            //如果需要编辑剪裁
                                            String cropFile = createNewImagePath();//调用裁剪后的文件路径
                                            tempFilePath = cropFile;
                                            captureFilePath = outFileName; //保存的拍照后的文件路径
                                            Uri uri = Uri.fromFile(new File(outFileName));
                                            cropImage(uri, cropFile, callbackId, maxByte, 90);
                                        } else {
                                            // Without cropping, the photo is decoded, turned by
                                            // the angle PictureUtils.getRotateDegree reports, and
                                            // written back over outFileName, so the reported file
                                            // is upright.
                                            ThreadManager.runOnBackground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // If the activity is finishing, the work stops here
                                                    // with no callback at all.
                                                    if (activity.isFinishing()) {
                                                        return;
                                                    }
                                                    Bitmap bp;
                                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                                    // Decodes full pixels, not just dimensions, because
                                                    // the bitmap is re-encoded below.
                                                    opts.inJustDecodeBounds = false;
                                                    bp = BitmapFactory.decodeFile(outFileName, opts);
                                                    if (bp != null) {
                                                        int rotateDegree = PictureUtils.getRotateDegree(outFileName);
                                                        if (rotateDegree != 0) {
                                                            Bitmap newBitmap = PictureUtils.rotateBitmap(bp, rotateDegree);
                                                            // If rotation returns null, the unrotated bitmap is
                                                            // kept and saved.
                                                            if (newBitmap != null) {
                                                                bp.recycle();
                                                                bp = newBitmap;
                                                            }
                                                        }
                                                        //保存一份
                                                        String tempPath = createNewImagePath();
                                                        // Encodes at quality 90 into a temp file, then moves
                                                        // it over the original, falling back to copy and
                                                        // delete. If decoding or saving fails, the camera
                                                        // file is left as it was.
                                                        boolean saveReorderSuccess = BitmapHelper.saveBitmap(bp, tempPath, 90);
                                                        if (saveReorderSuccess) {
                                                            boolean moveSuccess = BitmapHelper.moveFile(new File(tempPath), new File(outFileName));
                                                            if (!moveSuccess) {
                                                                boolean copySuccess = BitmapHelper.copyFile(tempPath, outFileName);
                                                                if (copySuccess) {
                                                                    FileUtil.deleteFile(tempPath);
                                                                } else {
                                                                    Log.e("MiniAppJSHandle", "move file failed, destFile=" + outFileName + ", tempPath=" + tempPath);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Reports outFileName with status 0 whether or not
                                                    // the re-save succeeded, unless the activity is
                                                    // finishing by then.
                                                    ThreadManager.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (activity.isFinishing()) {
                                                                return;
                                                            }
                                                            com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
                                                            returnJSO.put("filePath", outFileName);
                                                            callback.callback(callbackId, 0, returnJSO.toJSONString());
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                    // success is true once a capture is accepted, which leaves the
                                    // reply to the crop handler or the background task. Only a
                                    // non-OK capture replies from here.
                                    if (!success) {
                                        com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
                                        returnJSO.put("message", "take photo error");
                                        callback.callback(callbackId, 4, returnJSO.toJSONString());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any exception while setting up the capture, such as the Activity
                            // cast or path preparation, is reported as status 4.
                            com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
                            returnJSO.put("message", "take photo error");
                            callback.callback(callbackId, 4, returnJSO.toJSONString());
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
                        returnJSO.put("message", "error without camera permission");
                        callback.callback(callbackId, 4, returnJSO.toJSONString());
                    }
                }, "MiniProgram_TakePhoto"
        );
    }

    /**
     * Opens the system picker for images. The chosen content is either cropped into the output
     * path or copied there byte for byte, and that path is reported.
     */
    private void chooseImage(JSONObject paramsJO, String callbackId) {
        try {
            final int maxByte = paramsJO.optInt("maxBytes", 0);
            boolean crop = paramsJO.optBoolean("enableCrop", true); //是否编辑
            String path = paramsJO.optString(filePathKey);
            // As in takePhoto, a script-supplied path must lie inside the sandbox before anything
            // is launched.
            if (StringUtils.isNotEmpty(path) && !isInSandbox(path)) {
                callbackWithMessage(callbackId, 3, "Invalid filePath: " + path);
                return;
            }
            // The output path is fixed before the picker opens, so outputPath always holds either
            // the ensured caller path or a new timestamped file.
            if (StringUtils.isNotEmpty(path)) {
                FileUtil.ensureFile(path);
            } else {
                path = createNewImagePath();
            }
            final String outputPath = path;
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            intent.setType("image/*");

            ActivityResultManager.getInstance().startActivityForResult((Activity) context,
                    intent,
                    new ActivityResultManager.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, @Nullable Intent data) {
                            // Missing result data is checked before the result code and reports
                            // status 4 with its own message.
                            if (data == null || data.getData() == null) {
                                com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
                                returnJSO.put("message", "choose image error, data is null.");
                                callback.callback(callbackId, 4, returnJSO.toJSONString());
                                return;
                            }

                            // Only RESULT_OK proceeds. Any other value reports "choose image
                            // error".
                            if (requestCode == Activity.RESULT_OK) {
                                final Uri srcUri = data.getData();
                                String filePath = outputPath;
                                if (StringUtils.isNotEmpty(filePath)) {
                                    FileUtil.ensureFile(filePath);
                                } else {
                                    filePath = createNewImagePath();
                                }
                                // cropImage reports filePath here, unless captureFilePath is still
                                // set; only takePhoto's crop branch sets it.
                                if (crop) {
                                    //编辑剪裁
                                    cropImage(srcUri, filePath, callbackId, maxByte, 90);
                                } else {
                                    // The copy runs in the background. Success posts status 0 with
                                    // outputPath, and an exception posts status 4 with its
                                    // message. Neither reply is sent if the context is null or the
                                    // activity is finishing.
                                    ThreadManager.runOnBackground(new Runnable() {
                                        @Override
                                        public void run() {
                                            com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
                                            try {
                                                //copy file     srcUri.toString()  outputPath
                                                copyUriToFile(srcUri, outputPath);
                                                returnJSO.put("filePath", outputPath);
                                                ThreadManager.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (context == null || ((Activity) context).isFinishing()) {
                                                            return;
                                                        }
                                                        callback.callback(callbackId, 0, returnJSO.toJSONString());
                                                    }
                                                });
                                            } catch (Exception error) {
                                                ThreadManager.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (context == null || ((Activity) context).isFinishing()) {
                                                            return;
                                                        }
                                                        returnJSO.put("message", error.getMessage());
                                                        callback.callback(callbackId, 4, returnJSO.toJSONString());
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            } else {
                                com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
                                returnJSO.put("message", "choose image error");
                                callback.callback(callbackId, 4, returnJSO.toJSONString());
                            }

                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * The target stream is opened, creating or truncating the file, before the null-stream check.
     * So a null input stream leaves an empty target file and throws NullPointerException. Data
     * moves in 1024-byte chunks until read returns -1, and both streams are closed in finally,
     * even on failure.
     */
    private void copyUriToFile(@NonNull Uri inputUri, @NonNull String targetFile) throws NullPointerException, IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            inputStream = contentResolver.openInputStream(inputUri);
            outputStream = new FileOutputStream(targetFile);

            if (inputStream == null) throw new NullPointerException("InputStream for given input Uri is null");

            byte buffer[] = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            IOUtils.safeClose(outputStream);
            IOUtils.safeClose(inputStream);
        }
    }

    /**
     * Launches the UCrop editor from uri into outPath, or into a new sandbox file when outPath is
     * empty. Free-style cropping is enabled and the output is encoded at the given quality. The
     * result handler picks the reported path, using captureFilePath and tempFilePath from a photo
     * capture when they are set.
     */
    private void cropImage(Uri uri, String outPath, String callbackId, int maxBytes, int quality) {

        // A null source Uri reports status 4 without opening the editor.
        if (uri == null) {
            com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();
            returnJSO.put("message", "crop image error");
            callback.callback(callbackId, 4, returnJSO.toJSONString());
            return;
        }

        String path = outPath;
        if (StringUtils.isEmpty(path)) {
            path = createNewImagePath();
        }

        // Initialize UCrop
        UCrop ucrop = UCrop.of(uri, Uri.fromFile(new File(path)));
        UCrop.Options options = new UCrop.Options();
        // The "default_background_dark" resource colour tints both the status bar and the toolbar,
        // while toolbar widgets are drawn white.
        int color = ResHelper.getColor("default_background_dark");
        options.setStatusBarColor(color);
        options.setToolbarColor(color);
        // Every caller in this class passes 90.
        options.setCompressionQuality(quality);
        options.setToolbarWidgetColor(Color.WHITE);
        // UCrop takes one allowed-gesture setting for each of its three tabs, in the order scale,
        // rotate and aspect ratio.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setFreeStyleCropEnabled(true);
        final String cropOutPath = path;
        ActivityResultManager.getInstance().startActivityForResult(
                (Activity) context,
                ucrop.withOptions(options).getIntent((Activity) context),
                new ActivityResultManager.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, @Nullable Intent data) {
                        int errCode = 0;
                        com.alibaba.fastjson.JSONObject returnJSO = new com.alibaba.fastjson.JSONObject();

                        // After a photo capture, the cropped file is copied over the camera file,
                        // and that path is reported. If the copy throws, tempFilePath is cleared
                        // so the cropped file survives, and its path is reported instead.
                        // captureFilePath is cleared in either case.
                        if (requestCode == Activity.RESULT_OK) {
                            String filePath = cropOutPath;
                            if (captureFilePath != null) {
                                try {
                                    FileUtil.ensureFile(captureFilePath);
                                    FileUtil.copyFile(filePath, captureFilePath);
                                    filePath = captureFilePath;
                                } catch (Exception e) {
                                    tempFilePath = null;
                                } finally {
                                    captureFilePath = null;
                                }
                            }
                            returnJSO.put("filePath", filePath);
                        } else {
                            // Any non-OK crop result, from either flow, reports status 4 with this
                            // message and drops the pending capture path.
                            returnJSO.put("message", "take photo error");
                            errCode = 4;
                            captureFilePath = null;
                        }

                        // Deletes the cropped intermediate only while tempFilePath is still set,
                        // that is, after a successful copy-back or after a failed crop in the
                        // photo flow. A gallery crop leaves its output at the caller's path.
                        if (tempFilePath != null) {
                            FileUtil.deleteFile(tempFilePath);
                            tempFilePath = null;
                        }
                        callback.callback(callbackId, errCode, returnJSO.toJSONString());
                    }
                });
        ((Activity) context).overridePendingTransition(0, 0);
    }
}
