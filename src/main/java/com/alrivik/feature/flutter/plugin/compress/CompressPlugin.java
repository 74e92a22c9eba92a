/*
 * Exposes archive operations to Flutter over the method channel named by PLUGIN_NAME.
 * onAttachedToEngine calls initChannel, which stores the application context, registers this
 * object as the handler and asks for the RAR native library to be loaded. onMethodCall refuses
 * calls while the context is null and routes each known method name to a private handler; unknown
 * names get notImplemented. Most handlers check required arguments, reply "argument_error" when
 * one is empty, then delegate to DecompressUtil and reply with its result. getFileItems and
 * getTreeNodes do the listing on a background thread and post the reply back through
 * runOnUiThread. Every method first checks the static surgeon hook with its own index and, when it
 * is supported, forwards its arguments there and skips its body.
 */
package com.alrivik.feature.flutter.plugin.compress;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.quark.filedownloader.model.Priority;
import com.alrivik.feature.compress.DecompressUtil;
import com.alrivik.feature.compress.external.CompressFileInfo;
import com.alrivik.feature.compress.external.DirType;
import com.alrivik.feature.compress.model.DecompressedHistory;
import com.alrivik.feature.compress.rar.RarArchiveTorraVelLoader;
import com.ucweb.common.util.thread.ThreadManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 解压插件
 */
public class CompressPlugin implements MethodCallHandler, FlutterPlugin {
    // 热修复分发入口
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "CompressPlugin";
    public static final String PLUGIN_NAME = "com.bririlin.flutter/method/compress";
    /**
     * Both fields are set in initChannel and cleared in onDetachedFromEngine; a null context is
     * what onMethodCall treats as "not attached".
     */
    private MethodChannel channel;
    private Context context;

    static {
        ReportUtil.addClassCallTime(915148758);
        ReportUtil.addClassCallTime(891579524);
        ReportUtil.addClassCallTime(349546779);
    }

