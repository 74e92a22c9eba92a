/*
 * Converts a local M3U8 playlist into an MP4 file by running FFmpeg stream-copy commands on a
 * shared worker handler, and reports progress and outcome through IConvertCallback. convert or
 * convertToMp4 checks the task's paths and the playlist file, starts a repeating progress poll and
 * posts the command. The command callback then stops the poll and maps the result to onSuccess or
 * onFail. Progress is estimated by comparing the growing output file with the task's source file
 * size. The path helpers place output in the download root, with a temporary copy in a hidden
 * folder that moveTempFileToOutput later moves into place and records on the task.
 */
package com.alrivik.feature.m3u8tomp4.util;

import android.os.Handler;

import com.MelvaLor.Apollo.FFmpeg;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.thread.HandlerEx;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.util.VideoUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.file.FileUtils;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class M3U8ConvertHelper {

    public static final String TAG = "M3U8ConvertHelper";

    private static final String THUMBNAIL_CACHE_NAME = "m3u8ThumbnailCache";

    /**
     * Created lazily by getHandler and then reused, so posted FFmpeg commands run one after
     * another on the video worker thread's looper.
     */
    private static HandlerEx handler;

    /**
     * 是否开启了Apollo的m3u8转mp4开关
     *
     * @return 开启true，否则false
     */
    public static boolean isApolloM3u8Enabled() {
        // Read only after a command has failed, to choose between passing on FFmpeg's own result
        // code and the fixed -3 code.
        boolean apolloEnable = ApolloProxy.isSwitchOn("rw.global.enable_m3u8_to_mp4");
        ULog.i(TAG, "isApolloEnableM3u8ToMp4=" + apolloEnable);
        return apolloEnable;
    }

    static int getConvertProgress(M3U8ConvertTask task) {
        return calculateProgress(task);
    }

    /**
     * 开始将m3u8文件添加到ffmpeg队列中，等待执行转码任务
     *
     * @param task     转换文件任务
     * @param callback 回调通知
     */
    /**
     * Converts the playlist whose path the task carries as its file name into the MP4 file whose
     * path it carries as its title (the file pages' form of a task).
     */
    public static void convert(M3U8ConvertTask task, IConvertCallback callback) {
        // The task's source and output fields are overwritten before convertToMp4 reads them, so
        // any earlier values are lost.
        task.setSourcePath(task.getFileName());
        task.setOutputFilePath(task.getTitle());
        convertToMp4(task, callback);
    }

    public static void convertToMp4(final M3U8ConvertTask task, final IConvertCallback callback) {
        Should.notNull(task);
        Should.notNull(callback);
        String inputFilePath = task.getSourcePath();
        // calculateProgress reads the same output path.
        final String outFilePath = task.getOutputFilePath();
        StringBuilder sb = new StringBuilder();
        sb.append("convertM3U8ToMp4 [id=").append(task.getTaskId()).append(", path=")
                .append(task.getSourcePath())
                .append("]");
        // Failure codes are -1 for an empty source or output path, -2 for a missing source file,
        // and -3 for a non-playlist file or missing FFmpeg command support; each passes runMode 0
        // because no command ran.
        if (StringUtils.isEmpty(inputFilePath) || StringUtils.isEmpty(outFilePath)) {
            callback.onFail(-1, "sourceFilePath or outFilePath is empty.", 0);
            return;
        }

        if (!FileUtils.exists(inputFilePath)) {
            callback.onFail(-2, "source file not exists.", 0);
            return;
        }

        //原始的m3u8文件格式可能是.m3u8或.m3u
        if (!M3U8Util.isM3U8File(inputFilePath, false)) {
            callback.onFail(-3, "only support .m3u8 or .m3u file.", 0);
            return;
        }
        ULog.i(TAG,
                "convertM3U8ToMp4 inputFilePath=" + inputFilePath + " ,outFilePath=" + outFilePath);
        if (FFmpeg.checkIsSupportCommandBySo(ContextManager.getApplicationContext())) {
            // Set by the command callback so that a progress run already queued returns without
            // reporting or rescheduling itself.
            final AtomicBoolean finished = new AtomicBoolean(false);
            final ThreadManager.RunnableEx progressRunnable = new ThreadManager.RunnableEx() {
                @Override
                public void run() {
                    if (finished.get()) {
                        return;
                    }
                    callback.onProgressChange(getConvertProgress(task));
                    // Reposts itself every second after a first run 500 ms after queuing, so
                    // progress ticks at about 0.5 s, 1.5 s, 2.5 s and so on until finished is set.
                    ThreadManager.postDelayed(1, this, 1000);
                }
            };
            ThreadManager.removeRunnable(progressRunnable);
            ThreadManager.postDelayed(1, progressRunnable, 500);
            executeFfmpegCommand(inputFilePath, outFilePath, new IExecuteCommandCallback() {
                @Override
                public void onExecuteCommandFinish(int result, int runMode) {
                    sb.append("onExecuteCommandFinish=").append(result);
                    finished.set(true);
                    ThreadManager.removeRunnable(progressRunnable);
                    // On a nonzero result, FFmpeg's code is passed on only when the remote switch
                    // is on; otherwise it is replaced by -3.
                    if (result == 0) {
                        callback.onSuccess(runMode);
                    } else {
                        if (isApolloM3u8Enabled()) {
                            callback.onFail(result,
                                    "execute command fail, result code=" + result, runMode);
                        } else {
                            callback.onFail(-3, "Apollo M3U8ToMP4 are not enabled", runMode);
                        }
                    }
                }
            });
        } else {
            callback.onFail(-3, "apollo not support command feature", 0);
        }
    }

    /**
     * Percentage of bytes written so far: with a source size of 2,000,000 and an output of 500,000
     * bytes, 500000 / 2000000 * 100 gives 25. A null task, an unknown size or a size of zero gives
     * 0, and the value is not capped at 100 if the output grows past the source size.
     */
    private static int calculateProgress(M3U8ConvertTask task) {
        if (task == null) {
            return 0;
        }

        Long totalSize = task.getSourceFileSize();
        if (totalSize != null && totalSize.longValue() > 0) {
            long currentSize = FileUtils.getFileSize(task.getOutputFilePath());
            return (int) ((currentSize * 1.0 / totalSize.longValue()) * 100);
        }
        return 0;
    }

    private static void executeFfmpegCommand(final String inputFilePath, final String outputFilePath,
                                             final IExecuteCommandCallback callback) {

        // The command is posted rather than run here, so convertToMp4 returns at once and the
        // callback fires later on the worker thread.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // -y lets FFmpeg overwrite an existing output file, and -c copy remuxes the
                // streams without re-encoding them.
                String[] firstExeCommand =
                        {"-y", "-i", inputFilePath, "-c", "copy", outputFilePath};
                ULog.i(TAG, "executeCommand firstExeCommand=" + Arrays.toString(firstExeCommand));
                int executeFfmpegResult = FFmpeg.executeCommand(ContextManager.getApplicationContext(),
                        firstExeCommand, new String[]{"ka_new_process", "0"});
                int runMode = 1;//1 表示第一次执行命令即成功
                // A failed first attempt is retried once with the aac_adtstoasc bitstream filter,
                // which turns ADTS AAC audio into the form MP4 expects; only the second result is
                // reported.
                if (executeFfmpegResult != 0) {
                    String[] secondExeCommand = {"-y", "-i", inputFilePath, "-c", "copy", "-bsf:a",
                            "aac_adtstoasc", outputFilePath};
                    ULog.i(TAG, "executeCommand secondExeCommand=" + Arrays.toString(
                            secondExeCommand));
                    executeFfmpegResult = FFmpeg.executeCommand(ContextManager.getApplicationContext(), secondExeCommand,
                            new String[]{"ka_new_process", "0"});
                    runMode = 2;//2 表示执行了第二次命令
                }
                callback.onExecuteCommandFinish(executeFfmpegResult, runMode);
            }
        });
    }

    /**
     * The name is used as given, so a name that already ends in .mp4 gets a second extension.
     */
    public static String buildMp4Path(String name) {
        String downloadDir = getDownloadDir();
        return downloadDir + File.separator + name + ".mp4";
    }

    public static String getDownloadDir() {
        return PathConfig.getDownloadRootPath();
    }

    private static final String HIDDEN_DIR_NAME = ".faab8124f6fadf15";

    public static String getOutputPath(M3U8ConvertTask task) {
        // The name comes from the source file name without its extension: a source of /x/show.m3u8
        // gives the download root plus /show.mp4, so two playlists with the same base name map to
        // the same output.
        String fileTitle = FileUtils.getFileNameWithoutExtension(task.getSourcePath());
        return getDownloadDir() + File.separator + fileTitle + ".mp4";
    }

    /**
     * 临时输出文件路径，位于下载目录下的隐藏文件夹中
     */
    public static String getTempOutputPath(M3U8ConvertTask task) {
        String downloadDir = getDownloadDir();
        // Uses the same file name as getOutputPath but inside a hidden subfolder of the download
        // root; the folder is created on every call so the returned path can be written to
        // directly.
        String tempDir = downloadDir + File.separator + HIDDEN_DIR_NAME;
        FileUtils.makeDirs(tempDir);
        return tempDir + File.separator + FileUtils.getFileNameWithoutExtension(task.getSourcePath()) + ".mp4";
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new HandlerEx(TAG,
                    VideoUtil.getWorkerThread().getLooper());
        }
        return handler;
    }

    /**
     * 转换完成后，删除已存在的同名输出文件，并将临时文件移动到输出路径
     */
    public static void moveTempFileToOutput(M3U8ConvertTask m3U8ConvertTask) {
        String tempPath = getTempOutputPath(m3U8ConvertTask);
        String outputPath = getOutputPath(m3U8ConvertTask);
        // When no temporary file exists, nothing changes, not even the task.
        if (!FileUtils.exists(tempPath)) {
            return;
        }
        // Any file already at the output path is deleted first so the move can take its place.
        if (FileUtils.exists(outputPath)) {
            FileUtils.delete(outputPath);
        }
        FileUtils.moveFile(new File(tempPath), outputPath);
        // If the move did not produce the output file, the task keeps its earlier title, path and
        // status.
        if (!FileUtils.exists(outputPath)) {
            return;
        }
        // The output path is set to the final path, so later progress and path reads see the moved file.
        m3U8ConvertTask.setTitle(FileUtils.getFileName(outputPath));
        m3U8ConvertTask.setOutputFilePath(outputPath);
        // The thumbnail is cleared and the status set to 4 only after the file is confirmed at its
        // final path.
        m3U8ConvertTask.setThumbnail("");
        m3U8ConvertTask.setStatus(String.valueOf(4));
    }

    /**
     * 转换原始m3u8为MP4过程回调函数
     */
    public interface IConvertCallback {

        /**
         * runMode is 1 or 2 after FFmpeg ran (first command or fallback) and 0 for failures found
         * before any command; onSuccess and onFail after a command run are called on the video
         * worker thread.
         */
        void onSuccess(int runMode);

        void onFail(int errorCode, String msg, int runMode);

        void onProgressChange(int progress);
    }


    /**
     * Carries FFmpeg's exit code and the runMode from executeFfmpegCommand back to convertToMp4.
     */
    public interface IExecuteCommandCallback {

        void onExecuteCommandFinish(int result, int runMode);
    }

}
