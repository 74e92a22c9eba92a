/*
 * Drives sentence-by-sentence online speech synthesis for a reading player, streaming audio bytes
 * into a speech player and synthesizing later sentences ahead of playback. startSpeaking does one
 * of three things: it replays a finished task from alreadySynthesizedCache, attaches to the task
 * already in flight, or finds the sentence in the current chapter list, queues the sentences after
 * it and starts a new request. The client calls back onResult and onError, which accept data only
 * for currentSynthesizerTask with matching content, voice and speed. Completion clears
 * isSynthesising and calls preSynthesisNextTask, which takes from waitSynthesisQueue before
 * waitPreSynthesisQueue. init must supply the chapter's tasks before startSpeaking can match them,
 * and setUseMp3AudioFormat makes the next startSpeaking rebuild the client.
 */
package com.alrivik.feature.audio.engine.xunfei.sdk;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.assistant.ExceptionHandler;
import com.alrivik.config.ReleaseConfig;
import com.alrivik.feature.audio.engine.xunfei.sdk.online.OnlineSynthesizerClient;
import com.alrivik.feature.audio.tts.TTSPlayerStatHelper;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.string.StringUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers itself as the client's listener, so synthesis results arrive through onResult and
 * onError; shared task state is held in concurrent collections and changed under mTaskLock.
 */
public class OnlineSynthesizerHandler extends BaseSynthesizerHandler implements OnlineSynthesizerClient.SynthesizerListener {
    public static final String TAG = "OnlineSynthesizer";

    /**
     * The single live client; it is null after endHandle until the next startSpeaking, and
     * isInvalidHandle treats null as a reason to drop callbacks.
     */
    private OnlineSynthesizerClient currentSynthesizerClient;
    /**
     * True from the start of a request until it completes or fails; preSynthesisNextTask refuses
     * to start another request while it is set.
     */
    private final AtomicBoolean isSynthesising = new AtomicBoolean(false);



    /**
     * Guards currentSynthesizerTask and queue rebuilding across startSpeaking, the client
     * callbacks and the pre-synthesis methods.
     */
    private final Object mTaskLock = new Object();
    /**
     * The only task whose callbacks are accepted; it is either the sentence being spoken
     * (isSpeaking) or a sentence being synthesized ahead into the cache.
     */
    private volatile SynthesizerTask currentSynthesizerTask;
    /**
     * Replaced on every startSpeaking call, so trace events belong to the latest spoken sentence.
     */
    private XunfeiTTSTrace xunfeiTTSTrace;

    // 当前章节中正在播放的 sentence 之后待合成的 sentence
    private final Queue<SynthesizerTask> waitSynthesisQueue = new ConcurrentLinkedQueue<>();

    // 预合成后续章节的 sentence，优先级低于 waitSynthesisQueue
    private final Queue<SynthesizerTask> waitPreSynthesisQueue = new ConcurrentLinkedQueue<>();

    // 用于缓存后续章节的 SynthesizerTask
    private final Queue<SynthesizerTask> nextChapterSynthesizerTaskQueue = new ConcurrentLinkedQueue<>();

    // 用于缓存当前章节的 SynthesizerTask
    private final Queue<SynthesizerTask> currentChapterSynthesizerTaskQueue = new ConcurrentLinkedQueue<>();

    /**
     * Finished tasks synthesized ahead of time, keyed by generateContentKey; startSpeaking removes
     * an entry when it looks it up, and preSynthesisNextTask stops adding once more than 15
     * entries are held.
     */
    private final ConcurrentHashMap<String, SynthesizerTask> alreadySynthesizedCache = new ConcurrentHashMap<>();


    // Buffered byte size handed to the playback engine, derived from the buffer duration in ms
    private final long mAudioBufferLimitSize;
    /**
     * Bytes of audio per second, used to turn byte counts into durations: 32000 bytes is one
     * second, so 16000 bytes is 0.5 s.
     */
    private final long TTS_AUDIO_BITRATE_SIZE = 32 * 1000;
    /**
     * When true, onResult skips the buffering threshold and hands all bytes to the player only
     * when the sentence completes.
     */
    private boolean mUseMp3AudioFormat = false;