    private void decompressDelete(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, call, result});
            return;
        }
        // Replies with the count DecompressUtil.getHistoryCountForPath gives for this identityID;
        // a missing or empty identityID (TextUtils.isEmpty is true for null) gets argument_error
        // instead.
        String identityID = call.argument("identityID");
        if (TextUtils.isEmpty(identityID)) {
            result.error("argument_error", "identityID is empty!", null);
            return;
        }
        result.success(DecompressUtil.getHistoryCountForPath(identityID));
    }

    private void decompressPreviewFile(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, call, result});
            return;
        }
        // archivePath and fileName are required; password and the two flags are passed on as
        // received.
        String archivePath = call.argument("archivePath");
        String fileName = call.argument("fileName");
        String password = call.argument("password");
        String dirType = call.argument("dirType");
        boolean isDirectory = call.argument("isDirectory");
        boolean isVerifyPassword = call.argument("isVerifyPassword");
        if (TextUtils.isEmpty(archivePath)) {
            result.error("argument_error", "archivePath is empty!", null);
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            result.error("argument_error", "fileName is empty!", null);
            return;
        }
        // dirType arrives as a string and is parsed as an integer: "1" selects Formal, "2" selects
        // Informal, and "0" or any other integer keeps the Temp default.
        DirType dirTypeEnum = DirType.Temp;
        switch (Integer.valueOf(dirType)) {
            // Temp.
            case 0:
                break;
            // Formal.
            case 1:
                dirTypeEnum = DirType.Formal;
                break;
            // Informal
            case 2:
                dirTypeEnum = DirType.Informal;
                break;
            default:
                break;
        }
        // The return value of startDecompress goes back to Flutter unchanged.
        result.success(DecompressUtil.startDecompress(archivePath, fileName,
                isDirectory, password, dirTypeEnum, isVerifyPassword));
    }

    private void decompressQueryAll(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, call, result});
            return;
        }
        // 解压缩历史记录全量查询;
        List<DecompressedHistory> decompressedHistories = DecompressUtil.getHistoryList();
        // Each history entry becomes a map so the channel codec can encode it; an empty history
        // list replies an empty list.
        List<Map<String, Object>> resultData = new ArrayList<>();
        for (DecompressedHistory decompressedHistory : decompressedHistories) {
            Map<String, Object> data = decompressedHistory.toMap();
            resultData.add(data);
        }
        result.success(resultData);
    }

    private void decompressQueryCount(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, call, result});
            return;
        }
        // 解压缩历史条数查询;
        result.success(DecompressUtil.getTotalHistoryCount());
    }

    private void getFileItems(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, call, result});
            return;
        }
        String archivePath = call.argument("archivePath");
        String password = call.argument("password");

        if (TextUtils.isEmpty(archivePath)) {
            result.error("argument_error", "archivePath is empty!", null);
            return;
        }

        // The listing runs off the calling thread, so this method returns without replying;
        // loadFileItems sends the reply later.
        ThreadManager.runInBackground(() -> {
            loadFileItems(archivePath, password, result);
        });
    }

    private void getTreeNodes(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, call, result});
            return;
        }
        String archivePath = call.argument("archivePath");
        String password = call.argument("password");
        String path = call.argument("path");

        if (TextUtils.isEmpty(archivePath)) {
            result.error("argument_error", "archivePath is empty!", null);
            return;
        }

        // Unlike getFileItems, a tree query also needs the path inside the archive, checked before
        // any background work starts.
        if (TextUtils.isEmpty(path)) {
            result.error("argument_error", "path is empty!", null);
            return;
        }

        ThreadManager.runInBackground(() -> {
            loadTreeNodes(archivePath, password, path, result);
        });

    }

    private void isEncryptedFile(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, call, result});
            return;
        }
        String archivePath = call.argument("archivePath");
        String password = call.argument("password");
        if (TextUtils.isEmpty(archivePath)) {
            result.error("argument_error", "archivePath is empty!", null);
            return;
        }
        // The password is passed along so DecompressUtil can answer for this archive and password
        // together.
        result.success(DecompressUtil.isEncryptedFile(archivePath, password));
    }

    private void isEncryptedHeader(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, call, result});
            return;
        }
        String archivePath = call.argument("archivePath");
        if (TextUtils.isEmpty(archivePath)) {
            result.error("argument_error", "archivePath is empty!", null);
            return;
        }
        result.success(DecompressUtil.isHeaderEncrypted(archivePath));
    }

    /**
     * Kept separate so the posted lambda only carries the result and the already-built list.
     */
    private static void replyFileItems(Result result, List<Map<String, Object>> data) {
        result.success(data);
    }

    /**
     * Runs on the background thread: it reads the entry list, converts each entry to a map, and
     * only then posts the reply to the UI thread, because Flutter results must be delivered on the
     * platform main thread.
     */
    private static void loadFileItems(String filePath, String pwd, Result result) {
        List<CompressFileInfo> fileList = DecompressUtil.getFileList(filePath, pwd);
        final List<Map<String, Object>> data = new ArrayList<>();
        for (CompressFileInfo fileInfo : fileList) {
            data.add(fileInfo.toMap());
        }

        ThreadManager.runOnUiThread(() -> {
            replyFileItems(result, data);
        });
    }

    private static void replyTreeNodes(Result result, List<Map<String, Object>> data) {
        result.success(data);
    }

    /**
     * Same flow as loadFileItems, but over the map returned by getTreeNodes for one path.
     */
    private static void loadTreeNodes(String archivePath, String password, String path, Result result) {
        Map<String, CompressFileInfo> treeNodes = DecompressUtil.getTreeNodes(archivePath, password, path);
        final List<Map<String, Object>> data = new ArrayList<>();
        // Reply order follows the key iteration order of the map DecompressUtil returns.
        for (String key : treeNodes.keySet()) {
            Map<String, Object> item = treeNodes.get(key).toMap();
            data.add(item);
        }
        ThreadManager.runOnUiThread(() -> {
            replyTreeNodes(result, data);
        });
    }

    private void removeAllDecompressEngine(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, call, result});
            return;
        }
        // Replies true after stopAll returns, regardless of how many engines were stopped.
        DecompressUtil.stopAll();
        result.success(true);
    }

    private void removeDecompressEngine(MethodCall call, Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, call, result});
            return;
        }
        // 显式清除该路径对应的解压引擎
        String archivePath = call.argument("archivePath");
        if (TextUtils.isEmpty(archivePath)) {
            result.error("argument_error", "archivePath is empty!", null);
            return;
        }
        // Replies true only when stopEngine returned a non-null value for this path, and false
        // otherwise.
        result.success(DecompressUtil.stopEngine(archivePath) != null);
    }

    private void initChannel(Context context, BinaryMessenger binaryMessenger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, binaryMessenger});
            return;
        }
        // Storing the context first matters because onMethodCall rejects every call while it is
        // null.
        this.context = context;
        channel = new MethodChannel(binaryMessenger, PLUGIN_NAME);
        // Registering this object makes onMethodCall the receiver of all calls on PLUGIN_NAME.
        channel.setMethodCallHandler(this);
        // 加载 RAR 动态库
        RarArchiveTorraVelLoader.getInstance().load(Priority.NORMAL);
    }

    /**
     * Delegates to DecompressUtil.finishCurrentTask. onMethodCall sends the true reply, since this
     * method returns nothing.
     */
    private void stopAllDecompressTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        DecompressUtil.finishCurrentTask();
    }

    /**
     * Delegates to DecompressUtil.cancelCurrentTask. As with stopAllDecompressTask, the caller
     * sends the reply.
     */
    private void stopCurrentDecompressTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        DecompressUtil.cancelCurrentTask();
    }

    //region Implementation of FlutterPlugin.
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, flutterPluginBinding});
            return;
        }
        // The application context, not an activity context, is what initChannel stores.
        initChannel(flutterPluginBinding.getApplicationContext(), flutterPluginBinding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, binding});
            return;
        }
        // Clearing the context makes any call that still arrives fail with no_context. Unsetting
        // the handler before dropping the channel stops new calls from reaching this instance.
        context = null;
        channel.setMethodCallHandler(null);
        channel = null;
    }
    //endregion

    //region Implementation of MethodCallHandler.
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, call, result});
            return;
        }
        // Guards every method name, so nothing runs before attach or after detach.
        if (context == null) {
            result.error("no_context", "file_manager plugin requires a context.", null);
            return;
        }
        switch (call.method) {
            // The two stop cases reply through replySuccess here because their helpers take no
            // Result.
            case "stopCurrentDecompressTask":
                stopCurrentDecompressTask();
                replySuccess(result);
                break;
            case "decompressQueryCount":
                decompressQueryCount(call, result);
                break;
            case "getFileItems":
                getFileItems(call, result);
                break;
            case "isEncryptedHeader":
                isEncryptedHeader(call, result);
                break;
            case "decompressQueryAll":
                decompressQueryAll(call, result);
                break;
            case "stopAllDecompressTask":
                stopAllDecompressTask();
                replySuccess(result);
                break;
            case "getTreeNodes":
                getTreeNodes(call, result);
                break;
            case "decompressDelete":
                decompressDelete(call, result);
                break;
            case "removeDecompressEngine":
                removeDecompressEngine(call, result);
                break;
            case "isEncryptedFile":
                isEncryptedFile(call, result);
                break;
            case "decompressPreviewFile":
                decompressPreviewFile(call, result);
                break;
            case "removeAllDecompressEngine":
                removeAllDecompressEngine(call, result);
                break;
            default:
                // Any method name not listed above is reported back to Flutter as not implemented.
                result.notImplemented();
                break;
        }
    }

    /**
     * Shared reply for commands that only confirm completion; always sends true.
     */
    private void replySuccess(Result result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, result});
            return;
        }
        result.success(true);
    }
    //endregion
}
