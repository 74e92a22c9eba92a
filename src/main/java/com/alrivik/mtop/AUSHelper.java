/*
 * Uploads a local file through the uploader SDK and reports the outcome to an UploadCallBack.
 * uploadWithTag checks the path and the network state, records a stat event, runs init once with
 * the application context, and then starts an async upload of an AUSUploadTask. Each call gets its
 * own AUSUploadListener, which turns SDK events into onSuccess or onFail calls. When the SDK
 * reports the task as waiting, the listener also arms a ten-second timeout that fails the upload
 * with FAIL_WAIT_TIME_OUT and then silences the callback.
 */
package com.alrivik.mtop;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.filepicker.filemanager.MimeTypeUtility;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.Network;
import com.ucweb.common.util.thread.ThreadManager;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.uploader.portal.UploaderLogImpl;
import com.uploader.portal.UploaderStatisticsImpl;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class AUSHelper {

    private static final String uploadTag = "aus_upload";

    /**
     * Set only after every setup step below has run, so later calls return early only once setup
     * is complete; volatile so a write on one thread is seen by others.
     */
    private static volatile boolean initialized = false;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        UploaderGlobal.setContext(context);
        // 初始化 公共参数  bizid
        UploaderGlobal.putElement(0, 0, "34394984", "");
        // 初始化 环境
        UploaderEnvironmentImpl2 uploaderEnv = new UploaderEnvironmentImpl2(context);
        uploaderEnv.setEnvironment(0);
        // 初始化日志输出
        UploaderLogImpl uploaderLog = new UploaderLogImpl();
        uploaderLog.setEnableTLog(false);
        // SDK初始化  传递依赖
        UploaderGlobal.putDependency(new UploaderDependencyImpl(context, uploaderEnv, uploaderLog, new UploaderStatisticsImpl()));
        initialized = true;
    }

    /**
     * Sends one event with id 19999 under aus_base_total_upload, carrying the caller's tag (which
     * may be null) next to a fixed ev_ct value; the anonymous HashMap subclass fills the map in
     * its instance initializer.
     */
    private static void reportUploadStat(String tag) {
        StatAgent.b0(null, 19999, "aus_base_total_upload", null, null, null,
            new HashMap<String, String>() {
                {
                    put("ev_ct", "camera_tech");
                    put("tag", tag);
                }
            });
    }

    @Deprecated
    public static void upload(@NonNull String filePath, String tag, UploadCallBack callBack) {
        // The file type is whatever MimeTypeUtility.d returns for the path; everything else is
        // passed unchanged to uploadWithTag.
        String fileType = MimeTypeUtility.d(filePath);
        uploadWithTag(filePath, fileType, tag, callBack);
    }

    /**
     * callBack may be null, in which case results are dropped. When filePath is empty or
     * Network.Z() returns false, nothing is uploaded or counted, and the callback receives
     * FAIL_REQUEST_ERROR with a null TaskError.
     */
    public static void uploadWithTag(@NonNull String filePath, String fileType, String tag, UploadCallBack callBack) {
        if (!TextUtils.isEmpty(filePath) && Network.Z()) {
            // Only attempts that pass the check above are counted in the stat.
            reportUploadStat(tag);
            // Init runs lazily here with the application context rather than a caller's context,
            // and returns at once after the first complete run.
            init(ContextManager.getApplicationContext());
            // A new listener per call keeps each upload's callback and timeout runnable separate
            // from every other upload; the third argument is passed as null.
            UploaderCreator.get().uploadAsync(new AUSUploadTask(filePath, fileType), new AUSUploadListener(callBack), null);
        } else {
            if (callBack != null) {
                callBack.onFail(UploadCallBack.FAIL_REQUEST_ERROR, filePath, null);
            }
        }
    }

    public interface UploadCallBack {
        // 失败错误参数不匹配
        int FAIL_ERROR_PARAMS = 0;
        // 网络请求错误
        int FAIL_REQUEST_ERROR = 1;
        // 等待时间超时
        int FAIL_WAIT_TIME_OUT = 2;

        /***
         * 上传成功
         * @param filePath 本地路径
         * @param result 上传结果
         */
        void onSuccess(String filePath, ITaskResult result);

        /***
         * 上传失败
         * @param errType 错误类型
         * @param filePath 本地路径
         * @param taskError 结果中含有错误码和信息
         */
        void onFail(int errType, String filePath, TaskError taskError);
    }

    public static class AUSUploadTask implements IUploaderTask {
        private final String filePath;
        private final String fileType;

        public AUSUploadTask(String filePath, String fileType) {
            this.filePath = filePath;
            this.fileType = fileType;
        }

        /**
         * 业务类型，固定为 "quark"
         *
         * @return bizType 字符串
         */
        @NonNull
        @Override
        public String getBizType() {
            return "quark";
        }

        /**
         * 本地文件路径
         *
         * @return filePath
         */
        @NonNull
        @Override
        public String getFilePath() {
            return filePath;
        }

        /**
         * 文件类型
         *
         * @return fileType
         */
        @NonNull
        @Override
        public String getFileType() {
            return fileType;
        }

        /**
         * 用户自定义参数，当前不提供
         *
         * @return meta
         */
        @Nullable
        @Override
        public Map<String, String> getMetaInfo() {
            return null;
        }
    }

    /**
     * Adapts ITaskListener events to UploadCallBack; resume, pause and progress events are
     * ignored.
     */
    public static class AUSUploadListener implements ITaskListener {

        /**
         * Not final because the timeout runnable clears it after reporting, which turns every
         * later success, failure or cancel on this listener into a no-op.
         */
        private UploadCallBack callback;

        public AUSUploadListener(UploadCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onWait(IUploaderTask task) {
            // The waiting task is stored as the runnable's argument so the timeout can report its
            // path; the delay is 10 * 1000 = 10000 ms, ten seconds after onWait.
            timeoutTask.setArg(task);
            ThreadManager.postDelayed(timeoutTask, 10 * 1000L);
        }

        @Override
        public void onStart(IUploaderTask task) {
            // 已开始上传，取消等待超时任务
            ThreadManager.W(timeoutTask);
        }

        @Override
        public void onResume(IUploaderTask task) {

        }

        @Override
        public void onPause(IUploaderTask task) {

        }

        @Override
        public void onProgress(IUploaderTask task, int progress) {

        }

        @Override
        public void onSuccess(IUploaderTask task, ITaskResult result) {
            if (callback != null) {
                // 取消超时任务
                ThreadManager.W(timeoutTask);
                // The path comes from the SDK's task object, and is null if the SDK passes no
                // task.
                callback.onSuccess(task != null ? task.getFilePath() : null, result);
            }
        }

        @Override
        public void onFailure(IUploaderTask task, TaskError error) {
            if (callback != null) {
                // 取消超时任务
                ThreadManager.W(timeoutTask);
                callback.onFail(UploadCallBack.FAIL_REQUEST_ERROR, task != null ? task.getFilePath() : null, error);
            }
        }

        @Override
        public void onCancel(IUploaderTask task) {
            if (callback != null) {
                // 取消超时任务
                ThreadManager.W(timeoutTask);
                // Cancellation is reported with the same FAIL_REQUEST_ERROR type as a failure, but
                // always with a null TaskError.
                callback.onFail(UploadCallBack.FAIL_REQUEST_ERROR, task != null ? task.getFilePath() : null, null);
            }
        }

        /**
         * Although declared after the methods, this is an instance field initializer, so the
         * runnable exists before any listener callback runs; there is one runnable per listener,
         * so its argument belongs to that upload only.
         */
        private ThreadManager.RunnableEx<IUploaderTask> timeoutTask = new ThreadManager.RunnableEx<IUploaderTask>() {
            @Override
            public void run() {
                if (callback != null) {
                    String filePath = null;
                    if (getArg() != null) {
                        filePath = ((IUploaderTask) getArg()).getFilePath();
                    }
                    callback.onFail(UploadCallBack.FAIL_WAIT_TIME_OUT, filePath, null);
                    ThreadManager.W(timeoutTask);
                    // Clearing the callback makes the timeout final: a success, failure or cancel
                    // that arrives after the ten seconds is dropped.
                    callback = null;
                }
            }
        };
    }
}
