/*
 * Plays 16 kHz mono 16-bit PCM through one streaming AudioTrack, one id-tagged segment at a time.
 * Producers call queueAudio to add chunks to a single shared TtsSegment, and that segment is read
 * and written under this object's lock. A thread started in the constructor checks playState in a
 * loop. While playing, it writes the segment's chunks to the track and reports playStart, onPlay
 * with an amplitude, playOver, allOver or stopOver to the callback. startPlayback, pausePlayback,
 * resumePlayback and stopPlayback move playState between states, and release ends the loop.
 * Nothing is written until startPlayback has set the state to playing.
 */
package com.aliyun.tongyi.voicechat;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.aliyun.tongyi.utils.LogUtil;

import java.util.Arrays;

public class AudioPlayer {

    private AudioPlayerCallback callback;
    private static String logTag = "AudioPlayer";
    /**
     * Stays 16000 while the minBufferSize and audioTrack fields below are initialised, so the
     * track is always built for 16 kHz; setSampleRate later changes only the playback rate.
     */
    private int sampleRate = 16000;

    //播放器播放、停止等状态变量
    public enum PlayState {idle, playing, pause};

    /**
     * Shared between caller threads and the play thread, always reached under synchronized(this);
     * clearSegment sets it back to null once a segment finishes or is cancelled.
     */
    private TtsSegment currentSegment = null; //当前播放的 TTS 片段

    //处理播放音频的总开关，释放后关闭
    private volatile boolean running = true;

    //当 playEnabled 是 true 允许播放，如果是 false，不进行播放
    private boolean playEnabled = true;

    //播放状态
    private volatile PlayState playState;

    //已发出 playOver 回调的片段 id
    private volatile String playOverId = null;

    //最小缓冲区的内存大小
    private int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

