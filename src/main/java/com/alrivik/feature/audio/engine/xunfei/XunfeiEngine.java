/*
 * Drives offline and online text-to-speech playback of a list of AudioPlayBean items through the
 * AIKit SDK (AiHelper) and a SpeechSynthesizer wrapper. Construction starts an asynchronous chain:
 * the native library is loaded, the SDK is initialised on a new thread, and the auth callback
 * creates the synthesizer and starts any bean that was requested before it existed. Playback walks
 * mPlayBeanList by mPlayIndex, skipping beans with empty subtitles. The inner XunfeiResultCallback
 * mirrors synthesizer events into mStateInfo and the OnInnerPlayListener, and advances to the next
 * bean on completion. After destroy, the hasDestory flag keeps pending init steps and download
 * callbacks from starting playback.
 */
package com.alrivik.feature.audio.engine.xunfei;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AuthListener;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.ErrType;
import com.bririlin.browser.R;
import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.audio.NovelTTSKeepAliveManager;
import com.alrivik.feature.audio.engine.AudioPlayBean;
import com.alrivik.feature.audio.engine.AudioStateInfo;
import com.alrivik.feature.audio.engine.IAudioEngine;
import com.alrivik.feature.audio.engine.IOfflineVoiceDownloadListener;
import com.alrivik.feature.audio.engine.IVoiceChangeable;
import com.alrivik.feature.audio.engine.OnInnerPlayListener;
import com.alrivik.feature.audio.engine.TTSVoice;
import com.alrivik.feature.audio.engine.xunfei.sdk.SpeechSynthesizer;
import com.alrivik.feature.audio.model.AudioSettingModel;
import com.alrivik.feature.audio.tts.TTSPlayerStatHelper;
import com.alrivik.feature.audio.utils.XunfeiHelper;
import com.alrivik.feature.bandwidth.signallamp.resource.TTSResourceSignalManager;
import com.alrivik.feature.torravel.TorraVelLoader;
import com.alrivik.feature.novel.tts.AudioVoiceDownloader;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

public class XunfeiEngine implements IAudioEngine, AuthListener, IVoiceChangeable {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_SECRET = "YOUR_API_SECRET";
    private static final String TAG = "TTS.xunfei";

    /**
     * Shared playback state. init sets 0, buffering paths set 1, onSpeakBegin and resume set 2,
     * pause sets 3, the end of the list sets 4, and stop, destroy and offline errors set 5.
     * isPlaying and isRunning read it.
     */
    private final AudioStateInfo mStateInfo = new AudioStateInfo();
    private OnInnerPlayListener mInnerListener;
    /**
     * Set once by destroy and never cleared. The SDK init thread, the auth callback and the
     * offline download callback check it, so none of them starts work on a destroyed engine.
     */
    private boolean hasDestory = false;
    /**
     * Null until a successful auth callback creates it, and null again after destroy. check()
     * treats null as not ready.
     */
    private SpeechSynthesizer mSpeechSynthesizer;
    private XunfeiResultCallback mTtsListener;
    private TTSVoice voice;
    /**
     * Passed to every stat call. No method here assigns it, so the stats receive the empty string.
     */
    private String mSessionId = "";
    /**
     * Taken at each init. Auth success and the first started bean report their delay from this
     * time.
     */
    private long mInitStartTime = 0;
    /**
     * Set when speaking is requested. onSpeakBegin reports the time to first sound from it.
     */
    private long mInvokeStartTime = 0;
    /**
     * Makes the first-bean start latency get recorded once per engine instance.
     */
    private boolean firstBeanStart = false;

    /**
     * The playback queue. start(list) replaces its contents, and the auth callback hands it to the
     * synthesizer once the synthesizer is created.
     */
    private final List<AudioPlayBean> mPlayBeanList = new CopyOnWriteArrayList<>();
    /**
     * Index of the current bean in mPlayBeanList. A value of -1 means before the first bean, so
     * the next advance lands on index 0.
     */
    private int mPlayIndex;

