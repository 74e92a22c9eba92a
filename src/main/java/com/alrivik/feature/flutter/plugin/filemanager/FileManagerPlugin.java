/*
 * Routes calls from a Flutter method channel to Android file work: deleting, checking access,
 * reading video, M3U8, image and APK details, sampling images, sharing and opening files, plus a
 * one-time toolbar menu guide. Attaching to the engine stores the application context and
 * registers this object as the channel's handler, and detaching clears both. onMethodCall
 * dispatches on the method name to a handler that answers through the given Result. Slow handlers
 * run on a ThreadManager or ImageHelper worker and post the answer back through ThreadManager.
 * Quick checks answer on the calling thread. M3U8-to-MP4 conversion answers at once and reports
 * its later progress as FlutterManager events.
 */
package com.alrivik.feature.flutter.plugin.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.bririlin.browser.R;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.file.FileUtils;
import com.uc.util.base.io.IoUtils;
import com.uc.util.base.system.StorageUtils;
import com.alrivik.base.system.ApkHelper;
import com.alrivik.base.system.IntentUtil;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.config.SoftInfo;
import com.alrivik.feature.filepicker.filemanager.MimeTypeUtility;
import com.alrivik.feature.flutter.FlutterManager;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.util.M3U8ConvertHelper;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;
import com.alrivik.feature.setting.stat.SettingStatHelper;
import com.alrivik.feature.usercenter.setting.ToolbarMenuSettingDialog;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.files.FileFactory;
import com.alrivik.files.db.FileEnum.FileType;
import com.alrivik.files.util.FileTypeUtil;
import com.alrivik.files.util.FileUtil;
import com.alrivik.office.OfficeProxy;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.prodialog.IProDialog;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.bitmap.BitmapUtil;
import com.ucweb.common.util.mimetype.MimeUtils;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.os.ApplicationContext;
import com.ucweb.common.util.saf.SafUtils;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接管 Flutter 侧的所有 file_manager 插件接入方法
 */
public class FileManagerPlugin implements MethodCallHandler, FlutterPlugin {

    /**
     * Channel name; the Dart side must open a MethodChannel with exactly this string, or its calls
     * never reach this handler.
     */
    public static final String PLUGIN_NAME = "com.bririlin.flutter/method/file_manager";

    /**
     * Created in initChannel and set back to null in onDetachedFromEngine.
     */
    private MethodChannel channel;

    /**
     * Application context taken from the engine binding. It is null before attach and after
     * detach, and onMethodCall refuses every call while it is null.
     */
    private Context context;

    /**
     * Cached result of StringUtils.compareVersion, filled lazily by isVersionUpgraded. The value
     * -1 also means "not computed yet", so a stored comparison of -1 is simply computed again on
     * the next call.
     */
    private int versionCompareResult = -1;

    /**
     * Static accessor for the context field, used by the anonymous Runnable in handleGetAppInfo
     * through FileManagerPlugin.this.
     */
    static Context getContext(FileManagerPlugin fileManagerPlugin) {
        return fileManagerPlugin.context;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // Uses the application context, not an Activity, so it stays valid for as long as the
        // engine is attached.
        initChannel(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Nulling context first makes any call that still arrives fail with "no_context". Removing
        // the handler then stops further dispatch to this object.
        context = null;
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Guards every handler below, because several of them use the context field directly.
        if (context == null) {
            result.error("no_context", "file_manager plugin requires a context.", null);
            return;
        }
        // Method names and handler names do not line up one to one: "getLocalVideoInfo" goes to
        // handleGetLocalVideoInfoAlias and "sampleImage" goes to handleGetLocalVideoInfo, so go by
        // this table when tracing a call.
        switch (call.method) {
            case "delete":
                handleDelete(call, result);
                break;
            case "deleteFiles":
                handleDeleteFiles(call, result);
                break;
            case "getLocalVideoInfo":
                handleGetLocalVideoInfoAlias(call, result);
                break;
            case "isFilesCanReadAndWrite":
                handleIsFilesCanReadAndWrite(call, result);
                break;
            case "isFileCanReadAndWrite":
                handleIsFileCanReadAndWrite(call, result);
                break;
            case "getM3U8Info":
                handleGetM3U8Info(call, result);
                break;
            case "m3u8ToMP4":
                handleM3u8ToMp4(call, result);
                break;
            case "sampleImage":
                handleGetLocalVideoInfo(call, result);
                break;
            case "scanMediaFile":
                handleScanMediaFile(call, result);
                break;
            case "openFile":
                handleOpenFile(call, result);
                break;
            case "getThumbnail":
                handleGetThumbnail(call, result);
                break;
            case "send":
                handleSend(call, result);
                break;
            case "getMediaFilesInfo":
                handleGetMediaFilesInfo(call, result);
                break;
            case "getFlutterSpFilePath":
                handleGetFlutterSpFilePath(call, result);
                break;
            case "getAppInfo":
                handleGetAppInfo(call, result);
                break;
            case "isDirAccessableInV4_4":
                handleIsDirAccessable(call, result);
                break;
            case "getExternalStorageDirectory":
                handleGetExternalStorageDirectory(call, result);
                break;
            case "getDiskInfo":
                handleGetDiskInfo(call, result);
                break;
            case "showMenuGuide":
                handleShowMenuGuide(call, result);
                break;
            default:
                // An unknown name answers notImplemented, which the Dart caller receives as a
                // MissingPluginException.
                result.notImplemented();
                break;
        }
    }

    private void initChannel(Context context, BinaryMessenger messenger) {
        // The context is stored before the handler is registered, so the first dispatched call
        // already sees a non-null context.
        this.context = context;
        channel = new MethodChannel(messenger, PLUGIN_NAME);
        channel.setMethodCallHandler(this);
    }

    /**
     * 删除文件，接口名delete
     *
     * @param call   传入的参数，path路径
     * @param result 删除结果
     */
    @SuppressLint("NewApi")
    public void handleDelete(MethodCall call, Result result) {
        String path = call.<String>argument("path");
        // An empty or missing path is rejected here on the calling thread, before any worker is
        // used.
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }
        // The file-system and media-store work runs on a worker, and each branch posts its answer
        // back through ThreadManager.
        ThreadManager.execute(() -> {
            // The SAF route is taken only when all three hold: the path cannot be read and written
            // directly, SAF is required, and all-files access is not granted. In every other case
            // the file is deleted directly.
            if (!M3U8Util.canReadAndWrite(path) && SafUtils.isSafRequired()
                && !PermissionsUtil.hasAllFilesAccess()) {
                // 媒体文件通过SAF删除
                String mimeType = MimeTypeUtility.getInstance().getMimeType(path);
                // Only image, video and audio files can be turned into a media URI. Any other
                // type, or a media file with no URI, falls through to a false answer.
                if (MimeTypeUtility.isImage(mimeType, path)
                    || MimeTypeUtility.isVideo(mimeType, path)
                    || MimeTypeUtility.isAudio(mimeType, path)) {
                    Uri uri = MediaFileHelper.getMediaUri(ContextManager.getContext(), mimeType, path);
                    if (uri != null) {
                        // deleteUris answers asynchronously through its callback. The return stops
                        // the false answer below from also being sent.
                        SafUtils.deleteUris(Collections.singletonList(uri),
                            aBoolean -> postBoolean(result, aBoolean));
                        return;
                    }
                }
                ThreadManager.runOnUiThread(() -> replyFalseDelete(result));
            } else {
                // The plain-delete result is computed on the worker, and only the boolean is
                // carried over to the UI thread.
                final boolean delete = FileUtils.delete(path);
                ThreadManager.runOnUiThread(() -> replyPrimitiveBoolean(result, delete));
            }
        });
    }