    public OnlineSynthesizerHandler(ISpeechPlayer speechPlayer) {
        super(speechPlayer);
        // Converts the buffer duration in ms to bytes; for example 3000 ms * 32000 / 1000 = 96000
        // bytes must accumulate before PCM data is first handed to the player.
        mAudioBufferLimitSize = getOnlineTTSBufferDuration() * TTS_AUDIO_BITRATE_SIZE / 1000;
    }

    /**
     * The local setting takes precedence; the remote config value is used only as its default, and
     * it is parsed with 3000 as the fallback.
     */
    private static int getOnlineTTSBufferDuration() {
        String cmsValue = CMSService.getInstance().getParamConfig("cms_novel_online_tts_buffer_duration", "3000");
        int defaultValue = StringUtils.parseInt(cmsValue, 3000);
        SettingModel settingModel = SettingModel.getInstance();
        return settingModel.getInt("novel_online_tts_buffer_duration", defaultValue);
    }

    private OnlineSynthesizerClient createSynthesizerClient() {

        // Falls back to a fixed default voice when no speaker is set.
        String voiceName = TextUtils.isEmpty(currentSpeaker) ? "gangge" : currentSpeaker;
        OnlineSynthesizerClient client = new OnlineSynthesizerClient();

        client.setVcn(voiceName);
        client.setSpeed(getSpeed());
        // Volume is fixed at full; only voice, speed and format follow the handler's settings.
        client.setVolume(100);
        client.setUseMp3AudioFormat(mUseMp3AudioFormat);
        return client;
    }