    /**
     * True only after the library failed to load. check(true, ...) then re-runs init. An auth
     * failure does not set it.
     */
    private final AtomicBoolean mNeedReInit = new AtomicBoolean(false);
    /**
     * Records that AiHelper.init returned, so destroy knows to call unInit.
     */
    private final AtomicBoolean mInitSDKSuccess = new AtomicBoolean(false);
    /**
     * Guards onAuthStateChange so that only the first auth result after each SDK init is acted on.
     * initXunfeiSdk resets it.
     */
    private final AtomicBoolean mHasAuthResult = new AtomicBoolean(false);

    /**
     * Stat codes for init failures that happen before the SDK reports an auth code.
     */
    private static final int INIT_ERR_LOAD_LIB_FAIL = -999;
    private static final int INIT_ERR_INTERNAL_ERR = -111;

    public XunfeiEngine() {
        // The callback must exist before init runs, because the auth callback attaches it to the
        // new synthesizer.
        mTtsListener = new XunfeiResultCallback();
        init();
    }

    private boolean check() {
        return check(false, false);
    }

    /**
     * Returns whether the synthesizer exists. When it is missing, this optionally shows a wait
     * toast after 500 ms, but only while the library is still unloaded. It optionally re-runs
     * init, but only if an earlier library load failed. In both cases it returns false, so callers
     * must treat playback as deferred.
     */
    private boolean check(boolean needInitIfFail, boolean showToast) {
        if (mSpeechSynthesizer == null) {
            Log.e(TAG, "XunfeiPlayer not ready");
            if (showToast && !TorraVelLoader.getInstance().isLibLoaded(XunfeiHelper.LIBINFO)) {
                ThreadManager.postDelayed(() -> ToastManager.getInstance().showToast(ContextManager.getContext().getString(R.string.tts_init_wait_toast), false, 1), 500);
            }
            boolean needInit = mNeedReInit.get();
            if (needInitIfFail && needInit) {
                init();
            }
            return false;
        }
        return true;
    }

    /**
     * Clears the re-init flag before loading so that a new failure can set it again, then sets
     * state 0 and starts library loading. A successful load moves SDK initialisation onto a new
     * thread instead of running it inside the load callback.
     */
    private void init() {
        ULog.i(TAG, "init");
        mNeedReInit.set(false);
        mInitStartTime = System.currentTimeMillis();
        mStateInfo.setState(0);
        TTSResourceSignalManager.getInstance().notifyPlay();
        XunfeiHelper.getInstance().loadLib(new TorraVelLoader.LoadStatusCallback() {
            @Override
            public void onLoadSuccess() {
                ULog.i(TAG, "lib onLoadSuccess");
                // A new thread is started for each successful load. The early returns in
                // initXunfeiSdk keep a second run from rebuilding an existing synthesizer.
                new Thread(() -> initXunfeiSdk()).start();
            }

            @Override
            public void onLoadFail(@Nullable String errmsg) {
                ULog.i(TAG, "lib onLoadFail: " + errmsg);
                mNeedReInit.set(true);
                XunfeiStatHelper.statInitFail(INIT_ERR_LOAD_LIB_FAIL, "load lib fail");
                onHandleInitFail();
            }
        });
    }

