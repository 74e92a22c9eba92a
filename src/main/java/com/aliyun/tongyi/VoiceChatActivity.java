/*
 * Runs a hold-to-talk voice chat screen: recognized speech from the record button becomes a
 * conversation request streamed back as server-sent events, and each event's base64 audio is
 * decoded and queued into an AudioPlayer whose callbacks drive the button mode, the wave view and
 * the keep-screen-on flag. On creation it clears the stored session id and loads recommended
 * prompts; only when that succeeds does it load the TTS voice list, which feeds the voice picker
 * menu and the wave colors. The session id, parentMsgId and lastMsgId are shared state.
 * sendMessage first creates a session when none is stored, each user message chains to the
 * previous one through parentMsgId, and limit errors trigger a limit-tip request whose stream end
 * starts a fresh conversation. Network callbacks keep networkState current and cancel streaming or
 * playback when the connection drops.
 */
package com.aliyun.tongyi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.util.DPUtil;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iicbaselib.utils.MessageEvent;
import com.aliyun.iicbaselib.utils.PreferenceUtils;
import com.aliyun.midware.nui.NuiManager;
import com.aliyun.midware.nui.VoiceFrameListener;
import com.aliyun.tongyi.beans.Content;
import com.aliyun.tongyi.beans.ConversationRequest;
import com.aliyun.tongyi.beans.ConversationResponse;
import com.aliyun.tongyi.beans.SessionResponse;
import com.aliyun.tongyi.beans.TtsResponse;
import com.aliyun.tongyi.conversation.ConversationHelper;
import com.aliyun.tongyi.init.AudioInitializer;
import com.aliyun.tongyi.recommend.RecommendAdapter;
import com.aliyun.tongyi.ut.SPM;
import com.aliyun.tongyi.ut.UtTracker;
import com.aliyun.tongyi.utils.ActivityRestartHelper;
import com.aliyun.tongyi.utils.AppLog;
import com.aliyun.tongyi.utils.CommonUtils;
import com.aliyun.tongyi.utils.DpUtils;
import com.aliyun.tongyi.utils.NetworkStateNotify;
import com.aliyun.tongyi.utils.PermissionDialog;
import com.aliyun.tongyi.utils.ThreadHelper;
import com.aliyun.tongyi.voicechat.AudioPlayer;
import com.aliyun.tongyi.voicechat.AudioPlayerCallback;
import com.aliyun.tongyi.voicechat.VoiceTimbrePlayer;
import com.aliyun.tongyi.widget.TransparentView;
import com.aliyun.tongyi.widget.actionbar.ActionItem;
import com.aliyun.tongyi.widget.actionbar.ActionViewBase;
import com.aliyun.tongyi.widget.actionbar.ActionViewImpl;
import com.aliyun.tongyi.widget.activity.TongYiBaseActivity;
import com.aliyun.tongyi.widget.dialog.AliyunSnackbar;
import com.aliyun.tongyi.widget.dialog.SnackbarHelper;
import com.aliyun.tongyi.widget.waveview.TYRecordView;
import com.aliyun.tongyi.widget.waveview.TYVoiceWave;
import com.aliyun.tongyi.widget.waveview.VoiceTipView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every UtTracker.track call in this class passes the same page name string that is given here.
 */
@SPM(value = "5176.28558700", page = "Qwen-App-Page-Voice-Chat")
public class VoiceChatActivity extends TongYiBaseActivity implements NetworkStateNotify.NetworkStateListener {

    private static final String TAG = "VoiceChatActivity";
    /**
     * Passed to requestPermissions in onMessageEvent and matched in onRequestPermissionsResult;
     * results that carry any other code are ignored here.
     */
    private int AUDIO_REQUEST_CODE = 2456; // 请求码

    private String mSessionId  = "";
    private AudioPlayer mAudioTrack = null;
    /**
     * One counter shared by the playback callback onPlay and the recording frame listener to
     * throttle wave updates. It is reset to 0 on reaching Integer.MAX_VALUE, so the modulo checks
     * never see a wrapped negative value.
     */
    private int voiceCallbackTime = 0;
    /**
     * Starts at 2, is overwritten from NetworkStateNotify in onCreate and onResume and by
     * notifyNetwork, and is set to -1 by onLost. isNoneNetwork treats only -1 as offline.
     */
    private int networkState = 2;
    /**
     * Id of the previous message in the conversation chain. makeUserMsgBean sends it as the parent
     * and then replaces it with the new message id, streamed events on the conversation URL
     * overwrite it with the server's msgId, and newConversation clears it.
     */
    private String parentMsgId = "";
    /**
     * Stays empty until requestVoiceList succeeds, and initMoreMenu builds no menu while it is
     * null or empty.
     */
    private ArrayList<TtsResponse.TtsBean> ttsVoiceList = new ArrayList<>();