    @Override
    public int startSpeaking(String text) {
        TTSPlayerStatHelper.onStartSpeaking(text);
        xunfeiTTSTrace = new XunfeiTTSTrace();

        // Done before the player check, so a pending reset drops cached audio even when this call
        // then returns -1.
        if (isNeedResetHandle.get()) {
            alreadySynthesizedCache.clear();
        }

        if (speechPlayer == null) {
            ULog.e(TAG, "speechPlayer is null");
            return -1;
        }

        // A new client is needed after a reset request or after endHandle nulled it; endHandle
        // also clears the queues and the current task, so nothing from the old session carries
        // over.
        if (isNeedResetHandle.get() || currentSynthesizerClient == null) {
            endHandle();
            isNeedResetHandle.set(false);

            currentSynthesizerTask = null;

            currentSynthesizerClient = createSynthesizerClient();
            currentSynthesizerClient.setSynthesizerListener(this);
        }

        try {
            // 命中缓存情况
            SynthesizerTask task = alreadySynthesizedCache.remove(generateContentKey(text));
            if (task != null && task.speed == getSpeed() && StringUtils.equals(task.voiceName, currentSpeaker)
            ) {
                if (mEnableNovelOnlineTTSDebugMode) {
                    new StringBuilder("startSpeaking use cache, ")
                            .append("taskId=").append(task.getTaskId()).append(", ")
                            .append("content=").append(text);
                }

                // The cached task is already complete, so begin, all bytes and end are reported in
                // one pass.
                speechPlayer.notifySpeakBegin();
                applyAudioByteData(task);
                speechPlayer.notifySynthesizerEnd();
            } else  {
                synchronized (mTaskLock) {
                    // currentSynthesizerTask 部分命中缓存, 仅处理当前正在合成的任务
                    if (currentSynthesizerTask != null && StringUtils.equals(text, currentSynthesizerTask.content) && currentSynthesizerTask.speed == getSpeed() && StringUtils.equals(currentSynthesizerTask.voiceName, currentSpeaker)) {
                        if (mEnableNovelOnlineTTSDebugMode) {
                            new StringBuilder("startSpeaking use part cache, ")
                                    .append("taskId=").append(currentSynthesizerTask.getTaskId()).append(",")
                                    .append("content=").append(text);
                        }

                        // A complete task is played at once; an incomplete one shows loading and
                        // leaves onResult to stream the remaining bytes.
                        if (currentSynthesizerTask.isComplete) {
                            speechPlayer.notifySpeakBegin();
                            applyAudioByteData(currentSynthesizerTask);
                            speechPlayer.notifySynthesizerEnd();
                        } else {
                            speechPlayer.notifySpeakLoading();
                            if (!isHasSpeaking.get()) {
                                xunfeiTTSTrace.onOnlineSynthesisStart(currentSynthesizerTask);
                            }
                        }
                        // From here on onResult sends this task's chunks to the player instead of
                        // holding them for the cache.
                        currentSynthesizerTask.isSpeaking = true;
                    } else {

                        currentSynthesizerTask = null;
                        // 如果当前在合成中，重新创建连接
                        if (isSynthesising.get()) {
                            if (currentSynthesizerClient != null) {
                                currentSynthesizerClient.destroy();
                                currentSynthesizerClient = null;
                            }

                            currentSynthesizerClient = createSynthesizerClient();
                            currentSynthesizerClient.setSynthesizerListener(this);
                        }

                        isSynthesising.set(true);

                        // Both pending queues are rebuilt from the chapter list each time a new
                        // sentence starts, so earlier look-ahead work is discarded.
                        waitSynthesisQueue.clear();
                        waitPreSynthesisQueue.clear();
                        // 从 currentChapterSynthesizerTaskQueue 查找 currentSynthesizerTask, 并构造 waitSynthesisQueue
                        boolean isFind = false;
                        // Example: chapter list [A, B, C, D] and text C gives
                        // currentSynthesizerTask = C and waitSynthesisQueue = [D]; only the first
                        // matching sentence is used.
                        for (SynthesizerTask taskItem : currentChapterSynthesizerTaskQueue) {
                            if (isFind) {
                                waitSynthesisQueue.offer(taskItem);
                            } else if (StringUtils.equals(text, taskItem.content)) {
                                isFind = true;
                                currentSynthesizerTask = taskItem;
                            }
                        }
                        // The sentence is not in the chapter list, so an ad hoc task is made and
                        // nothing is queued after it.
                        if (currentSynthesizerTask == null) {
                            ULog.e(TAG, "can not match sentence in currentChapterSynthesizerTaskQueue");
                            waitSynthesisQueue.clear();
                            waitPreSynthesisQueue.clear();
                            currentSynthesizerTask = new SynthesizerTask(text);
                        }

                        if (mEnableNovelOnlineTTSDebugMode) {
                            new StringBuilder("startSpeaking new ")
                                    .append("taskId=").append(currentSynthesizerTask.getTaskId()).append(", ")
                                    .append("content=").append(text).append(", ")
                                    .append("waitSynthesisQueue size=").append(waitSynthesisQueue.size()).append(", ")
                                    .append("currentChapterSynthesizerTaskQueue=").append(currentChapterSynthesizerTaskQueue.size());
                        }

                        speechPlayer.notifySpeakLoading();
                        // reset clears earlier results; voice and speed are then stamped so that
                        // the callback filter in onResult and onError matches this request.
                        currentSynthesizerTask.reset();
                        currentSynthesizerTask.voiceName = currentSpeaker;
                        currentSynthesizerTask.speed = speed;
                        currentSynthesizerTask.isSpeaking = true;
                        if (!isHasSpeaking.get()) {
                            xunfeiTTSTrace.onOnlineSynthesisStart(currentSynthesizerTask);
                        }
                        // The task id is sent with the request, and the callbacks are matched back
                        // by content, voice and speed.
                        currentSynthesizerClient.startSynthesizer(currentSynthesizerTask.content, currentSynthesizerTask.taskId);
                    }
                }
            }

            // Runs after every branch, including cache hits, so look-ahead continues while the
            // current sentence plays.
            synchronized (mTaskLock) {

                // 有 nextChapterSynthesizerTaskQueue
                if (waitSynthesisQueue.isEmpty() && waitPreSynthesisQueue.isEmpty() && !nextChapterSynthesizerTaskQueue.isEmpty()) {
                    for (SynthesizerTask taskItem : nextChapterSynthesizerTaskQueue) {
                        if (taskItem != null && !alreadySynthesizedCache.containsKey(generateContentKey(taskItem.content))) {
                            waitPreSynthesisQueue.offer(taskItem);
                        }
                    }
                }

                // Starts look-ahead now only if the client is idle; otherwise the completion
                // callback in onResult starts it.
                if (!isSynthesising.get() && (currentSynthesizerTask == null || currentSynthesizerTask.isComplete)) {
                    preSynthesisNextTask();
                }
            }
        } catch (Exception e) {
            // Any exception gives -1, the same result as a missing player.
            ULog.e(TAG, "startSpeaking write data error", e);
            return -1;
        }

        return 0;
    }