    private static void replyBoolean(Result result, Boolean aBoolean) {
        result.success(aBoolean);
    }

    /**
     * Flutter expects Result calls on the platform main thread, so the answer from the deleteUris
     * callback is moved there first.
     */
    private static void postBoolean(Result result, Boolean aBoolean) {
        ThreadManager.runOnUiThread(() -> replyBoolean(result, aBoolean));
    }

    private static void replyFalseDelete(Result result) {
        result.success(false);
    }

    private static void replyPrimitiveBoolean(Result result, boolean delete) {
        result.success(delete);
    }

    /**
     * 批量删除文件，接口名deleteFiles
     *
     * @param call   传入的参数，paths路径列表
     * @param result 删除结果
     */
    @SuppressLint("NewApi")
    public void handleDeleteFiles(MethodCall call, Result result) {
        List<String> paths = call.<List<String>>argument("paths");
        // Null and empty lists both give argument_error. Individual entries are not checked here.
        if (paths == null || paths.isEmpty()) {
            result.error("argument_error", "path is empty!", null);
            return;
        }
        // The whole list is handled in deleteFiles on a worker thread.
        ThreadManager.execute(() -> deleteFiles(paths, result));
    }

    private static void replyDeleteResult(Result result, Boolean aBoolean) {
        result.success(aBoolean);
    }

    private static void postDeleteResult(Result result, Boolean aBoolean) {
        // Same reasoning as postBoolean: the SAF callback's answer is moved to the UI thread
        // before the Result is used.
        ThreadManager.runOnUiThread(() -> replyDeleteResult(result, aBoolean));
    }

    private static void replyFalseDeleteFiles(Result result) {
        result.success(false);
    }

    private static void replyDeleteFilesResult(Result result, boolean deleted) {
        result.success(deleted);
    }

    /**
     * Unlike handleDelete, the choice of route does not look at whether each path can be read and
     * written. It depends only on the SAF requirement and all-files access, and is decided once
     * for the whole list.
     */
    private static void deleteFiles(List<String> paths, Result result) {
        if (SafUtils.isSafRequired()
            && !PermissionsUtil.hasAllFilesAccess()
        ) {
            // 媒体文件通过SAF删除
            List<Uri> uriList = new ArrayList<>();
            // Non-media paths are dropped without notice. For example, [a.jpg, b.txt] sends only
            // the URI for a.jpg to deleteUris, and b.txt is left in place.
            for (String path : paths) {
                String mimeType = MimeTypeUtility.getInstance().getMimeType(path);
                Uri uri = null;
                if (MimeTypeUtility.isImage(mimeType, path)
                    || MimeTypeUtility.isVideo(mimeType, path)
                    || MimeTypeUtility.isAudio(mimeType, path)) {
                    uri = MediaFileHelper.getMediaUri(ContextManager.getContext(), mimeType, path);
                }
                if (uri != null) {
                    uriList.add(uri);
                }
            }
            // If at least one URI was found, the answer is the SAF result for all of them
            // together. If none were found, the answer is false.
            if (uriList.size() > 0) {
                SafUtils.deleteUris(uriList, aBoolean -> postDeleteResult(result, aBoolean));
                return;
            }
            ThreadManager.runOnUiThread(() -> replyFalseDeleteFiles(result));
        } else {
            // The answer is true if at least one delete succeeded. For example, with [a, b] where
            // a is deleted and b fails, the answer is true.
            boolean deleted = false;
            for (String path : paths) {
                if (FileUtils.delete(path)) {
                    deleted = true;
                }
            }
            final boolean finalDeleted = deleted;
            ThreadManager.runOnUiThread(() -> replyDeleteFilesResult(result, finalDeleted));
        }
    }

