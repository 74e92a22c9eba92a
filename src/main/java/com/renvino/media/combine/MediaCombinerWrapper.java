/*
 * Merges a list of clips into one output file on its own worker thread, telling the listener about
 * progress, errors and the result on the main thread. combineVideos checks the inputs and posts
 * one message to the worker. The worker then reads each clip's metadata, picks a key clip and
 * reads its video profile and level. Clips whose rotation, size or audio settings differ from the
 * key clip are transcoded one at a time, and the native combiner runs last. Native callbacks come
 * back through the main-looper handler; a completion sends a quit message to the worker, which
 * releases the combiner, deletes temp files and reports the result after 500 ms.
 */
package com.renvino.media.combine;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvino.media.SoLoader;
import com.renvino.media.codec.LLVOCompositionTranscoder;
import com.renvino.media.codec.LLVOCompositionTranscoderBuilder;
import com.renvino.media.codec.LLVOTranscoder;
import com.renvino.media.codec.TranscoderListener;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.renvino.media.metadata.LLVOMediaMetadata;
import com.renvino.media.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaCombinerWrapper implements LLVOMediaCombinerListener{

    /**
     * MSG_MAIN_* codes are handled by the main-looper handler and MSG_TRANS_* codes by the worker
     * handler; the two sets must stay distinct because each callback switches only on its own.
     */
    public static final int MSG_MAIN_PROGRESS                       =  1000;
    public static final int MSG_MAIN_COMPLETED                      =  1001;
    public static final int MSG_MAIN_ERROR                          =  1002;
    public static final int MSG_TRANS_PROCESS                       =  2000;
    public static final int MSG_TRANS_QUIT                          =  2001;

    public NativeMediaCombiner mMediaCombiner;                            //底层合成控制类
    public Context mContext;                                              //上下文
    /**
     * The clip the others are aligned to; chosen in findKeyItem and never transcoded.
     */
    public LVCombineItem mKeyItem;
    public List<LVCombineItem> mItems;                                    //视频片段列表
    /**
     * Replaced in findKeyItem by the key clip's getMediaDesc() result; transcode() and combine()
     * read the target audio and video settings from it, and transcode() also writes into it.
     */
    public LLVOMediaDesc mKeyItmeDesc = new LLVOMediaDesc();              //对齐信息
    public LLVOTranscoder mCopyStreamTranscoder;                          //转码器
    public LLVOMediaCombinerListener mMediaCombinerListener;              //合成回调
    public String mCombineOutputPath;                                     //合成输出路径
    /**
     * Sum of clip durations in milliseconds as read from MediaMetadataRetriever; rebuilt on every
     * parseItemMediaMetaData call.
     */
    private long mTotalDuration;
    /**
     * Guards mTransProgress, mTempTransList and mTransFailed across transcoder and native callback
     * threads, and is the monitor transcode() waits on.
     */
    public Object mAlignLock = new Object();
    private HandlerThread mHandlerThread;
    private Handler mCombineHandler;
    private Handler mMainHandler;
    /**
     * Temp files from successful transcodes, deleted in quit().
     */
    private ArrayList<String> mTempTransList = new ArrayList<>();
    /**
     * Combined progress on a 0–100 scale: transcoding fills 0–50 and the native combine fills
     * 50–100.
     */
    private int mTransProgress = 0;
    private boolean mTransFailed;
    /**
     * Result that quit() finally reports; set false on local failures or taken from the native
     * completion message.
     */
    private boolean mCombineResult;

    /**
     * The main handler is bound to the main looper, so every listener callback except the early
     * failure in combineVideos runs on the main thread.
     */
    public MediaCombinerWrapper(Context context,String combineOutputPath){
        mContext = context;
        mCombineOutputPath = combineOutputPath;
        mMediaCombiner = new NativeMediaCombiner();
        mMainHandler = new Handler(Looper.getMainLooper(), new LLVOMediaCombinerMainCallback());
    }

    /**
     * 合成视频列表
     * @param list
     * @param listener
     */
    public void combineVideos(List<LVCombineItem> list,
                              LLVOMediaCombinerListener listener){
        // Reset per-run state, since one wrapper can be reused for several calls.
        mTempTransList.clear();
        mTransFailed = false;
        boolean result = false;
        // result ends true only when every item is non-null, has a non-empty path and points to a
        // file with length above 0; a missing file reports length 0. An empty list leaves it
        // false.
        for(LVCombineItem item : list){
            if(item == null){
                result = false;
                break;
            }
            if(TextUtils.isEmpty(item.getPath())){
                result = false;
                break;
            }

            File file = new File(item.getPath());
            if(file.length() > 0){
                result = true;
            }else{
                result = false;
                break;
            }
        }
        if(!result){
            if(listener != null){
                // Early failure is reported on the caller's thread, and no worker thread is
                // started.
                listener.onCompleted(false);
            }
            return;
        }
        mItems = list;
        mMediaCombinerListener = listener;

        // Each call starts a new HandlerThread; quit() stops it when the run ends.
        mHandlerThread = new HandlerThread(" LVMediaCombinerThread");
        mHandlerThread.start();
        mCombineHandler = new Handler(mHandlerThread.getLooper(),new LLVMediaCombinerProcess());
        Message message = Message.obtain();
        message.what = MSG_TRANS_PROCESS;
        mCombineHandler.sendMessage(message);
    }

    public void stopCombineVideos(){

    }

    /**
     * 音视频 信息对齐
     */
    private void alignMetaDataInfo() {
        // Runs on the worker. Each non-key clip either keeps its own path or is transcoded, and
        // transcode() blocks, so clips are processed in list order.
        for(LVCombineItem item: mItems){
            if(item == mKeyItem){
                continue;
            }

            //判断是否需要转码
            if(compareVideo(item)){
                item.setTransTempPath(item.getPath());
            }else{
                transcode(item);
            }
        }
    }

    /**
     * 开始合成
     */
    private void combine() {
        // Output order follows mItems, and each entry is the clip's original path or its
        // transcoded temp file.
        ArrayList<String> list = new ArrayList<>();
        mKeyItem.setTransTempPath(mKeyItem.getPath());
        for(LVCombineItem item : mItems){
            list.add(item.getTransTempPath());
        }

        // Audio sample rate and channel layout come from the key clip, and the audio format is
        // fixed at 1, matching what transcode() writes for converted clips.
        LLVOMediaConfig config = new LLVOMediaConfig();
        config.preset = 1;
        config.bgMusicLoop = false;
        config.mediaDesc.audioSampleRate = mKeyItmeDesc.audioSampleRate;
        config.mediaDesc.audioFormat = 1;
        config.mediaDesc.audioChannelLayout = mKeyItmeDesc.audioChannelLayout;

        SoLoader.tryLoadResources();
        // If the native library cannot be loaded, the run ends with false through quit() without
        // starting the combiner.
        if (SoLoader.isValid()) {
            // Total duration is converted from milliseconds to microseconds, for example 3000 ms +
            // 2000 ms gives 5,000,000. Passing this as the listener routes native progress, error
            // and completion into the overrides below.
            long hander = mMediaCombiner.init(list,
                    mCombineOutputPath,
                    config,
                    computeTotalDuration()*1000,
                    this);
            // The handle is stored so stop() and release() can reach the same native instance
            // later.
            mMediaCombiner.setNativeHander(hander);
            mMediaCombiner.start(hander);
        } else {
            mCombineResult = false;
            quit();
        }
    }

    /**
     * A clip can be used as-is only when all six fields match the key clip. Bitrate, profile and
     * level are not compared.
     */
    private boolean compareVideo(LVCombineItem item) {
        if(item.getMediaDesc().videoRotation == mKeyItem.getMediaDesc().videoRotation
                && item.getMediaDesc().videoHeight == mKeyItem.getMediaDesc().videoHeight
                && item.getMediaDesc().videoWidth == mKeyItem.getMediaDesc().videoWidth
                && item.getMediaDesc().audioFormat == mKeyItem.getMediaDesc().audioFormat
                && item.getMediaDesc().audioChannelLayout== mKeyItem.getMediaDesc().audioChannelLayout
                && item.getMediaDesc().audioSampleRate== mKeyItem.getMediaDesc().audioSampleRate){
            return true;
        }
        return false;
    }

    private long computeTotalDuration(){
        return mTotalDuration;
    }

    @Override
    public void onCompleted(boolean result) {
        // Posted to the main thread, where MSG_MAIN_COMPLETED starts shutdown of the worker.
        Message message = Message.obtain();
        message.what = MSG_MAIN_COMPLETED;
        message.obj = result;
        mMainHandler.sendMessage(message);
    }

    @Override
    public void onError(int error) {
        // Errors are only forwarded to the listener; shutdown still waits for a completion
        // message.
        Message message = Message.obtain();
        message.what = MSG_MAIN_ERROR;
        message.obj = error;
        mMainHandler.sendMessage(message);
    }

    @Override
    public void onProgress(int progress) {
        synchronized (mAlignLock){
            // Maps native combine progress 0–100 onto 50–100, for example 40 becomes 70.
            mTransProgress = (int)(50 + progress * 0.5);
            Message message = Message.obtain();
            message.what = MSG_MAIN_PROGRESS;
            message.obj = mTransProgress;
            mMainHandler.sendMessage(message);
        }
    }

    public void stop() {
        mMediaCombiner.stop(mMediaCombiner.getNativeHander());
    }

    /**
     * 释放底层合成类
     */
    private void release(){
        mMediaCombiner.release(mMediaCombiner.getNativeHander());
    }

    /**
     * Worker-thread handler. MSG_TRANS_PROCESS runs the whole pipeline synchronously, including
     * the blocking transcodes, so this thread handles nothing else until it finishes.
     */
    public class LLVMediaCombinerProcess implements Handler.Callback{
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case MSG_TRANS_PROCESS:
                    //1、解析文件获取分辨率、rotation、duration、audioformat;
                    parseItemMediaMetaData();
                    //2、确定关键片段,默认第一个
                    mKeyItem = findKeyItem();
                    // The key clip's output path is its source file.
                    mKeyItem.setTransTempPath(mKeyItem.getPath());
                    //3、解析关键片段的视频profile、level
                    parseKeyItemAudioFormat();
                    //4、根据信息配置对齐转码
                    alignMetaDataInfo();
                    //5、进行合成
                    if (mTransFailed) {
                        mCombineResult = false;
                        quit();
                    } else {
                        combine();
                    }
                    break;
                // Sent from the main handler after native completion, so release runs on the same
                // thread that started the combiner.
                case MSG_TRANS_QUIT:
                    Log.e("LLVO","release");
                    release();
                    //6、释放资源、退出线程
                    quit();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; the plain Handler used
            // here does nothing with it.
            return false;
        }
    }

    /**
     * Called on the worker. Temp files are deleted first; then, 500 ms later on the main thread,
     * the looper is stopped and mCombineResult is delivered to the listener.
     */
    private void quit() {
        for(String path : mTempTransList){
            File file = new File(path);
            FileUtils.deleteFile(file,false);
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandlerThread.quit();
                mCombineHandler.removeCallbacks(null);
                if(mMediaCombinerListener != null){
                    Log.e("LLVOCombiner","onCompleted " + mCombineResult);
                    mMediaCombinerListener.onCompleted(mCombineResult);
                }
            }
        },500);
    }

    /**
     * The first item flagged as key wins; otherwise the first item is used. The list is non-empty
     * and free of nulls because combineVideos checked it.
     */
    private LVCombineItem findKeyItem() {
        for(LVCombineItem i : mItems){
            if(i.isKeyItem()){
                mKeyItmeDesc = i.getMediaDesc();
                return i;
            }
        }

        mKeyItmeDesc = mItems.get(0).getMediaDesc();
        return mItems.get(0);
    }

    /**
     * Video size, rotation and duration come from MediaMetadataRetriever. The audio sample rate,
     * channel layout and format come from LLVOMediaMetadata and are stored in the same desc
     * object.
     */
    private void parseItemMediaMetaData() {
        mTotalDuration = 0;
        for(LVCombineItem item : mItems){
            if(item == null) continue;
            LLVOMediaDesc desc = new LLVOMediaDesc();
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(item.getPath());

            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing metadata field (for example width on a file with no video track) is read
            // as 0.
            desc.videoWidth = parseMetadataInt(width);
            desc.videoHeight = parseMetadataInt(height);
            desc.videoRotation = parseMetadataInt(rotation);
            item.setDuration(parseMetadataInt(duration));
            item.setMediaDesc(desc);
            mTotalDuration += item.getDuration();
            // The checked exception from release() is rethrown unchecked, so it leaves this method
            // and the worker's handleMessage.
            try { retr.release(); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }

            LLVOMediaMetadata metadata = new LLVOMediaMetadata(item.getPath());
            LLVOMediaDesc descm = metadata.getMediaDesc();
            desc.audioSampleRate = descm.audioSampleRate;
            desc.audioChannelLayout = descm.audioChannelLayout;
            desc.audioFormat  = descm.audioFormat;
        }
    }

    /**
     * Null, empty or non-numeric text gives 0; surrounding spaces are trimmed, so " 90 " gives 90.
     */
    private int parseMetadataInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取关键片段的视频profile与level
     */
    private void parseKeyItemAudioFormat() {
        // Defaults kept when the key clip has no video track or any step below throws.
        mKeyItmeDesc.profile = "high";
        mKeyItmeDesc.level = 40;

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(mKeyItem.getPath());

            int numTracks = extractor.getTrackCount();
            // If several tracks are video, the last one read sets the values.
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);

                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    // A missing mime, profile or level makes a call throw. The empty catch then
                    // keeps the defaults or whatever was already set, for example a new profile
                    // with the default level.
                    mKeyItmeDesc.profile = getAvcProfileName(format.getInteger(MediaFormat.KEY_PROFILE));
                    mKeyItmeDesc.level = getLevel(format.getInteger(MediaFormat.KEY_LEVEL));
                }
            }
        } catch (Throwable e) {

        }
        // Released after the try whether or not reading succeeded.
        extractor.release();
    }

    /**
     * Turns a MediaCodecInfo AVC level constant into level times ten, for example AVCLevel31 gives
     * 31. AVCLevel1b maps to 10, and every unlisted constant, including AVCLevel4, gives 40.
     */
    private int getLevel(int codecLevel) {
        switch (codecLevel) {
            case MediaCodecInfo.CodecProfileLevel.AVCLevel1:
                return 10;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel1b:
                return 10;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel11:
                return 11;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel12:
                return 12;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel13:
                return 13;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel2:
                return 20;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel21:
                return 21;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel22:
                return 22;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel3:
                return 30;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel31:
                return 31;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel32:
                return 32;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel41:
                return 41;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel42:
                return 42;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel5:
                return 50;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel51:
                return 51;
            case MediaCodecInfo.CodecProfileLevel.AVCLevel52:
                return 52;
            default:
                return 40;
        }
    }

    /**
     * Unknown profile constants fall back to "high", the same as the default in
     * parseKeyItemAudioFormat.
     */
    private String getAvcProfileName(int avcProfile) {
        switch (avcProfile) {
            case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
                return "baseline";
            case MediaCodecInfo.CodecProfileLevel.AVCProfileMain:
                return "main";
            case MediaCodecInfo.CodecProfileLevel.AVCProfileExtended:
                return "extended";
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
                return "high";
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh10:
                return "high10";
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh422:
                return "high422";
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444:
                return "high444";
            default:
                return "high";
        }
    }

    /**
     * 转码
     * @param item
     */
    private void transcode(LVCombineItem item) {
        // The temp file sits in the clip's directory, named with the current time in milliseconds
        // and keeping the extension, so "/x/clip.mp4" becomes "/x/<millis>.mp4". The path must
        // contain a '.', or substring throws.
        int pos1 = item.getPath().lastIndexOf("/");
        int pos2 = item.getPath().lastIndexOf(".");
        final String transTempPath = item.getPath().substring(0,pos1 + 1) + System.currentTimeMillis() + "" + item.getPath().substring(pos2);
        item.setTransTempPath(transTempPath);
        LLVOMediaConfig config = new LLVOMediaConfig();
        LLVOCompositionTranscoderBuilder builder = new LLVOCompositionTranscoderBuilder();
        builder.setOutputPath(transTempPath);
        String rootObject = createOutputProtocol(item,transTempPath);
        builder.setCompositionProtocol(rootObject);
        config.preset = 2;
        config.bgMusicLoop = false;

        // The config holds the key desc itself, so the bitrate 0 and audio format 1 written below
        // also stay on mKeyItmeDesc for later clips and for combine().
        config.mediaDesc = mKeyItmeDesc;
        mKeyItmeDesc.videoBitrate = 0;
        mKeyItmeDesc.audioSampleRate = mKeyItmeDesc.audioSampleRate;
        mKeyItmeDesc.audioFormat = 1;
        mKeyItmeDesc.audioChannelLayout = mKeyItmeDesc.audioChannelLayout;
        config.videoEncoderType = 2;

        builder.setMediaConfig(config);
        LLVOCompositionTranscoder transcoder = builder.create(true);
        // An array lets the anonymous listener set the flag the waiting thread reads.
        final boolean[] transDone = new boolean[1];
        // Position of this clip among the non-key clips. For [A(key), B, C], C has index 2 and the
        // key is before it, so doneClips is 1; for [B, A(key), C], B gets 0.
        final int doneClips = mItems.indexOf(item) - (mItems.indexOf(mKeyItem) < mItems.indexOf(item) ? 1 : 0);
        transcoder.setOnTranscoderListener(new TranscoderListener() {
            @Override
            public void onProgress(int progress) {
                synchronized (mAlignLock){
                    if(mItems.size() > 1){
                        // Each clip's transcode fills its share of the lower half of the bar, after
                        // the shares of the non-key clips before it: with 3 items, progress 60 on
                        // the first gives 60 * 0.5 / 2 = 15. With a single item the value is not
                        // recomputed and the last one is sent again.
                        mTransProgress = (int)((doneClips * 100 + (double)progress) * 0.5 /(mItems.size() - 1));
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_MAIN_PROGRESS;
                    msg.obj  = mTransProgress;
                    mMainHandler.sendMessage(msg);
                }
            }

            @Override
            public void onCompleted(boolean success) {
                synchronized (mAlignLock){
                    // Only successful outputs are recorded for deletion in quit().
                    mTempTransList.add(transTempPath);
                }

                synchronized (mAlignLock){
                    transDone[0] = true;
                    mAlignLock.notifyAll();
                }
            }

            @Override
            public void onError(int error) {
                synchronized (mAlignLock){
                    // Marks the run failed and wakes the waiting worker; the failed clip's temp
                    // path is not added to the delete list.
                    mTransFailed = true;
                    transDone[0] = true;
                    mAlignLock.notifyAll();
                }
            }
        });

        transcoder.start();

        // Blocks the combine thread until onCompleted or onError has run, so clips are
        // transcoded one at a time and combine() sees finished temp files.
        synchronized (mAlignLock){
            // The loop re-checks the flag after each wake-up. An interrupt ends the wait early and
            // returns without the flag set.
            try {
                while (!transDone[0]) {
                    mAlignLock.wait();
                }
            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * Builds the transcoder's JSON description: one video track and one audio track, each a single
     * segment covering the whole clip from time 0, sized to the key clip. Any exception returns an
     * empty string.
     */
    private String createOutputProtocol(LVCombineItem item,String outputFilePath) {
        int width;
        int height;
        try{
            width = mKeyItem.getMediaDesc().videoWidth;
            height = mKeyItem.getMediaDesc().videoHeight;
            // Rotation is read from mKeyItmeDesc but the size from the key clip's desc; at 90 or
            // 270 the sides swap, so 1920x1080 becomes 1080x1920.
            if(mKeyItmeDesc.videoRotation == 90 || mKeyItmeDesc.videoRotation == 270){
                width = mKeyItem.getMediaDesc().videoHeight;
                height = mKeyItem.getMediaDesc().videoWidth;
            }

            JSONObject rootObject = new JSONObject();
            JSONObject output = new JSONObject();
            output.put("outputPath", outputFilePath);

            JSONObject video = new JSONObject();
            video.put("width", width);
            video.put("height", height);
            video.put("outputType", 0);
            video.put("applySceneType", 1);
            output.put("video", video);
            rootObject.put("output", output);

            JSONArray videoTracks = new JSONArray();
            JSONObject videoTracksItem = new JSONObject();
            videoTracksItem.put("trackType", 1);
            JSONArray segements = new JSONArray();
            JSONObject JSONMDItem = new JSONObject();
            JSONObject mediaInfo = new JSONObject();
            // The source clip's own size is passed along with its path, so the transcoder knows
            // both the input and the target size.
            mediaInfo.put("dataSource", item.getPath());
            mediaInfo.put("width", item.getMediaDesc().videoWidth);
            mediaInfo.put("height", item.getMediaDesc().videoHeight);
            JSONMDItem.put("mediaInfo", mediaInfo);

            JSONObject timeRange = new JSONObject();
            timeRange.put("start", 0);
            // Durations here are the clip's metadata length in milliseconds.
            timeRange.put("duration",item.getDuration());
            JSONMDItem.put("timeRange", timeRange);
            JSONMDItem.put("startTime", 0);
            segements.put(JSONMDItem);
            videoTracksItem.put("segments", segements);
            videoTracks.put(videoTracksItem);

            JSONArray audioTracks = new JSONArray();
            JSONObject audioTrackItem = new JSONObject();
            audioTrackItem.put("trackType", 1);
            JSONArray audioSegenments = new JSONArray();
            JSONObject audioSegementsItem = new JSONObject();
            JSONObject audioMediaInfo = new JSONObject();
            audioMediaInfo.put("dataSource", item.getPath());
            audioSegementsItem.put("mediaInfo", audioMediaInfo);

            JSONObject audioTimeRange = new JSONObject();
            audioTimeRange.put("start", 0);
            audioTimeRange.put("duration",item.getDuration());
            audioSegementsItem.put("timeRange", audioTimeRange);

            audioSegementsItem.put("startTime", 0);
            audioSegenments.put(audioSegementsItem);
            audioTrackItem.put("segments",audioSegenments);

            //音频处理
            JSONArray audioSettings = new JSONArray();
            JSONObject audioSettingsItem = new JSONObject();
            audioSettingsItem.put("type", 5001);

            JSONObject audioSettingsItemTimeRange = new JSONObject();
            audioSettingsItemTimeRange.put("start", 0);
            audioSettingsItemTimeRange.put("duration",item.getDuration());
            audioSettingsItem.put("timeRange", audioSettingsItemTimeRange);
            audioSettingsItem.put("volume", 1.0);
            audioSettingsItem.put("startTime", 0);

            audioSettings.put(audioSettingsItem);
            audioTrackItem.put("settings",audioSettings);
            audioTracks.put(audioTrackItem);

            rootObject.put("videoTracks",videoTracks);
            rootObject.put("audioTracks",audioTracks);

            // Logs the full protocol at error level on every transcode.
            Log.e("LLVO", "rootObject" + rootObject.toString());
            return rootObject.toString();
        }catch (Throwable e){

        }
        return "";
    }

    /**
     * Main-thread side of the handler pair; it forwards progress and errors to the listener and
     * turns completion into a quit request for the worker.
     */
    public class LLVOMediaCombinerMainCallback implements Handler.Callback{
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                // The result carried in msg.obj is kept for quit(); the worker releases the native
                // combiner and quit() then reports that result.
                case MSG_MAIN_COMPLETED:
                    // msg.obj is unboxed to Boolean here and to Integer in the cases below,
                    // matching the values boxed in onCompleted, onProgress, onError and
                    // transcode().
                    mCombineResult = (Boolean) msg.obj;
                    Message message = Message.obtain();
                    message.what = MSG_TRANS_QUIT;
                    mCombineHandler.sendMessage(message);
                    break;
                // Both transcode and combine progress arrive here already scaled to 0–100.
                case MSG_MAIN_PROGRESS:
                    if(mMediaCombinerListener != null){
                        int progress = (Integer) msg.obj;
                        mMediaCombinerListener.onProgress(progress);
                    }
                    break;
                case MSG_MAIN_ERROR:
                    if(mMediaCombinerListener != null){
                        int errorcode = (Integer) msg.obj;
                        mMediaCombinerListener.onError(errorcode);
                    }
                    break;
            }
            return false;
        }
    }
}