    /**
     * Builds the key as length, underscore and hashCode, so a 12-character sentence gives "12_"
     * followed by its hash; all empty contents share one key.
     */
    private String generateContentKey(String content) {
        if (StringUtils.isEmpty(content)) {
            return "";
        }

        return content.length() + "_" + content.hashCode();
    }

    /**
     * Hands all buffered bytes to the player and empties the buffer, so repeated calls while
     * streaming deliver only the bytes added since the previous call; the applied flag records
     * that playback has begun.
     */
    private void applyAudioByteData(SynthesizerTask task) {
        if (mEnableNovelOnlineTTSDebugMode) {
            new StringBuilder("applyAudioByteData ")
                    .append("taskId=").append(task.getTaskId()).append(", ")
                    .append("buffer=").append(task.getBufferSize()).append(", ")
                    .append("duration=").append(task.getBufferSize() * 1.0f / TTS_AUDIO_BITRATE_SIZE);
        }

        // Traced before the buffer is cleared, because the traced duration is computed from the
        // current buffer size.
        traceSynthesizerTask(task);
        if (task.getBufferSize() > 0) {
            speechPlayer.appendAudioByteData(SpeechSynthesizer.SynthesizerMode.online, task.getAudioBytes());
            task.cleanAudioBuffer();
        }
        task.setHasApplyAudioData(true);
    }

    /**
     * Replaces the current chapter list and drops the next-chapter and pre-synthesis queues that
     * belonged to the previous position; a null argument changes nothing, and waitSynthesisQueue
     * is rebuilt later by startSpeaking.
     */
    public void init(Queue<SynthesizerTask> synthesizerTaskQueue) {
        if (synthesizerTaskQueue != null) {
            // 清理掉上一次的章节缓存
            nextChapterSynthesizerTaskQueue.clear();
            waitPreSynthesisQueue.clear();

            currentChapterSynthesizerTaskQueue.clear();
            currentChapterSynthesizerTaskQueue.addAll(synthesizerTaskQueue);
        }
    }


    @Override
    public void onError(final int errorCode, final String message, String voiceName, int speed, String content, String reqId) {
        // Drops callbacks while a reset is pending or after the client is gone.
        if (isInvalidHandle()) {
            return;
        }
        if (mEnableNovelOnlineTTSDebugMode) {
            new StringBuilder("onError ")
                    .append("reqId=").append(reqId).append(", ")
                    .append("code=").append(errorCode).append(", ")
                    .append("message=").append(message);
        } else {
            ULog.e(TAG, "onError reqId=" + reqId + ", code=" + errorCode + ", message=" + message);
        }

        if (speechPlayer == null) {
            return;
        }

        synchronized (mTaskLock) {
            // Errors are ignored unless they belong to the current incomplete task with the same
            // content, voice and speed.
            if (currentSynthesizerTask == null || currentSynthesizerTask.isComplete
                    || !StringUtils.equals(currentSynthesizerTask.content, content)
                    || !StringUtils.equals(currentSynthesizerTask.voiceName, voiceName)
                    || currentSynthesizerTask.speed != speed) {
                return;
            }
            try {
                // When the sentence is being spoken, the error is reported and playback falls back
                // to offline synthesis; a failed look-ahead only resets the task, so it is
                // synthesized again when it is spoken.
                if (currentSynthesizerTask.isSpeaking) {
                    if (speechPlayer != null) {
                        speechPlayer.notifyError(SpeechSynthesizer.SynthesizerMode.online, errorCode, message);
                        speechPlayer.degradeUseLastOfflineTTS(voiceName, speed, content);
                        xunfeiTTSTrace.onOnlineSynthesisFinish(false, currentSynthesizerTask);
                    }
                } else {
                    currentSynthesizerTask.reset();
                }

            } catch (Throwable e) {
                ULog.e(TAG, "onError", e);
            }
            // The request slot is freed, but no further look-ahead is started here; that waits for
            // the next startSpeaking or preSynthesisNextChapter call.
            currentSynthesizerTask = null;
            isSynthesising.set(false);
        }

    }

