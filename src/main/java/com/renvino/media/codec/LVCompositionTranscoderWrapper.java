/*
 * Runs a composition transcode either in this process, on a dedicated HandlerThread driving a
 * native transcoder, or by forwarding each call to LLVOInternal.MediaService under the id it
 * returns. In the in-process mode, start writes a block-file protocol while the caller waits, then
 * the work thread applies the builder's protocols to a composition and inits and starts native
 * work. Native callbacks record an error code and queue release, which frees native objects, joins
 * the block files into the output path and queues quit, which reports on the main thread.
 * mStarted, mTranscodeError and mProgress are shared by the caller, the work thread and native
 * callbacks.
 */
package com.renvino.media.codec;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.renvino.media.LLVOInternal;
import com.renvino.media.SoLoader;
import com.renvino.media.edit.LLVOComposition;
import com.renvino.media.service.ITranscoderListener;
import com.renvino.media.stat.LLVOStatHelper;
import com.renvino.media.utils.FileUtils;
import com.renvino.media.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础转码器
 */
public class LVCompositionTranscoderWrapper implements LLVOCompositionTranscoder, Handler.Callback {
    /**
     * Main-thread handler that delivers remote callbacks and the final quit result to the
     * listener.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /*process，stop的消息码*/
    public static final int MSG_TRANS_PROCESS = 1000;
    /**
     * RELEASE frees native objects and merges blocks, QUIT ends the thread and reports, STOP
     * writes the stop marker and stops native work.
     */
    public static final int MSG_TRANS_RELEASE = 1001;
    public static final int MSG_TRANS_QUIT = 1002;
    public static final int MSG_TRANS_STOP = 1003;
    private volatile int mProgress = 0;

    /**
     * Set once the first progress of a run has gone to stats; start clears it so each run logs one
     * first-progress event.
     */
    private boolean mProgressStat = false;
    /**
     * Name of the protocol file written into the block directory and passed to native init.
     */
    public static final String PROTOCOLNAME = "llvo_blockfile_protocol.llvovidblk";

    /*转码列表数据*/
    private List<String> mBlockFilePathList = new ArrayList<>();
    /**
     * File names are appended to this directory string directly, so it must end with a separator;
     * an empty value turns block mode off.
     */
    private String mMultiFileBlockPathDir;

    /*handle*/
    private long mNativeHandler;
    /**
     * Created only in media-service mode; every message posted to mTransHandler runs handleMessage
     * on this thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mTransHandler;
    /**
     * Monitor used only to hand the protocol-file write to a helper thread and wait for it.
     */
    private Object mBlockLock = new Object();
    private NativeCompositionTranscoder mTranscoder;
    private TranscoderListener mOnTranscodeListener;//回调用的listener
    /**
     * 0 means no error, -1004 marks a failed completion or merge, other values come from native
     * onError; quit reads it to pick the callback.
     */
    private volatile int mTranscodeError = 0;

    /*内部transcode事件回调处理listener*/
    public TranscoderListener mInternalTransListener = new TranscoderListener() {
        // Forwards progress to the user listener, logs a stat only for the first progress of a
        // run, and keeps the value for later stat calls.
        @Override
        public void onProgress(int progress) {
            if (mOnTranscodeListener != null) {
                mOnTranscodeListener.onProgress(progress);
            }
            if (!mProgressStat) {
                LLVOStatHelper.statComplexError(2, progress, 3);
                mProgressStat = true;
            }
            mProgress = progress;
        }

        // Success maps to 0 and failure to -1004; release is delayed 500 ms on the work thread,
        // and quit later turns the code into the user callback.
        @Override
        public void onCompleted(boolean success) {
            mTranscodeError = success? 0 : -1004;

            Message m = Message.obtain();
            m.what = MSG_TRANS_RELEASE;
            mTransHandler.sendMessageDelayed(m, 500);
            LLVOStatHelper.statComplexError(3, mProgress, 4);
        }

        @Override
        public void onError(int error) {
            mTranscodeError = error;

            // stop() returns early unless mStarted is true, so it is set here to make sure the
            // stop message is posted.
            mStarted = true;
            // Error 55 goes through release instead of stop, so the blocks are still merged and
            // quit reports onError(55) from mTranscodeError.
            if (error == 55) {
                Message m = Message.obtain();
                m.what = MSG_TRANS_RELEASE;
                mTransHandler.sendMessageDelayed(m, 500);
            } else {
                stop();
            }
            LLVOStatHelper.statComplexError(5, mProgress, 6);
        }
    };