    /**
     * Returns early if the engine is destroyed or a synthesizer already exists. Otherwise it
     * clears the auth guard, makes sure the voice directory exists for use as the SDK work dir,
     * registers this engine as auth listener before init so the result reaches onAuthStateChange,
     * and marks the SDK as initialised. Any throwable is recorded and shown as the init-failure
     * toast, but mNeedReInit stays false.
     */
    private void initXunfeiSdk() {
        try {
            if (hasDestory) {
                return;
            }
            if (mSpeechSynthesizer != null) {
                return;
            }
            mHasAuthResult.set(false);
            File file = new File(AudioVoiceDownloader.getInstance().getVoiceFilePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            BaseLibrary.Params params = BaseLibrary.Params.builder()
                    .appId(APP_ID)
                    .apiKey(API_KEY)
                    .apiSecret(API_SECRET)
                    .workDir(file.getAbsolutePath())
                    .authInterval(86400)
                    .build();
            AiHelper.getInst().registerListener(this);
            AiHelper.getInst().init(ContextManager.getApplicationContext(), params);
            mInitSDKSuccess.set(true);
            ULog.i(TAG, "init xunfei sdk");
        } catch (Throwable e) {
            XunfeiStatHelper.statInitFail(INIT_ERR_INTERNAL_ERR, e.getMessage());
            onHandleInitFail();
        }
    }

    /**
     * Acts only on the first auth result after init, and posts through ThreadManager before
     * touching any state. On code 0 it builds the synthesizer, hands it the current list and the
     * callback, then starts the bean that start() stored while the engine was unavailable. A
     * nonzero code only records a stat and shows a toast.
     */
    @Override
    public void onAuthStateChange(ErrType errType, int code) {
        ULog.i(TAG, "onInit: code=" + code);
        if (mHasAuthResult.get()) {
            return;
        }
        mHasAuthResult.set(true);
        ThreadManager.post(() -> {
            if (code != 0) {
                XunfeiStatHelper.statInitFail(code, "auth fail");
                onHandleInitFail();
            } else {
                XunfeiStatHelper.statInitSuccess(System.currentTimeMillis() - mInitStartTime);
                if (hasDestory) {
                    return;
                }
                // Creating the synthesizer after the destroyed check keeps a destroyed engine from
                // holding a new one.
                mSpeechSynthesizer = new SpeechSynthesizer();
                mSpeechSynthesizer.init();
                // A list given to start before auth finished reaches the synthesizer only at this
                // point.
                if (!CollectionUtil.isEmpty(mPlayBeanList)) {
                    mSpeechSynthesizer.setCurrentChapterSynthesisList(mPlayBeanList);
                }
                mSpeechSynthesizer.setResultCallback(mTtsListener);
                if (!hasDestory) {
                    // start() stores the requested bean even when the engine is unavailable, so
                    // this resumes that request.
                    if (mStateInfo.getPlayBean() != null) {
                        startTTS(mStateInfo.getPlayBean());
                    }
                }
            }
        });
    }

    /**
     * Only shows a toast. The state and the listener are left as they were.
     */
    private void onHandleInitFail() {
        String toast = ResHelper.getString(R.string.tts_init_fail_toast);
        ToastManager.getInstance().showToast(toast, false, 1);
    }

    /**
     * Does nothing without a synthesizer. Otherwise it records the bean and re-reads the selected
     * voice on every call, so a voice change applies to the next bean. It also resets the begin
     * flag so buffering is reported again. A voice of TTS type 0 runs offline: if its resource is
     * missing, it is downloaded first and speaking starts from the download callback; otherwise
     * speaking starts at once.
     */
    private void startTTS(AudioPlayBean bean) {
        if (mSpeechSynthesizer == null) {
            return;
        }
        mStateInfo.setPlayBean(bean);
        voice = AudioSettingModel.getInstance().getCurrentEngineSelectedVoice();
        mTtsListener.setHasBegin(false);
        mSpeechSynthesizer.setMode(voice.getTtsType() == 0 ? SpeechSynthesizer.SynthesizerMode.offline : SpeechSynthesizer.SynthesizerMode.online);
        mSpeechSynthesizer.setSpeaker(voice.getVoiceId());
        if (voice.getTtsType() == 0) {
            if (XunfeiHelper.getInstance().isOfflineTTSResNeedDownload(voice.getVoiceId())) {
                ULog.i(TAG, "startTTS: Download tts res");
                downloadOfflineTTSRes(voice, new IOfflineVoiceDownloadListener() {
                    @Override
                    public void onDownloadStateChange(int state, long current, long total) {
                        // State -3 starts the bean once the download ends, and -1 shows the
                        // download-failure toast. Other states, such as progress updates, are
                        // ignored.
                        if (state == -3 && !hasDestory) {
                            startOfflineTTS(bean);
                        } else if (state == -1 && !hasDestory) {
                            ToastManager.getInstance().showToast(ContextManager.getContext().getString(R.string.tts_voice_download_fail), false, 1);
                        }
                    }
                });
            } else {
                startOfflineTTS(bean);
            }
        } else {
            startOnlineTTS(bean);
        }
    }

    /**
     * Applies the current speed before each start. A nonzero result from startSpeaking is handled
     * as an offline error posted through ThreadManager, which sets state 5 and calls onStop. The
     * timing stats are still recorded.
     */
    private void startOfflineTTS(AudioPlayBean bean) {
        if (!check()) {
            return;
        }
        setSpeedInner(AudioSettingModel.getInstance().getSpeedByType(2));
        String target = bean.getSubTitle();
        int result = mSpeechSynthesizer.startSpeaking(target);
        if (result != 0) {
            ThreadManager.post(() -> {
                onHandleError(SpeechSynthesizer.SynthesizerMode.offline, result, "start speak error");
            });
        }
        mInvokeStartTime = System.currentTimeMillis();
        XunfeiStatHelper.statTtsStart(bean.getSubTitle(), mSessionId);
        if (!firstBeanStart) {
            firstBeanStart = true;
            XunfeiStatHelper.statTtsFirstBeanStart(System.currentTimeMillis() - mInitStartTime);
        }
    }


    /**
     * Same as the offline path, except that the startSpeaking result is not examined, so online
     * failures arrive only through onError.
     */
    private void startOnlineTTS(AudioPlayBean bean) {
        if (!check()) {
            return;
        }
        setSpeedInner(AudioSettingModel.getInstance().getSpeedByType(2));
        String target = bean.getSubTitle();
        mSpeechSynthesizer.startSpeaking(target);
        mInvokeStartTime = System.currentTimeMillis();
        XunfeiStatHelper.statTtsStart(bean.getSubTitle(), mSessionId);
        if (!firstBeanStart) {
            firstBeanStart = true;
            XunfeiStatHelper.statTtsFirstBeanStart(System.currentTimeMillis() - mInitStartTime);
        }
    }


    @Override
    public boolean keepAlive() {
        return true;
    }

    @Override
    public boolean needProgress() {
        return false;
    }

    /**
     * No duration or position is tracked, which matches needProgress returning false.
     */
    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurPos() {
        return 0;
    }

    @Override
    public void seekTo(int progress) {
        //seek is not supported
    }

    @Override
    public boolean isPlaying() {
        return mStateInfo.getState() == 2;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean isRunning() {
        // Any state other than 0 counts as running, including paused, completed and stopped.
        return mStateInfo.getState() != 0;
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Replaces the queue and starts from startIndex, falling back to 0 when the index is out of
     * range. Example: with five beans and startIndex 7, currentIndex is 0, mPlayIndex becomes -1,
     * and getNextAudioPlayBean moves to 0, or to 1 if bean 0 has an empty subtitle. When resume is
     * true and the synthesizer is ready, it only resumes and ignores the list.
     */
    @Override
    public void start(final List<AudioPlayBean> list, final int startIndex, boolean resume) {
        // May re-run init and show a toast when the engine is not ready. The result decides
        // between starting now and waiting for the auth callback.
        boolean available = check(true, true);
        if (available && resume) {
            mSpeechSynthesizer.resume();
            return;
        }
        if (mSpeechSynthesizer != null) {
            // Stops the current speech even when the new list turns out to be empty.
            mSpeechSynthesizer.stop();
        }
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        mPlayBeanList.clear();
        mPlayBeanList.addAll(list);
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.setCurrentChapterSynthesisList(list);
        }
        int currentIndex = startIndex >= 0 && startIndex < mPlayBeanList.size() ? startIndex : 0;
        mPlayIndex = currentIndex - 1;
        AudioPlayBean audioPlayBean = getNextAudioPlayBean();
        if (audioPlayBean != null) {
            // Stored before startTTS so that the auth callback can start it later if the
            // synthesizer is not ready yet.
            mStateInfo.setPlayBean(audioPlayBean);
            if (available) {
                startTTS(audioPlayBean);
            } else {
                // When the engine is not ready, state 1 and a buffering event are raised only if
                // the library or the offline voice resource is still missing. Otherwise the state
                // is left as it was.
                boolean libLoaded = TorraVelLoader.getInstance().isLibLoaded(XunfeiHelper.LIBINFO);
                // 如果当前配置项是离线包的话，就看离线包是否需要下载
                TTSVoice ttsVoice = AudioSettingModel.getInstance().getCurrentEngineSelectedVoice();
                boolean ttsResourceReady = true;
                if (ttsVoice != null && ttsVoice.getTtsType() == 0) {
                    ttsResourceReady = !XunfeiHelper.getInstance().isOfflineTTSResNeedDownload(ttsVoice.getVoiceId());
                }
                if (!libLoaded || !ttsResourceReady) {
                    mStateInfo.setState(1);
                    if (mInnerListener != null) {
                        mInnerListener.onBuffering(false);
                    }
                }
            }
        }
        // Fires even when no playable bean was found, in which case the new bean is null.
        if (mInnerListener != null) {
            mInnerListener.onPlayBeanChange(null, audioPlayBean, mPlayIndex);
        }
    }

    /**
     * With resume in state 4 or 5, playback restarts from the first playable bean in the list
     * instead of resuming. In other states it resumes the synthesizer. Without resume, a null bean
     * or one with an empty subtitle is not started. The resulting bean is stored and reported in
     * every case, even when the synthesizer is not ready, so the auth callback can pick it up.
     */
    @Override
    public void start(final AudioPlayBean audio, boolean resume) {
        AudioPlayBean oldBean = mStateInfo.getPlayBean();
        AudioPlayBean newBean = audio;
        boolean available = check(true, true);
        if (available) {
            if (resume) {
                if (mStateInfo.getState() == 4 || mStateInfo.getState() == 5) {
                    mPlayIndex = -1;
                    AudioPlayBean nextBean = getNextAudioPlayBean();
                    if (nextBean != null) {
                        startTTS(nextBean);
                        newBean = nextBean;
                    }
                } else {
                    mSpeechSynthesizer.resume();
                }
            } else {
                if (audio == null || TextUtils.isEmpty(audio.getSubTitle())) {
                    //not valid
                } else {
                    startTTS(audio);
                }
            }
        }
        mStateInfo.setPlayBean(newBean);
        if (mInnerListener != null) {
            mInnerListener.onPlayBeanChange(oldBean, newBean, mPlayIndex);
        }
    }

    @Override
    public void pause() {
        // Pauses only from state 2 or 1. The state is set to 3 before the synthesizer call, and
        // onSpeakPaused later sets it again and notifies the listener.
        boolean needPause = mStateInfo.getState() == 2 || mStateInfo.getState() == 1;
        if (needPause && check()) {
            mStateInfo.setState(3);
            mSpeechSynthesizer.pause();
            TTSPlayerStatHelper.statStopPlay(mStateInfo.getPlayBean());
        }
    }

    @Override
    public void stop(String url) {
        // State 5 is set even when no synthesizer exists, but onStop and the stop stat fire only
        // when one does.
        mStateInfo.setState(5);
        if (check()) {
            mSpeechSynthesizer.stop();
            if (mInnerListener != null) {
                mInnerListener.onStop();
            }
            TTSPlayerStatHelper.statStopPlay(mStateInfo.getPlayBean());
        }
    }

    /**
     * Order matters here. hasDestory is set before the synthesizer is released, so a running init
     * thread or a later auth callback bails out. The SDK is uninitialised only if init returned,
     * and the auth listener is cleared so no further results reach this instance. Errors from the
     * SDK teardown are logged and swallowed.
     */
    @Override
    public void destroy() {
        TTSResourceSignalManager.getInstance().notifyStop();
        mStateInfo.setState(5);
        mInnerListener.onStop();
        hasDestory = true;
        mPlayBeanList.clear();
        if (check()) {
            mSpeechSynthesizer.destroy();
            mSpeechSynthesizer = null;
        }
        try {
            if (mInitSDKSuccess.get()) {
                AiHelper.getInst().unInit();
                mInitSDKSuccess.set(false);
            }
            AiHelper.getInst().registerListener((AuthListener) null);
        } catch (Throwable e) {
            ULog.e(TAG, "destroy uninit AiHelper error", e);
        }
        TTSPlayerStatHelper.statStopPlay(mStateInfo.getPlayBean());
    }

    @Override
    public void setListener(OnInnerPlayListener listener) {
        mInnerListener = listener;
    }

    @Override
    public AudioStateInfo getStateInfo() {
        // Copies the current index into the shared state object before returning it, so callers
        // see mPlayIndex as it is at this call.
        mStateInfo.setListIndex(mPlayIndex);
        return mStateInfo;
    }

    /**
     * 进行预合成，预加载内容
     */
    public void preSynthesisNextChapter(List<AudioPlayBean> beans) {
        // Silently ignored before the synthesizer exists, after destroy, and for a null or empty
        // list.
        if (!hasDestory && mSpeechSynthesizer != null && beans != null && !beans.isEmpty()) {
            mSpeechSynthesizer.preSynthesisNextChapter(beans);
        }
    }

    public boolean hasPrevious() {
        // This and hasNext test index bounds only. A neighbouring bean with an empty subtitle
        // still counts, although playPrevious and playNext would skip it.
        return mPlayIndex > 0;
    }

    public boolean hasNext() {
        return mPlayIndex < mPlayBeanList.size() - 1;
    }


    /**
     * Advances mPlayIndex past null beans and beans with empty subtitles, and returns the first
     * playable one. If none remains it returns null and leaves mPlayIndex on the last index it
     * checked, so hasNext becomes false.
     */
    private AudioPlayBean getNextAudioPlayBean() {
        AudioPlayBean playBean = null;
        while (mPlayIndex < mPlayBeanList.size() - 1) {
            mPlayIndex++;
            playBean = mPlayBeanList.get(mPlayIndex);
            if (playBean != null && !TextUtils.isEmpty(playBean.getSubTitle())) {
                break;
            }
            playBean = null;
        }
        return playBean;
    }

    /**
     * Scans backwards with a local index and commits it to mPlayIndex only on a hit, so a failed
     * search leaves the position unchanged. Example: at index 3, with bean 2 empty and bean 1
     * playable, it returns bean 1 and mPlayIndex becomes 1.
     */
    private AudioPlayBean getPreviousAudioPlayBean() {
        AudioPlayBean playBean = null;
        int index = mPlayIndex;
        while (index > 0) {
            index--;
            playBean = mPlayBeanList.get(index);
            if (playBean != null && !TextUtils.isEmpty(playBean.getSubTitle())) {
                mPlayIndex = index;
                break;
            }
            playBean = null;
        }
        return playBean;
    }

    @Override
    public boolean isPlayingSameBean(AudioPlayBean anotherBean) {
        if (anotherBean == null || mStateInfo.getPlayBean() == null) {
            return false;
        }
        return TextUtils.equals(anotherBean.getSubTitle(),  mStateInfo.getPlayBean().getSubTitle());
    }

    /**
     * Does nothing when no earlier playable bean exists. Otherwise it starts that bean and reports
     * the change with the new index.
     */
    public void playPrevious() {
        AudioPlayBean oldPlayBean = mStateInfo.getPlayBean();
        AudioPlayBean previousPlayBean = getPreviousAudioPlayBean();
        if (previousPlayBean != null) {
            startTTS(previousPlayBean);
            if (mInnerListener != null) {
                mInnerListener.onPlayBeanChange(oldPlayBean, previousPlayBean, mPlayIndex);
            }
        }
    }

    /**
     * Unlike onComplete, reaching the end here leaves the state and the listener untouched,
     * although mPlayIndex may have moved to the last index.
     */
    public void playNext() {
        AudioPlayBean oldPlayBean = mStateInfo.getPlayBean();
        AudioPlayBean nextPlayBean = getNextAudioPlayBean();
        if (nextPlayBean != null) {
            startTTS(nextPlayBean);
            if (mInnerListener != null) {
                mInnerListener.onPlayBeanChange(oldPlayBean, nextPlayBean, mPlayIndex);
            }
        }
    }

    @Override
    public IVoiceChangeable asVoiceChanger() {
        return this;
    }

    @Override
    public void downloadOfflineTTSRes(TTSVoice voice, IOfflineVoiceDownloadListener listener) {
        XunfeiHelper.getInstance().downloadOfflineTTSRes(voice.getOfflineDownloadUrl(), voice.getVoiceId(), voice.getTotalSize(), true, new XunfeiHelper.OnOfflineDownloadListener() {
            @Override
            public void onDownloadStateChange(int state, long current, long total) {
                if (listener != null) {
                    listener.onDownloadStateChange(state, current, total);
                }
            }
        });
    }

    @Override
    public void updateVoice(TTSVoice voice) {
        rePlay();
    }

    @Override
    public void setSpeed(float speed) {
        setSpeedInner(speed);
        AudioSettingModel.getInstance().setCurrentEngineSpeed(speed);
        rePlay();
    }

    @Override
    public void rePlay() {
        if (mStateInfo.getPlayBean() == null) {
            return;
        }
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
        }
        start(mStateInfo.getPlayBean(), false);
    }

    /**
     * Maps the multiplier to the synthesizer scale by upper thresholds, taking the first bucket
     * the speed fits. Example: 1.1 is above 1.0 and at most 1.2, so 63 is sent, and getSpeed then
     * reports 63 / 50 = 1.26. Values above 3.0 keep the default of 50. Nothing is sent until the
     * synthesizer exists.
     */
    private void setSpeedInner(float speed) {
        if (check()) {
            int speedInt = 50;
            if (speed <= 0.8f) {
                speedInt = 34;
            } else if (speed <= 1.0f) {
                speedInt = 50;
            } else if (speed <= 1.2f) {
                speedInt = 63;
            } else if (speed <= 1.5f) {
                speedInt = 80;
            } else if (speed <= 2.0f) {
                speedInt = 85;
            } else if (speed <= 2.5f) {
                speedInt = 90;
            } else if (speed <= 3.0f) {
                speedInt = 100;
            }
            mSpeechSynthesizer.setSpeed(speedInt);
        }
    }

    @Override
    public float getSpeed() {
        // Divides by 50, the value sent for a speed of 1.0. Returns 1.0 when the engine is not
        // ready.
        if (check()) {
            int speedInt = mSpeechSynthesizer.getSpeed();
            return speedInt / 50f;
        }
        return 1.0f;
    }

    /**
     * Offline errors end playback with state 5 and onStop. Online errors leave the state and the
     * listener untouched and only reach the end stat. The stats fall back to reader type -1 and an
     * empty subtitle when no bean is set.
     */
    private void onHandleError(SpeechSynthesizer.SynthesizerMode mode, int code, String errMsg) {
        if (mode != SpeechSynthesizer.SynthesizerMode.online) {
            mStateInfo.setState(5);
            if (mInnerListener != null) {
                mInnerListener.onStop();
            }
        }
        int readerType = mStateInfo.getPlayBean() != null ? mStateInfo.getPlayBean().getReaderType() : -1;
        String subTitle = mStateInfo.getPlayBean() != null ? mStateInfo.getPlayBean().getSubTitle() : "";
        TTSError error = new TTSError(code, errMsg);
        XunfeiStatHelper.statTtsEnd(readerType, subTitle, mSessionId, error);
    }

    /**
     * Turns synthesizer events into state values and listener calls, and on completion drives the
     * queue forward.
     */
    public class XunfeiResultCallback implements SpeechSynthesizer.ResultCallback {

        /**
         * startTTS clears it for each bean and onSpeakBegin sets it. While it is false, buffer
         * progress is reported as buffering.
         */
        private boolean mHasBegin = false;

        private long mStartTime;

        XunfeiResultCallback() {
        }

        @Override
        public void onSpeakBegin() {
            mHasBegin = true;
            mStartTime = System.currentTimeMillis();
            mStateInfo.setState(2);
            if (mInnerListener != null) {
                mInnerListener.onStart();
            }
            XunfeiStatHelper.statTtsBeginspeck(mStateInfo.getPlayBean() != null ? mStateInfo.getPlayBean().getSubTitle() : "",
                    mSessionId, System.currentTimeMillis() - mInvokeStartTime);
        }

        @Override
        public void onBufferProgress(int progress, int start, int end) {
            if (!mHasBegin) {
                mStateInfo.setState(1);
                if (mInnerListener != null) {
                    // Example: progress 40 reports buffering as true, and progress 100 reports it
                    // as false.
                    mInnerListener.onBuffering(progress < 100);
                }
            }
        }

        @Override
        public void onSpeakProgress(int progress, int start, int end) {

        }

        @Override
        public void onSpeakPaused() {
            mStateInfo.setState(3);
            if (mInnerListener != null) {
                mInnerListener.onPause();
            }
        }

        @Override
        public void onSpeakResumed() {
            mStateInfo.setState(2);
            if (mInnerListener != null) {
                mInnerListener.onStart();
            }
        }

        @Override
        public void onSpeakLoading() {
            mStateInfo.setState(1);
            if (mInnerListener != null) {
                mInnerListener.onBuffering(false);
            }
        }

        /**
         * Moves to the next playable bean, starts it and reports the change. If no bean is left,
         * it sets state 4, notifies completion, records a content_over stop and tells the
         * keep-alive manager. The end stat is recorded in both cases.
         */
        @Override
        public void onComplete() {
            TTSPlayerStatHelper.onTTSComplete();
            AudioPlayBean nextBean = getNextAudioPlayBean();
            AudioPlayBean oldBean = mStateInfo.getPlayBean();
            if (nextBean != null) {
                startTTS(nextBean);
                if (mInnerListener != null) {
                    mInnerListener.onPlayBeanChange(oldBean, nextBean, mPlayIndex);
                }
            } else {
                mStateInfo.setState(4);
                mInnerListener.onCompletion(mStateInfo);
                TTSPlayerStatHelper.setStopReason("content_over");
                TTSPlayerStatHelper.statStopPlay(oldBean);
                NovelTTSKeepAliveManager.getInstance().onAudioContentCompleted();
                // 阅读类型为 0 或 1 时标记章节结束
                if (oldBean != null && (oldBean.getReaderType() == 0 || oldBean.getReaderType() == 1)) {
                    TTSPlayerStatHelper.markChapterEnd(oldBean);
                }
            }

            int readerType = mStateInfo.getPlayBean() != null ? mStateInfo.getPlayBean().getReaderType() : -1;
            String subTitle = mStateInfo.getPlayBean() != null ? mStateInfo.getPlayBean().getSubTitle() : "";
            XunfeiStatHelper.statTtsEnd(readerType, subTitle, mSessionId, null);
        }

        @Override
        public void onError(SpeechSynthesizer.SynthesizerMode mode, int code, String errMsg) {
            // Counts the synthesis error before the mode-dependent handling runs.
            TTSPlayerStatHelper.onSynthError();
            onHandleError(mode, code, errMsg);
        }

        public void setHasBegin(boolean begin) {
            mHasBegin = begin;
        }
    }

}