    /**
     * 获取本地视频信息，接口名getLocalVideoInfo
     *
     * @param call   传入的参数，path路径
     * @param result 返回参数，duration=视频时长及其他视频信息
     */
    public void handleGetLocalVideoInfoAlias(MethodCall call, Result result) {
        String path = call.<String>argument("path");
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }
        // Extracting the duration and media info can be slow, so it runs on a worker thread.
        ThreadManager.execute(() -> getVideoInfo(path, result));
    }

    private static void getVideoInfo(String path, Result result) {
        // The defaults are an empty duration and an empty map. If getDuration succeeds and
        // getMediaInfo throws, the answer carries the duration and no other keys.
        String duration = "";
        Map<String, Object> info = new HashMap<>();
        try {
            // The duration number is sent as a string, not as a number.
            duration = String.valueOf(VideoHelper.getDuration(path));
            info = VideoHelper.getMediaInfo(path);
        } catch (Exception tr) {
            ExceptionHandler.processSilentException(tr);
        }
        final String finalDuration = duration;
        final Map<String, Object> finalInfo = info;
        ThreadManager.runOnUiThread(() -> replyVideoInfo(finalDuration, finalInfo, result));
    }

    private static void replyVideoInfo(final String finalDuration, Map<String, Object> finalInfo,
        Result result) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("duration", finalDuration);
        // putAll runs after "duration" is put, so a "duration" key inside the media info replaces
        // the string from getDuration.
        resultMap.putAll(finalInfo);
        result.success(resultMap);
    }

    /**
     * 判断文件列表是否都能读写，接口名isFilesCanReadAndWrite
     *
     * @param call   传入的参数，paths，待判断文件路径列表
     * @param result 返回参数，是否都能读写
     */
    @SuppressLint("NewApi")
    public void handleIsFilesCanReadAndWrite(MethodCall call, Result result) {
        List<String> paths = call.<List<String>>argument("paths");
        // Null and empty lists both give argument_error.
        if (paths == null || paths.isEmpty()) {
            result.error("argument_error", "path is empty!", null);
            return;
        }
        ThreadManager.execute(() -> checkAllM3U8(paths, result));
    }

    private static void replyFalseM3U8(Result result) {
        result.success(false);
    }

    private static void replyTrueM3U8(Result result) {
        result.success(true);
    }

    private static void checkAllM3U8(List<String> paths, Result result) {
        for (String path : paths) {
            // Stops at the first path that fails, so later paths are not checked. The answer is
            // true only when every path passes.
            if (!M3U8Util.canReadAndWrite(path)) {
                ThreadManager.runOnUiThread(() -> replyFalseM3U8(result));
                return;
            }
        }
        ThreadManager.runOnUiThread(() -> replyTrueM3U8(result));
    }

    /**
     * 判断文件是否能读写
     * 判断文件是否能读写，接口名isFileCanReadAndWrite
     *
     * @param call   传入的参数，path，待判断文件路径
     * @param result 返回参数，是否能读写
     */
    @SuppressLint("NewApi")
    public void handleIsFileCanReadAndWrite(MethodCall call, Result result) {
        String path = call.<String>argument("path");
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }
        // Checked synchronously on the calling thread, unlike the list version, which uses a
        // worker.
        result.success(M3U8Util.canReadAndWrite(path));
    }

    /**
     * 获取M3U8 Info，接口名getM3U8Info
     *
     * @param call   传入的参数，path路径
     * @param result 返回参数，包含size/duration/tfDirs
     */
    private void handleGetM3U8Info(MethodCall call, Result result) {
        String path = call.<String>argument("path");
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }
        // Parsing the M3U8 runs on a worker, and the answer is posted back.
        ThreadManager.execute(() -> loadM3U8Info(path, result));
    }

    private static void replyM3U8Info(VideoHelper.M3U8Info m3U8Info, Result result) {
        // A null info from VideoHelper.getM3U8Info becomes the getM3U8Info_error error rather than
        // a null success.
        if (m3U8Info == null) {
            result.error("getM3U8Info_error", "get failed", null);
        } else {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("size", m3U8Info.size);
            resultMap.put("duration", m3U8Info.duration);
            resultMap.put("tfDirs", m3U8Info.tfDirs);
            result.success(resultMap);
        }
    }

    private static void loadM3U8Info(String path, Result result) {
        VideoHelper.M3U8Info m3u8Info = VideoHelper.getM3U8Info(path);
        final VideoHelper.M3U8Info finalM3u8Info = m3u8Info;
        ThreadManager.runOnUiThread(() -> replyM3U8Info(finalM3u8Info, result));
    }

    /**
     * 图片采样，接口名sampleImage
     *
     * @param call   传入参数，path，preferredWidth，preferredHeight，偏好的图片大小
     * @param result 传出参数，采样后图片的Path
     */
    private void handleGetLocalVideoInfo(MethodCall call, Result result) {
        String path = call.<String>argument("path");
        // A missing preferredWidth or preferredHeight leaves 0, and that value is passed to
        // ImageHelper.sampleImage as is.
        int width = 0;
        if (call.hasArgument("preferredWidth")) {
            width = call.argument("preferredWidth");
        }
        int height = 0;
        if (call.hasArgument("preferredHeight")) {
            height = call.argument("preferredHeight");
        }

        // The path is checked only after the size arguments have been read. It still runs before
        // any sampling starts.
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }

        // Sampling runs on ImageHelper's executor, and the path or error is posted back through
        // ThreadManager.
        sampleImageAsync(path, width, height, result);
    }

    /**
     * 批量获取视频图片信息，接口名getMediaFilesInfo
     *
     * @param call   传入参数，data，file列表，每项包含file_path
     * @param result 传出参数，带width，height的file列表（JSON字符串）
     */
    public void handleGetMediaFilesInfo(MethodCall call, Result result) {
        List<Map<String, Object>> dataList = call.<List<Map<String, Object>>>argument("data");
        // Null and empty lists both give argument_error.
        if (dataList == null || dataList.isEmpty()) {
            result.error("argument_error", "data is empty!", null);
            return;
        }
        ThreadManager.execute(() -> getMediaFilesInfo(dataList, result));
    }

    private static void replyString(Result result, String string) {
        result.success(string);
    }

    /**
     * 获取视频图片信息
     */
    private static void getMediaFilesInfo(List<Map<String, Object>> dataList, Result result) {
        JSONArray jsonArray = new JSONArray();
        long ts = System.currentTimeMillis();
        for (Map<String, Object> map : dataList) {
            try {
                // A map with no "file_path" gives a null path to FileTypeUtil. Anything that
                // throws is caught below, and only this entry is lost.
                String filePath = (String) map.get("file_path");
                FileType fileType = FileTypeUtil.getFileType(filePath);
                int width = -1;
                int height = -1;
                if (fileType == FileType.image) {
                    ImageHelper.ImageOptions imageOptions = ImageHelper.decodeImageOptions(filePath);
                    // 宽高取值互换
                    width = imageOptions.getDisplayHeight();
                    height = imageOptions.getDisplayWidth();
                } else if (fileType == FileType.video) {
                    VideoHelper.VideoOptions videoOptions = VideoHelper.getVideoOptions(filePath);
                    width = videoOptions.getWidth();
                    height = videoOptions.getHeight();
                }
                // Entries whose size is not positive are left out. This covers every type other
                // than image or video, which keeps -1. The returned array can therefore be shorter
                // than the input and is not index-aligned with it. An exception on an entry is
                // reported and only that entry is left out; the loop goes on with the rest.
                if (width > 0 && height > 0) {
                    // The output object copies every key of the input map, so callers get their
                    // own fields back together with width and height.
                    JSONObject jsonObject = new JSONObject(map);
                    jsonObject.put("width", width);
                    jsonObject.put("height", height);
                    jsonArray.put(jsonObject);
                }
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
        // The answer is one JSON string, not a list of maps, so the Dart side must decode it.
        final String result1 = jsonArray.toString();
        new StringBuilder().append("[getMediaFilesInfo] cost:")
            .append(System.currentTimeMillis() - ts);
        ThreadManager.runOnUiThread(() -> replyString(result, result1));
    }

    /**
     * 获取视频缩略图，接口名getThumbnail
     *
     * @param call   传入的参数，path路径，preferredWidth，preferredHeight
     * @param result 返回参数，抽帧的缩略图路径
     */
    private void handleGetThumbnail(MethodCall call, Result result) {
        String path = call.<String>argument("path");
        // Unlike sampleImage, the path is checked before the size arguments are read. Absent sizes
        // stay 0.
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }
        int width = 0;
        if (call.hasArgument("preferredWidth")) {
            width = call.argument("preferredWidth");
        }
        int height = 0;
        if (call.hasArgument("preferredHeight")) {
            height = call.argument("preferredHeight");
        }
        requestThumbnail(path, width, height, result);
    }

    private void requestThumbnail(String path, int width, int height, final Result result) {
        // VideoThumbHandler calls back with a thumbnail path or an error message, and
        // replyThumbnail turns that into success or error.
        VideoThumbHandler.getInstance()
            .requestThumbnail(path, width, height, (pathBytes, s1) -> replyThumbnail(result, pathBytes, s1));
    }

    private static void replyThumbnail(Result result, String pathBytes, String errorMsg) {
        // An empty or null path counts as failure, and the handler's message is passed on as the
        // error message.
        if (!TextUtils.isEmpty(pathBytes)) {
            result.success(pathBytes);
        } else {
            result.error("get_video_thumb_error", errorMsg, null);
        }
    }

    /**
     * m3u8转MP4，接口名m3u8ToMP4
     *
     * @param call   传入的参数：sourceFilePath 需要转码的m3u8文件，outputFilePath 转码的文件输出路径，
     *               failToastText 转码失败时显示的toast
     * @param result 开始转码后返回true
     */
    public void handleM3u8ToMp4(MethodCall call, final Result result) {
        final String sourcePath = call.<String>argument("sourceFilePath");
        // Both paths are required. A missing failToastText is allowed, and the default string
        // resource is used instead.
        if (TextUtils.isEmpty(sourcePath)) {
            result.error("argument_error", "sourceFilePath is empty!", null);
            return;
        }
        final String outputPath = call.<String>argument("outputFilePath");
        if (TextUtils.isEmpty(outputPath)) {
            result.error("argument_error", "outputFilePath is empty!", null);
            return;
        }
        String failToastText = call.<String>argument("failToastText");
        M3U8ConvertTask task = new M3U8ConvertTask();
        // The task carries the source path in its file name and the output path in its title, and
        // the M3U8 check below reads the file name back.
        task.setFileName(sourcePath);
        task.setTitle(outputPath);
        if (!M3U8Util.isM3U8File(task.getFileName(), true)) {
            // Rejects sources that M3U8Util does not accept as M3U8, before any conversion is
            // started.
            result.error("CONVERT_ERROR_NOT_M3U8_FILE", "", 0);
            return;
        }
        // Progress and the outcome are not sent through result. Each callback sends an
        // "onM3U8ToMP4TaskStatusChanged" event with a JSON body that holds code, sourcePath and
        // outPath.
        M3U8ConvertHelper.convert(task, new M3U8ConvertHelper.IConvertCallback() {
            @Override
            public void onSuccess(int code) {
                Map<String, Object> map = new HashMap<>();
                // Code 0 marks success, 1 a progress update (below) and 2 a failure.
                map.put("code", 0);
                map.put("sourcePath", sourcePath);
                map.put("outPath", outputPath);
                // 通知flutter
                FlutterManager.getInstance()
                    .sendEvent("onM3U8ToMP4TaskStatusChanged", JSON.toJSONString(map));
            }

            @Override
            public void onFail(int code, String msg, int step) {
                Map<String, Object> map = new HashMap<>();
                // On failure, the event's data holds errorCode, errorMsg and executeStep from the
                // callback.
                map.put("code", 2);
                map.put("sourcePath", sourcePath);
                map.put("outPath", outputPath);
                Map<String, Object> data = new HashMap<>();
                data.put("errorCode", code);
                data.put("errorMsg", msg);
                data.put("executeStep", step);
                map.put("data", data);
                String result = JSON.toJSONString(map);
                // 通知flutter
                FlutterManager.getInstance().sendEvent("onM3U8ToMP4TaskStatusChanged", result);
                // 需要显示提示
                ThreadManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String string = ResHelper
                            .getString(R.string.m3u8_convert_video_error);
                        // A non-empty failToastText from Dart replaces the default error string.
                        if (!TextUtils.isEmpty(failToastText)) {
                            string = failToastText;
                        }
                        ToastManager.getInstance().showCommonToast(string, 0);
                    }
                });
                // 记录日志
                ULog.i("uploadM3U8ToMP4", "fail:" + result);
            }

            @Override
            public void onProgressChange(int progress) {
                Map<String, Object> map = new HashMap<>();
                // Progress events carry only the callback's progress value under data.
                map.put("code", 1);
                map.put("sourcePath", sourcePath);
                map.put("outPath", outputPath);
                Map<String, Object> data = new HashMap<>();
                data.put("progress", progress);
                map.put("data", data);
                // 通知flutter
                FlutterManager.getInstance()
                    .sendEvent("onM3U8ToMP4TaskStatusChanged", JSON.toJSONString(map));
            }
        });
        // Answers true right after convert is called, so true means the conversion was started,
        // not that it finished.
        result.success(true);
    }

    /**
     * 是否可以通过saf写入某个文件夹
     *
     * @param call   传入的参数，filePath路径
     * @param result 返回参数，可以通过saf写入某个文件夹
     */
    private void handleIsDirAccessable(MethodCall call, Result result) {
        String filePth = call.<String>argument("filePath");
        if (TextUtils.isEmpty(filePth)) {
            result.error("argument_error", "filePth is empty!", null);
            return;
        }
        // Answered synchronously using the plugin's application context.
        result.success(FileUtils.isDirAccessableInV4_4(context, filePth));
    }

    /**
     * 获取磁盘空间信息，接口名getDiskInfo
     *
     * @param call   传入的参数，path路径
     * @param result 返回参数，availableSize可用空间，totalSize总空间
     */
    private void handleGetDiskInfo(MethodCall call, Result result) {
        String path = call.<String>argument("path");
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }

        // Runs synchronously on the calling thread, and the two sizes come straight from
        // StorageUtils' DiskInfo.
        StorageUtils.DiskInfo diskInfo = StorageUtils.getDiskInfo(path);
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("availableSize", diskInfo.mAvailableSize);
        resultMap.put("totalSize", diskInfo.mTotalSize);

        result.success(resultMap);
    }

    /**
     * 获取外部存储目录，接口名getExternalStorageDirectory
     *
     * @param call   传入的参数，type公共目录类型，为空时取外部存储根目录
     * @param result 返回参数，目录的绝对路径
     */
    private void handleGetExternalStorageDirectory(MethodCall call, Result result) {
        String type = call.<String>argument("type");
        // With no type, the answer is the storage root. Otherwise type is passed to
        // getExternalStoragePublicDirectory, for example Environment.DIRECTORY_DOWNLOADS gives the
        // public Download folder.
        if (TextUtils.isEmpty(type)) {
            result.success(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            result.success(Environment.getExternalStoragePublicDirectory(type)
                .getAbsolutePath());
        }
    }

    /**
     * 扫描媒体文件，接口名scanMediaFile
     *
     * @param call   传入参数，paths，待扫描文件路径列表
     * @param result 传出参数，true
     */
    private void handleScanMediaFile(MethodCall call, Result result) {
        List<String> paths = call.<List<String>>argument("paths");
        // A null or empty list skips scanning and still answers true.
        if (paths != null && !paths.isEmpty()) {
            String[] array = new String[paths.size()];
            MediaScannerConnection.scanFile(context, paths.toArray(array), null,
                (path, uri) -> onScanCompleted(path, uri));
        }
        // Answers true at once. It does not wait for MediaScannerConnection to finish scanning.
        result.success(true);
    }

    private static void onScanCompleted(String path, Uri uri) {

    }

    private boolean sendMultiple(ArrayList<Uri> uris, String title,
        String mimeType) {
        try {
            // A null or empty list, or a failure to start the chooser, gives false.
            if (uris != null && !uris.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                intent.setType(mimeType);
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the context used is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContextManager.getContext()
                    .startActivity(Intent.createChooser(intent, title));
                return true;
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return false;
    }

    private boolean sendChooser(String fileName, String mineType, String title) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(mineType);
            // The URI is made for the intent by IntentUtil. If it is null, no chooser is shown and
            // the method returns false.
            Uri uri = IntentUtil.getFileUri(ApplicationContext.getContext(), intent, fileName, false);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            if (uri != null) {
                intent.setDataAndType(uri, mineType);
                // setFlags replaces, and does not add to, any flags already on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                ContextManager.getContext()
                    .startActivity(Intent.createChooser(intent, title));
                return true;
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return false;
    }

    private void shareFiles(ArrayList<Uri> list, Result result, ArrayList<Uri> uriList) {
        // list starts empty in handleSend, so after this it holds exactly the URIs that
        // MediaFileHelper returned.
        list.addAll(uriList);
        result.success(sendMultiple(list, ResHelper.getString(R.string.share_dialog_title),
            "*/*"));
    }

    private void handleSend(MethodCall call, Result result) {
        List<Map> fileList = call.<List<Map>>argument("files");
        if (fileList == null || fileList.isEmpty()) {
            result.error("argument_error", "uri list is empty!", null);
            return;
        }
        // A single file keeps its own MIME type. Two or more files go through MediaFileHelper URIs
        // and sendMultiple.
        if (fileList.size() == 1) {
            String filePath = (String) fileList.get(0).get("path");
            String mime = (String) fileList.get(0).get("mimeType");
            if (TextUtils.isEmpty(mime)) {
                mime = MimeTypeUtility.getInstance().getMimeType(filePath);
            }
            if (TextUtils.isEmpty(mime)) {
                mime = "*/*";
            }
            boolean sendChooser = sendChooser(filePath, mime, ResHelper.getString(R.string.share_dialog_title));
            result.success(sendChooser);
        } else {
            ArrayList<Uri> list = new ArrayList<>();
            List<String> fileUriList = new ArrayList<>();
            for (Map data : fileList) {
                String uri = (String) data.get("path");
                if (!TextUtils.isEmpty(uri)) {
                    fileUriList.add(uri);
                }
            }
            // If every entry has an empty path, the answer is true and nothing is shared.
            if (fileUriList.isEmpty()) {
                result.success(true);
                return;
            }
            // The answer is sent from the getShareUris callback through shareFiles, not on this
            // line.
            MediaFileHelper.getShareUris(context, fileUriList,
                uriList -> shareFiles(list, result, uriList));
        }
    }

    private void handleOpenFile(MethodCall call, Result result) {
        String filePath = call.<String>argument("filePath");
        // A missing file shows a toast and still answers true. Every branch below also answers
        // true, so the answer does not tell Dart whether the file opened.
        if (!FileUtil.isFileExists(filePath)) {
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.download_open_file_not_exists_tips), (byte) 1);
            result.success(true);
            return;
        }
        Map<String, Object> statParams = call.<Map<String, Object>>argument("statParams");
        Map<String, Object> extParams = call.<Map<String, Object>>argument("extParams");
        File file = new File(filePath);
        FileType fileType = FileTypeUtil.getFileType(file);
        // Types other than doc and other are opened directly here. Doc and other fall through to
        // the extension checks below.
        if (fileType != FileType.doc && fileType != FileType.other) {

            if (fileType == FileType.video || fileType == FileType.audio) {
                // A video that is an M3U8 file and cannot be read and written is not played. Only
                // the "M3U8_Play" stat is recorded.
                if (fileType == FileType.video
                    && M3U8Util.isM3U8File(filePath, true)
                    && !M3U8Util.canReadAndWrite(filePath)) {
                    result.success(true);
                    M3U8Util.stat("M3U8_Play");
                    return;
                }
                // The file is marked as accessed before playback is requested through the message
                // dispatcher.
                FileFactory.getInstance().accessFile(filePath);
                UcParams params = UcParams.obtain();
                params.put(19, "");
                params.put(20, "");
                params.put(18, filePath);
                params.put(97,
                    VideoConstant.BTypeNew.COMMON_FILEMGR);
                params.put(98,
                    VideoConstant.PlayFrom.FROM_DEFAULT);
                MsgDispatcher.getInstance()
                    .sendMessageWithArg(MessageDef.MSG_PLAY_VIDEO_ON_SHELL, 100002, params);
                result.success(true);
                return;
            }
            // Despite its name, mime holds the file extension here, and realMime is the MIME type
            // looked up from it.
            String mime = MimeUtils.getFileExtension(filePath);
            String realMime = MimeUtils.getMimeTypeFromExtension(mime);
            if (realMime == null) {
                // When no MIME type is known, only app files get the APK type. Others stay null.
                realMime = fileType == FileType.app ? "application/vnd.android.package-archive" : realMime;
            }
            // The file is marked as accessed only when the external app was started. Otherwise a
            // failure toast is shown.
            if (SystemInfo.INSTANCE.startOpenFileToOthersApp(filePath, realMime)) {
                FileFactory.getInstance().accessFile(filePath);
            } else {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.download_open_file_fail_tips), (byte) 1);
            }
            result.success(true);
            return;
        }
        String type = FileUtil.getExtension(file);
        // txt and epub go to the same local reader message, and differ only in novelType, 1 for
        // txt and 2 for epub.
        if ("txt".equals(type)) {
            FileFactory.getInstance().accessFile(filePath);
            Bundle b = new Bundle();
            b.putString("filePath", filePath);
            b.putInt("novelType", 1);
            MsgDispatcher.getInstance()
                .sendMessageWithArg(MessageDef.MSG_OPEN_LOCAL_FILE_READER, 0, b);
            result.success(true);
            return;
        }
        if ("epub".equals(type)) {
            FileFactory.getInstance().accessFile(filePath);
            Bundle b = new Bundle();
            b.putString("filePath", filePath);
            b.putInt("novelType", 2);
            MsgDispatcher.getInstance()
                .sendMessageWithArg(MessageDef.MSG_OPEN_LOCAL_FILE_READER, 0, b);
            result.success(true);
            return;
        }
        if ("html".equals(type)
            || "htm".equals(type)
            || "xml".equals(type)) {
            FileFactory.getInstance().accessFile(filePath);
            UrlLoadParam loadPageParam = new UrlLoadParam();
            loadPageParam.url = "file://" + filePath;
            loadPageParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
            loadPageParam.isBackground = false;
            loadPageParam.newWindowType = 1;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadPageParam);
            result.success(true);
            return;
        }
        // Office handling applies only when it is enabled and accepts this document. Only a
        // "com_path" entry of extParams is passed on, as a string.
        if (OfficeProxy.isEnabled() && OfficeProxy.isSupportedDocument(filePath)) {
            FileFactory.getInstance().accessFile(filePath);
            Bundle ext = null;
            if (extParams != null && !extParams.isEmpty()) {
                ext = new Bundle();
                if (extParams.containsKey("com_path")) {
                    ext.putString("com_path",
                        String.valueOf(extParams.get("com_path")));
                }
            }
            OfficeProxy.openFile(ContextManager.getContext(), filePath, statParams, ext);
            result.success(true);
            return;
        }
        // Reached by doc and other files that no branch above handled.
        ToastManager.getInstance().showToast("该类型的文件暂不支持本地预览", (byte) 0);
        result.success(true);
    }

    public void handleGetFlutterSpFilePath(MethodCall call, Result result) {
        // The path is built from the app data directory and is returned without checking that the
        // file exists.
        result.success(context.getApplicationInfo().dataDir
            + "/shared_prefs/FlutterSharedPreferences.xml");
    }

    private void sampleImageAsync(final String imagePath, final int w, final int h,
        final Result result) {
        // Runs on ImageHelper's executor rather than ThreadManager's.
        ImageHelper.execute(() -> sampleImageInternal(imagePath, w, h, result));
    }

    private void sampleImageInternal(final String imagePath, int w, int h,
        final Result result) {
        String outputPath = "";
        String error = "";
        try {
            // An exception leaves outputPath empty and keeps its message as the error.
            outputPath = ImageHelper.sampleImage(context, imagePath, w, h);
        } catch (Exception e) {
            error = e.getMessage();
        }

        // Success requires a non-empty path. An empty path with no exception gives
        // sample_image_error with an empty message.
        if (!TextUtils.isEmpty(outputPath)) {
            final String finalOutputPath = outputPath;
            ThreadManager.runOnUiThread(() -> replySampledPath(result, finalOutputPath));
        } else {
            final String finalError = error;
            ThreadManager.runOnUiThread(() -> replySampleError(result, finalError));
        }
    }

    private static void replySampledPath(Result result, String finalOutputPath) {
        result.success(finalOutputPath);
    }

    private static void replySampleError(Result result, String finalError) {
        result.error("sample_image_error", finalError, null);
    }

    private static final String TAG = "FileManagerPlugin";

    private static final int PRIORITY_NORMAL = 1;

    /**
     * Passed as the priority argument of ThreadManager.post for the replies in handleGetAppInfo.
     */
    private static final int PRIORITY_HIGH = 2;

    /**
     * 显示工具栏菜单引导弹窗，接口名showMenuGuide
     */
    private void handleShowMenuGuide(MethodCall call, Result result) {
        // 1.没有显示过
        // 2.打开了CMS开关
        // 3.上个版本小于当前版本，即为版本更新
        // 同时满足时，只显示一次
        if (SharedPreferencesUtil.getBoolean("toolbar_menu_guide_first_show", true)
            && isMenuGuideSwitchOn() && isVersionUpgraded()) {
            // The flag is cleared before the context check, so if the context is null the guide is
            // never offered again. The && order also means the CMS switch and the version are only
            // read while the flag is still true.
            SharedPreferencesUtil.putBoolean("toolbar_menu_guide_first_show", false);
            Context context = ContextManager.getContext();
            if (context == null) {
                result.error("env_error", "context == null", null);
                return;
            }
            ToolbarMenuSettingDialog dialog = new ToolbarMenuSettingDialog(context, true);
            dialog.setOnButtonClickListener(answer -> onMenuGuideChoice(answer));
            dialog.show();
            SettingStatHelper.getInstance().statMenuGuideShow();
        }
        // Answers true whether or not the dialog was shown. The dialog's result is handled later
        // in onMenuGuideChoice.
        result.success(true);
    }

    private boolean isMenuGuideSwitchOn() {
        // A missing CMS value defaults to "0", so the guide is off unless the switch is exactly
        // "1".
        String menuGuideSwitch = CMSService.getInstance().getParamConfig("toolbar_menu_guide_switch", "0");
        return menuGuideSwitch.equals("1");
    }

    private boolean isVersionUpgraded() {
        if (versionCompareResult == -1) {
            // Positive means the current version name is greater than the last recorded one. For
            // example, a current version newer than the last gives a value above 0 and counts as
            // an upgrade.
            versionCompareResult = StringUtils.compareVersion(SoftInfo.getVersionName(), VersionHelper.getLastVersionName());
        }
        return versionCompareResult > 0;
    }

    private static void onMenuGuideChoice(int id) {
        // Only the yes button opens the toolbar settings, tagged with src "user_center". Any other
        // button id is recorded as "no".
        if (id == IProDialog.ID_BUTTON_YES) {
            Map<String, Object> params = new HashMap<>();
            params.put("src", "user_center");
            Map<String, Object> data = new HashMap<>();
            data.put("statParams", params);
            MsgDispatcher.getInstance()
                .sendMessage(MessageDef.MSG_SHOW_TOOLBAR_SETTING, data);
            SettingStatHelper.getInstance().statMenuGuideClick("yes");
        } else {
            SettingStatHelper.getInstance().statMenuGuideClick("no");
        }
    }

    /**
     * 解析安装包信息，接口名getAppInfo
     *
     * @param call   传入的参数，filePath安装包路径
     * @param result 返回参数，应用名、图标、包名、版本及安装状态
     */
    private void handleGetAppInfo(MethodCall call, final Result result) {
        final String filePath = call.<String>argument("filePath");
        // An empty path is rejected before any APK parsing starts.
        if (TextUtils.isEmpty(filePath)) {
            result.error("argument_error", "uri list is empty!", null);
            return;
        }
        // APK parsing, icon encoding and the install-status lookup all run on a worker thread, and
        // the reply is posted with PRIORITY_HIGH.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final ApkHelper.AppInfo info
                    = ApkHelper.getApkInfo(getContext(FileManagerPlugin.this), filePath);
                // A null AppInfo becomes an error reply, and no icon or install status is
                // computed.
                if (info == null) {
                    ThreadManager.post(PRIORITY_HIGH, new Runnable() {
                        @Override
                        public void run() {
                            result.error("result_error", "unzip failed!", null);
                        }
                    });
                    return;
                }
                Bitmap bmp = null;
                ByteArrayOutputStream stream = null;
                byte[] bytes = null;
                try {
                    // Any failure while converting or compressing the icon is caught, and bytes
                    // stays null, so appIcon is sent as null while the other fields are still
                    // returned.
                    bmp = BitmapUtil.toBitmap(info.icon);
                    stream = new ByteArrayOutputStream();
                    // PNG is lossless, so Android ignores the quality value of 80 for this format.
                    bmp.compress(Bitmap.CompressFormat.PNG, 80, stream);
                    bytes = stream.toByteArray();
                } catch (Throwable tr) {
                    ExceptionHandler.processSilentException(tr);
                } finally {
                    // The stream is closed and the bitmap recycled after the bytes have been
                    // copied out, so the icon data sent to Dart no longer depends on them.
                    IoUtils.safeClose(stream);
                    if (bmp != null) {
                        bmp.recycle();
                    }
                }
                // The enum's name() is sent, so Dart receives the install status as its constant
                // name string.
                final String installStatus =
                    ApkHelper.getInstallStatus(getContext(FileManagerPlugin.this), info)
                        .name();
                final byte[] finalBytes = bytes;
                // Every field is read into final locals before posting, so the Runnable only
                // builds the map and answers.
                ThreadManager.post(PRIORITY_HIGH, new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("appName", info.appName);
                        map.put("appIcon", finalBytes);
                        map.put("packageName", info.packageName);
                        map.put("versionName", info.versionName);
                        map.put("versionCode", info.versionCode);
                        map.put("installStatus", installStatus);
                        result.success(map);
                    }
                });
            }
        });
    }
}