    private LLVOComposition mComposition;

    /*脚本配置*/
    private LLVOCompositionTranscoderBuilder mBuilder;

    /**
     * True when this object does the work itself; false when it only forwards to the remote
     * service.
     */
    private boolean mIsMediaService;

    LVCompositionTranscoderWrapper(LLVOCompositionTranscoderBuilder builder) {
        this(builder, false);
    }

    LVCompositionTranscoderWrapper(LLVOCompositionTranscoderBuilder builder,
                                   boolean forMediaService) {
        mIsMediaService = forMediaService;
        mBuilder = builder;
        // In media-service mode all native state is built here; the thread name is kept as
        // written.
        if (mIsMediaService) {
            //加载so资源
            SoLoader.tryLoadResources();
            mHandlerThread = new HandlerThread(" LVTranscoderThread");
            mHandlerThread.start();
            mTransHandler = new Handler(mHandlerThread.getLooper(), this);
            mTranscoder = new NativeCompositionTranscoder();
            mMultiFileBlockPathDir = mBuilder.getMultiFileBlockPathDir();
            mComposition = new LLVOComposition(true);
            mBlockFilePathList.clear();
        } else {
            // Proxy mode: the remote service creates the real transcoder and returns an id. If the
            // service is absent or the call throws, mID keeps its initializer value -1, because
            // field initializers run before this body even though mID is declared further down.
            if (LLVOInternal.MediaService != null) {
                try {
                    mID = LLVOInternal.MediaService.createTranscoder(builder);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler's own handleMessage run after this callback.
        switch (msg.what) {
            case MSG_TRANS_PROCESS:
                mStarted = process();
                break;
            case MSG_TRANS_RELEASE:
                release();
                // Cleared after release so a later start is accepted again.
                mStarted = false;
                break;
            case MSG_TRANS_QUIT:
                quit();
                break;
            case MSG_TRANS_STOP:
                // In block mode the stop marker named in the protocol file is written first, then
                // native stop is called on this same thread.
                if (!TextUtils.isEmpty(mMultiFileBlockPathDir)) {
                    createBlockStopFile();
                }
                if (mTranscoder != null) {
                    mTranscoder.stop(mNativeHandler);
                }
                break;
        }
        return false;
    }

    private void createBlockStopFile() {
        // The marker is created under a .temp name and then renamed to the .vidstop name listed in
        // the protocol file, so the final name only ever appears on a file that already exists;
        // mergeBlockFile skips .temp names.
        String path = mMultiFileBlockPathDir + "llvo_complex_forcestop.temp";
        final File stopFile = new File(path);
        if (!stopFile.exists()) {
            try {
                stopFile.createNewFile();
            } catch (Exception e) {
                LLVOStatHelper.statComplexError(6, mProgress, 7);
            }
        }
        //file.renameTo 对目录，文件都可更名
        File stopTmp = new File(mMultiFileBlockPathDir + "llvo_complex_forcestop.vidstop");
        if (stopFile.renameTo(stopTmp)) {
            // Stat codes 7/8 record a successful rename, 9/10 a failed one.
            LLVOStatHelper.statComplexError(7, mProgress, 8);
        } else {
            LLVOStatHelper.statComplexError(9, mProgress, 10);
        }
    }

    /**
     * 生成只含builder输出路径和视频输出设置的输出协议，失败时返回空串
     */
    private String createOutputProtocol() {
        try {
            JSONObject compositionProtocolObject = new JSONObject();
            JSONObject output = new JSONObject();

            output.put("outputPath", mBuilder.getOutputPath());//合成输出的位置

            JSONObject video = new JSONObject();

            video.put("width", 0);//画面宽
            video.put("height", 0);//画面高
            // The soft encoder maps to outputType 0, the other encoder to 1; width and height are
            // sent as 0.
            video.put("outputType", mBuilder.isOpenSoftEncoder() ? 0 : 1);//输出类型
            video.put("applySceneType", 1);//执行场景类型
            output.put("video", video);
            compositionProtocolObject.put("output", output);

            return compositionProtocolObject.toString();
        } catch (Throwable t) {
            //非必须成功
        }
        return "";
    }

    /**
     * builder配置的composition协议中的输出路径
     */
    private String getFirstCompositionVideoPath() {
        // Returns output.outputPath from the builder's composition protocol, or an empty string on
        // bad JSON or a missing output object, since the resulting exception is caught.
        String compositionOutputPath = "";
        try {
            JSONObject o = new JSONObject(mBuilder.getCompositionProtocol());
            JSONObject outputPath = o.optJSONObject("output");
            compositionOutputPath = outputPath.optString("outputPath");
        } catch (Exception e) {

        }
        return compositionOutputPath;
    }

    /**
     * 获取composition协议中第一个非空的输入视频路径
     */
    private String getCompositionOutputVideoPath() {
        // Returns the dataSource of the first segment that has a non-empty one, scanning tracks in
        // order; the inner break ends the segment loop and the check below ends the track loop.
        // Any parse failure returns whatever was found so far.
        String sourcePath = "";
        try {
            JSONObject o = new JSONObject(mBuilder.getCompositionProtocol());
            JSONArray videoTracks = o.optJSONArray("videoTracks");
            for (int i = 0; i < videoTracks.length(); i++) {
                JSONObject track = (JSONObject) videoTracks.opt(i);
                if (track != null) {
                    JSONArray segments = track.optJSONArray("segments");
                    if (segments != null) {
                        for (int j = 0; j < segments.length(); j++) {
                            JSONObject segment = (JSONObject) segments.opt(j);
                            sourcePath = segment.optJSONObject("mediaInfo").optString("dataSource");
                            if (TextUtils.isEmpty(sourcePath)) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(sourcePath)) {
                        continue;
                    } else {
                        break;
                    }
                }
            }

        } catch (Exception e) {

        }
        return sourcePath;
    }

    private long getCompositionVideoDuration() {
        // Base value added to the segment sum: with two segments of 3000 and 2000 the result is
        // (15000 + 5000) * 1000 = 20000000.
        long duration = 15000;
        try {
            // In album-effect mode the value comes from effect.json and is returned without the
            // final scaling by 1000.
            if (!TextUtils.isEmpty(mBuilder.getAssetDir())) {
                String json = StringUtils.getStringFromFile(FileUtils.join(mBuilder.getAssetDir(), "effect.json"));
                JSONObject effectJsonObj = new JSONObject(json);
                // A missing effectDuration gives NaN, ceil keeps NaN and the long cast gives 0, so
                // the fallback 15000 * 1000 = 15000000 applies.
                duration = (long) Math.ceil(effectJsonObj.optDouble("effectDuration"));
                if (duration <= 0) {
                    duration = 15000 * 1000;
                }
                return duration;
            }

            JSONObject o = new JSONObject(mBuilder.getCompositionProtocol());
            JSONArray videoTracks = o.optJSONArray("videoTracks");
            for (int i = 0; i < videoTracks.length(); i++) {
                JSONObject track = (JSONObject) videoTracks.opt(i);
                if (track != null) {
                    JSONArray segments = track.optJSONArray("segments");
                    if (segments != null) {
                        for (int j = 0; j < segments.length(); j++) {
                            JSONObject segment = (JSONObject) segments.opt(j);
                            duration += segment.optJSONObject("timeRange").optInt("duration");
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        // Any exception lands here with what was summed so far; a failure while reading
        // effect.json leaves 15000, giving 15000000.
        return duration * 1000;
    }


    private int mID = -1;

    @Override
    public void setOnTranscoderListener(final TranscoderListener l) {
        // Stored for both modes: mInternalTransListener reads it in media-service mode, the Binder
        // stub below reads it in proxy mode.
        this.mOnTranscodeListener = l;
        if (mIsMediaService || LLVOInternal.MediaService == null)
            return;
        try {
            LLVOInternal.MediaService.transSetOnTranscoderListener(mID, new ITranscoderListener.Stub() {
                @Override
                public void onCompleted(final boolean success) throws RemoteException {
                    // Binder callbacks arrive on a Binder thread, so each is posted to the main
                    // thread and reads mOnTranscodeListener when it runs, picking up a replaced or
                    // cleared listener.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnTranscodeListener != null) {
                                mOnTranscodeListener.onCompleted(success);
                            }
                        }
                    });
                }

                @Override
                public void onError(final int error) throws RemoteException {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnTranscodeListener != null) {
                                mOnTranscodeListener.onError(error);
                            }
                        }
                    });

                }

                @Override
                public void onProgress(final int progress) throws RemoteException {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnTranscodeListener != null) {
                                mOnTranscodeListener.onProgress(progress);
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
        }
    }

    private volatile boolean mStarted;

    @Override
    public void start() {
        if (mIsMediaService) {
            // mStarted is set before queuing so a repeated start is ignored until release clears
            // it.
            if (mStarted) {
                return;
            }
            mStarted = true;
            // In block mode this blocks the caller until the protocol file has been written.
            syncProcessBlockProtocol();
            mProgressStat = false;
            Message m = Message.obtain();
            m.what = MSG_TRANS_PROCESS;
            mTransHandler.sendMessage(m);
        } else {
            if (LLVOInternal.MediaService != null) {
                try {
                    LLVOInternal.MediaService.transStart(mID);
                } catch (RemoteException e) {
                }
            }
        }
    }

    @Override
    public void stop() {
        if (mIsMediaService) {
            // Ignored when not started; the stop itself happens later on the work thread.
            if (!mStarted) {
                return;
            }
            LLVOStatHelper.statComplexError(4, mProgress, 5);
            Message message = Message.obtain();
            message.what = MSG_TRANS_STOP;
            mTransHandler.sendMessage(message);
            mStarted = false;
        } else {
            if (LLVOInternal.MediaService != null) {
                try {
                    LLVOInternal.MediaService.transStop(mID);
                } catch (RemoteException e) {
                }
            }
        }
    }

    private void mergeBlockFile() {
        String dir = mMultiFileBlockPathDir;
        File file = new File(dir);
        // File.list gives no fixed order, so the order is rebuilt from the names: the first
        // .vidfsh file goes first, then files by index.
        String fileList[] = file.list();
        if (fileList == null || fileList.length == 0) {
            return;
        }
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].contains(".vidfsh")) {
                mBlockFilePathList.add(mMultiFileBlockPathDir + fileList[i]);
                break;
            }
        }
        // For each index i from 0 up to the number of entries, adds the file whose index number
        // equals i; an index with no match yields an empty path, which is added once and skipped
        // when copying.
        for (int i = 0; i < fileList.length; i++) {
            String filePath = findIndexBlockFilePath(fileList, i);
            // The contains check keeps a .vidfsh file that also carries an index from being copied
            // twice.
            if (!mBlockFilePathList.contains(filePath) && !filePath.contains(".temp")) {
                mBlockFilePathList.add(filePath);
            }
        }

        File outFile = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // Blocks are appended to the builder's output path in list order through a 1 MiB
            // buffer.
            outFile = new File(mBuilder.getOutputPath());
            outFile.createNewFile();
            fos = new FileOutputStream(outFile);
            byte[] buf = new byte[1024 * 1024];
            for (String filePath : mBlockFilePathList) {
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                int len;
                fis = new FileInputStream(filePath);
                while ((len = fis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fis.close();
            }
            fos.close();
        } catch (Exception e) {
            LLVOStatHelper.statComplexError(20, mProgress, 20);
            // A merge failure only replaces a success code, so an earlier native error is still
            // the one reported.
            if (mTranscodeError == 0) {
                mTranscodeError = -1004;
            }
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the first name that, split on index-, has more than two parts with the second part
     * equal to progress: aindex-3index-b splits into a, 3 and b and matches progress 3. Returns an
     * empty string when nothing matches.
     */
    private String findIndexBlockFilePath(String fileList[], int progress) {
        String filePath = "";
        for (int i = 0; i < fileList.length; i++) {
            String file = fileList[i];
            String[] split = file.split("index-");
            int count = split.length;
            if (count > 2 && progress == Integer.parseInt(split[1])) {
                filePath = mMultiFileBlockPathDir + fileList[i];
                break;
            }
        }
        return filePath;
    }

    /**
     * 应用composition协议并启动native转码
     *
     * @return 是否已启动
     */
    private boolean process() {
        // -1 means neither protocol was set, 1 the album effect, 2 the composition protocol, which
        // overrides 1 when both are set; the value only goes to stats.
        int processType = -1;
        if (!TextUtils.isEmpty(mBuilder.getAssetDir())) {
            String protocol = createOutputProtocol();
            if (!TextUtils.isEmpty(protocol)) {
                // The generated output protocol is applied before the output setting and the image
                // album effect.
                mComposition.applyProtocol(protocol, 1);
            }
            mComposition.setOutputSetting(LLVOComposition.LVMediaVideo, "type=" + 1);
            mComposition.applyImageAlbumEffect(mBuilder.getAssetDir(), mBuilder.getImageList());
            processType = 1;
        }
        if (!TextUtils.isEmpty(mBuilder.getCompositionProtocol())) {
            // When the composition protocol names no output path, its output object is replaced by
            // one pointing at the builder's output path, and the builder is updated before the
            // protocol is applied.
            if (TextUtils.isEmpty(getFirstCompositionVideoPath())) {
                try {
                    JSONObject compositionProtocolObject = new JSONObject(mBuilder.getCompositionProtocol());
                    JSONObject output = new JSONObject();

                    output.put("outputPath", mBuilder.getOutputPath());

                    JSONObject video = new JSONObject();

                    video.put("width", 0);//画面宽
                    video.put("height", 0);//画面高
                    video.put("outputType", mBuilder.isOpenSoftEncoder() ? 0 : 1);//输出类型
                    video.put("applySceneType", 1);//执行场景类型
                    output.put("video", video);
                    compositionProtocolObject.put("output", output);

                    mBuilder.setCompositionProtocol(compositionProtocolObject.toString());
                } catch (Throwable t) {

                }
            }
            mComposition.applyProtocol(mBuilder.getCompositionProtocol(), 1);
            processType = 2;
        }
        LLVOStatHelper.statComplexError(1, mProgress, processType);

        // In block mode makeFileBlockProtocol runs again here, deleting and rewriting the
        // directory and protocol file written during start; native init gets that path, or an
        // empty string without block mode.
        mNativeHandler = mTranscoder.init(mInternalTransListener, mComposition.nativeHandle(), mBuilder.getOutputPath(), TextUtils.isEmpty(mMultiFileBlockPathDir) ? "" : makeFileBlockProtocol(),
                mBuilder.getMediaConfig(), mBuilder.isOpenNativeStat());
        mTranscoder.start(mNativeHandler);
        return true;
    }

    private String makeFileBlockProtocol() {
        String path = mMultiFileBlockPathDir;
        File blockPathDir = new File(path);
        // The block directory is cleared so blocks from an earlier run are not merged; deleteFile
        // leaves an empty directory in place.
        if (blockPathDir.exists()) {
            deleteFile(blockPathDir);
        }
        if (!blockPathDir.exists()) {
            blockPathDir.mkdirs();
        }
        // If the path is still not a directory after mkdirs, the protocol file goes into its
        // parent, cut at the last slash.
        if (!blockPathDir.isDirectory()) {
            path = path.substring(0, path.lastIndexOf("/") + 1);
        }
        File file = new File(path + PROTOCOLNAME);
        // An existing non-empty protocol file is reused as is.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            LLVOStatHelper.statComplexError(22, mProgress, 22);
        }

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file.getAbsolutePath()));
            // One value per line in fixed order, starting with a block size of 1024 * 300 =
            // 307200. The stop name and suffix lines match createBlockStopFile, and the .vidfsh
            // and index- lines match what mergeBlockFile looks for.
            bw.append(1024 * 300 + "");//  块大小
            bw.newLine();
            bw.append("llvo-splited");//  块文件前缀
            bw.newLine();
            bw.append(".vidblk");//  块文件后缀
            bw.newLine();
            bw.append("llvo-splited");
            bw.newLine();
            bw.append(".vidfsh");//  结束块后缀
            bw.newLine();
            bw.append(path);//  文件路径
            bw.newLine();
            bw.append("progress-");//  进度分割
            bw.newLine();
            bw.append("index-");//  前缀
            bw.newLine();

            bw.append(getCompositionVideoDuration() + "");//  总时长
            bw.newLine();
            bw.append("llvo_complex_forcestop");//  强制停止标志
            bw.newLine();
            bw.append(".vidstop");//  强制标志后缀
            bw.newLine();
            bw.append(System.currentTimeMillis() + "");//  时间戳
            bw.flush();
            bw.write("");
        } catch (Exception e) {
            LLVOStatHelper.statComplexError(21, mProgress, 21);
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {

            }
        }
        // The path is returned even when writing failed; failures only go to stats.
        return file.getAbsolutePath();
    }