    private RecyclerView rvRecommends;
    private RecommendAdapter recommendAdapter;
    private TransparentView transparentView;
    private ArrayList<String> recommends;
    private ImageView btnSelectVoice;
    private ImageView btnNewSession;
    /**
     * Voice sent with every request through setTtsTimbre. It stays null until requestVoiceList
     * picks it from the saved preference, the first list entry or a fixed fallback voice, and it
     * is replaced whenever the user taps a menu item.
     */
    private TtsResponse.TtsBean ttsTimbre;
    /**
     * Stream opened by the latest sendMessage call; each call replaces it. onStopAnswering, the
     * timeout task and onLost cancel whichever stream is stored here.
     */
    private EventSource eventSource;
    private Context mContext;
    private NetworkStateNotify networkStateNotify;
    private VoiceTipView voiceTipView;
    private TYRecordView tyRecordView;
    private TYVoiceWave waveView;
    private ActionViewImpl actionMoreMenu;
    /**
     * Set by a QuerySecurityMax error. When playback ends or is stopped, this flag or isMaxLimit
     * triggers getAudioLimitTip, and then both flags are cleared.
     */
    private boolean isErrorLimit = false;
    /**
     * Set in sendMessageUI when the helper reports that the message limit has been reached, so the
     * limit tip is requested once the answer's audio is over.
     */
    private boolean isMaxLimit = false;
    /**
     * msgId of the message currently streaming. While it is empty, the first event of a stream
     * records the wait time. A new msgId starts playback, and onClosed resets it.
     */
    private String lastMsgId = "";
    /**
     * Stamped just before the stream opens; the first event subtracts it to report the wait in
     * milliseconds.
     */
    private long sseRequestTime = 0;

    /**
     * One Timer shared by all sendMessage calls to schedule each request's 10-second no-event
     * timeout.
     */
    public  Timer mTimer = new Timer();

    /**
     * Counts sent messages for the limit check; newConversation resets it.
     */
    private ConversationHelper helper = new ConversationHelper();
    /**
     * Prefix for every preference key this screen reads and writes, so screens opened with
     * different names keep separate session ids and timbres. It defaults to "main_voice_" when the
     * intent has no extra.
     */
    private String voiceName = "";

    public final static String VOICE_NAME = "voice_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicechat);
        voiceName = getIntent().getStringExtra(VOICE_NAME);
        if (TextUtils.isEmpty(voiceName)) {
            voiceName = "main_voice_";
        }
        mContext = this;
        // Registration is needed for onMessageEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
        initAudioPlay();
        initView();

        // Clearing the stored session id makes the first sendMessage request a new session, so
        // each opening of the screen starts a fresh conversation.
        PreferenceUtils.putString(voiceName + "current_voice_session_id", "");

        networkStateNotify = new NetworkStateNotify();
        networkStateNotify.register(this, this);
        // Reads the current state right away instead of waiting for a listener callback.
        networkState = NetworkStateNotify.getNetworkState(this, (NetworkCapabilities) null);
        helper.init();
        isMaxLimit = false;
        isErrorLimit = false;
        // The voice list is requested only from this call's success path, so if the recommendation
        // request fails, no voices or timbre are loaded.
        getAudioRecommend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkState = NetworkStateNotify.getNetworkState(this, (NetworkCapabilities) null);
        // Registered here and unregistered in onPause, so recording frames update the wave only
        // while the screen is in front.
        NuiManager.getInstance().registerFrameListener(mFrameListener);
        if (null != mAudioTrack) {
            // Playing is enabled before resuming; onPause disables and pauses in the same order.
            mAudioTrack.setPlayEnabled(true);
            mAudioTrack.resumePlayback();
        }
        if (null != tyRecordView) {
            tyRecordView.registerVoiceCallback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NuiManager.getInstance().unregisterFrameListener();
        if (null != mAudioTrack) {
            mAudioTrack.setPlayEnabled(false);
            mAudioTrack.pausePlayback();
        }
        // Closes an open voice menu when leaving the screen.
        if (actionMoreMenu != null && actionMoreMenu.isShowing()) {
            actionMoreMenu.dismiss();
        }
    }

