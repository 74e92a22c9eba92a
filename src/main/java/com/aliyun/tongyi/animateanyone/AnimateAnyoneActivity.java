/*
 * Hosts a full-screen web page and serves the page's bridge requests for the camera, the photo
 * library, saving a video to the DCIM folder and closing the screen. Requests arrive as
 * WVMessageEvent objects on EventBus in onMessageEvent, which stores each request's callback and
 * data in fields and then either acts at once or asks for a runtime permission.
 * onRequestPermissionsResult and onActivityResult later read those same fields to finish the flow,
 * so the result always goes to the latest request of each type. Downloads run on OkHttp's
 * background thread, post every reply to the main thread and publish progress and cancel handles
 * in two public maps keyed by project id.
 */
package com.aliyun.tongyi.animateanyone;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.aliyun.tongyi.kit.utils.MessageCallback;
import com.aliyun.tongyi.browser.WVMessageEvent;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.browser.TYWebViewActivity;
import com.aliyun.tongyi.network.OkHttpProvider;
import com.aliyun.tongyi.beans.VideoDownloadInfo;
import com.aliyun.tongyi.network.NetworkConst;
import com.aliyun.tongyi.utils.MainThreadHelper;
import com.aliyun.tongyi.utils.PermissionUtils;
import com.aliyun.tongyi.utils.MediaUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.browser.TYWebView;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Web container whose page asks for camera, photo library, download and close through
 * WVMessageEvent (the page bridge's messages). Each request's MessageCallback is kept in a field so the permission and activity
 * results can answer it later.
 */
public class AnimateAnyoneActivity extends TYWebViewActivity {
    private static final String TAG = "AnimateAnyoneActivity";
    /**
     * The three codes must differ so that onRequestPermissionsResult can tell the requests apart;
     * code 100 is also matched in onActivityResult.
     */
    private final int PERMISSION_REQUEST_READ_STORAGE = 100; // 权限请求码
    private final int PERMISSION_REQUEST_WRITE_STORAGE = 102; // 权限请求码
    private final int PERMISSION_CAMERA = 101;

    /**
     * Fraction downloaded per project id, from 0 to 1 while bytes stream in. On finish or failure
     * the entry is reset to 0 rather than removed. It is written from the OkHttp callback thread.
     */
    public Map<String, Float> downloadProgressMap = new HashMap<>();
    /**
     * Holds an entry per project id only while its download is streaming: the file name and a weak
     * reference to the OkHttp Call. The entry is removed on completion or failure.
     */
    public Map<String, VideoDownloadInfo> downloadCancelMap = new HashMap<>();
    /**
     * True for two seconds after a back press that found no web history, so a second press in that
     * window closes the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private LinearLayout loadingLayout;
    private TYWebView webView;
    private String url;
    private Context mContext;
    /**
     * Rules JSON from the latest openPhotoLibrary request that carried data; a later request with
     * empty data keeps it. While it is empty, every picked image is answered with failure.
     */
    private String imageRolesJson = "";
    /**
     * Data from the latest download request with non-empty data, replayed when storage permission
     * is granted later.
     */
    private String downloadParams = "";
    /**
     * A new request of the same type replaces the stored callback, so permission and activity
     * results answer whichever request came last.
     */
    public MessageCallback photoCallback;
    public MessageCallback cameraCallback;
    public MessageCallback downloadCallback;
    /**
     * NEW_TASK lets callers start this from a non-activity context. Every params entry becomes a
     * string extra, and a key equal to "url" overwrites the URL put just before it.
     */
    public static void start(Context context, String url, Map<String, String> params) {
        Intent intent = new Intent(context, AnimateAnyoneActivity.class);
        intent.putExtra("url", url);
        // params must not be null, since its entry set is iterated without a check.
        for(Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_animate_anyone);
        // Lets the page draw under a transparent status bar: the window draws bar backgrounds,
        // translucency is off, and the layout flags extend content to the top of the screen.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Bundle extras = getIntent().getExtras();
        // Missing extras or an empty url closes the screen after a toast; initView and EventBus
        // registration are then skipped, so no bridge event reaches this instance.
        if (extras == null || TextUtils.isEmpty(extras.getString("url"))) {
            KAliyunUI.INSTANCE.showToast("错误的页面地址", R.drawable.ic_tip_waring, 1);
            finish();
        } else {
            url = extras.getString("url");
            initView();
            // Registration lets onMessageEvent receive bridge requests; onDestroy undoes it.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked. For the storage request, which asks for write and read
        // together, that is the write permission's result. An empty array, which Android delivers
        // when a request is interrupted, answers no callback.
        switch (requestCode){
            case PERMISSION_REQUEST_READ_STORAGE:
                //有读取权限则直接打开相册
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant continues the flow the request was waiting on; the page is answered
                    // later, when onActivityResult delivers the picked image.
                    MediaUtils.openPhotoLibrary(this);
                    PermissionUtils.dismissPermissionTip();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PermissionUtils.showSettingDialog(this);
                    // A denial opens the settings dialog and answers the page with "noAccess".
                    photoCallback.onCallback(false,"noAccess");
                }
                break;
            case PERMISSION_CAMERA:
                //有相机权限则直接打开相机
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MediaUtils.openCamera(this);
                    PermissionUtils.dismissPermissionTip();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PermissionUtils.showSettingDialog(this);
                    cameraCallback.onCallback(false,"noAccess");
                }
                break;
            case PERMISSION_REQUEST_WRITE_STORAGE:
                // Without a pending download callback nobody can be answered, so the result is
                // dropped.
                if (downloadCallback == null) {
                    return;
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.dismissPermissionTip();
                    // downloadParams holds the data saved by the last download request; an empty
                    // value means no request ever carried data.
                    if (!TextUtils.isEmpty(downloadParams)) {
                        downloadToLibrary(downloadParams);
                    } else {
                        downloadCallback.onCallback(false, "HY_PARAM_ERR");
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    PermissionUtils.showSettingDialog(this);
                    downloadCallback.onCallback(false, "no permission");
                }
                break;
        }//end switch
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 100 is answered through cameraCallback. The image is read
        // from MediaUtils.photoURI, converted to base64 and sent to the page without the
        // photo-library checks.
        if (requestCode == PERMISSION_REQUEST_READ_STORAGE && resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), MediaUtils.photoURI);
                String base64Image = MediaUtils.bitmapToBase64(bitmap);
                cameraCallback.onCallback(true, base64Image);
            } catch (IOException e) {
                e.printStackTrace();
                cameraCallback.onCallback(false,"");
            }
        } else if (requestCode == PERMISSION_REQUEST_READ_STORAGE && resultCode != Activity.RESULT_OK) {
            cameraCallback.onCallback(false,"");
            // 取消拍照操作
        }
        // 相册选择结果
        if (requestCode == MediaUtils.REQUEST_PHOTO_LIBRARY && resultCode == Activity.RESULT_OK) {
            // An OK result whose data is null answers no callback.
            if (data != null) {
                Uri imageUri = data.getData();
                // 获取到图片的 URI，处理该 URI
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    String base64Image = MediaUtils.bitmapToBase64(bitmap);
                    // The empty check comes first, so validation never parses an empty rules
                    // string and such images are answered with failure.
                    if (!TextUtils.isEmpty(imageRolesJson) && validateImageBase64(base64Image, imageRolesJson)) {
                        photoCallback.onCallback(true, base64Image);
                    } else {
                        photoCallback.onCallback(false, "");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    photoCallback.onCallback(false,"");
                }
            }
        } else if (requestCode == MediaUtils.REQUEST_PHOTO_LIBRARY && resultCode != Activity.RESULT_OK) {
            photoCallback.onCallback(false, "");
            // 取消相册选择
        }
    }

    /**
     * Starts an endless two-second spin on the left icon, installs a client that toggles the
     * loading layout around each page load, and then loads url.
     */
    private void initView() {
        loadingLayout = findViewById(R.id.loading_layout);
        ImageView imageView = findViewById(R.id.common_left_view);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        rotation.setDuration(2000); // 动画持续时间
        rotation.setRepeatCount(ValueAnimator.INFINITE); // 设置无限循环
        rotation.start();
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WVWebViewClient(this) {

            @Override
            public void onPageStarted(WebView view, String URL, Bitmap favicon) {
                super.onPageStarted(view, URL, favicon);
                // The loading layout reappears at each page start. It is hidden again, and the web
                // view made visible, when that page finishes.
                if (loadingLayout.getVisibility() == View.GONE) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadingLayout.setVisibility(View.GONE);
                AnimateAnyoneActivity.this.webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                TLogger.info(AnimateAnyoneActivity.TAG, "shouldOverrideUrlLoading: " + s);
                // 网站黑名单判定
                if (s.contains("12377.cn")){
                    return true;
                }else if (Objects.equals(s, NetworkConst.BASE_MOBILE_URL)) {
                    TLogger.info(AnimateAnyoneActivity.TAG, "shouldOverrideUrlLoading: " + true);
                    AnimateAnyoneActivity.this.webView.setVisibility(View.GONE);
                    finish();
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                TLogger.error(AnimateAnyoneActivity.TAG, "webView onReceivedError" + errorCode);
            }
        });
        webView.loadUrl(url);
        Button button = findViewById(R.id.button);
        button.setOnClickListener(view -> {
        });
    }

    @Subscribe
    public void onMessageEvent(WVMessageEvent messageEvent) {
        TLogger.info(TAG, "onMessageEvent: " + messageEvent.toString());
        if (Objects.equals(messageEvent.type, "openCamera")) {
            // The callback is saved before the permission check so that either the permission
            // result or the camera's activity result can answer it later.
            cameraCallback = messageEvent.callback;
            // 检查是否有相机权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // 如果没有相机权限，则请求相机权限
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSION_CAMERA
                );
                // A tip with an explanation is shown next to the system dialog;
                // onRequestPermissionsResult dismisses it when the permission is granted.
                PermissionUtils.showPermissionTip(this, getString(R.string.permission_camera_title), getString(R.string.permission_camera_content));
            } else {
                //有相机权限则直接打开相机
                MediaUtils.openCamera(this);
            }
        }

        if (Objects.equals(messageEvent.type, "openPhotoLibrary")) {
            photoCallback = messageEvent.callback;
            // Empty data keeps the rules from an earlier request.
            if (!TextUtils.isEmpty(messageEvent.data)) {
                imageRolesJson = messageEvent.data;
            }
            // 检查是否有读取存储权限
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 如果没有读取存储权限，则请求该权限
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_READ_STORAGE
                );
                PermissionUtils.showPermissionTip(this, getString(R.string.permission_read_photo_title), getString(R.string.permission_read_photo_content));
            } else {
                //有读取权限则直接打开相册
                MediaUtils.openPhotoLibrary(this);
            }
        }

        if (Objects.equals(messageEvent.type, "closeContainer")) {
            finish();
        }

        if (Objects.equals(messageEvent.type, "downloadVideoToLibrary")) {
            downloadCallback = messageEvent.callback;
            if (!TextUtils.isEmpty(messageEvent.data)) {
                downloadParams = messageEvent.data;
            }
            // Both write and read storage are required. If either is missing, both are requested
            // together under one code and the download waits for onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_WRITE_STORAGE);
                PermissionUtils.showPermissionTip(this, getString(R.string.permission_storage_title), getString(R.string.permission_storage_content));
            } else {
                // When permissions are already held, empty data starts nothing and answers
                // nothing, even if downloadParams holds an earlier value.
                if (!TextUtils.isEmpty(messageEvent.data)) {
                    downloadToLibrary(messageEvent.data);
                }
            }
        }
    }

    /**
     * Reads maxImageSize; maxResolution and minResolution as "width:height" strings; and maxRatio
     * and minRatio as width/height decimals. It decodes the image for its pixel size, then checks
     * file size, resolution and ratio in that order, and the first failing check shows a dialog
     * and returns false. Any parse or decode error, such as a missing key or a resolution without
     * a colon, returns false without a dialog.
     */
    private boolean validateImageBase64(String base64Image, String roles) {
        try {
            JSONObject json = new JSONObject(roles);

            long maxImageSize = json.getLong("maxImageSize");
            String[] maxResolution = json.getString("maxResolution").split(":");
            int maxWidth = Integer.parseInt(maxResolution[0]);
            int maxHeight = Integer.parseInt(maxResolution[1]);
            String[] minResolution = json.getString("minResolution").split(":");
            int minWidth = Integer.parseInt(minResolution[0]);
            int minHeight = Integer.parseInt(minResolution[1]);
            double maxRatio = json.getDouble("maxRatio");
            double minRatio = json.getDouble("minRatio");

            // The image is decoded only for its width and height. If decodeByteArray returns null,
            // getWidth throws, and the catch below turns that into false.
            byte[] imageBytes = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            int width = image.getWidth();
            int height = image.getHeight();
            int fileSize = imageBytes.length;
            // Width over height as a double. For a 1080x1920 image this is 0.5625, which passes
            // with minRatio 0.5 and maxRatio 2.
            double ratio = (double) width / height;

            // Validate file size
            if ((long) (fileSize * 0.75) > maxImageSize) {
                showAlertDialog("图片过大");
                TLogger.error(TAG, "Image file size exceeds the maximum limit.");
                return false;
            }

            // Validate resolution
            if (width > maxWidth || height > maxHeight) {
                TLogger.error(TAG, "Image resolution exceeds the maximum limit.");
                showAlertDialog("图片分辨率不能高于" + maxWidth + "x" + maxHeight);
                return false;
            }
            if (width < minWidth || height < minHeight) {
                TLogger.error(TAG, "Image resolution is below the minimum limit.");
                showAlertDialog("图片分辨率不能低于" + minWidth + "x" + minHeight);
                return false;
            }

            // Validate aspect ratio
            if (ratio > maxRatio) {
                TLogger.error(TAG, "Image ratio exceeds the maximum limit.");
                showAlertDialog("图片宽高比例不能超过1:" + (int)(1 / minRatio));
                return false;
            }
            if (ratio < minRatio) {
                TLogger.error(TAG, "Image ratio is below the minimum limit.");
                showAlertDialog("图片宽高比例不能超过" + (int) maxRatio + ":1");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The dialog is built on this activity and can only be dismissed. Like any dialog it needs the
     * main thread, which holds here because validation runs from onActivityResult.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片不符合要求")
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Reads "value" as the video URL and "projectId" from the JSON, then enqueues an asynchronous
     * GET. The response body is streamed into a new DCIM video file, and the outcome reaches
     * downloadCallback, always posted to the main thread. Failures before the enqueue, such as
     * unparsable JSON or a URL OkHttp rejects, are reported the same way from the outer catch.
     */
    private void downloadToLibrary(String params) {
             try {
                 com.alibaba.fastjson.JSONObject json = JSON.parseObject(params);
                 String videoUrl = json.getString("value");
                 String projectId = json.getString("projectId");
                 // 发起视频下载请求
                 OkHttpProvider.getDefaultClient().newCall(new Request.Builder().url(videoUrl).build()).enqueue(new Callback() {
                     @Override
                     public void onFailure(Call call, IOException e) {
                         // 处理请求失败的情况
                         TLogger.error(AnimateAnyoneActivity.TAG, "文件下载失败");
                         MainThreadHelper.Companion.post(() -> notifyFailure(e));
                     }

                     // This overload is picked for onFailure's IOException and gives the same
                     // reply as the Exception overload below.
                     private void notifyFailure(IOException e) {
                         downloadCallback.onCallback(false, e.getMessage());
                     }

                     @Override
                     public void onResponse(Call call, Response response) throws IOException {
                         // Any non-2xx status is reported as a parameter error, and the body is
                         // not read.
                         if (!response.isSuccessful()) {
                             MainThreadHelper.Companion.post(() -> notifyParamError());
                             return;
                         }

                         ResponseBody responseBody = response.body();

                         // 保存视频到系统相册的目录
                         String uriString = projectId + System.currentTimeMillis() + ".mp4";
                         Uri uri = null;
                         File dest = null;
                         OutputStream outputStream = null;
                         InputStream inputStream = null;
                         try {
                             // On Android 10 and later the video is inserted through MediaStore
                             // under DCIM, so no file path is used. Earlier versions write
                             // straight into the public DCIM folder.
                             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                 ContentValues values = new ContentValues();
                                 values.put(MediaStore.MediaColumns.DISPLAY_NAME, uriString);
                                 values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                                 values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                                 uri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                 outputStream = mContext.getContentResolver().openOutputStream(uri);
                             } else {
                                 File destinationFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                 File candidate = new File(destinationFolder, uriString);
                                 // The canonical path check rejects a name, built from projectId,
                                 // that resolves outside DCIM, for example through "../" segments.
                                 // Such a name throws and lands in the catch below.
                                 if (!candidate.getCanonicalPath().startsWith(destinationFolder.getCanonicalPath() + File.separator)) {
                                     throw new IOException("Invalid file name: " + uriString);
                                 }
                                 dest = candidate;
                                 // An existing file with the same name is deleted so that writing
                                 // starts from an empty file.
                                 if (dest.exists()) {
                                     dest.delete();
                                 }
                                 outputStream = new FileOutputStream(dest);
                             }

                             inputStream = responseBody.byteStream();

                             // 使用缓冲区读取数据并写入文件
                             byte[] buffer = new byte[4096];
                             int bytesRead;
                             long totalRead = 0;
                             // Progress is totalRead divided by this declared length. After 2048
                             // of 8192 bytes the map holds 0.25, and the log line shows 25%.
                             long totalLength = response.body().contentLength();
                             // Both map entries are published only after the output is open, so a
                             // failure before this point leaves the maps untouched. The Call is
                             // held only weakly.
                             downloadProgressMap.put(projectId, 0f);
                             downloadCancelMap.put(projectId, new VideoDownloadInfo(uriString, new WeakReference<>(call)));
                             while ((bytesRead = inputStream.read(buffer)) != -1) {
                                 outputStream.write(buffer, 0, bytesRead);
                                 totalRead += bytesRead;
                                 Log.d(AnimateAnyoneActivity.TAG, "下载进度：" + (totalRead * 100) / (totalLength) + "%");
                                 downloadProgressMap.put(projectId, totalRead * 1.0f / totalLength);
                             }

                             // 文件下载完成
                             outputStream.flush();
                             outputStream.close();
                             inputStream.close();
                             TLogger.info(AnimateAnyoneActivity.TAG, "文件下载完成");
                             // 通知页面下载成功
                             MainThreadHelper.Companion.post(() -> notifySuccess());
                             downloadProgressMap.put(projectId, 0f);
                             downloadCancelMap.remove(projectId);
                             if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                 // 通知媒体库有新文件添加
                                 MediaScannerConnection.scanFile(mContext, new String[]{dest.getAbsolutePath()}, null, null);
                             }

                         } catch (Exception e) {
                             // Any failure while writing reports the exception message, resets
                             // both maps and removes the partial output: the MediaStore row on
                             // Android 10 and later, the file otherwise.
                             MainThreadHelper.Companion.post(() -> notifyFailure(e));
                             TLogger.error(AnimateAnyoneActivity.TAG, "文件下载失败, " + e.getMessage());
                             downloadProgressMap.put(projectId, 0f);
                             downloadCancelMap.remove(projectId);
                             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                 mContext.getContentResolver().delete(uri,null,null);
                             } else {
                                 if (dest != null && dest.exists()) {
                                     dest.delete();
                                 }
                             }
                         } finally {
                             // Closes whichever streams were opened. An IOException thrown by
                             // close propagates out of onResponse, which declares it.
                             if (outputStream != null) {
                                 outputStream.close();
                             }
                             // 关闭流
                             if (inputStream != null) {
                                 inputStream.close();
                             }
                         }
                     }

                     private void notifySuccess() {
                         downloadCallback.onCallback(true, "");
                     }

                     private void notifyParamError() {
                         downloadCallback.onCallback(false, "HY_PARAM_ERR");
                     }

                     // Shares the reply format of the IOException overload; it serves the
                     // write-path catch, which catches any Exception.
                     private void notifyFailure(Exception e) {
                         downloadCallback.onCallback(false, e.getMessage());
                     }
                 });
             } catch (Exception e) {
                 MainThreadHelper.Companion.post(() -> downloadCallback.onCallback(false, e.getMessage()));
                 e.printStackTrace();
             }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history. The two-press rule to leave the screen applies only
        // once no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            doubleBackToExitPressedOnce = true;

            KAliyunUI.INSTANCE.showToast(getString(R.string.tip_close_animate_anyone));

            // Clears the flag after 2000 ms. The no-argument Handler binds to the main looper
            // because back presses arrive on the main thread.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }
}