    /**
     * Recurses depth first; an empty directory returns before its own delete, so it is left in
     * place.
     */
    private void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            String[] childFile = file.list();
            if (childFile == null || childFile.length == 0) {
                return;
            }
            for (String childFilePath : childFile) {
                deleteFile(new File(file.getAbsoluteFile() + "/" + childFilePath));
            }
            file.delete();
        }
    }

    /**
     * Runs on the main thread 500 ms later. Success is reported only when no error was recorded
     * and the file at the protocol's output path, or the builder's output path when the protocol
     * has none, is non-empty.
     */
    private void quit() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The work thread is ended here on the main thread, after release has already
                // queued and run quit.
                mHandlerThread.quit();
                mTransHandler.removeCallbacks(null);
                if (mOnTranscodeListener != null) {

                    if(mTranscodeError == 0 || mTranscodeError == -1004){
                        try {
                            String outputPath = getFirstCompositionVideoPath();
                            File file = new File(TextUtils.isEmpty(outputPath) ? mBuilder.getOutputPath() : outputPath);
                            long length = file.length();
                            if (length > 0 && (mTranscodeError!=-1004) ) {
                                mOnTranscodeListener.onCompleted(true);
                            } else {
                                mOnTranscodeListener.onError(-1004);
                            }
                        } catch (Exception e) {
                            // -1002 means checking the output file threw.
                            mOnTranscodeListener.onError(-1002);
                        }

                    }else{
                        mOnTranscodeListener.onError(mTranscodeError);
                    }
                }
            }
        }, 500);

    }

    /**
     * Runs on the work thread: frees the native handle and composition, merges the block files
     * into the output path, then queues quit so reporting happens only after the merge.
     */
    private void release() {
        if (mTranscoder != null) {
            mTranscoder.release(mNativeHandler);
        }
        if (mComposition != null) {
            mComposition.release();
        }

        mergeBlockFile();

        Message message = Message.obtain();
        message.what = MSG_TRANS_QUIT;
        mTransHandler.sendMessage(message);
    }

    /**
     * Writes the protocol file on a helper thread while the caller waits on mBlockLock with no
     * timeout; an interrupt is logged and start continues.
     */
    private void syncProcessBlockProtocol() {
        if (!TextUtils.isEmpty(mMultiFileBlockPathDir)) {
            synchronized (mBlockLock) {
                // 持锁启动线程，保证notifyAll发生在wait之后
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            makeFileBlockProtocol();
                        } catch (Throwable t) {
                            LLVOStatHelper.statComplexError(24, mProgress, 24);
                        }
                        synchronized (mBlockLock) {
                            mBlockLock.notifyAll();
                        }
                    }
                }).start();
                try {
                    // wait releases the monitor, which is what lets the helper enter its
                    // synchronized block and call notifyAll.
                    mBlockLock.wait();
                } catch (InterruptedException e) {
                    LLVOStatHelper.statComplexError(23, mProgress, 23);
                }
            }
        }
    }
}
