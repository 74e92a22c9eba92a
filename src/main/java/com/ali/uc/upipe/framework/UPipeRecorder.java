/*
 * Records GL 2D textures into a video file, optionally mixed with a background audio file.
 * startRecord creates a fresh lock, then takes one of two paths. Without audio, it builds the
 * encoder and starts at once. With an audio path, it prepares a music player asynchronously, and
 * the player's prepared callback builds and starts the encoder. encodeTexture feeds frames only
 * while recording is set, and both flags change only under the shared lock. stopRecord clears the
 * flags, then stops and releases the encoder. release also tears down the music player and
 * replaces the composition.
 */
package com.ali.uc.upipe.framework;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.text.TextUtils;

import com.renvino.media.LLVOInstructionSettingConst;
import com.renvino.media.codec.MediaRecorderListener;
import com.renvino.media.codec.configure.LLVOMediaConfig;
import com.renvino.media.codec.configure.LLVOMediaDesc;
import com.renvino.media.edit.LLVOComposition;
import com.renvino.media.edit.LLVOMediaPlayer;
import com.renvino.media.record.LLVORecorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.locks.ReentrantLock;

public class UPipeRecorder {

    /**
     * Holds the audio track that feeds the music player. A new one replaces it whenever release
     * frees the player.
     */
    private LLVOComposition composition;
    private LLVORecorder llvoRecorder;
    private LLVOMediaPlayer musicPlayer;
    private boolean recording;//录制文件开始和停止录制的控制标识
    private boolean recordStopped;//文件录制停止控制标识
    private ReentrantLock lock;//录制是可重入锁

    static {
        ReportUtil.addClassCallTime(1778359118);
    }

    public UPipeRecorder() {
        composition = new LLVOComposition(true);
        recording = false;
        // Starts in the stopped state so the first startRecord passes its guard.
        recordStopped = true;
    }

    public LLVORecorder getLlvoRecorder() {
        return llvoRecorder;
    }

    /**
     * 传入GL的纹理id
     * @param textureId 传入的纹理id 这只能是一个普通的2D纹理 ，不是OES纹理哟。
     */
    public void encodeTexture(int textureId, long ptsNs) {
        // Reads the field once so that lock and unlock use the same object even if prepareRecorder
        // assigns a new lock meanwhile. Before any startRecord the lock is null, so frames are
        // dropped.
        ReentrantLock frameLock = lock;
        if(frameLock==null){
            return;
        }
        frameLock.lock();
        // Frames that arrive while audio is still preparing are dropped, because recording turns
        // true only in onPrepared.
        if (recording) {
            llvoRecorder.encodeVideoTexture(textureId,ptsNs);
        }
        frameLock.unlock();
    }

    public void release() {
        // llvoRecorder is used without a check here, so this requires that initRecorder has run at
        // least once.
        llvoRecorder.release();
        if (musicPlayer != null) {
            musicPlayer.setOnPreparedListener(null);
            musicPlayer.release();
            musicPlayer = null;
            // The composition already holds the audio track, so it is freed and rebuilt together
            // with the player. The next start with audio then adds the track again.
            composition.release();
            composition = new LLVOComposition(true);
        }
    }

    public void startRecord(int videoWidth, int videoHeight, int inputVideoWidth, int inputVideoHeight,
                            String outputPath, float factor, long musicDuration,String audioPath) {
        new StringBuilder().append("startRecord mRecording:").append(recording).append(" mRecordStopped:")
                .append(recordStopped).append(" musicDuration:").append(musicDuration);
        //防止开始录制没有stop state
        if (recording || !recordStopped)
        {
            return;
        }
       long start = System.currentTimeMillis();
        // With an audio path this only schedules preparation and returns. The recording starts
        // later, in the prepared callback.
        prepareRecorder(videoWidth, videoHeight, inputVideoWidth, inputVideoHeight, outputPath, factor,musicDuration,audioPath);
        if(TextUtils.isEmpty(audioPath)){
            llvoRecorder.start();
            // The flags flip only after the encoder has started, so encodeTexture never feeds an
            // encoder that is not yet running.
            lock.lock();
            recording = true;
            recordStopped = false;
            lock.unlock();
        }
    }

    public void stopRecord() {

        // While audio is still preparing, recording is false, so a stop at that point is ignored
        // and the callback still starts the recording afterwards.
        if (!recording)
        {
            return;
        }
        if (musicPlayer != null){
            musicPlayer.pause();
        }
        // The flags are cleared under the lock before stop. A frame already inside encodeTexture
        // finishes first, and no later frame reaches the stopped encoder.
        lock.lock();
        recording = false;
        recordStopped = true;
        lock.unlock();
        llvoRecorder.stop();
        // The encoder is released here, so each new recording builds a fresh one in initRecorder.
        llvoRecorder.release();

    }