    @Override
    public void onResult(boolean isComplete, String reqId, @Nullable byte[] buffer, String voiceName, int speed, String content, String contentReqId, String sid) {
        if (isInvalidHandle()) return;

        synchronized (mTaskLock) {
            // A callback for a stale or already finished request is ignored, but its completion
            // still frees the request slot and moves look-ahead on.
            if (currentSynthesizerTask == null || currentSynthesizerTask.isComplete
                    || !StringUtils.equals(currentSynthesizerTask.content, content)
                    || !StringUtils.equals(currentSynthesizerTask.voiceName, voiceName)
                    || currentSynthesizerTask.speed != speed) {
                if (isComplete) {
                    isSynthesising.set(false);
                    preSynthesisNextTask();
                }
                return;
            }

            currentSynthesizerTask.setSid(sid);
            currentSynthesizerTask.isComplete = isComplete;

            // The spoken task streams to the player; any other task collects its whole audio for
            // the cache.
            if (currentSynthesizerTask.isSpeaking) {
                if (buffer != null) {
                    if (mUseMp3AudioFormat) {
                        currentSynthesizerTask.appendAudioByte(buffer);
                    } else {
                        // 缓冲达到 mAudioBufferLimitSize 后才把数据交给播放器
                        long bufferSize = currentSynthesizerTask.getBufferSize();
                        if (mEnableNovelOnlineTTSDebugMode) {
                            new StringBuilder("onResult currentSynthesizerTask ")
                                    .append("taskId=").append(contentReqId).append(", ")
                                    .append("sid=").append(sid).append(", ")
                                    .append("bufferSize ").append(bufferSize).append(", ")
                                    .append("mAudioBufferLimitSize=").append(mAudioBufferLimitSize).append(", ")
                                    .append("buffer=").append(currentSynthesizerTask.getBufferSize()).append(", ")
                                    .append("duration=").append(bufferSize * 1.0f / TTS_AUDIO_BITRATE_SIZE);
                        }

                        // The size is checked before appending, so a flush happens only once the
                        // bytes held before this chunk reach the limit. Example with a 96000 limit
                        // and 40000-byte chunks: 40000 and 80000 are held, the third chunk makes
                        // 120000 with no flush, the fourth flushes 160000 and the count starts
                        // again from zero.
                        if (bufferSize < mAudioBufferLimitSize) {
                            currentSynthesizerTask.appendAudioByte(buffer);
                        } else {
                            currentSynthesizerTask.appendAudioByte(buffer);
                            // 首次交付数据时通知开始播放
                            if (!currentSynthesizerTask.isHasApplyAudioData()) {
                                speechPlayer.notifySpeakBegin();
                            }
                            applyAudioByteData(currentSynthesizerTask);
                        }
                    }
                }

                if (isComplete) {
                    if (mEnableNovelOnlineTTSDebugMode) {
                        new StringBuilder("onResult speaking task isComplete ")
                                .append("taskId=").append(contentReqId).append(", ")
                                .append("sid=").append(sid).append(", ")
                                .append("cost=").append(currentSynthesizerTask.getTaskRunningTime()).append(", ")
                                .append("buffer=").append(currentSynthesizerTask.getBufferSize()).append(", ")
                                .append("duration=").append(currentSynthesizerTask.getBufferSize() * 1.0f / TTS_AUDIO_BITRATE_SIZE).append(", ")
                                .append("content=").append(currentSynthesizerTask.content);
                    }
                    // A short sentence can complete before the threshold is reached, so the begin
                    // notice may first be sent here.
                    if (!currentSynthesizerTask.isHasApplyAudioData()) {
                        speechPlayer.notifySpeakBegin();
                    }

                    // Flushes whatever remains, which in MP3 mode is the whole sentence.
                    applyAudioByteData(currentSynthesizerTask);
                    speechPlayer.notifySynthesizerEnd();
                    TTSPlayerStatHelper.onSynthEndEvent();
                }
            } else {
                if (buffer != null) {
                    currentSynthesizerTask.appendAudioByte(buffer);
                }
                if (isComplete) {
                    if (mEnableNovelOnlineTTSDebugMode) {
                        new StringBuilder("onResult synthesizerTask isComplete ")
                                .append("taskId=").append(contentReqId).append(", ")
                                .append("sid=").append(sid).append(", ")
                                .append("cost=").append(currentSynthesizerTask.getTaskRunningTime()).append(", ")
                                .append("buffer=").append(currentSynthesizerTask.getBufferSize()).append(", ")
                                .append("duration=").append(currentSynthesizerTask.getBufferSize() * 1.0f / TTS_AUDIO_BITRATE_SIZE).append(", ")
                                .append("content=").append(currentSynthesizerTask.content);
                    }

                    // The finished audio is stored for a later startSpeaking cache hit.
                    alreadySynthesizedCache.put(generateContentKey(currentSynthesizerTask.content), currentSynthesizerTask);
                    TTSPlayerStatHelper.onSynthEndEvent();
                }
            }

            // Completion in either branch frees the slot and starts the next look-ahead request.
            if (isComplete) {
                isSynthesising.set(false);
                preSynthesisNextTask();
            }
        }
    }