    //播放器
    private AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);

    //播放处理线程
    private Thread playThread;


    /*
    计算当前音频片段的响度 (音量)
     */
    private double computeVolume(byte[] outputBuffer) {
        short[] shortArray = new short[outputBuffer.length / 2];
        for (int i = 0, j = 0; i < outputBuffer.length;) {
            shortArray[j++] = (short) (outputBuffer[i++] | outputBuffer[i++] << 8);
        }
        double maxAmplitude = 0;
        for (double amplitude : shortArray) {
            amplitude = Math.abs(amplitude);
            if (amplitude > maxAmplitude) {
                maxAmplitude = amplitude;
            }
        }
        return maxAmplitude - 600; // 静音音量左右, 降低音量, 提升视觉效果
    }

    /**
     * Returns false for a null or empty id and queues nothing; otherwise startSegment adds the
     * data to the current segment, creating it or switching it to this id, and returns true.
     */
    public boolean queueAudio(String id, byte[] audioData, boolean isLast) {

        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // 判断id是否与当前片段一致
        isCurrentId(id);

        // 缓存这个id的音频
        startSegment(id, audioData, isLast);

        return true;
    }


    /**
     * Null data makes startSegment only set the id and the isLast flag, so the segment can be
     * marked last with no more audio.
     */
    public boolean queueAudioNoData(String id, boolean isLast) {
        return queueAudio(id, null, isLast);
    }

    /*
    判断音频 ID 是否与当前片段一致
     */
    public boolean isCurrentId(String id) {
        // With no current segment any id counts as current; ids are compared ignoring case, so
        // "ABC" and "abc" match.
        boolean res = true;
        synchronized (this) {
            if (currentSegment == null) {
                res = true;
            } else {
                if (!currentSegment.getId().equalsIgnoreCase(id)) {
                    res = false;
                }
            }
        }
        return res;
    }

    /*
    开始一个新的音频片段
     */
    private void startSegment(String id, byte[] audioData, boolean isLast) {
        synchronized (this){
            // The first chunk after clearSegment creates a fresh segment.
            if (currentSegment == null) {
                currentSegment = new TtsSegment();
                currentSegment.reset();
                currentSegment.setId(id);
                currentSegment.setLast(isLast);
            } else {
                if (currentSegment.getId().equalsIgnoreCase(id)) {
                    currentSegment.setLast(isLast);
                } else {
                    // A different id reuses the same TtsSegment object: reset runs before the new
                    // id and flag are set, and the play thread, which holds this same object, sees
                    // the new id on its next pass.
                    currentSegment.reset();
                    currentSegment.setId(id);
                    currentSegment.setLast(isLast);
                }
            }
            // Null data, as from queueAudioNoData, only updates the id and flag.
            if (audioData != null) {
                currentSegment.addAudio(audioData);
            }

        }

    }

    public TtsSegment getCurrentSegment() {
        synchronized (this){
            return currentSegment;
        }
    }

    /**
     * Also clears playOverId, so a later segment with the same id can raise playOver again.
     */
    public void clearSegment() {
        synchronized (this){
            currentSegment = null;
            playOverId = null;
        }
    }

    /**
     * Only sets a flag. While idle, the play thread then calls stopOver and clears the segment.
     * While playing, it does so only for a non-last segment whose duration has run out.
     */
    public void cancelCurrent() {
        synchronized (this) {
            if (currentSegment != null) {
                currentSegment.setCancelled(true);
            }
        }
    }
    public void releaseCurrent() {
        synchronized (this) {
            if (currentSegment != null) {
                currentSegment.release();
            }
        }
    }

    /*
    播放操作，相当于启动播放
     */
    public void playSafely() {//安全播放，捕获了异常
        // Any exception thrown out of startPlayback is logged here and not passed on.
        try {
            startPlayback();
        } catch (Exception e) {
            LogUtil.error(logTag, e.getMessage());
        }
    }


    @SuppressLint("LongLogTag")

    public void startPlayback() {
        try {
            //允许播放，进行操作
            if(playEnabled){
                // Reached only while playEnabled is true; setting playState to playing is what
                // makes the play thread start writing chunks.
                audioTrack.play();
                playState = PlayState.playing;  //将播放状态改为 "正在播放（playing）"。
                LogUtil.info(logTag,"TtsLocalActivity playState:" + playState);
            }
        }
        catch (Exception e) {
            LogUtil.error(logTag, "playState:" + e.getMessage());
        }
    }

    @SuppressLint("LongLogTag")
    public void stopPlayback() {
        // Setting idle first moves the play thread out of the write branch. The idle branch then
        // finds the cancelled flag set below and calls stopOver and clearSegment.
        playState = PlayState.idle;
        LogUtil.debug("lex", "TtsLocalActivity stop-playState :"+ playState);
        audioTrack.stop();
        // 清空audio缓存
        audioTrack.flush();
        cancelCurrent();
        // 释放当前片段
        releaseCurrent();
    }

    @SuppressLint("LongLogTag")
    public void pausePlayback() {
        try {
            // The state is set before the pause so the loop stops writing; resumePlayback restarts
            // only from this pause state.
            playState = PlayState.pause;
            audioTrack.pause();
        }
        catch (Exception e) {
            LogUtil.error(logTag, "pauseState:" + e.getMessage());
        }
    }

    @SuppressLint("LongLogTag")
    public void resumePlayback() {
        try {
            if (playEnabled) {
                // Does nothing from idle, such as after stopPlayback; startPlayback is needed
                // then.
                if (playState == PlayState.pause) {
                    audioTrack.play();
                    playState = PlayState.playing;
                }
            }
        }
        catch (Exception e) {
            LogUtil.error(logTag, "playState:" + e.getMessage());
        }
    }

    public PlayState getPlayState() {
        return playState;
    }

    public void queryMinBufferSize(int sampleRate) {
        AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /*
    总开关
     */
    public void setPlayEnabled(boolean playEnabled) {
        this.playEnabled = playEnabled;
    }

    /*
    释放资源，关闭播放系统
     */
    public void release() {
        // Setting running to false ends the play thread's loop after its current pass.
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
        running = false;
    }

    public AudioPlayer(final AudioPlayerCallback callback) {
        LogUtil.info(logTag, "TtsLocalActivity Audio Player init!");
        playState = PlayState.idle;
        this.callback = callback;
        // Fires when the track reaches the marker frame the play thread sets from the segment's
        // total bytes.
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                // 当播放到目标位置时，触发回调
                @SuppressLint("LongLogTag")
                TtsSegment seg = getCurrentSegment();
                if (seg != null) {
                    // 如果当前是片段最后一个包的结尾
                    if (seg.isTransEnded() && !seg.isCancelled()) {
                        // finishPlay is skipped for a cancelled segment.
                        seg.finishPlay();
                    }
                }
                // A marker of 0 stops further firing. After stop the track no longer reports
                // PLAYING, so the loop skips its writes until play is called again.
                track.setNotificationMarkerPosition(0); // 将标记位置设置为0，以停止触发
                // 停止播放
                audioTrack.stop();
            }
            @Override
            public void onPeriodicNotification(AudioTrack track) {
                // 周期性回调，不需要处理
            }
        });

        // Only the idle and pause branches sleep, for 500 ms and 300 ms. The playing branch goes
        // straight back to the top of the loop.
        playThread = new Thread(new Runnable() {
            public void run() {
                while (running) {

                    if (playState == PlayState.playing) {
                        // 获取当前 pcm 包队列
                        TtsSegment seg = getCurrentSegment();
                        // 队列为空，不执行
                        if (seg == null) {
                            // No segment yet: loop again without sleeping until queueAudio creates
                            // one.
                            continue;
                        }
                        try {
                            // On the first pass over a segment, playStart fires once and the start
                            // time the duration check below measures from is stored.
                            if (!seg.isStarted()) {
                                seg.setStarted(true);
                                // 开始播放第一包，发出播放通知
                                callback.playStart(seg.getId());
                                long firstEnd = System.currentTimeMillis();
                                seg.setStartTime(firstEnd);
                            }

                            // 当 segment 已结束，等待播完缓存中的内容
                            if (seg.isTransEnded()) { //如果当前音频片段已经传输完成

                                LogUtil.debug("VoiceChatActivity","currentTTS is TransEnded");

                                // 设置播放结束的标记位置
                                if (!seg.isMarkerSet()){
                                    // The marker counts frames, and a mono 16-bit frame is 2
                                    // bytes: 32000 total bytes give marker 16000, one second at 16
                                    // kHz. markMarkerSet keeps it to one call per segment.
                                    audioTrack.setNotificationMarkerPosition((int) (seg.getTotalBytes() / 2));
                                    seg.markMarkerSet();
                                }

                                // 当 segment 可播放时长 唱完，即视为播放完毕
                                double nowTime = System.currentTimeMillis() - seg.getStartTime();
                                // The end is judged by elapsed milliseconds since playStart
                                // measured against getDuration, separately from the marker
                                // callback.
                                if (nowTime>= seg.getDuration()){
                                    LogUtil.debug("VoiceChatActivity", ">=");
                                    LogUtil.debug("lex", "audioTrack duration = " + seg.getDuration());

                                    // 播放结束回调开始
                                    if (!seg.getId().equalsIgnoreCase(playOverId)) {
                                        // This branch runs on every pass once the duration has
                                        // passed, so playOverId keeps playOver to one call per id.
                                        playOverId = seg.getId();
                                        callback.playOver(seg.getId());
                                    }

                                    // 如果标记新一轮的最后一轮, 则这一轮结束后恢复消息处理并清空
                                    if (seg.isLast()) {
                                        // Last segment: go idle, report allOver and drop the
                                        // segment so the next queueAudio starts fresh.
                                        playState = PlayState.idle;
                                        callback.allOver();
                                        clearSegment();
                                        continue;
                                    }else {
                                        LogUtil.debug("VoiceChatActivity","AudioTrack Cancel="+seg.isCancelled() + " | Error=" + seg.isError());
                                        // A non-last segment that is cancelled or in error ends
                                        // with stopOver. Otherwise it stays current and the loop
                                        // keeps polling it.
                                        if(seg.isCancelled() || seg.isError()){
                                            // 播放结束回调停止
                                            callback.stopOver();
                                            clearSegment();
                                            continue;
                                        }
                                    }

                                }
                            }

                            byte[] buffer = null;
                            // The head chunk is only peeked; it is removed once the track has
                            // taken all of its bytes.
                            TtsSegment.AudioChunk readChunk = seg.peekChunk();
                            if (readChunk != null && readChunk.data != null && readChunk.data.length > 0) {
                                // 播放该段音频
                                int length = readChunk.data.length;
                                double sum = 0;
                                // This local holds the track's own play state and hides the
                                // playState field inside this block.
                                int playState = audioTrack.getPlayState();
                                if (playState == AudioTrack.PLAYSTATE_PLAYING && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                                    int writeResult = audioTrack.write(readChunk.data, 0, readChunk.data.length);
                                    // Partial write: the written part is kept for the amplitude
                                    // and the chunk keeps the rest, so the next pass resumes
                                    // there. For example, 3200 bytes with 1280 written leaves
                                    // 1920.
                                    if (writeResult < readChunk.data.length) {
                                        buffer = Arrays.copyOfRange(readChunk.data, 0, writeResult);
                                        readChunk.data = Arrays.copyOfRange(readChunk.data, writeResult, readChunk.data.length);
                                    } else {
                                        buffer = readChunk.data;
                                        seg.removeChunk();
                                    }
                                }

                                // buffer stays null when the track was not playing or not
                                // initialised, so onPlay is skipped.
                                if (buffer != null) {

                                    for (byte byteValue : buffer) {
                                        // Amplitude is the RMS of the raw signed bytes, not of
                                        // 16-bit samples: bytes {3, -4} give sqrt((9+16)/2) ≈
                                        // 3.54.
                                        sum += byteValue * byteValue;
                                    }
                                    double amplitude = Math.sqrt(sum / buffer.length);

                                    // 播放有数据的回调,用户更新动效
                                    callback.onPlay(seg.getId(), amplitude);
                                }
                            }

                        } catch (Exception e) {
                            // An error in one pass is logged and the loop carries on with the same
                            // segment.
                            LogUtil.error(logTag, "something error " + e.getMessage());
                            e.printStackTrace();
                        }

                    } else if (playState == PlayState.idle) {
                        //当前处于空闲状态，则检测 currentSegment（当前的语音片段），
                        // 如果是取消的，则清空 currentSegment，并调用 callback.stopOver() 停止播放

                        TtsSegment seg = getCurrentSegment();
                        if (seg != null) {
                            // While idle only cancelled segments are dropped; a queued,
                            // uncancelled segment waits for startPlayback.
                            if (seg.isCancelled() ) {
                                callback.stopOver();
                                clearSegment();
                                LogUtil.debug("VoiceChatActivity","AudioTrack Cancel="+ seg.isCancelled());
                                continue;
                            }
                        }
                        try {
                            Thread.sleep(500);//空闲状态下，休眠以挂起线程
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //如果不是正在播放状态，就直接休眠300MS
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        playThread.start();
    }

    /*
        设置播放采样率
     */
    public void setSampleRate(int sampleRate) {
        // Only the existing track's playback rate changes; minBufferSize and the track's format
        // keep their construction values.
        if (this.sampleRate != sampleRate) {
            if (audioTrack != null) {
                audioTrack.setPlaybackRate(sampleRate);
            }
            this.sampleRate = sampleRate;
        }
    }



}