    private void prepareMusicPlayer(int videoWidth, int videoHeight, int inputVideoWidth, int inputVideoHeight, String outputPath, String audioPath, float rate,
                                    long musicDuration) {
        // The player and its audio track are built once; later starts reuse them, set the
        // prepared listener again and prepare again.
        if(musicPlayer==null){
            musicPlayer = new LLVOMediaPlayer(true);
            //背景音乐设置
            int track = composition.addTrack(LLVOComposition.LVMediaAudio);
            // The segment length is musicDuration multiplied by 1000000, so 15 becomes 15000000.
            composition.addSegment(LLVOComposition.LVMediaAudio, track, audioPath, 0L, musicDuration * 1000000L, 0L);
            //音量设置
            String trackSettingValue = "volume=1.0";
            composition.addTrackSetting(LLVOComposition.LVMediaAudio, track, LLVOInstructionSettingConst.LVTSettingAudioVolumeType, trackSettingValue, -1L, -1L);
            composition.submitSegmentModify();
            composition.submitInstructionModify();
            musicPlayer.setDataSource(composition);
            musicPlayer.setLooping(false);
        }
            // Copies the parameters into final locals so the anonymous listener can capture them.
            final int videoW = videoWidth;
            final int videoH = videoHeight;
            final int inputVideoW = inputVideoWidth;
            final int inputVideoH = inputVideoHeight;
            final String output = outputPath;
            final float factor = rate;
            musicPlayer.setOnPreparedListener(new LLVOMediaPlayer.IOnPreparedListener() {
                @Override
                public void onPrepared(LLVOMediaPlayer mp) {
                    // The encoder is built here rather than up front so it can be linked to the
                    // prepared player's native audio handle.
                    initRecorder(videoW, videoH, inputVideoW, inputVideoH, output, factor);
                    llvoRecorder.setAudioHandle(musicPlayer.getNativeHandle());
                    if(factor>0){
                        // The player speed is the inverse of the recording rate. For example,
                        // factor 2 plays the music at 0.5.
                        musicPlayer.setRate(1f/factor);
                    }
                    llvoRecorder.start();
                    if(musicPlayer!=null){
                        // A player still playing from an earlier session is rewound to 0 before it
                        // starts again.
                        if(musicPlayer.isPlaying()){
                            musicPlayer.seekTo(0L);
                            musicPlayer.start();
                        }else {
                            musicPlayer.start();
                        }
                    }
                    lock.lock();
                    recording = true;
                    recordStopped = false;
                    lock.unlock();
                }
            });

        // Returns immediately. onPrepared does the rest of the setup.
        musicPlayer.prepareAsync();
    }

    private void initRecorder(int videoWidth, int videoHeight, int inputVideoWidth, int inputVideoHeight, String outputPath, float rate) {

        llvoRecorder = new LLVORecorder();
        LLVOMediaDesc desc = new LLVOMediaDesc();
        desc.fromOesTexture = false;//非OES其实也是一个正常2D纹理的处理。
        // A width or height of zero or below leaves desc at its default size.
        if (videoWidth > 0 && videoHeight > 0) {
            desc.videoWidth = videoWidth;
            desc.videoHeight = videoHeight;
        }
        desc.videoBitrate = 6000;
        desc.videoFrameRate = 15;
        LLVOMediaConfig mediaConfig = new LLVOMediaConfig();
        mediaConfig.isVideoOnly = false;
        mediaConfig.isAudioOnly = false;
        mediaConfig.videoEncoderType = 2;
        // The config's input desc gets the same bitrate and frame rate as the output desc; only
        // the sizes differ.
        LLVOMediaDesc llvoMediaDesc = mediaConfig.mediaDesc;
        llvoMediaDesc.videoWidth = inputVideoWidth;
        llvoMediaDesc.videoHeight = inputVideoHeight;
        llvoMediaDesc.videoBitrate = 6000;
        llvoMediaDesc.videoFrameRate = 15;
        // musicMode follows whether a player exists, so a player left from an earlier audio
        // session also sets it when no audio path was given.
        if(musicPlayer!=null){
            mediaConfig.musicMode = true;
        }
        llvoRecorder.init(desc, mediaConfig, outputPath);
        llvoRecorder.setListener(new MediaRecorderListener() {
            @Override
            public void onError(int errno) {
            }

            @Override
            public void onCompleted(boolean succ, String path, long duration) {
                new StringBuilder().append("完成停止 : ").append(succ);
            }

            @Override
            public void onProcessState(int processState, int duration) {
            }
        });
        // Takes the EGL context current on the thread running initRecorder. On the audio path,
        // that is the thread running onPrepared.
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        llvoRecorder.setEGLContext(eglContext);

        // Rates of zero or below leave the encoder rate unset.
        if(rate>0){
             llvoRecorder.setRate(rate);
        }
    }

    private void prepareRecorder(int videoWidth, int videoHeight, int inputVideoWidth, int inputVideoHeight, String outputPath, float rate,long musicDuration,String audioPath) {

        // Created before branching, so both the immediate path and the prepared-callback path lock
        // the same object.
        lock = new ReentrantLock();

        new StringBuilder().append("prepareRecorder musicFilePath:").append(audioPath).append(" outputPath:")
                .append(outputPath);

        if(!TextUtils.isEmpty(audioPath)){
            prepareMusicPlayer(videoWidth, videoHeight, inputVideoWidth, inputVideoHeight, outputPath,audioPath,rate,musicDuration);
        }else{
            initRecorder(videoWidth, videoHeight, inputVideoWidth, inputVideoHeight, outputPath,rate);
        }
    }
}