    /**
     * Starts at most one request: current-chapter sentences come before next-chapter ones. A
     * polled sentence that is already cached is dropped, and nothing else is started in that call.
     */
    private void preSynthesisNextTask() {
        if (isInvalidHandle()) {
            return;
        }

        if (currentSynthesizerClient == null) {
            return;
        }

        synchronized (mTaskLock) {
            // Look-ahead stops once more than 15 finished sentences are held.
            if (alreadySynthesizedCache.size() > 15) {
                // 缓存的TTS超过上限，不再预合成
                return;
            }
            // Also returns if an unfinished current task exists, even when the flag is clear.
            if (isSynthesising.get()
                    || (currentSynthesizerTask != null && !currentSynthesizerTask.isComplete)) {
                return;
            }

            if (!waitSynthesisQueue.isEmpty()) {
                SynthesizerTask nextTask = waitSynthesisQueue.poll();
                // 检查合成队列里是否已经缓存了下一个任务的TTS
                if (nextTask != null && !alreadySynthesizedCache.containsKey(generateContentKey(nextTask.content))) {
                    if (mEnableNovelOnlineTTSDebugMode) {
                        new StringBuilder("preSynthesisNextTask current ")
                                .append("content=").append(nextTask.content);
                    }
                    currentSynthesizerTask = nextTask;

                    currentSynthesizerTask.reset();
                    currentSynthesizerTask.voiceName = currentSpeaker;
                    currentSynthesizerTask.speed = speed;

                    isSynthesising.set(true);
                    currentSynthesizerClient.startSynthesizer(currentSynthesizerTask.content, currentSynthesizerTask.taskId);


                }
            } else if (!waitPreSynthesisQueue.isEmpty()) {

                SynthesizerTask nextTask = waitPreSynthesisQueue.poll();

                // 检查缓存队列中是否已经缓存了下一个任务的TTS
                if (nextTask != null && !alreadySynthesizedCache.containsKey(generateContentKey(nextTask.content))) {
                    if (mEnableNovelOnlineTTSDebugMode) {
                        new StringBuilder("preSynthesisNextTask next ")
                                .append("content=").append(nextTask.content);
                    }

                    currentSynthesizerTask = nextTask;

                    currentSynthesizerTask.reset();
                    currentSynthesizerTask.voiceName = currentSpeaker;
                    currentSynthesizerTask.speed = speed;

                    isSynthesising.set(true);
                    currentSynthesizerClient.startSynthesizer(currentSynthesizerTask.content, currentSynthesizerTask.taskId);
                }

            }
        }
    }