    private void initView() {
        rvRecommends = findViewById(R.id.voice_recommends);
        transparentView = findViewById(R.id.transparentView);
        voiceTipView = findViewById(R.id.tv_voice_tip);
        tyRecordView = findViewById(R.id.btnAudio);
        waveView = findViewById(R.id.wave_voice);

        // Hooks the record button to the wave and tip views and to mRecordListener, which receives
        // its press, finish and interrupt events.
        tyRecordView.setVoiceWaveView(waveView);
        tyRecordView.setTipView(voiceTipView);
        tyRecordView.setRecordListener(mRecordListener);
        btnNewSession = findViewById(R.id.btn_new_session);
        btnSelectVoice = findViewById(R.id.btn_select_voice);
        // The menu is built on the first click. If the voices have not loaded, initMoreMenu leaves
        // it null; in that case, when offline, the click only shows the no-network snackbar and
        // returns before tracking.
        btnSelectVoice.setOnClickListener(v -> {
            initMoreMenu();
            if (null != actionMoreMenu) {
                actionMoreMenu.show(btnSelectVoice);
                btnSelectVoice.setImageResource(R.drawable.voice_chat_select_voice_highlight);
            } else {
                if(!CommonUtils.isNetworkAvailable(mContext)) {
                    showNoNetworkToast();
                    return;
                }
            }
            UtTracker.track(VoiceChatActivity.this, "Qwen-App-Page-Voice-Chat", "clkMyTimbreBtn", null);
        });
        // 左返
        LinearLayout leftGroup =  findViewById(R.id.return_left);
        leftGroup.setOnClickListener(v ->{
            onBackPressed();
        });

        btnNewSession.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            // Logs the session id being cleared before newConversation wipes it.
            map.put("c1", PreferenceUtils.getString(voiceName + "current_voice_session_id"));
            UtTracker.track(VoiceChatActivity.this, "Qwen-App-Page-Voice-Chat", "clearCurSession", map);

            newConversation(true);
        });
    }

    private void initMoreMenu() {
        // Builds the menu once. If the voices are not loaded yet, it returns without building, so
        // a later click tries again.
        if (actionMoreMenu != null) {
            return;
        }
        if (ttsVoiceList == null || ttsVoiceList.size() == 0) {
            return;
        }

        actionMoreMenu = new ActionViewImpl(this, false, 2,
                (0-DpUtils.dpToPx(this, 12)),
                (0-DpUtils.dpToPx(this, 2)),
                2, 0 );
        actionMoreMenu.mWindowWidth = DpUtils.dpToPx(this, 228);
        ActionItem headItem = new ActionItem(9,
                getString(R.string.please_choose_my_voice),
                ContextCompat.getDrawable(this, R.drawable.ic_more_voice));
        actionMoreMenu.addHeaderView(headItem);
        // Three parallel palettes of four entries each. A voice's index modulo 4 picks its
        // drawable, item color and fallback wave tail color, so voice index 5 uses entry 1 again.
        int[] voice_colors = {
                R.color.tts_voice_1,
                R.color.tts_voice_2,
                R.color.tts_voice_3,
                R.color.tts_voice_4
        };
        int[] voice_tail_colors = {
                R.color.tts_voice_tail_1,
                R.color.tts_voice_tail_2,
                R.color.tts_voice_tail_3,
                R.color.tts_voice_tail_4
        };
        int[] voices = {
                R.drawable.spectrum_orange,
                R.drawable.spectrum_blue,
                R.drawable.spectrum_pink,
                R.drawable.spectrum_green
        };
        for (int index = 0; index < ttsVoiceList.size(); index ++) {
            TtsResponse.TtsBean tts = ttsVoiceList.get(index);
            // The item id is the list index, which the click listener uses as actionId to look the
            // voice up again.
            ActionItem playItem = new ActionItem(index, tts.getName(),
                    getDrawable(voices[index%4]),
                    CommonUtils.formatDuration(tts.getDuration()),
                    voice_colors[index%4]);
            playItem.setPlayable(true);
            actionMoreMenu.addVoiceActionItem(playItem, index != ttsVoiceList.size());
        }

        // Preselects the saved timbre by a case-insensitive voice match, and falls back to index 0
        // when nothing is saved or nothing matches.
        int index = 0;
        String timbre = PreferenceUtils.getString(voiceName + "voice_current_timbre");
        if (!TextUtils.isEmpty(timbre) && ttsVoiceList != null && ttsVoiceList.size() > 0) {
            for (int i = 0; i < ttsVoiceList.size(); i ++) {
                TtsResponse.TtsBean bean = ttsVoiceList.get(i);
                if (bean != null && bean.getVoice().equalsIgnoreCase(timbre)) {
                    index = i;
                    break;
                }
            }
        }

        actionMoreMenu.setSelected(index);
        actionMoreMenu.showPlay();
        actionMoreMenu.setOnActionItemClickListener((quickAction, pos, actionId) -> {

            // actionId equals the list index given to ActionItem, so it indexes ttsVoiceList
            // directly.
            ttsTimbre = ttsVoiceList.get(actionId);
            PreferenceUtils.putString(voiceName + "voice_current_timbre", ttsTimbre.getVoice());
            // If the gradient colors are missing or not parseable, the exception drops the wave
            // colors back to the palette entries for actionId modulo 4.
            try {
                waveView.setBotShaderColor(Color.parseColor(ttsTimbre.getGradientColors().beginColor),
                        Color.parseColor(ttsTimbre.getGradientColors().endColor));
            } catch (Exception e) {
                AppLog.error(TAG, "ttsTimbre.getGradientColors(): " + JSON.toJSONString(ttsTimbre.getGradientColors()));
                waveView.setBotShaderColor(
                        ContextCompat.getColor(mContext, voice_colors[actionId%4]),
                        ContextCompat.getColor(mContext, voice_tail_colors[actionId%4])
                );
                e.printStackTrace();
            }
            actionMoreMenu.setSelected(actionId);
            // The chosen voice is already saved and selected at this point; being offline skips
            // only the preview and tracking.
            if(!CommonUtils.isNetworkAvailable(mContext)) {
                showNoNetworkToast();
                tyRecordView.switchRecordBtnMode(TYRecordView.Mode.NORMAL);
                return;
            }

            actionMoreMenu.showPlay();
            VoiceTimbrePlayer.getInstance().playPreview(ttsTimbre.getVoiceUrl());

            HashMap<String, String> map = new HashMap<>();
            map.put("c1", ttsTimbre.getVoice());
            map.put("c2", ttsTimbre.getName());
            UtTracker.track(VoiceChatActivity.this, "Qwen-App-Page-Voice-Chat", "choiceTimbre", map);
        });
        actionMoreMenu.setOnDismissListener((ActionViewBase.OnDismissListener) () -> {
            btnSelectVoice.setImageResource(R.drawable.voice_chat_select_voice_normal);
            VoiceTimbrePlayer.getInstance().stopPreview();
        });
        actionMoreMenu.setRootViewBackground(
                ContextCompat.getDrawable(this,R.drawable.more_bg_light));
    }

    @Subscribe
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Every registered instance receives the bus event, so only the one on top of the stack
        // requests the permission named in event.data.
        if ("event_request_permission".equalsIgnoreCase(event.type)) {
            if(!(ActivityRestartHelper.getTopActivity() instanceof  VoiceChatActivity)) {
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{event.data}, AUDIO_REQUEST_CODE);
            // Show Dialog Tips
            PermissionDialog.INSTANCE.showRationale(this, getString(R.string.permission_audio_title), getString(R.string.permission_audio_content));
            Log.e("PERMISSION", "VoiceChat");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because the request asks for a single permission.
        // Granting it initializes audio, and denying it sends the user to the app settings.
        if (AUDIO_REQUEST_CODE == requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AudioInitializer.init();
                PermissionDialog.INSTANCE.dismiss();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED){
                PermissionDialog.INSTANCE.openAppSettings(VoiceChatActivity.this);
            }
        }
    }

    private void requestVoiceList() {
        HttpManager httpManager = HttpManager.getInstance();
        String url = ApiUrls.URL_TTS_LIST;
        // Runs from getAudioRecommend's success path. A failure only shows the no-network snackbar
        // and leaves ttsTimbre as it was.
        httpManager.request(url, "POST", "", new HttpManager.Callback<TtsResponse>() {
            @Override
            public void onFailure(Call call, Exception error) {
                AppLog.error(TAG, "error = " + error.toString());
                VoiceChatActivity.this.showNoNetworkToast();
            }
            @Override
            public void onSuccess(TtsResponse response) {

                ttsVoiceList = response.getData();
                String timbre = PreferenceUtils.getString(voiceName + "voice_current_timbre");
                // With a saved timbre, a matching entry is used. Otherwise an earlier ttsTimbre is
                // kept, or a fixed voice at 16000 Hz is used; for example, a saved voice missing
                // from a first load gives the fallback at 16000 Hz. The player's sample rate then
                // follows the choice.
                if (!TextUtils.isEmpty(timbre) && ttsVoiceList != null && ttsVoiceList.size() > 0) {
                    for (TtsResponse.TtsBean bean : ttsVoiceList) {
                        if (bean != null && bean.getVoice().equalsIgnoreCase(timbre)) {
                            waveView.setBotShaderColor(Color.parseColor(bean.getGradientColors().beginColor),
                                    Color.parseColor(bean.getGradientColors().endColor));
                            ttsTimbre = bean;
                            break;
                        }
                    }
                    if (ttsTimbre != null) {
                        waveView.setBotShaderColor(Color.parseColor(ttsTimbre.getGradientColors().beginColor),
                                Color.parseColor(ttsTimbre.getGradientColors().endColor));
                    } else {
                        ttsTimbre = new TtsResponse.TtsBean();
                        ttsTimbre.setVoice("zhixiaoxia");
                        ttsTimbre.setSampleRate(16000);
                    }
                    if (mAudioTrack != null) {
                        mAudioTrack.setSampleRate(ttsTimbre.getSampleRate());
                    }
                } else if(ttsVoiceList != null && ttsVoiceList.size() > 0) {
                    ttsTimbre = ttsVoiceList.get(0);
                    waveView.setBotShaderColor(Color.parseColor(ttsTimbre.getGradientColors().beginColor),
                            Color.parseColor(ttsTimbre.getGradientColors().endColor));
                } else {
                    // An empty or null list leaves only the fixed voice name, without a sample
                    // rate.
                    ttsTimbre = new TtsResponse.TtsBean();
                    ttsTimbre.setVoice("zhixiaoxia");
                }
            }
        });
    }

    private void initAudioPlay() {
        // Creates the player once. Its callbacks hop to the main thread through runOnMain for all
        // view changes.
        if (mAudioTrack == null) {
            mAudioTrack = new AudioPlayer(new AudioPlayerCallback() {
                @Override
                public void playStart(String id) {
                    AppLog.debug(TAG, "start play id = " + id);
                    // Starting playback keeps the screen on and puts the button in answering mode
                    // so that a press can interrupt.
                    ThreadHelper.Companion.runOnMain(this::showAnsweringState);
                }
                private void showAnsweringState() {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    tyRecordView.switchRecordBtnMode(TYRecordView.Mode.ANSWERING);
                }

                @Override
                public void playOver(String id) {
                    AppLog.debug(TAG, "play over id = " + id);
                }

                @Override
                public void allOver() {
                    ThreadHelper.Companion.runOnMain(this::onPlayFinished);
                    // The limit flags are checked after the UI reset has been scheduled. The tip
                    // request goes through sendMessage, and its stream end starts a new
                    // conversation.
                    if (isErrorLimit || isMaxLimit) {
                        getAudioLimitTip();
                        isErrorLimit = false;
                        isMaxLimit = false;
                    }
                }
                private void onPlayFinished() {
                    AppLog.debug(TAG, "play over ");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    waveView.changeWaveMode(TYVoiceWave.MODE.WAVE_CHECK);
                    tyRecordView.switchRecordBtnMode(TYRecordView.Mode.NORMAL);
                    setMoreActionsEnable(true);
                }

                @Override
                public void stopOver() {
                    // Same limit handling as allOver, for playback that was stopped rather than
                    // finished.
                    if (isErrorLimit || isMaxLimit) {
                        getAudioLimitTip();
                        isErrorLimit = false;
                        isMaxLimit = false;
                    }
                    ThreadHelper.Companion.runOnMain(this::onStopFinished);
                }
                private void onStopFinished() {
                    AppLog.debug(TAG, "stop over ");
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    waveView.changeWaveMode(TYVoiceWave.MODE.WAVE_CHECK);
                    tyRecordView.switchRecordBtnMode(TYRecordView.Mode.NORMAL);
                    setMoreActionsEnable(true);
                }

                @Override
                public void onPlay(String id, double db) {
                    voiceCallbackTime++;
                    // Only every third playback level callback redraws the wave.
                    if (voiceCallbackTime % 3 == 0) {
                        AppLog.info(TAG, "onPlay: ");
                        ThreadHelper.Companion.runOnMain(() -> updateVoiceWave(db));
                    }
                    if (voiceCallbackTime == Integer.MAX_VALUE) {
                        voiceCallbackTime = 0;
                    }
                }
                private void updateVoiceWave(double db) {
                    // The cast binds before the multiplication, so a level of 12.7 becomes 12 and
                    // adds 24 to the wave.
                    waveView.addVoiceSize((int)db * 2);
                }
            });
        }
    }

    private TYRecordView.RecordVoiceListener mRecordListener = new TYRecordView.RecordVoiceListener() {
        @Override
        public void onStopAnswering() {
            if (eventSource != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("c1", PreferenceUtils.getString(voiceName + "current_voice_session_id"));
                map.put("c2", parentMsgId);
                UtTracker.track(VoiceChatActivity.this, "Qwen-App-Page-Voice-Chat", "interruptVoiceAnswer", map);
                eventSource.cancel();
            }
            mAudioTrack.stopPlayback();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setMoreActionsEnable(true);
        }

        @Override
        public void onPressDown() {
            // Pressing hides the recommendations and shows the wave. When offline, it puts the
            // button back to normal and returns before disabling the other actions.
            if(null != waveView) {
                waveView.setVisibility(View.VISIBLE);
            }
            if(null != rvRecommends) {
                rvRecommends.setVisibility(View.GONE);
            }
            if(null != transparentView) {
                transparentView.setVisibility(View.GONE);
            }

            if (!CommonUtils.isNetworkAvailable(mContext)) {
                showNoNetworkToast();
                tyRecordView.switchRecordBtnMode(TYRecordView.Mode.NORMAL);
                return;
            }
            setMoreActionsEnable(false);
        }

        @Override
        public void onPressTooShort() {
            SnackbarHelper.INSTANCE.show(VoiceChatActivity.this, mContext.getString(R.string.input_context_too_short), AliyunSnackbar.Mode.SELF, R.drawable.ic_tip_exception);
            setMoreActionsEnable(true);
        }

        @Override
        public boolean isNoneNetwork() {
            // Tells the record view that there is no connection only when networkState is -1.
            return networkState == -1;
        }
        @Override
        public void onFinishedRecord(final String query, String requestId) {
            // An empty recognition result puts the button back to normal without sending anything.
            if (TextUtils.isEmpty(query)) {
                tyRecordView.switchRecordBtnMode(TYRecordView.Mode.NORMAL);
                return;
            }
            AppLog.info(TAG, "tyRecordView.setRecordFinishedListener: " + query + " taskId : " + requestId);
            sendMessageUI(query, requestId);

        }
    };

    private VoiceFrameListener mFrameListener = new VoiceFrameListener() {
        @Override
        public void onVoiceFrame(byte[] bytes, double db) {
            voiceCallbackTime++;
            // Recording frames share the playback counter, but only every thirtieth frame redraws
            // the wave, using the raw level.
            if (voiceCallbackTime % 30 == 0) {
                AppLog.info(TAG, "onVoiceFrame: db = " + db);
                ThreadHelper.Companion.runOnMain(() -> updateWaveSize(db));
            }
            if (voiceCallbackTime == Integer.MAX_VALUE) {
                voiceCallbackTime = 0;
            }
        }
        private void updateWaveSize(double db) {
            waveView.addVoiceSize((int)db);
        }
    };
    private void sendMessageUI(String query, String requestId) {

        // The bean is built first, so parentMsgId already points at this message before it is
        // sent.
        final ConversationRequest requestBean = makeUserMsgBean(query, requestId);
        helper.onMessageSent();
        // The count includes this message, so reaching the limit now requests the tip after this
        // answer's audio ends rather than blocking the send.
        if (helper.isLimitReached()) {
            isMaxLimit = true;
        }
        // The send runs 500 ms later on the main handler.
        ThreadHelper.Companion.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceChatActivity.this.sendMessage(requestBean, ApiUrls.URL_CONVERSATION);
            }
        }, 500);
    }

    private ConversationRequest makeUserMsgBean(String query, String requestId) {

        ConversationRequest requestBean = new ConversationRequest();
        requestBean.setAction("next");
        requestBean.setParentMsgId(parentMsgId);
        // A UUID without its four dashes leaves a 32-character hex id, which becomes the parent
        // for the next message.
        String msgId = UUID.randomUUID().toString().replace("-", "");
        requestBean.setMsgId(msgId);
        parentMsgId = msgId;

        Content content = new Content();
        content.setContentType("text");
        content.setContent(query);
        ArrayList<Content> list = new ArrayList<>();
        list.add(content);
        requestBean.setContents(list);
        requestBean.setTimeout(17);
        requestBean.setOpenSearch(true);
        requestBean.setUserAction("chat");
        requestBean.setSessionType("audio_chat");
        requestBean.setTtsTimbre(ttsTimbre);
        requestBean.setAsrTaskId(requestId);
        return requestBean;
    }

    private ConversationRequest makeLimitMsgBean() {

        // Carries only the current timbre; sendMessage adds the stored session id before the
        // stream opens.
        ConversationRequest requestBean = new ConversationRequest();
        requestBean.setTtsTimbre(ttsTimbre);
        return requestBean;
    }

    private void getNewSessionId(final ConversationRequest requestBean) {
        final HashMap<String, Object> params = new HashMap<>();
        // The new session is named from the first content entry of the pending request, together
        // with its session type.
        params.put("firstQuery", requestBean.getContents().get(0).getContent());
        params.put("sessionType", requestBean.getSessionType());

        HttpManager.getInstance().request(ApiUrls.URL_ADD_SESSION, "POST", JSON.toJSONString(params), new HttpManager.Callback<SessionResponse>() {
            @Override
            public void onFailure(Call call, Exception error) {
                AppLog.info(TAG, "error = " + error.toString());
                // On failure, the pending message is dropped and only a connect-failure event is
                // posted.
                EventBus.getDefault().post(new MessageEvent("event_sse_connect_failure", ""));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            @Override
            public void onSuccess(SessionResponse response) {
                if (response == null || response.getData() == null ||response.getData().getSessionId() == null) {
                    assert response != null;
                    EventBus.getDefault().post(new MessageEvent("event_sse_connect_failure", ""));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } else {
                    // Stores the id under this screen's prefix and then re-enters sendMessage,
                    // which now finds a session id and opens the stream.
                    PreferenceUtils.putString(voiceName + "current_voice_session_id", response.getData().getSessionId());
                    requestBean.setSessionId(response.getData().getSessionId());
                    VoiceChatActivity.this.sendMessage(requestBean, ApiUrls.URL_CONVERSATION);
                }
            }
        });
    }

    /**
     * Created on the first stream and reused by every later request.
     */
    private OkHttpClient sessionClient;

    private void sendMessage(final ConversationRequest requestBean, final String url) {
        // Without a stored session id, the request is deferred: getNewSessionId creates one and
        // calls back into this method.
        String sessionId = PreferenceUtils.getString(voiceName + "current_voice_session_id");
        if (TextUtils.isEmpty(sessionId)) {
            getNewSessionId(requestBean);
            return;
        } else {
            requestBean.setSessionId(sessionId);
        }
        if(null == sessionClient) {
            sessionClient = new OkHttpClient.Builder()
                    .c(true)
                    .b(5L, TimeUnit.MINUTES)
                    .c(60L, TimeUnit.MINUTES)
                    .build();
        }

        // The bean is sent as JSON, and the cookie for the base mobile URL is copied from the
        // WebView cookie store.
        RequestBody body = RequestBody.create(MediaType.b("application/json;charset=utf-8"), JSON.toJSONString(requestBean));
        Request request = new Request.Builder().a(body)
                .a(url)
                .a("User-Agent", CommonUtils.getUserAgent())
                .b("Accept", "text/event-stream,application/json, text/plain, */*")
                .b("x-platform","tongyi")
                .b("Content-Type", "application/json")
                .b("cookie", CookieManager.getInstance().getCookie(ApiUrls.BASE_MOBILE_URL+"/"))
                .b("Referer", ApiUrls.BASE_MOBILE_URL+"/")
                .build();

        EventSource.Factory factory = EventSources.createFactory(sessionClient);

        // Cancels the stream if no event arrives in time
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                if (VoiceChatActivity.this.eventSource != null) {
                    VoiceChatActivity.this.eventSource.cancel();
                    runOnUiThread(() -> {
                        if (tyRecordView != null) {
                            tyRecordView.switchRecordBtnMode(TYRecordView.Mode.NORMAL);
                        }
                    });
                }
            }
        };

        EventSourceListener listener = new EventSourceListener() {
            private long times = 0;
            private long startTime = 0;
            // onOpen stores the start time. A call with exactly "onEvent" while times is 0 logs
            // the elapsed seconds; for example, 1,500,000,000 ns logs 1.5.
            private void logEvent(String state) {
                long now = System.nanoTime();
                if (state.equals("onOpen")) {
                    startTime = now;
                    times = 0;
                }
                if (state.equalsIgnoreCase("onEvent") && times == 0) {
                    times = now;
                    AppLog.info(TAG, "times = " + (double) (times - startTime) / 1000000000.0 + state);
                }
            }

            @Override
            public void onOpen(EventSource eventSource, Response response) {
                // Announces on the bus that the stream connected.
                EventBus.getDefault().post(new MessageEvent("event_sse_connect_open", ""));
                logEvent("onOpen");
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                // Any event, even one that fails to parse, stops the no-event timeout.
                if(null != timeoutTask) {
                    timeoutTask.cancel();
                }
                logEvent("onEvent" + data);
                AppLog.info(TAG, data);
                try {
                    ConversationResponse response = JSON.parseObject(data, ConversationResponse.class);

                    if (response == null) {
                        return;
                    }
                    boolean isError = true;
                    boolean isErrorFinish = true;
                    if (response.getError() != null) {
                        // isErrorFinish becomes false only for the four codes that isErrorContinue
                        // rejects; dealErrorCode then reacts to the code.
                        isErrorFinish = isErrorContinue(response.getError().errorCode);
                        if (eventSource != null && eventSource.request() != null && eventSource.request().a_6() != null) {
                            dealErrorCode(response, requestBean, url, eventSource.request().a_6().toString());
                        } else {
                            dealErrorCode(response, requestBean, url, "");
                        }
                    }
                    // Reports the wait until the first event of a stream, before lastMsgId is set
                    // below.
                    if (TextUtils.isEmpty(lastMsgId)) {
                        long totalTime = System.currentTimeMillis() - sseRequestTime;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("duration", String.valueOf(totalTime));
                        map.put("msgId", response.getMsgId());
                        UtTracker.track(VoiceChatActivity.this, "Qwen-App-Page-Voice-Chat", "audioWaitTime", map);
                    }
                    VoiceChatActivity.this.runOnUiThread(() -> {

                        // Only conversation replies move the chain forward; limit-tip replies
                        // leave parentMsgId alone.
                        if (ApiUrls.URL_CONVERSATION.equalsIgnoreCase(url)) {
                            parentMsgId = response.getMsgId();
                        }
                    });
                    // An event with no audio marks its message in the player: "audio" content
                    // gives false, "text" gives true, and other types give true only for the
                    // rejected error codes. FINISH events are skipped.
                    if (TextUtils.isEmpty(response.getAudioData())) {
                        if (!"FINISH".equalsIgnoreCase(response.getAudioType())) {
                            if ("audio".equalsIgnoreCase(response.getContentType())) {
                                isError = false;
                            } else if (!"text".equalsIgnoreCase(response.getContentType())) {
                                isError = !isErrorFinish;
                            }
                            mAudioTrack.queueAudioNoData(response.getMsgId(), isError);
                            AppLog.info("AudioPlayer- play", "AudioTrack isAllOver");
                        }
                    } else {
                        // The base64 audio is decoded with default flags and queued. The last
                        // argument is true only when the error code was one of the rejected ones.
                        byte[] value = Base64.decode(response.getAudioData(), 0);
                        if (isErrorFinish) {
                            mAudioTrack.queueAudio(response.getMsgId(), value, false);
                        } else {
                            mAudioTrack.queueAudio(response.getMsgId(), value, true);
                        }
                    }

                    // The first event of each new msgId starts playback once, so later chunks of
                    // the same message are only queued.
                    if (TextUtils.isEmpty(lastMsgId) || !lastMsgId.equalsIgnoreCase(response.getMsgId())) {
                        lastMsgId = response.getMsgId();
                        mAudioTrack.playSafely();
                        AppLog.info(TAG, "AudioPlayer start");
                    }
                } catch (Exception e) {
                    // Parse or playback errors are logged and the event is dropped; the stream
                    // stays open.
                    AppLog.error(TAG, e.getMessage());
                }
            }

            @Override
            public void onClosed(EventSource eventSource) {
                if(null != timeoutTask) {
                    timeoutTask.cancel();
                }
                // The end of a stream cancels the current audio segment and clears lastMsgId, so
                // the next stream records its wait time again.
                mAudioTrack.cancelCurrent();
                lastMsgId = "";
                    AppLog.info(TAG, "SSE - onClosed");
                eventSource.cancel();
                // When the closed stream was the limit-tip request, a new conversation starts
                // without a snackbar.
                if (eventSource != null && eventSource.request() != null && eventSource.request().a() != null) {
                    if (ApiUrls.URL_AUDIO_LIMIT_TIP.equalsIgnoreCase(eventSource.request().a().toString())) {
                        runOnUiThread(() -> {
                            startNewConversation();
                        });
                    }
                }
            }
            private void startNewConversation() {
                newConversation(false);
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                if (null != timeoutTask) {
                    timeoutTask.cancel();
                }
                logEvent("onFailure" + ((t != null) ? t.toString() : "") + " -- networkstate:" + networkState);
                eventSource.cancel();
                mAudioTrack.cancelCurrent();
                mAudioTrack.releaseCurrent();
                AppLog.info(TAG, "SSE - onFailure");

                if (eventSource != null && eventSource.request() != null && eventSource.request().a() != null) {
                    if (ApiUrls.URL_AUDIO_LIMIT_TIP.equalsIgnoreCase(eventSource.request().a().toString())) {
                        VoiceChatActivity.this.runOnUiThread(() -> {
                            startNewConversation();
                        });
                    }
                }
            }
        };
        // The start time is stamped before opening, and the timeout is scheduled right after the
        // stream is stored in the field that the timeout task reads.
        sseRequestTime = System.currentTimeMillis();
        eventSource = factory.newEventSource(request, listener);
        mTimer.schedule(timeoutTask, 10*1000);
    }

    private void getAudioRecommend() {
        HttpManager httpManager = HttpManager.getInstance();
        String url = ApiUrls.URL_AUDIO_RECOMMEND;
        httpManager.request(url, "POST", "", new HttpManager.Callback<JSONObject>() {
            @Override
            public void onFailure(Call call, Exception error) {
                AppLog.info(TAG, "error = " + error.toString());
            }
            @Override
            public void onSuccess(JSONObject response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(null == rvRecommends) {
                            rvRecommends = (RecyclerView) findViewById(R.id.voice_recommends);
                        }
                        rvRecommends.setLayoutManager(new LinearLayoutManager(VoiceChatActivity.this));

                        // Returning true swallows every touch, so the list moves only through the
                        // auto-scroll runnable.
                        rvRecommends.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });

                        // The "data" field is read as a list of prompt strings for the adapter.
                        JSONArray array = response.getJSONArray("data");
                        recommends = (ArrayList<String>) array.toJavaList(String.class);
                        recommendAdapter = new RecommendAdapter();
                        recommendAdapter.setData(recommends);
                        rvRecommends.setAdapter(recommendAdapter);

                        requestVoiceList();
                        // Starts the auto-scroll loop, which onDestroy stops.
                        mHandler.post(mAutoPlayRunnable);
                    }
                });
            }
        });
    }

    private Handler mHandler = new Handler();
    private Runnable mAutoPlayRunnable = new Runnable() {

        @Override
        public void run() {
            // Each tick scrolls 20 dp over 1000 ms and re-posts itself after 1000 ms, so the list
            // scrolls continuously.
            rvRecommends.smoothScrollBy(0, DPUtil.dip2px(20), new LinearInterpolator(), 1000);
            mHandler.postDelayed(this, 1000);
        }
    };

    private void getAudioLimitTip() {
        // Sends a timbre-only request to the limit-tip URL. When its stream closes or fails, the
        // listener starts a new conversation.
        sendMessage(makeLimitMsgBean(), ApiUrls.URL_AUDIO_LIMIT_TIP);
    }

    private boolean isErrorContinue(String errorCode) {
        // LOGIN_TICKET_INVALID logs and then falls through to return false, so four codes give
        // false and all others give true.
        switch (errorCode) {
            case "LOGIN_TICKET_INVALID":
                AppLog.debug(TAG, "LOGIN_TICKET_INVALID");
            case "ChatCountMax":
            case "ACCOUNT_BLOCKED":
            case "SPEECH_SYNTHESIZER_EXCEPTION":
                return false;
            default:
                return true;
        }
    }

    private void dealErrorCode(ConversationResponse response, ConversationRequest requestBean, String url, String referer) {
        if (response.getError() == null || response.getError().errorCode == null) {
            return;
        }
        switch (response.getError().errorCode) {
            case "LOGIN_TICKET_INVALID":
                // The ticket is refreshed with the referer string from the stream, and the same
                // bean, with the same msgId, is sent again only when the refresh returns true.
                if (HttpManager.getInstance().refreshLoginTicket(referer, false)) {
                    sendMessage(requestBean, url);
                }
                break;
            case "ACCOUNT_BLOCKED":
                // A blocked account opens the ban screen and closes this one.
                startActivity(new Intent(this, BanActivity.class));
                this.finish();
                break;
            case "ChatCountMax":
                // Hitting the count limit requests the tip right away, while QuerySecurityMax only
                // sets a flag so the tip waits until playback ends.
                getAudioLimitTip();
                break;
            case "QuerySecurityMax":
                isErrorLimit = true;
                break;
        }
    }

    private void newConversation(boolean hasTip) {
        // Resets the message count, the stored session id and the parent chain, so the next send
        // creates a new session. Only the user's button shows the snackbar.
        helper.reset();
        PreferenceUtils.putString(voiceName + "current_voice_session_id", "");
        parentMsgId = "";
        if (hasTip) {
            SnackbarHelper.INSTANCE.show(this, getString(R.string.has_open_new_conversation), AliyunSnackbar.Mode.SELF, R.drawable.ic_tip_success);
        }
    }

    private void setMoreActionsEnable(boolean enable) {
        if (btnSelectVoice != null) {
            btnSelectVoice.setEnabled(enable);
            // Disabled buttons are dimmed to 30% opacity.
            btnSelectVoice.setAlpha(enable ? 1f : 0.3f);
        }
        if (btnNewSession != null) {
            btnNewSession.setEnabled(enable);
            btnNewSession.setAlpha(enable ? 1f : 0.3f);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keep-screen-on flag in case playback was still running when the screen
        // closed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mFrameListener = null;
        if (mAudioTrack != null) {
            mAudioTrack.release();
        }
        EventBus.getDefault().unregister(this);
        if (networkStateNotify != null) {
            networkStateNotify.unregister(this);
        }
        if (null != waveView) {
            waveView.release();
        }
        if (null != tyRecordView) {
            tyRecordView.release();
        }
        if (null != mHandler) {
            // Removes the self-reposting auto-scroll runnable so it stops running after the screen
            // is gone.
            mHandler.removeCallbacks(mAutoPlayRunnable);
        }
    }

    @Override
    public void notifyNetwork(int status) {
        networkState = status;
    }

    @Override
    public void onLost() {
        AppLog.error(TAG, "onFailure: network-lost");
        EventBus.getDefault().post(new MessageEvent("network_error", ""));
        networkState = -1;
        // While a segment is playing, only the audio is cancelled and released, and the stream is
        // left to end on its own. Otherwise the stream is cancelled and the button, wave and
        // actions are reset on the main thread.
        if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioPlayer.PlayState.playing && mAudioTrack.getCurrentSegment() != null) {
            mAudioTrack.cancelCurrent();
            mAudioTrack.releaseCurrent();
            AppLog.info(TAG, "onFailure: ttsClose/ttsCancel");
        } else {
            if (eventSource != null) {
                eventSource.cancel();
            }
            ThreadHelper.Companion.runOnMain(() -> {
                AppLog.info(TAG, "play over ");
                waveView.changeWaveMode(TYVoiceWave.MODE.WAVE_CHECK);
                tyRecordView.switchRecordBtnMode(TYRecordView.Mode.NORMAL);
                setMoreActionsEnable(true);
            });
        }
    }

    @Override
    public void onAvailable() {
        AppLog.error(TAG, "onFailure: network-available");
        // Sets the value back to 2, so the record view no longer reports that there is no network.
        networkState = 2;
    }

    private void showNoNetworkToast() {
        // Posts to the UI thread, so HTTP and stream callbacks can call this from any thread.
        runOnUiThread(() -> SnackbarHelper.INSTANCE.show(VoiceChatActivity.this, mContext.getString(R.string.network_error), AliyunSnackbar.Mode.SELF, R.drawable.ic_tip_waring));
    }
}