    /**
     * Adds the sentences both to the next-chapter list and to the pre-synthesis queue, and starts
     * synthesis at once only when the client is idle and no current-chapter sentence is waiting;
     * with no client the call does nothing.
     */
    public void preSynthesisNextChapter(Queue<SynthesizerTask> synthesizerTaskQueue) {
        synchronized (mTaskLock) {
            if (currentSynthesizerClient == null || synthesizerTaskQueue == null
                    || synthesizerTaskQueue.isEmpty()) {
                return;
            }

            nextChapterSynthesizerTaskQueue.addAll(synthesizerTaskQueue);
            waitPreSynthesisQueue.addAll(synthesizerTaskQueue);
            if (waitSynthesisQueue.isEmpty() && !isSynthesising.get() && (currentSynthesizerTask == null || currentSynthesizerTask.isComplete)) {
                preSynthesisNextTask();
            }
        }
    }


    /**
     * Stops the session: queues are cleared, tracing is closed, and the client is destroyed. The
     * cache and both chapter lists are kept, so startSpeaking can still hit them.
     */
    @Override
    protected void endHandle() {
        waitSynthesisQueue.clear();
        waitPreSynthesisQueue.clear();

        // If the spoken task never reached playback, its trace is closed here; the flag is then
        // cleared so the next session traces its first playback again.
        if (!isHasSpeaking.get()) {
            if (currentSynthesizerTask != null && currentSynthesizerTask.isSpeaking) {
                xunfeiTTSTrace.onOnlineSynthesisFinish(true, currentSynthesizerTask);
            }
        }
        isHasSpeaking.set(false);
        currentSynthesizerTask = null;

        isSynthesising.set(false);
        if (currentSynthesizerClient != null) {
            currentSynthesizerClient.destroy();
            currentSynthesizerClient = null;
        }
    }

    /**
     * Unlike endHandle, this also drops the cached audio and both chapter lists.
     */
    @Override
    public void destroy() {
        endHandle();
        alreadySynthesizedCache.clear();
        currentChapterSynthesizerTaskQueue.clear();
        nextChapterSynthesizerTaskQueue.clear();
    }

    /**
     * True while a reset is pending or no client exists; callbacks and look-ahead are then
     * ignored.
     */
    private boolean isInvalidHandle() {
        if (isNeedResetHandle.get()) {
            return true;
        }
        return currentSynthesizerClient == null;
    }


    /**
     * Changing the format makes cached audio unusable, so the cache is cleared; the client itself
     * is rebuilt on the next startSpeaking.
     */
    public void setUseMp3AudioFormat(boolean useMp3AudioFormat) {
        if (mUseMp3AudioFormat != useMp3AudioFormat) {
            mUseMp3AudioFormat = useMp3AudioFormat;
            isNeedResetHandle.set(true);
            alreadySynthesizedCache.clear();
        }
    }

    /**
     * Set on the first playback of a spoken task, so the start trace and duration are recorded
     * once until endHandle clears it.
     */
    private final AtomicBoolean isHasSpeaking = new AtomicBoolean(false);
    private void traceSynthesizerTask(SynthesizerTask task) {
        if (task.isSpeaking && !isHasSpeaking.get()) {
            isHasSpeaking.set(true);
            try {
                if (mEnableNovelOnlineTTSDebugMode && ReleaseConfig.isTestOrUnofficialRelease()) {
                    ToastManager.getInstance().showToast("开始播放 duration=" + (int) (task.getBufferSize() * 1.0f / TTS_AUDIO_BITRATE_SIZE * 1000) + ", cost=" + task.getTaskRunningTime(), (byte) 0);
                }
                // Duration in ms from the byte count: 64000 bytes / 32000 * 1000 = 2000 ms.
                task.setAudioDuration((int) (task.getBufferSize() * 1.0f / TTS_AUDIO_BITRATE_SIZE * 1000));
                xunfeiTTSTrace.onOnlineSynthesisFinish(true, task);
                ULog.i(TAG, "applyAudioByteData taskId=" + task.getTaskId() + ", buffer=" + task.getBufferSize()
                        + ", duration=" + (int) (task.getBufferSize() * 1.0f / TTS_AUDIO_BITRATE_SIZE * 1000) + ", cost=" + task.getTaskRunningTime() );
            } catch (Throwable e) {
                // Tracing failures are swallowed so that they cannot stop audio delivery.
                ExceptionHandler.processSilentException(e);
            }
        }
    }
}
