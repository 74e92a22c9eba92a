/*
 * Runs a video call with a digital-human agent: it builds the call screen, loads per-agent
 * configuration through the view model, and reacts to conversation callbacks from the base class
 * by switching UI states, forwarding events to an embedded web page and driving the shared
 * TYRtcManager. RTC work triggered by conversation events runs in arrival order on a single-thread
 * executor, while UI changes are posted to the main thread and status text is faded in. The
 * current conversation state lives in conv_state as an ordinal of
 * INativeRendererType.ConversationState. The flags enterComplete, isErrorSDK and isNetworkError
 * decide which taps, reconnects and status texts are honoured. Each named method first asks
 * InstrumentAPI whether its key is supported and, if so, hands the call to $surgeonFlag and skips
 * its own body.
 */
package com.aliyun.tongyi;

import static com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils.fadeInTextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ty.conv.ConvConstants;
import com.alibaba.ty.conv.ConvDateUtil;
import com.alibaba.ty.conv.ConvEvent;
import com.aliyun.alirtc.TYRtcManager;
import com.aliyun.alirtc.callback.IRTCEventCallback;
import com.aliyun.alirtc.callback.IRTCExternalCallback;
import com.aliyun.midware.ServiceManager;
import com.aliyun.midware.popup.share.ISharePopupService;
import com.aliyun.midware.popup.share.ShareModelEnum;
import com.aliyun.midware.share.api.IShareService;
import com.aliyun.tongyi.browser.pha.TYPHAFragment;
import com.aliyun.tongyi.chatcard.bean.SharePanelParam;
import com.aliyun.tongyi.databinding.ActivityVideoChatBinding;
import com.aliyun.tongyi.event.bean.ShareParamsEventAgent;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.kit.utils.ScreenUtils;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil;
import com.aliyun.tongyi.kit.utils.UiKitUtils;
import com.aliyun.tongyi.messagelist.share.ShareMemoryCache;
import com.aliyun.tongyi.network.URLConst;
import com.aliyun.tongyi.network.utils.NetworkUtil;
import com.aliyun.tongyi.render.INativeRendererType;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.voicechat.AbstractVoiceChatActivity;
import com.aliyun.tongyi.voicechat.bean.Global;
import com.aliyun.tongyi.voicechat.bean.Interaction;
import com.aliyun.tongyi.voicechat.bean.NavBar;
import com.aliyun.tongyi.voicechat.utils.VoiceChatAnimationUtil;
import com.aliyun.tongyi.voicechat.viewmodel.DigitalHumanChatViewModel;
import com.aliyun.tongyi.voicechat.viewmodel.VideoChatStatus;
import com.aliyun.tongyi.voicechat2.AudioPlayer;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean;
import com.aliyun.tongyi.voicechat2.popwindow.CustomPopWindow;
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatReconnectReason;
import com.aliyun.ut.tracker.SPM;
import com.aliyun.ut.tracker.UTTrackerHelper;
import com.bumptech.glide.Glide;
import com.github.penfeizhou.animation.apng.APNGDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * The SPM page value is read back by reflection in the share click handler and reported as
 * trigger_page; the Route path registers this screen for ARouter navigation.
 */
@SPM(value = "5176.29324584", page = "Qwen-App-Page-Video-Chat")
@Route(path = "/app/videoChat")
public class DigitalHumanChatActivity extends AbstractVoiceChatActivity<ActivityVideoChatBinding, DigitalHumanChatViewModel> implements View.OnClickListener, CustomPopWindow.SwitchListener {

    /**
     * Checked through InstrumentAPI.support at the top of every named method; when a method's key
     * is supported, the arguments go to surgeon$dispatch and the method's own code does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "DigitalHumanChatActivity";
    /**
     * True while the role popup is open. The popup's dismiss listener clears it 300 ms later, so a
     * tap on the more button in that window calls dismiss instead of opening the popup again.
     */
    private boolean isShowRoles = false;
    /**
     * Becomes true when a thinking, listening or responding callback arrives, when a reconnect
     * succeeds, or on any resume after the first. Until then the more button is refused, root taps
     * do not interrupt, and mute text updates are skipped.
     */
    private boolean enterComplete = false;

    /**
     * Stays false until the voice-interrupt switch has been toggled once. After that, the
     * responding state shows the configured responding text on a mute change rather than keeping
     * whatever text is on screen.
     */
    private boolean switchIsChecked = false;

    /**
     * Static and volatile because onPause sets it on the main thread while onDestroy reads it on a
     * worker thread and passes it to releaseRtc. agreePermission resets it, so a value left by an
     * earlier finished instance does not carry over.
     */
    private static volatile boolean forceReleaseRTC = false;
    /**
     * Persisted per agent id under "show_video_setting_subtitle_" and re-sent to the page each
     * time setShowSubtitles runs.
     */
    private boolean isShowSubtitles = true;
    /**
     * Persisted per agent id under "show_video_setting_translate_" and re-sent to the page through
     * postEventTranslate.
     */
    private boolean isShowTranslate = false;
    /**
     * Surface from TYRtcManager that is inserted at index 0 of rootView on the first frame.
     * onPause hides it while the background image covers the screen.
     */
    private SurfaceView renderView;
    private ISharePopupService sharePopupService = ServiceManager.INSTANCE.getService(ISharePopupService.class);
    private IShareService shareService = ServiceManager.INSTANCE.getService(IShareService.class);
    /**
     * Null until initRTCIfNeed runs on the RTC executor. Once it is set, later
     * conversation-initialized events skip RTC initialisation and only update channel info.
     */
    private volatile TYRtcManager tyRtcManager;
    /**
     * A single thread, so handleRTCEvent runs one event at a time in the order onConvEvent
     * received them. It is shut down in onPause when finishing and again in onDestroy; execute
     * calls after that throw and are caught in onConvEvent.
     */
    private ExecutorService rtcExecutorService = Executors.newSingleThreadExecutor();
    private CountDownTimer speakingCountDownTimer;
    /**
     * The speaking countdown runs 60,000 ms with a tick every 1,000 ms, but only ticks at or under
     * the 10,000 ms threshold update the UI.
     */
    private final long COUNT_DOWN_TIME = 60 * 1000;
    private final long COUNT_DOWN_INTERVAL = 1000;
    private final long COUNT_DOWN_DDL_THRESHOLD = 10 * 1000;
    /**
     * Regenerated on every share tap and shared with ShareMemoryCache and the share tracking
     * event, so both carry the same id.
     */
    private String requestId = "";
    /** 是否为意图播放模式 */
    private boolean isIntentionMode = false;
    /**
     * Default input format, replaced by the config's inputAudioFormat when that is non-empty, and
     * returned from getRecordFormat.
     */
    private String audioFormat = "pcm";
    private final int rtcVolumeDefault = 100;
    /**
     * Every postStickyJSEvent call goes through this helper. It receives onCreate in
     * agreePermission, the web view on the page-ready message, and onDestroy.
     */
    private final WebStickyEventHelper webStickyEventHelper = new WebStickyEventHelper();

    /**
     * Created in addWebViewFragment; requireWebView and the share panel both reach the page
     * through it.
     */
    private TYPHAFragment typhaFragment = null;

    /**
     * Built from the find-dog result in observeData; getAvatarParams returns it as JSON, or an
     * empty string while it is still null.
     */
    private JSONObject avatarParams;
    /**
     * Rebuilt on each postEventTranslate call, so it only ever holds the latest translate state.
     */
    private JSONObject jsonObject;
    /**
     * Bound to the main looper. It carries the delayed hide of the mobile-network tip, and
     * clearFutureMessages removes everything queued on it.
     */
    private Handler videoGeneralHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted 3 seconds after showReConnectSuccessUI on a mobile network. It swaps the network tip
     * back to the status message and restores the indicator that matches conv_state: loading for
     * enter or think, listening bars for listen, and nothing extra for say.
     */
    private final Runnable hideMobileNetworkTipsRunnable = () -> {
        binding.ivNetWork4G.setVisibility(View.GONE);
        binding.tvVideoAgentToast.setVisibility(View.GONE);
        fadeInTextView(binding.tvVideoAgentMsg);
        binding.tvVideoAgentMsg.setVisibility(View.VISIBLE);
        if (conv_state.get() == INativeRendererType.ConversationState.STATE_ENTER.ordinal()) {
            binding.ivVideoChatLoading.setVisibility(View.VISIBLE);
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_LISTEN.ordinal()) {
            binding.videoListeningCircle.setVisibility(View.VISIBLE);
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal()) {
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
            binding.ivVideoChatLoading.setVisibility(View.VISIBLE);
        } else {
            // Any other state, such as interrupted, gets its status text cleared instead of
            // restored.
            binding.tvVideoAgentMsg.setText("");
        }
    };

    /**
     * Starts a fresh speaking countdown. It is called on the main thread when a sentence begins.
     */
    private void startCountDown() {
        if (InstrumentAPI.support($surgeonFlag, "-688493348")) {
            $surgeonFlag.surgeon$dispatch("-688493348",new Object[]{this});
            return;
        }
        // Cancelling the previous timer keeps only one countdown ticking when sentences begin back
        // to back.
        if (speakingCountDownTimer != null) {
            speakingCountDownTimer.cancel();
        }
        speakingCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, COUNT_DOWN_INTERVAL) {
            private static transient ISurgeon $surgeonFlag;

            public void onTick(long millisUntilFinished) {
                if (InstrumentAPI.support($surgeonFlag, "-1994221630")) {
                    $surgeonFlag.surgeon$dispatch("-1994221630",new Object[]{this, millisUntilFinished});
                    return;
                }
                // With 9,600 ms left, integer division gives 9 and the tip shows 9 seconds; ticks
                // above 10,000 ms change nothing on screen.
                if(millisUntilFinished <= COUNT_DOWN_DDL_THRESHOLD) {
                    int countDownSecond = (int) (millisUntilFinished / 1000);
                    showCountDownUI(String.format(getString(R.string.video_countdown_tips), countDownSecond));
                }
            }

            public void onFinish() {
                if (InstrumentAPI.support($surgeonFlag, "-971266548")) {
                    $surgeonFlag.surgeon$dispatch("-971266548",new Object[]{this});
                    return;
                }
                // Expiry only logs; the call is not ended here.
                TLogger.debug(TAG, "CountDownTimer finished");
            }
        }.start();
    }

    /**
     * Cancels and drops the timer, then hides ivNetWork4G on the UI thread, because
     * showCountDownUI used that icon. This also hides the icon when another state had shown it.
     */
    private void stopCountDown() {
        if (InstrumentAPI.support($surgeonFlag, "-82737648")) {
            $surgeonFlag.surgeon$dispatch("-82737648",new Object[]{this});
            return;
        }
        if(speakingCountDownTimer != null) {
            speakingCountDownTimer.cancel();
            speakingCountDownTimer = null;
        }
        // Posted with runOnUiThread because this method is also reached from onPause and from
        // conversation callbacks.
        runOnUiThread(()-> {
            binding.ivNetWork4G.setVisibility(View.GONE);
        });
    }

    /**
     * Starts this screen from any activity, passing the agent bean under the extra key
     * "AgentParamKey".
     */
    public static void launchVideoChat(Activity activity, VoiceAgentParamBean voiceAgentParamBean) {
        if (InstrumentAPI.support($surgeonFlag, "1907229468")) {
            $surgeonFlag.surgeon$dispatch("1907229468",new Object[]{activity, voiceAgentParamBean});
            return;
        }
        Intent intent = new Intent(activity, DigitalHumanChatActivity.class);
        TLogger.debug(TAG, "launchVideoChatParam:" + voiceAgentParamBean);
        intent.putExtra("AgentParamKey", voiceAgentParamBean);
        activity.startActivity(intent);
    }

    /**
     * Applies the subtitle state in three places: the button icon, the per-agent preference, and a
     * TYVoiceChatEvent.onClickFuncBtn event with btnType "subtitle" and btnState 1 or 0.
     */
    private void setShowSubtitles(boolean isShowSubtitles) {
        if (InstrumentAPI.support($surgeonFlag, "1359738885")) {
            $surgeonFlag.surgeon$dispatch("1359738885",new Object[]{this, isShowSubtitles});
            return;
        }
        binding.ivVideoAgentSubtitle.setImageResource(isShowSubtitles ? R.drawable.icon_video_subtitle_on : R.drawable.icon_video_subtitle_off);
        SharedPreferencesUtils.setBoolean("show_video_setting_subtitle_" + agentParamBean.getAgentId(), isShowSubtitles);
        JSONObject kMap = new JSONObject();
        kMap.put("btnType", "subtitle");
        kMap.put("btnState", isShowSubtitles ? 1 : 0);
        // This event goes straight to the current web view through postJSEvent rather than through
        // webStickyEventHelper.
        postJSEvent(requireWebView(), "TYVoiceChatEvent.onClickFuncBtn", kMap.toJSONString());

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "-2092825436")) {
            $surgeonFlag.surgeon$dispatch("-2092825436",new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after microphone permission is granted. The sticky helper is created before any page
     * events are posted, the view model is initialised with the launch extras before config is
     * fetched, and an empty agent type falls back to "TOOL_CHAT".
     */
    @Override
    protected void agreePermission() {
        if (InstrumentAPI.support($surgeonFlag, "-678802716")) {
            $surgeonFlag.surgeon$dispatch("-678802716",new Object[]{this});
            return;
        }
        super.agreePermission();
        webStickyEventHelper.onCreate();
        forceReleaseRTC = false;
        viewModel.init(agentParamBean, getIntent().getExtras());
        viewModel.fetchConfig(agentParamBean.getAgentId(), TextUtils.isEmpty(agentParamBean.getAgentType()) ? "TOOL_CHAT" : agentParamBean.getAgentType());
        // For these two agent ids the find-dog request is also made; its result triggers initSDK
        // in observeData, and initData flags needWaitForChatConfig for the same ids.
        if (agentParamBean.getAgentId().equals("R-B51790-b25255db") || agentParamBean.getAgentId().equals("R-B51753-452a8e25")) {
            viewModel.findDog();
        }
    }

    /**
     * Without microphone permission, the screen shows a toast and closes without starting any
     * conversation.
     */
    @Override
    protected void refusePermission() {
        if (InstrumentAPI.support($surgeonFlag, "-60836376")) {
            $surgeonFlag.surgeon$dispatch("-60836376",new Object[]{this});
            return;
        }
        KAliyunUI.INSTANCE.showToast("暂无麦克风权限，请打开麦克风后重新进入");
        finish();
    }

    /**
     * Acts only once permission is granted. The first resume just clears isFirstResume. Later
     * resumes count as returns from the background: they reconnect with the
     * background-to-foreground reason, or show the network error state when isNetworkError is
     * already set.
     */
    @Override
    protected void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "793579871")) {
            $surgeonFlag.surgeon$dispatch("793579871",new Object[]{this});
            return;
        }
        super.onResume();
        if(isPermissionGran){
            // Restores full playout volume, which onPause faded out.
            resumeRtcVolumeIfNeed();
            binding.ivVideoChatBg.setVisibility(View.VISIBLE);
            // 前后台切换
            if (!isFirstResume) {
                // A returning resume marks entry complete, so the more button and interrupts work
                // again even before a new dialog state arrives.
                enterComplete = true;
                if (!isNetworkError) {
                    reConnectReason = EnumVoiceChatReconnectReason.BACKGROUND_TO_FOREGROUND.getReasonName();
                    // The reconnect reason is set first because onReConnectResult compares it to
                    // show the reconnect-success snackbar.
                    reConnect(true, false);
                } else {
                    // 网络异常了
                    binding.videoListeningCircle.setVisibility(View.GONE);
                    binding.ivNetWork4G.setVisibility(View.VISIBLE);
                    binding.ivNetWork4G.setImageResource(R.drawable.icon_video_net_work_notice);
                    fadeInTextView(binding.tvVideoAgentMsg, getString(R.string.network_error_please_close_retry));
                }
            } else {
                isFirstResume = false;
            }
        }
    }

    /**
     * Builds the static screen in order: status-bar margins, role popup, listening-bar style,
     * saved subtitle and translate choices, the web page fragment, click listeners, and finally
     * the connecting UI.
     */
    @Override
    protected void initView() {
        if (InstrumentAPI.support($surgeonFlag, "122752982")) {
            $surgeonFlag.surgeon$dispatch("122752982",new Object[]{this});
            return;
        }
        adaptForStatusBar();
        customPopWindow = new CustomPopWindow(this, new ArrayList<>(), isAgentMode());
        customPopWindow.setSwitchListener(this);
        // Clears isShowRoles 300 ms after the popup closes, so a tap that lands during that window
        // does not reopen it at once.
        customPopWindow.setOnDismissListener(() -> ThreadPoolUtil.runOnUiThread(() -> isShowRoles = false, 300));
        binding.videoListeningCircle.setSingleColor(getColor(R.color.white));
        // Five bars whose maximum heights in dp are 16, 32, 12, 28 and 18, drawn white with 4 dp
        // corner radius and spacing.
        binding.videoListeningCircle.setBarMaxHeightsInDp(new int[]{16, 32, 12, 28, 18});
        binding.videoListeningCircle.setCircleRadiusInDp(4);
        binding.videoListeningCircle.setSpacingInDp(4);
        binding.videoListeningCircle.play();
        // Subtitles default to shown and translation to off when no choice is stored for this
        // agent. The subtitle icon is applied later through setShowSubtitles, from configGlobal or
        // from the first video frame.
        isShowSubtitles = SharedPreferencesUtils.getBoolean("show_video_setting_subtitle_" + agentParamBean.getAgentId(), true);

        isShowTranslate = SharedPreferencesUtils.getBoolean("show_video_setting_translate_" + agentParamBean.getAgentId(), false);
        // Sends the stored translate state at once through the sticky helper, before the web
        // fragment is even added.
        postEventTranslate();

        addWebViewFragment();

        binding.backArrow.setOnClickListener(this);
        binding.backHangup.setOnClickListener(this);
        binding.ivVideoAgentSubtitle.setOnClickListener(this);
        binding.ivVideoAgentTranslate.setOnClickListener(this);
        binding.ivVideoAgentShare.setOnClickListener(this);
        binding.ivVideoAgentMore.setOnClickListener(this);
        binding.rootView.setOnClickListener(this);
        binding.ivMute.setOnClickListener(this);
        updateConnectingMessageContent();
    }

    /**
     * Hosts the web page for this agent in phaVideoContainer, passing the agent id appended to
     * URL_VIDEO_CHAT as the manifestUrl argument. The transaction is also placed on the back
     * stack.
     */
    private void addWebViewFragment(){
        if (InstrumentAPI.support($surgeonFlag, "-995410781")) {
            $surgeonFlag.surgeon$dispatch("-995410781",new Object[]{this});
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        typhaFragment = new TYPHAFragment();
        Bundle args = new Bundle();
        args.putString("manifestUrl", URLConst.URL_VIDEO_CHAT + "&agentId=" + agentParamBean.getAgentId());
        typhaFragment.setArguments(args);
        ft.add(binding.phaVideoContainer.getId(), typhaFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Returns the top page view of the web fragment, or null when the fragment is missing or not
     * yet attached to its host. It logs an error in the null case, and callers must check the
     * result.
     */
    private IWVWebView requireWebView() {
        if (InstrumentAPI.support($surgeonFlag, "808129283")) {
            return (IWVWebView) $surgeonFlag.surgeon$dispatch("808129283",new Object[]{this});
        }
        IWVWebView v = null;
        if (typhaFragment != null && typhaFragment.isAttachedHost) {
            v = (IWVWebView) typhaFragment.appController.getTopPageView().getView();
        }
        if (v == null) {
            TLogger.error(TAG, "requireWebView webview is null");
        }
        return v;
    }

    /**
     * Flags needWaitForChatConfig for the same two agent ids that request find-dog in
     * agreePermission.
     */
    @Override
    protected void initData() {
        if (InstrumentAPI.support($surgeonFlag, "1111720113")) {
            $surgeonFlag.surgeon$dispatch("1111720113",new Object[]{this});
            return;
        }
        if (agentParamBean.getAgentId().equals("R-B51790-b25255db") || agentParamBean.getAgentId().equals("R-B51753-452a8e25")) {
            needWaitForChatConfig = true;
        }

    }

    /**
     * Every pause fades RTC volume and stops the countdown. A pause that is not a finish shows the
     * background image over a hidden render view. A finishing pause drops queued callbacks, forces
     * RTC release for onDestroy, and closes the RTC executor so no later conversation event
     * reaches handleRTCEvent.
     */
    @Override
    protected void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "665181608")) {
            $surgeonFlag.surgeon$dispatch("665181608",new Object[]{this});
            return;
        }
        super.onPause();
        fadeRtcVolumeIfNeed();
        stopCountDown();

        if(!isFinishing()){

            binding.ivVideoChatBg.setVisibility(View.VISIBLE);
            if(renderView != null){
                renderView.setVisibility(View.GONE);
            }
        }

        if (isFinishing()) {
            clearFutureMessages();
            forceReleaseRTC = true;
            rtcExecutorService.shutdown();
        }
    }

    /**
     * Supplies the recording format to the base class: "pcm" unless the config named another
     * format.
     */
    @Override
    protected String getRecordFormat() {
        if (InstrumentAPI.support($surgeonFlag, "-1261247681")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1261247681",new Object[]{this});
        }
        return audioFormat;
    }

    /**
     * Asks ThreadPoolUtil to cancel all of its queued work and removes every callback from
     * videoGeneralHandler, including a pending hide of the mobile-network tip.
     */
    private void clearFutureMessages() {
        if (InstrumentAPI.support($surgeonFlag, "-1158854653")) {
            $surgeonFlag.surgeon$dispatch("-1158854653",new Object[]{this});
            return;
        }
        ThreadPoolUtil.cancelAll();
        videoGeneralHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ending the call is tracked under a different click name when the SDK is in an error state,
     * then the result is set and the screen finishes.
     */
    private void hangup() {
        if (InstrumentAPI.support($surgeonFlag, "1296540574")) {
            $surgeonFlag.surgeon$dispatch("1296540574",new Object[]{this});
            return;
        }
        if (!isErrorSDK) {
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalHangUpClk", getUTVideoArgs());
        } else {
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalQuitBtnClk", getUTVideoArgs());
        }
        setResultAndFinish();
    }

    /*********** View Click Callback ***********/

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1011101756")) {
            $surgeonFlag.surgeon$dispatch("1011101756",new Object[]{this, v});
            return;
        }
        // Dispatches on the clicked view id; ids that are not listed do nothing.
        int viewId = v.getId();
        if (viewId == R.id.back_arrow || viewId == R.id.back_hangup) {
            hangup();
        } else if (viewId == R.id.iv_video_agent_more) {
            // Role switching waits for entry to complete and for a network state other than -1;
            // while isErrorSDK is set, the tap is ignored silently.
            if (!enterComplete) {
                TLogger.error(TAG, "SDK未初始化完成，无法切换角色");
                KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_sdk_initing_please_wait), KAliyunUI.ToastType.WARNING);
                return;
            }
            if(viewModel.networkStateObs.getValue().intValue() == -1) {
                KAliyunUI.INSTANCE.showSnackBar(this, "网络异常，请稍后再试", KAliyunUI.ToastType.WARNING);
                return;
            }
            if (isErrorSDK) return;
            // A second tap while the popup is open closes it; otherwise the popup opens and the
            // tap is tracked.
            if (isShowRoles) {
                customPopWindow.dismiss();
            } else {
                isShowRoles = true;
                showPop();
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalClkMyTimbreBtn", getUTVideoArgs());
            }
        } else if (viewId == R.id.iv_video_agent_share) {
                // A random UUID without its dashes gives a 32-character id, which is stored in
                // ShareMemoryCache and sent as share_requestId, so the share panel and the
                // tracking event line up.
                requestId = UUID.randomUUID().toString().replace("-", "");
                SharePanelParam sharePanelParam = new SharePanelParam();
                sharePanelParam.setShareType("url");
                sharePanelParam.setModule(ShareModelEnum.CREATOR.getValue());
                if (agentParamBean != null) {
                    sharePanelParam.setAgentId(agentParamBean.getAgentId());
                    if (agentParamBean.getAgentType() != null) {
                        sharePanelParam.setAgentType(agentParamBean.getAgentType());
                    }
                }

                ShareParamsEventAgent shareParamsEventAgent = new ShareParamsEventAgent();
                shareParamsEventAgent.setAgentId(agentParamBean.getAgentId());
                if (agentParamBean.getAgentType() != null) {
                    shareParamsEventAgent.setAgentType(agentParamBean.getAgentType());
                }
                shareParamsEventAgent.setName(agentParamBean.getName());
                shareParamsEventAgent.setProfilePictureUrl(agentParamBean.getProfilePictureUrl());
                shareParamsEventAgent.setPublishScope("public");
                ShareMemoryCache.INSTANCE.setRequestId(requestId);
                // Opens the share layer inside the web fragment with the agent data, the panel
                // settings and the view model's custom data.
                typhaFragment.showShareLayer(shareParamsEventAgent, sharePanelParam, viewModel.getCustomData());

                String spmC = "";
                // trigger_page takes the page name from this class's SPM annotation and stays
                // empty if the annotation cannot be read.
                SPM annotation = getClass().getAnnotation(SPM.class);
                if (annotation != null) {
                    spmC = annotation.page();
                }
                JSONObject shareMap = new JSONObject();
                shareMap.put("agentId", agentParamBean.getAgentId());
                HashMap<String, String> map = new HashMap<>();
                map.put("share_requestId", requestId);
                map.put("trigger_page", spmC);
                map.put("trigger_pos","tap_digitalVideoChat");
                map.put("trigger_target","agentId");
                map.put("share_model", ShareModelEnum.CREATOR.getValue());
                map.put("share_terminal", "app");
                map.put("share_content", shareMap.toJSONString());
                UTTrackerHelper.viewClickReporter(this, "triggerShare", map);
        } else if (viewId == R.id.iv_video_agent_subtitle) {
            // Flips the subtitle state and tracks it, writing "show" or "hide" over the session id
            // in c2, then applies and persists the new state.
            isShowSubtitles = !isShowSubtitles;
            HashMap<String, String> kMap = getUTVideoArgs();
            kMap.put("c2", isShowSubtitles ? "show" : "hide");
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalSubtitleSwitchBtn", kMap);
            setShowSubtitles(isShowSubtitles);
        } else if (viewId == R.id.iv_video_agent_translate) {
            // Flips translation, tracks "open" or "close" in c2, then lets postEventTranslate
            // update the icon, preference and page.
            isShowTranslate = !isShowTranslate;
            HashMap<String, String> kMap = getUTVideoArgs();
            kMap.put("c2", isShowTranslate ? "open" : "close");
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalTranslationSwitchBtn", kMap);
            postEventTranslate();
        } else if (viewId == R.id.iv_mute) {
            // Mute works only outside the SDK error state. It flips is_mute, swaps the icon,
            // pauses or resumes the recorder, sends the matching mute action off the main thread,
            // and refreshes the status text. In the error state the current message text is shown
            // again as a snackbar.
            if (!isErrorSDK) {
                String actionId;
                if (is_mute.get()) {
                    is_mute.set(false);
                    binding.ivMute.setImageResource(R.drawable.icon_mute_gr_close);
                    if (mRecorder != null) {
                        mRecorder.resume();
                    }
                    actionId = "relieveMuteBtnClk";
                } else {
                    is_mute.set(true);
                    binding.ivMute.setImageResource(R.drawable.icon_mute_gr_open);
                    binding.tvVideoAgentMsg.setText(R.string.voice_chat_micro_phone_close);
                    if (mRecorder != null) {
                        mRecorder.pause();
                    }
                    actionId = "muteBtnClk";
                }
                // setConvAction runs on a worker thread and reads is_mute when it runs; it does
                // not use the value captured at the click.
                ThreadPoolUtil.runOnSubThread(()->{
                    setConvAction(is_mute.get() ? ConvConstants.ConvAppAction.VOICE_MUTE : ConvConstants.ConvAppAction.VOICE_UNMUTE);
                });
                updateMessageContentUIByMuteStatus();
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", actionId, getUTVideoArgs());
            } else {
                KAliyunUI.INSTANCE.showSnackBar(this, binding.tvVideoAgentMsg.getText().toString());
            }
        } else if (viewId == R.id.root_view) {
            // Tapping the video interrupts the agent, except while an intention clip is playing.
            if (!isIntentionMode) {
                toInterruptGL(true);
            }
        }
    }

    /*********** JS发送数据到H5 ***********/

    private void postEventVideoVoice(ConvEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "-983812449")) {
            $surgeonFlag.surgeon$dispatch("-983812449",new Object[]{this, event});
            return;
        }
        try{
            IWVWebView webView = requireWebView();
            if(webView == null) return;

            postStickyJSEvent("TYVoiceChatEvent.onEventTypeChange", JSON.toJSONString(event));
        }catch (Exception ex){
            TLogger.error(TAG,"postEventVideoVoice:error:"+ex.getMessage());
        }
    }

    /**
     * Sets the translate icon, stores the choice per agent id, and posts {"isOn": ...} to the page
     * as TYVoiceChatEvent.onClickTranslateBtn.
     */
    private void postEventTranslate() {
        if (InstrumentAPI.support($surgeonFlag, "1944044343")) {
            $surgeonFlag.surgeon$dispatch("1944044343",new Object[]{this});
            return;
        }
        binding.ivVideoAgentTranslate.setImageResource(isShowTranslate ? R.drawable.icon_video_translate_on : R.drawable.icon_video_translate_off);
        SharedPreferencesUtils.setBoolean("show_video_setting_translate_" + agentParamBean.getAgentId(), isShowTranslate);
        jsonObject = new JSONObject();
        jsonObject.put("isOn", isShowTranslate);
        postStickyJSEvent("TYVoiceChatEvent.onClickTranslateBtn", jsonObject.toString());
    }


    /**
     * Shows the top bar and interaction area and pushes the title bar down by the status-bar
     * height. The web container's top margin is taken from the title bar's updated top margin plus
     * the status-bar height, with an extra 60 dp at the bottom.
     */
    private void adaptForStatusBar() {
        if (InstrumentAPI.support($surgeonFlag, "362621285")) {
            $surgeonFlag.surgeon$dispatch("362621285",new Object[]{this});
            return;
        }
        binding.interactionCl.setVisibility(View.VISIBLE);
        binding.rlTopTitle.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.rlTopTitle.getLayoutParams();
        params.setMargins(0, params.topMargin + ScreenUtils.getStatusBarHeight(this), 0, 0);
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) binding.phaVideoContainer.getLayoutParams();
        params2.setMargins(0, params.topMargin + ScreenUtils.getStatusBarHeight(this), 0, params.bottomMargin + UiKitUtils.dp2px(this, 60f));
    }


    /*********** 处理与音频传输相关逻辑 ***********/

    /**
     * 打断当前输出
     */
    private void toInterruptGL(boolean isClick) {
        if (InstrumentAPI.support($surgeonFlag, "-974248862")) {
            $surgeonFlag.surgeon$dispatch("-974248862",new Object[]{this, isClick});
            return;
        }
        if (isErrorSDK) return;
        if (!enterComplete) return;
        if (isShowRoles) {
            customPopWindow.dismiss();
            return;
        }
        if (conv_state.get() == INativeRendererType.ConversationState.STATE_LISTEN.ordinal() || conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal() || conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
            // The state is captured before it changes, so the posted runnable can restore it.
            INativeRendererType.ConversationState originState = INativeRendererType.ConversationState.values()[conv_state.get()];
            if (conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal() || conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
                interruptTap2Talk();
                if (isClick) UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalInterruptVoiceAnswer", getUTVideoArgs());
            } else {
                // In listen state the state briefly becomes interrupted and is then restored by a
                // posted runnable. For example, listen turns into interrupted and then back into
                // listen, unless another state arrived first, in which case that newer state is
                // kept.
                switchConversationState(INativeRendererType.ConversationState.STATE_INTERRUPTED);
                ThreadPoolUtil.runOnUiThread(() -> {
                    if (conv_state.get() == INativeRendererType.ConversationState.STATE_INTERRUPTED.ordinal()) {
                        switchConversationState(originState);
                    }
                });
            }
        }
    }

    /**
     * Reports "duplex" when the base class is in duplex mode and "tap2talk" otherwise.
     */
    @Override
    protected String getChatMode() {
        if (InstrumentAPI.support($surgeonFlag, "1450063666")) {
            return (String) $surgeonFlag.surgeon$dispatch("1450063666",new Object[]{this});
        }
        return isDuplexMode() ? "duplex" : "tap2talk";
    }

    /**
     * Scales the microphone level for the listening bars: a level of 30 becomes 20 after dividing
     * by 1.5, and 2.0 is passed to onRmsChanged. The call is posted to the view so it runs on the
     * main thread.
     */
    @Override
    protected void onRecordSoundLevel(int soundLevel) {
        if (InstrumentAPI.support($surgeonFlag, "1217498237")) {
            $surgeonFlag.surgeon$dispatch("1217498237",new Object[]{this, soundLevel});
            return;
        }
        float value = soundLevel / 1.5f;
        binding.videoListeningCircle.post(() -> binding.videoListeningCircle.onRmsChanged(value / 10));
    }

    /**
     * A non-zero result is logged. Result 9999 triggers one reconnect, and isNetworkError keeps a
     * repeat from starting another. Success clears the SDK error, shows the connected UI and
     * starts the call timer only once per screen.
     */
    @Override
    protected void onSdkInitResult(int result) {
        if (InstrumentAPI.support($surgeonFlag, "-1740299764")) {
            $surgeonFlag.surgeon$dispatch("-1740299764",new Object[]{this, result});
            return;
        }
        if (result != 0) {
            TLogger.error(TAG, "conv_instance connect failed, result = " + result);
            if (result == 9999) {
                TLogger.error(TAG, "conv_instance connect failed without role info, retry");
                if (!isNetworkError) {
                    isNetworkError = true;
                    reConnect(true, false);
                }
            }
        } else {
            TLogger.debug(TAG, "conv_instance connect result = " + result);
            runOnUiThread(() -> {
                isErrorSDK = false;
                showReConnectSuccessUI();
                if (!isStartTimer) {
                    startTimer();
                    isStartTimer = true;
                }
            });
        }
    }

    /**
     * The base class handles each event first. RTC handling is then queued on the RTC executor,
     * the event is forwarded to the page, and finally the UI reacts to the event type on the
     * calling thread or through runOnUiThread.
     */
    @Override
    protected void onConvEvent(ConvEvent convEvent) {
        if (InstrumentAPI.support($surgeonFlag, "1922260181")) {
            $surgeonFlag.surgeon$dispatch("1922260181",new Object[]{this, convEvent});
            return;
        }
        super.onConvEvent(convEvent);
        int statusCode = convEvent.getStatusCode();
        ConvConstants.ConvEventType eventType = convEvent.getEventType();
        convEvent.getTerminate();
        try{
            // After the executor has been shut down, execute throws; the exception is logged with
            // the event type, and the event still reaches the page and the UI switch.
            rtcExecutorService.execute(()->{
                handleRTCEvent(convEvent);
            });
        }catch (Exception ex){
            TLogger.error(TAG, "rtc executor failed:"+ex.getMessage()+";eventType:"+eventType);
        }


        handleConversationDetail(convEvent);
        switch (eventType) {
            // An accepted interrupt, from a tap or from voice, clears the status text and leaves
            // intention mode.
            case EVENT_INTERRUPT_ACCEPTED:
            case EVENT_VOICE_INTERRUPT_ACCEPTED:
                runOnUiThread(() -> {
                    binding.tvVideoAgentMsg.setText("");
                });
                exitIntentionMode();
                break;
            // When output starts, the playout volume returns to 100, and a non-empty intention
            // from the base class switches the buttons into intention mode.
            case EVENT_DATA_OUTPUT_STARTED:
                resumeRtcVolumeIfNeed();
                if (!TextUtils.isEmpty(intention)) {
                    enterIntentionMode();
                }
                break;
            // Each spoken sentence restarts the 60-second countdown, and the end of the sentence
            // cancels it; both run on the main thread, where the timer is created.
            case EVENT_SENTENCE_BEGIN:
                runOnUiThread(()->{
                    startCountDown();
                });
                break;
            case EVENT_SENTENCE_END:
                runOnUiThread(()->{
                    stopCountDown();
                });
                break;
            case EVENT_DATA_OUTPUT_COMPLETED:
                exitIntentionMode();
                break;
            // When completion follows an exit, the call result is posted once through EventBus
            // with the agent id as data, and exit is reset. Otherwise the status text is cleared,
            // unless an error or tip icon is on screen.
            case EVENT_CONVERSATION_COMPLETED:
                runOnUiThread(() -> {
                    // 退出时上报本次通话结果
                    if (exit) {
                        Pair result = getResultIds();
                        // If no text session id was set, the first id from getResultIds is used
                        // for it before the result bean is built.
                        if(TextUtils.isEmpty(textSessionId)){
                            TLogger.debug(TAG, "normal textSessionId is empty, use qwSessionId instead");
                            setTextSessionId((String) result.first, "VideoChatActivity.onConvEvent EVENT_CONVERSATION_COMPLETED");
                        }
                        VoiceAgentResultBean resultBean = new VoiceAgentResultBean((String) result.first, messageId, (String) result.second, chatDuration, textSessionId, textMsgId);
                        // 上报视频通话的会话
                        MessageEvent messageEvent = new MessageEvent(chatMessageEvent(), resultBean);
                        if (agentParamBean != null) {
                            messageEvent.data = agentParamBean.getAgentId();
                        }
                        EventBus.getDefault().post(messageEvent);
                        exit = false;
                    } else {
                        if (!illegalStateUIShows()) {
                            // 未展示异常状态时清空文案
                            binding.tvVideoAgentMsg.setText("");
                        }
                    }
                });
                break;

            // Every failure stops the countdown. Status 400499 leaves the RTC channel and
            // disconnects off the main thread, then marks the SDK and network as failed, returns
            // to the enter state, pauses the timer and shows the idle-timeout text.
            case EVENT_CONVERSATION_FAILED:
                runOnUiThread(()->{
                    stopCountDown();
                });
                if (statusCode == 400499) {
                    ThreadPoolUtil.runOnSubThread(()->{
                        long t = System.currentTimeMillis();
                        TYRtcManager.getInstance().leaveRTCChannel();
                        TLogger.debug(TAG,"EVENT_CONVERSATION_FAILED 400499 leave rtc channel spendTime:"+(System.currentTimeMillis()-t));
                        if(conv_instance != null){
                            long t1 = System.currentTimeMillis();
                            disconnectConv(false);
                            TLogger.debug(TAG,"EVENT_CONVERSATION_FAILED 400499 disconnect spendTime:"+(System.currentTimeMillis()-t1));
                        }
                    });
                    runOnUiThread(() -> {
                        isErrorSDK = true;
                        isNetworkError = true;
                        conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal());

                        // 暂停计时
                        pauseTimer();

                        showAvatarIllegalStateUI(getString(R.string.avatar_idle_time_out_tips));
                    });
                } else if (statusCode == 500501 || statusCode == 500502) {
                    ThreadPoolUtil.runOnSubThread(()->{
                        long t = System.currentTimeMillis();
                        TYRtcManager.getInstance().leaveRTCChannel();
                        TLogger.debug(TAG,"EVENT_CONVERSATION_FAILED 500501 leave rtc channel spendTime:"+(System.currentTimeMillis()-t));
                    });
                    runOnUiThread(() -> {
                        isErrorSDK = true;
                        isNetworkError = true;
                        conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal());
                        // 暂停计时
                        pauseTimer();
                        showAvatarIllegalStateUI(getString(R.string.avatar_machine_no_available));
                    });
                } else {
                    if (statusCode == 400097 || statusCode == 400098) {
                        fadeRtcVolumeIfNeed();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes each conversation event to the page through postEventVideoVoice.
     */
    private void handleConversationDetail(ConvEvent convEvent){
        if (InstrumentAPI.support($surgeonFlag, "480679934")) {
            $surgeonFlag.surgeon$dispatch("480679934",new Object[]{this, convEvent});
            return;
        }
        postEventVideoVoice(convEvent);
    }

    /*********** 页面生命周期相关逻辑 ***********/

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "849649380")) {
            $surgeonFlag.surgeon$dispatch("849649380",new Object[]{this});
            return;
        }
        super.onDestroy();
        rtcExecutorService.shutdown();
        ThreadPoolUtil.runOnSubThread(()->{
            long t = System.currentTimeMillis();
            TYRtcManager.getInstance().leaveRTCChannel();
            TLogger.debug(TAG,"onDestroy leave rtc channel spendTime:"+(System.currentTimeMillis()-t)+";forceReleaseRTC:"+forceReleaseRTC);
            long t1 = System.currentTimeMillis();
            TYRtcManager.getInstance().releaseRtc(forceReleaseRTC);
            TLogger.debug(TAG,"onDestroy release rtc spendTime:"+(System.currentTimeMillis()-t1));
        });
        webStickyEventHelper.onDestroy();
    }

    /**
     * Maps the SDK's integer dialog state to the matching UI; idle changes nothing.
     */
    @Override
    protected void onConvStateChanged(int state) {
        if (InstrumentAPI.support($surgeonFlag, "-1080072370")) {
            $surgeonFlag.surgeon$dispatch("-1080072370",new Object[]{this, state});
            return;
        }
        ConvConstants.DialogState dialogState = ConvConstants.DialogState.fromInt(state);
        TLogger.debug(TAG, "onConvStateChangedCallback:" + dialogState);
        switch (dialogState) {
            case DIALOG_IDLE:
                break;
            case DIALOG_THINKING:
                // Thinking and responding store the new state before posting UI work, whereas
                // listening stores it inside its UI runnable.
                switchConversationState(INativeRendererType.ConversationState.STATE_THINK);
                runOnUiThread(() -> {
                    enterComplete = true;
                    // While an error or tip icon is visible, the indicator and text are made
                    // invisible rather than gone, so layout space stays the same and the text is
                    // still faded in behind the icon.
                    if(illegalStateUIShows()){
                        binding.ivVideoChatLoading.setVisibility(View.INVISIBLE);
                        // 文案也隐藏
                        binding.tvVideoAgentMsg.setVisibility(View.INVISIBLE);
                    }else{
                        binding.ivVideoChatLoading.setVisibility(View.VISIBLE);
                        binding.tvVideoAgentMsg.setVisibility(View.VISIBLE);
                    }
                    binding.videoListeningCircle.setVisibility(View.GONE);
                    binding.tvCompliance.setVisibility(View.VISIBLE);
                    fadeInTextView(binding.tvVideoAgentMsg, viewModel.getStateText(VideoChatStatus.DIALOG_THINKING));

                    // Each dialog-state change is also posted to the page as
                    // TYVoiceChatEvent.onDialogStateChange with a fixed state name.
                    postStickyJSEvent("TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_thinking\"}");
                });
                break;
            case DIALOG_LISTENING:
                // The listening start time in milliseconds is sent to the conversation before the
                // UI switches to listening.
                JSONObject kMapListening = new JSONObject();
                kMapListening.put("listening_start_timestamp", System.currentTimeMillis());
                updateConvMessage(kMapListening.toJSONString());
                // 监听状态
                runOnUiThread(() -> {
                    enterComplete = true;
                    switchConversationState(INativeRendererType.ConversationState.STATE_LISTEN);
                    updateMessageContentUIByMuteStatus();
                    // Resetting the bars to level 0 keeps them from showing the previous loudness
                    // when listening starts.
                    binding.videoListeningCircle.onRmsChanged(0f);
                    if(illegalStateUIShows()){
                        binding.videoListeningCircle.setVisibility(View.INVISIBLE);
                        // 文案也隐藏
                        binding.tvVideoAgentMsg.setVisibility(View.INVISIBLE);
                    }else{
                        binding.videoListeningCircle.setVisibility(View.VISIBLE);
                        binding.tvVideoAgentMsg.setVisibility(View.VISIBLE);
                    }
                    binding.ivVideoChatLoading.setVisibility(View.GONE);
                    binding.tvCompliance.setVisibility(View.VISIBLE);
                    fadeInTextView(binding.tvVideoAgentMsg, viewModel.getStateText(VideoChatStatus.DIALOG_LISTENING));
                    postStickyJSEvent("TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_listening\"}");
                });
                break;
            case DIALOG_RESPONDING:
                switchConversationState(INativeRendererType.ConversationState.STATE_SAY);
                runOnUiThread(() -> {
                    enterComplete = true;

                    if(illegalStateUIShows()){
                        // 文案也隐藏
                        binding.tvVideoAgentMsg.setVisibility(View.INVISIBLE);
                    }else{
                        binding.tvVideoAgentMsg.setVisibility(View.VISIBLE);
                    }
                    binding.ivVideoChatLoading.setVisibility(View.GONE);
                    binding.tvCompliance.setVisibility(View.VISIBLE);
                    binding.videoListeningCircle.setVisibility(View.GONE);
                    // Responding text depends on whether the call is in duplex mode; both texts
                    // come from the config through the view model.
                    fadeInTextView(binding.tvVideoAgentMsg, isDuplexMode() ? viewModel.getStateText(VideoChatStatus.DIALOG_RESPONDING_DUPLEX) : viewModel.getStateText(VideoChatStatus.DIALOG_RESPONDING));// 应答状态
                    postStickyJSEvent("TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_responding\"}");
                });
                break;
        }
    }

    /*********** 页面各状态 UI 变更 ***********/

    /**
     * 连接中的UI
     */
    private void updateConnectingMessageContent() {
        if (InstrumentAPI.support($surgeonFlag, "-1958072008")) {
            $surgeonFlag.surgeon$dispatch("-1958072008",new Object[]{this});
            return;
        }
        setTitle(false);
        binding.ivMute.setVisibility(View.GONE);
        binding.ivVideoAgentSubtitle.setVisibility(View.GONE);
        binding.tvCompliance.setVisibility(View.GONE);
        // 展示加载动画
        startReconnectAnimation();

        Glide.with(this)
                .load(agentParamBean.getAvatarLoadingUrl())
                .into(binding.ivVideoChatBg);

        // Only duplex calls count daily entries.
        if (!isDuplexMode()) {
            return;
        }

        // 统计每日进入次数
        String today = ConvDateUtil.getToday();
        // The count is stored under today's date string: the first entry of the day stores 1, the
        // second stores 2 and shows the duplex tip 300 ms later, and a third entry stores 3 and
        // shows nothing.
        int count = SharedPreferencesUtils.getInt(this, today, 0) + 1;
        SharedPreferencesUtils.setInt(this, today, count);
        // 双工模式当日第二次进入时展示提示文案
        if (count == 2) {
            ThreadPoolUtil.runOnUiThread(() -> fadeInTextView(binding.tvVideoAgentMsg, getString(R.string.voice_connecting_duplex_tips)), 300);
        }
    }

    /**
     * Decodes the animated loading image from assets off the main thread, then sets and shows it
     * on the UI thread. The connecting text fades in right away, without waiting for the image.
     */
    private void startReconnectAnimation() {
        if (InstrumentAPI.support($surgeonFlag, "1202667536")) {
            $surgeonFlag.surgeon$dispatch("1202667536",new Object[]{this});
            return;
        }
        ThreadPoolUtil.runOnSubThread(()->{
            APNGDrawable apngDrawable = APNGDrawable.fromAsset(this, "images/icon_animated_loading.png");
            runOnUiThread(()-> {
                binding.ivVideoChatLoading.setVisibility(View.VISIBLE);
                binding.ivVideoChatLoading.setImageDrawable(apngDrawable);
                binding.tvCompliance.setVisibility(View.GONE);
            });
        });
        fadeInTextView(binding.tvVideoAgentMsg, getString(R.string.voice_connecting));
    }

    /**
     * Shows or hides the whole top title bar.
     */
    private void setTitle(boolean visible) {
        if (InstrumentAPI.support($surgeonFlag, "-253694849")) {
            $surgeonFlag.surgeon$dispatch("-253694849",new Object[]{this, visible});
            return;
        }
        binding.rlTopTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the role popup anchored to the title text.
     */
    private void showPop() {
        if (InstrumentAPI.support($surgeonFlag, "1609032139")) {
            $surgeonFlag.surgeon$dispatch("1609032139",new Object[]{this});
            return;
        }
        customPopWindow.show(binding.tvTitle);
    }

    /**
     * Handles three outcomes on the UI thread. Error code 0 means success. isFailed means the
     * reconnect has given up, which sets the error state, the enter state, a paused timer and the
     * failed UI. Any other result shows the network-jitter banner.
     */
    @Override
    protected void onReConnectResult(int errCode, boolean needReConnect, boolean isFailed, String reason) {
        if (InstrumentAPI.support($surgeonFlag, "1448107171")) {
            $surgeonFlag.surgeon$dispatch("1448107171",new Object[]{this, errCode, needReConnect, isFailed, reason});
            return;
        }
        ThreadPoolUtil.runOnUiThread(() -> {
            if (errCode == 0) {
                // 恢复计时
                if(isErrorSDK){
                    resumeTimer();
                }
                isErrorSDK = false;
                isNetworkError = false;
                enterComplete = true;
                showReConnectSuccessUI();
                // The success snackbar appears only when the reconnect was caused by returning
                // from the background.
                if (EnumVoiceChatReconnectReason.BACKGROUND_TO_FOREGROUND.getReasonName().equals(reason)) {
                    KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.reconnect_success_tips), KAliyunUI.ToastType.SUCCESS);
                }
            } else if (isFailed) {
                isErrorSDK = true;
                conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal());
                // 暂停计时
                pauseTimer();
                showReConnectFailedUI();
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalNetworkCompletelyFailed", getUTVideoArgs());
            } else {
                // 展示网络波动提示
                binding.llNetworkState.setVisibility(View.VISIBLE);
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalNetworkJitter", getUTVideoArgs());
            }
            // The reconnect result is tracked for every outcome, so jitter and final failure are
            // both reported as "failed".
            HashMap<String, String> kMap = getUTVideoArgs();
            kMap.put("c3", "digitalNetworkJitter");
            kMap.put("c4", errCode == 0 ? "success" : "failed");
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalNetworkReconnectResult", kMap);
        });
    }

    /**
     * On a mobile network, this shows the data-usage tip in place of the status text for 3
     * seconds; the pending hide is removed and posted again, so repeated successes restart the
     * full 3 seconds. On other networks it hides the icon and fades the current status text back
     * in.
     */
    private void showReConnectSuccessUI() {
        if (InstrumentAPI.support($surgeonFlag, "398307822")) {
            $surgeonFlag.surgeon$dispatch("398307822",new Object[]{this});
            return;
        }
        if (NetworkUtil.isMobileNetworkUsed(this)) {
            binding.ivNetWork4G.setVisibility(View.VISIBLE);
            binding.ivNetWork4G.setImageResource(R.drawable.icon_video_nowify);
            binding.tvVideoAgentToast.setVisibility(View.VISIBLE);
            binding.tvVideoAgentMsg.setVisibility(View.INVISIBLE);
            binding.ivVideoChatLoading.setVisibility(View.GONE);
            binding.tvCompliance.setVisibility(View.VISIBLE);
            fadeInTextView(binding.tvVideoAgentToast, getString(R.string.network_no_use_wifi_notice_flow));
            videoGeneralHandler.removeCallbacks(hideMobileNetworkTipsRunnable);
            videoGeneralHandler.postDelayed(hideMobileNetworkTipsRunnable, 3000);
        } else {
            binding.ivNetWork4G.setVisibility(View.GONE);
            fadeInTextView(binding.tvVideoAgentMsg);
        }
        binding.llNetworkState.setVisibility(View.GONE);
    }

    /**
     * Replaces the listening and loading indicators with the network error icon and the
     * close-and-retry text, and hides the jitter banner.
     */
    private void showReConnectFailedUI() {
        if (InstrumentAPI.support($surgeonFlag, "929012884")) {
            $surgeonFlag.surgeon$dispatch("929012884",new Object[]{this});
            return;
        }
        // 如果reConnect彻底断网，则去掉波
        binding.ivNetWork4G.setVisibility(View.VISIBLE);
        binding.ivNetWork4G.setImageResource(R.drawable.icon_video_net_work_notice);
        binding.videoListeningCircle.setVisibility(View.GONE);
        binding.ivVideoChatLoading.setVisibility(View.GONE);
        binding.llNetworkState.setVisibility(View.GONE);
        fadeInTextView(binding.tvVideoAgentMsg, getString(R.string.network_error_please_close_retry));
    }

    /**
     * Reuses ivNetWork4G for the error icon, so illegalStateUIShows then reports true and later
     * dialog-state callbacks keep their indicators and text hidden.
     */
    private void showAvatarIllegalStateUI(String text) {
        if (InstrumentAPI.support($surgeonFlag, "-423548144")) {
            $surgeonFlag.surgeon$dispatch("-423548144",new Object[]{this, text});
            return;
        }
        binding.ivNetWork4G.setVisibility(View.VISIBLE);
        binding.ivNetWork4G.setImageResource(R.drawable.icon_video_net_work_notice);
        binding.videoListeningCircle.setVisibility(View.GONE);
        binding.ivVideoChatLoading.setVisibility(View.GONE);
        binding.tvCompliance.setVisibility(View.VISIBLE);
        binding.llNetworkState.setVisibility(View.GONE);
        fadeInTextView(binding.tvVideoAgentMsg, text);
    }

    /**
     * Sets the text directly, without a fade, because it runs on every countdown tick during the
     * last 10 seconds.
     */
    private void showCountDownUI(String text) {
        if (InstrumentAPI.support($surgeonFlag, "-1941995007")) {
            $surgeonFlag.surgeon$dispatch("-1941995007",new Object[]{this, text});
            return;
        }
        binding.ivNetWork4G.setVisibility(View.VISIBLE);
        binding.ivNetWork4G.setImageResource(R.drawable.ic_videochat_countdown);
        binding.videoListeningCircle.setVisibility(View.GONE);
        binding.ivVideoChatLoading.setVisibility(View.GONE);
        binding.llNetworkState.setVisibility(View.GONE);
        binding.tvVideoAgentMsg.setText(text);
    }

    /**
     * 异常/提示图标是否正在展示
     */
    private boolean illegalStateUIShows() {
        if (InstrumentAPI.support($surgeonFlag, "-1750884292")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("-1750884292",new Object[]{this});
        }
        return binding.ivNetWork4G.getVisibility() == View.VISIBLE;
    }

    /**
     * Stores only the ordinal; every UI change for a state is made by the caller.
     */
    @Override
    protected void switchConversationState(INativeRendererType.ConversationState state) {
        if (InstrumentAPI.support($surgeonFlag, "806085352")) {
            $surgeonFlag.surgeon$dispatch("806085352",new Object[]{this, state});
            return;
        }
        conv_state.set(state.ordinal());
    }

    /**
     * A config success applies the global, nav-bar and interaction sections; a config failure
     * shows the server message when there is one.
     */
    @Override
    public void observeData() {
        if (InstrumentAPI.support($surgeonFlag, "1038692025")) {
            $surgeonFlag.surgeon$dispatch("1038692025",new Object[]{this});
            return;
        }
        viewModel.getVideoConfig().observe(this, resp -> {
            if (resp.getSuccess() && resp.getData() != null) {
                configGlobal(resp.getData().getGlobal());
                configNavBar(resp.getData().getNavBar());
                configInteraction(resp.getData().getInteraction());
            } else {
                if (!TextUtils.isEmpty(resp.getErrorMsg())) {
                    KAliyunUI.INSTANCE.showSnackBar(this, resp.getErrorMsg(), KAliyunUI.ToastType.EXCEPTION);
                }
            }
        });
        // The find-dog result sets is_dog_visible to false only when the request succeeded and
        // dogLeave is true; any failure or missing data leaves the dog visible. Either way initSDK
        // then runs on the UI thread, so the avatar params are ready before the SDK reads them.
        viewModel.getFindDog().observe(this, resp -> {
            if (resp.getSuccess() && resp.getData() != null) {
                if (resp.getData().getBoolean("dogLeave")) {
                    avatarParams = new JSONObject();
                    avatarParams.put("is_dog_visible", false);
                } else {
                    avatarParams = new JSONObject();
                    avatarParams.put("is_dog_visible", true);
                }
            } else {
                avatarParams = new JSONObject();
                avatarParams.put("is_dog_visible", true);
            }
            ThreadPoolUtil.runOnUiThread(this::initSDK);
        });

        viewModel.networkStateObs.observe(this, new Observer<Integer>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onChanged(Integer integer) {
                if (InstrumentAPI.support($surgeonFlag, "1935694783")) {
                    $surgeonFlag.surgeon$dispatch("1935694783", new Object[]{this, integer});
                    return;
                }

            }
        });
    }

    /**
     * Supplies the avatar parameters to the base class: the JSON from the find-dog result, or an
     * empty string when none has been built.
     */
    @Override
    protected String getAvatarParams() {
        if (InstrumentAPI.support($surgeonFlag, "-1643568554")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1643568554",new Object[]{this});
        }
        return avatarParams == null ? "" : avatarParams.toJSONString();
    }



    /**
     * The server default applies only when the shared preference file has no stored subtitle
     * choice for this agent. Because setShowSubtitles then stores the value, the first config
     * result fixes the choice: with no key and a default of false, subtitles turn off and false is
     * saved.
     */
    private void operateDefaultShowSubtitle(boolean defaultShowSubtitle) {
        if (InstrumentAPI.support($surgeonFlag, "574057435")) {
            $surgeonFlag.surgeon$dispatch("574057435",new Object[]{this, defaultShowSubtitle});
            return;
        }
        Context context = SystemUtils.sApplication;
        SharedPreferences voiceSp = context.getSharedPreferences("tongyi_shared_preference", Context.MODE_PRIVATE);
        if (!voiceSp.contains("show_video_setting_subtitle_" + agentParamBean.getAgentId())) {
            isShowSubtitles = defaultShowSubtitle;
        }
        setShowSubtitles(isShowSubtitles);
    }

    /**
     * A missing global section means subtitles default to shown. The placeholder image and the
     * input audio format are applied only when they are non-empty.
     */
    private void configGlobal(Global global) {
        if (InstrumentAPI.support($surgeonFlag, "-1204397028")) {
            $surgeonFlag.surgeon$dispatch("-1204397028",new Object[]{this, global});
            return;
        }
        if (global != null) {
            operateDefaultShowSubtitle(global.getDefaultShowSubtitle());
        } else {
            operateDefaultShowSubtitle(true);
        }
        if(global != null && !TextUtils.isEmpty(global.getPlaceholderImage())){
            Glide.with(this).load(global.getPlaceholderImage()).into(binding.ivVideoChatBg);
        }
        if (global != null && !TextUtils.isEmpty(global.getInputAudioFormat())) {
            audioFormat = global.getInputAudioFormat();
        }
    }

    /**
     * Applies the title. When showDuration is true the hang-up button replaces the back arrow. The
     * "share", "more" and "translate" entries reveal their buttons; other entries are ignored, and
     * no button is hidden here.
     */
    private void configNavBar(NavBar navBar) {
        if (InstrumentAPI.support($surgeonFlag, "-1327506052")) {
            $surgeonFlag.surgeon$dispatch("-1327506052",new Object[]{this, navBar});
            return;
        }
        if (navBar == null) return;
        binding.tvTitle.setText(navBar.getTitle());
        if (Boolean.TRUE.equals(navBar.getShowDuration())) {
            binding.backHangup.setVisibility(View.VISIBLE);
            binding.backArrow.setVisibility(View.GONE);
        }
        if (navBar.getActionBtns() != null) {
            for (String action : navBar.getActionBtns()) {
                if ("share".equals(action)) {
                    binding.ivVideoAgentShare.setVisibility(View.VISIBLE);
                }
                if ("more".equals(action)) {
                    binding.ivVideoAgentMore.setVisibility(View.VISIBLE);
                }
                if ("translate".equals(action)) {
                    binding.ivVideoAgentTranslate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Copies the configured status texts into the view model, where getStateText returns them for
     * each dialog state.
     */
    private void configInteraction(Interaction interaction) {
        if (InstrumentAPI.support($surgeonFlag, "93188488")) {
            $surgeonFlag.surgeon$dispatch("93188488",new Object[]{this, interaction});
            return;
        }
        if (interaction == null) return;
        if (interaction.getStatusText() != null) {
            viewModel.setTextListening(interaction.getStatusText().getDialogListening());
            viewModel.setTextThinking(interaction.getStatusText().getDialogThinking());
            viewModel.setTextResponding(interaction.getStatusText().getDialogResponding());
            viewModel.setTextRespondingDuplex(interaction.getStatusText().getDialogRespondingDuplex());
            viewModel.setTextIntentionPlaying(interaction.getStatusText().getIntentionPlaying());
        }
    }

    /**
     * Gives the base class the text view where it shows the call duration.
     */
    @Override
    protected TextView getChatDurationText() {
        if (InstrumentAPI.support($surgeonFlag, "994428836")) {
            return (TextView) $surgeonFlag.surgeon$dispatch("994428836",new Object[]{this});
        }
        return binding.tvAgentTime;
    }

    /****************** 音视频UI状态切换 ******************/

    private void resetSEIStatus() {
        if (InstrumentAPI.support($surgeonFlag, "-1674858895")) {
            $surgeonFlag.surgeon$dispatch("-1674858895",new Object[]{this});
            return;
        }
        lastAvatarStatus = 2;
        lastSEISequenialID = -1;
    }

    /**
     * These last-seen values let RTCSEICallback forward only status changes that come with a newer
     * sequence id; -1 means no packet has been seen yet.
     */
    private long lastAvatarStatus = 2;
    private int lastAnimStatus = -1;
    private long lastSEISequenialID = -1;


    /**
     * Creates the RTC engine once per screen. It routes SDK logs to TLogger, turns SEI metadata
     * into conversation messages, feeds remote audio to the player, and shows the video on the
     * first frame. It leaves any channel afterwards; joining happens on the conversation-started
     * event.
     */
    private void initRTCIfNeed() {
        if (InstrumentAPI.support($surgeonFlag, "1790747771")) {
            $surgeonFlag.surgeon$dispatch("1790747771",new Object[]{this});
            return;
        }
        if(tyRtcManager != null){
            TLogger.error(TAG, "initRTC abandoned for already initialize");
            return;
        }
        tyRtcManager = TYRtcManager.getInstance();
        // SDK log levels INFO and ERROR map to the same TLogger levels, and every other level is
        // logged as debug.
        tyRtcManager.initRTC(this, (int logLevel, String message) -> {
            switch (logLevel) {
                case Log.INFO:
                    TLogger.info(TAG + "_SDK", message);
                    break;
                case Log.ERROR:
                    TLogger.error(TAG + "_SDK", message);
                    break;
                default:
                    TLogger.debug(TAG + "_SDK", message);
                    break;
            }
        }, new IRTCEventCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void RTCErrorCallback(String errMsg, int errCode) {
                if (InstrumentAPI.support($surgeonFlag, "1442186953")) {
                    $surgeonFlag.surgeon$dispatch("1442186953",new Object[]{this, errMsg, errCode});
                    return;
                }
                TLogger.error(TAG, "[VoiceChatRTC] RTCErrorCallback:msg:" + errMsg + ";code:" + errCode);
            }

            @Override
            public void RTCSEICallback(int length, long avatarStatus, long sequencialID, int versionNum, int animStatus) {
                if (InstrumentAPI.support($surgeonFlag, "-1102317310")) {
                    $surgeonFlag.surgeon$dispatch("-1102317310",new Object[]{this, length, avatarStatus, sequencialID, versionNum, animStatus});
                    return;
                }
                TLogger.debug(TAG, "[VoiceChatRTC] Recv Avatar Metainfo, capacity = " + length + "status:" + avatarStatus + " , sid: " + sequencialID + ", last: " + lastAvatarStatus + ", " + lastSEISequenialID + ", versionNum =" + versionNum + ", animStatus =" + animStatus);

                // Sixteen-byte SEI packets compare only the avatar status; packets of 18 bytes or
                // more also compare the animation status, while other lengths are ignored. For
                // example, after status 2 with sequence 5, a second packet with sequence 5 is
                // dropped, and sequence 6 with status 3 sends a change from 2 to 3.
                if (length == 16) {
                    if (lastSEISequenialID == -1 || lastSEISequenialID < sequencialID) {
                        if (lastAvatarStatus != avatarStatus) {
                            JSONObject kMap = new JSONObject();
                            kMap.put("type", "rtc");
                            kMap.put("from_state", lastAvatarStatus);
                            kMap.put("to_state", avatarStatus);
                            kMap.put("seq_id", sequencialID);
                            String content = kMap.toString();
                            TLogger.debug(TAG, "[VoiceChatRTC] Avatar State Change: " + content);
                            // The change is forwarded only while the dialog connection is
                            // connected, but the last-seen values are updated in any case, so a
                            // change seen while disconnected is not sent again later.
                            if (conv_instance != null && getConvState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.getCode()) {
                                updateConvMessage(content);
                            }
                            lastAvatarStatus = avatarStatus;
                            lastSEISequenialID = sequencialID;
                        }
                    }
                } else if (length >= 18) {
                    if (lastSEISequenialID == -1 || lastSEISequenialID < sequencialID) {
                        if (lastAvatarStatus != avatarStatus || lastAnimStatus != animStatus) {
                            JSONObject kMap = new JSONObject();
                            kMap.put("type", "rtc");
                            kMap.put("from_state", lastAvatarStatus);
                            kMap.put("to_state", avatarStatus);
                            kMap.put("seq_id", sequencialID);
                            String content = kMap.toString();
                            TLogger.debug(TAG, "[VoiceChatRTC] Avatar State Change 18 byte length: " + content);
                            if (conv_instance != null && getConvState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.getCode()) {
                                updateConvMessage(content);
                                // 转换意图播放
                                if (animStatus == 1) {
                                    enterIntentionMode();
                                } else {
                                    exitIntentionMode();
                                }
                            }
                            lastAvatarStatus = avatarStatus;
                            lastSEISequenialID = sequencialID;
                            lastAnimStatus = animStatus;
                        }
                    }
                }
            }
        }, new IRTCExternalCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void RTCAudioFrameCallback(RTCAudioFrame frame) {
                if (InstrumentAPI.support($surgeonFlag, "-1449140920")) {
                    $surgeonFlag.surgeon$dispatch("-1449140920",new Object[]{this, frame});
                    return;
                }
                // Remote audio is handed to the player only when needPlayRtcAudio is set, the
                // frame has data and an audio track exists; its RMS level is passed on alongside
                // the data.
                byte[] raw = frame.data;
                if (needPlayRtcAudio && raw.length > 0) {
                    if (mAudioTrack != null) {
                        int soundLevel = com.aliyun.tongyi.kit.utils.AudioDataUtils.INSTANCE.calculateRMSLevel(raw);
                        audioPlayerCallback.playSoundLevel(soundLevel);
                        audioPlayerCallback.onPlayerData(raw, raw.length);
                    }
                }
            }

            @Override
            public void RTCPublishAudioFrameCallback(RTCAudioFrame frame) {
                if (InstrumentAPI.support($surgeonFlag, "-526540471")) {
                    $surgeonFlag.surgeon$dispatch("-526540471",new Object[]{this, frame});
                    return;
                }
                // Published audio frames take the same path as received frames, with the same
                // checks.
                byte[] raw = frame.data;
                if (needPlayRtcAudio && raw.length > 0) {
                    if (mAudioTrack != null) {
                        int soundLevel = com.aliyun.tongyi.kit.utils.AudioDataUtils.INSTANCE.calculateRMSLevel(raw);
                        audioPlayerCallback.playSoundLevel(soundLevel);
                        audioPlayerCallback.onPlayerData(raw, raw.length);
                    }
                }
            }

            @Override
            public void RTCVideoFrameCallback(RTCVideoFrame frame) {
                if (InstrumentAPI.support($surgeonFlag, "-1725623896")) {
                    $surgeonFlag.surgeon$dispatch("-1725623896",new Object[]{this, frame});
                    return;
                }
                byte[] rawData = frame.data;
            }

            // On the first frame, the background image gives way to the video and web container,
            // and the subtitle state is sent to the page again.
            @Override
            public void RTCFirstFrameCallback(int videoOrAudio) {
                if (InstrumentAPI.support($surgeonFlag, "-2098309545")) {
                    $surgeonFlag.surgeon$dispatch("-2098309545",new Object[]{this, videoOrAudio});
                    return;
                }
                runOnUiThread(() -> {
                            binding.ivVideoChatBg.setVisibility(View.GONE);
                            binding.phaVideoContainer.setVisibility(View.VISIBLE);
                            setShowSubtitles(isShowSubtitles);

                            renderView = TYRtcManager.getInstance().getSurfaceView();
                            if (renderView == null) {
                                TLogger.error(TAG, "renderView not created, return");
                                return;
                            }
                            // When the surface is already the first child of rootView, as after a
                            // reconnect, it only fades in again; the controls and title are shown
                            // only when it is added for the first time.
                            if (renderView == binding.rootView.getChildAt(0)) {
                                TLogger.debug(TAG, "RTCFristFrameCallback renderView already added");
                                renderView.setVisibility(View.INVISIBLE);
                                VoiceChatAnimationUtil.newAnimationFadeIn(renderView, DigitalHumanChatActivity.this);
                                return;
                            }


                            setTitle(true);
                            binding.ivMute.setVisibility(View.VISIBLE);
                            binding.ivVideoAgentSubtitle.setVisibility(View.VISIBLE);
                            binding.tvCompliance.setVisibility(View.VISIBLE);

                            renderView.setVisibility(View.INVISIBLE);
                            // The surface is inserted at index 0 so the other views in rootView
                            // are drawn above the video.
                            RelativeLayout.LayoutParams layoutParams = VoiceChatAnimationUtil.calculatePrettyParamsForVideo(DigitalHumanChatActivity.this,1f, 0, 0);
                            binding.rootView.addView(renderView, 0, layoutParams);
                            VoiceChatAnimationUtil.newAnimationFadeIn(renderView, DigitalHumanChatActivity.this);
                        }
                );
            }
        }, enable_external_aec);
        TYRtcManager.getInstance().leaveRTCChannel();
    }

    /**
     * Runs on the RTC executor. Conversation initialized reads payload.avatar.rtc_param and hands
     * the channel info to TYRtcManager after initialising it. Started resets SEI tracking, sends
     * an INIT message, rejoins the channel and restores volume. Completed leaves the channel. Any
     * parse error, such as a missing field, is caught and logged.
     */
    private void handleRTCEvent(ConvEvent convEvent){
        if (InstrumentAPI.support($surgeonFlag, "476265283")) {
            $surgeonFlag.surgeon$dispatch("476265283",new Object[]{this, convEvent});
            return;
        }
        ConvConstants.ConvEventType eventType = convEvent.getEventType();
        try {
            switch (eventType) {
                case EVENT_CONVERSATION_INITIALIZED:
                    JSONObject jsonObject = JSON.parseObject(convEvent.getResponse()).getJSONObject("payload");
                    JSONObject rtcParamMap = jsonObject.getJSONObject("avatar").getJSONObject("rtc_param");
                    String appId = rtcParamMap.getString("app_id");
                    String channelId = rtcParamMap.getString("channel_id");
                    String userId = rtcParamMap.getString("user_id");
                    String nonce = rtcParamMap.getString("nonce");
                    long timestamp = rtcParamMap.getLong("timestamp");
                    String token = rtcParamMap.getString("token");
                    JSONArray gslbJsonArray = rtcParamMap.getJSONArray("gslb");
                    String[] gslb = new String[gslbJsonArray.size()];
                    // Copies the gslb JSON array into a String array of the same size, in order.
                    for (int i = 0; i < gslbJsonArray.size(); i++) gslb[i] = gslbJsonArray.getString(i);
                    String avatarUserId = jsonObject.getJSONObject("avatar").getString("avatar_user_id");
                    long t = System.currentTimeMillis();
                    initRTCIfNeed();
                    TLogger.debug(TAG,"init rtc spendTime:"+(System.currentTimeMillis()-t));
                    TYRtcManager.getInstance().setRtcChannelInfo(appId, channelId, userId, nonce, timestamp, token, gslb, avatarUserId);
                    break;
                case EVENT_CONVERSATION_STARTED:
                    resetSEIStatus();
                    JSONObject kMap = new JSONObject();
                    kMap.put("type", "rtc");
                    kMap.put("action", "INIT");
                    String content = kMap.toString();
                    TLogger.debug(TAG, "[VoiceChatRTC] INIT: " + content);
                    if (conv_instance != null && getConvState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.getCode()) {
                        updateConvMessage(content);
                    }
                    // Leaving before joining makes sure a channel from an earlier conversation is
                    // closed before the new one is joined.
                    TYRtcManager.getInstance().leaveRTCChannel();
                    TYRtcManager.getInstance().joinRtcChannel();
                    resumeRtcVolumeIfNeed();
                    break;
                case EVENT_CONVERSATION_COMPLETED:

                    long t1 = System.currentTimeMillis();
                    TYRtcManager.getInstance().leaveRTCChannel();
                    TLogger.debug(TAG,"CONVERSATION_COMPLETED leave rtc channel spendTime:"+(System.currentTimeMillis()-t1));
                    break;
            }
        }catch (Exception ex){
            TLogger.error(TAG, ex.getMessage());
        }
    }

    /**
     * The flag is cleared at once on the calling thread, so root taps can interrupt right away.
     * The intention text is cleared and the buttons are re-enabled and drawn normally later, on
     * the UI thread.
     */
    private void exitIntentionMode() {
        if (InstrumentAPI.support($surgeonFlag, "-932455666")) {
            $surgeonFlag.surgeon$dispatch("-932455666",new Object[]{this});
            return;
        }
        isIntentionMode = false;
        runOnUiThread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1665855557")) {
                    $surgeonFlag.surgeon$dispatch("1665855557",new Object[]{this});
                    return;
                }
                intention = "";
                binding.ivMute.setEnabled(true);
                binding.ivVideoAgentSubtitle.setEnabled(true);

                binding.ivMute.setColorFilter(null);
                binding.ivVideoAgentSubtitle.setColorFilter(null);
            }
        });
    }

    /**
     * Sets the flag at once, then on the UI thread shows the intention-playing text and disables
     * the mute and subtitle buttons, tinting them dark gray.
     */
    private void enterIntentionMode() {
        if (InstrumentAPI.support($surgeonFlag, "475863348")) {
            $surgeonFlag.surgeon$dispatch("475863348",new Object[]{this});
            return;
        }
        isIntentionMode = true;
        runOnUiThread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "-141598906")) {
                    $surgeonFlag.surgeon$dispatch("-141598906",new Object[]{this});
                    return;
                }
                fadeInTextView(binding.tvVideoAgentMsg, viewModel.getStateText(VideoChatStatus.DIALOG_INTENTION_PLAYING));
                binding.ivMute.setEnabled(false);
                binding.ivVideoAgentSubtitle.setEnabled(false);

                // 设置按钮为灰色
                binding.ivMute.setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.SRC_IN);
                binding.ivVideoAgentSubtitle.setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.SRC_IN);
            }
        });
    }

    /**
     * Lowers playout volume from 100 in 30 steps of 3, 10 ms apart, on a worker thread: after
     * about 300 ms it ends at 10. Nothing happens when there is no conversation instance, and the
     * volume is no longer changed once the instance is gone.
     */
    private void fadeRtcVolumeIfNeed() {
        if (InstrumentAPI.support($surgeonFlag, "1182832173")) {
            $surgeonFlag.surgeon$dispatch("1182832173",new Object[]{this});
            return;
        }
        if(conv_instance == null){
            TLogger.error(TAG, "fadeRtcVolumeIfNeed abandon without rtcAgent or empty instance");
            return;
        }
        ThreadPoolUtil.runOnSubThread(()->{
            int currentVolume = 100;
            try{
                for (int i = 0; i < 30; i++) {
                    currentVolume -= 3;
                    if (currentVolume < 0) {
                        currentVolume = 0;
                    }
                    if (conv_instance != null) {
                        TYRtcManager.getInstance().setPlayoutVolume(currentVolume);
                        // 逐步降低音量
                        SystemClock.sleep(10);
                    }
                }
                TLogger.debug(TAG,"fadeRtcVolumeIfNeed over");
            }catch (Exception ex){
                TLogger.error(TAG,"fadeRtcVolumeIfNeed occurred exception:"+ex.getMessage());
            }
        });
    }

    /**
     * Sets playout volume straight back to 100 when a conversation instance exists, undoing a
     * fade.
     */
    private void resumeRtcVolumeIfNeed() {
        if (InstrumentAPI.support($surgeonFlag, "-858191074")) {
            $surgeonFlag.surgeon$dispatch("-858191074",new Object[]{this});
            return;
        }
        if(conv_instance == null){
            TLogger.error(TAG, "resumeRtcVolumeIfNeed abandon without rtcAgent or empty instance");
            return;
        }
        TYRtcManager.getInstance().setPlayoutVolume(100);
    }

    /**
     * 根据mute显示不同的UI文案
     */
    private void updateMessageContentUIByMuteStatus() {
        if (InstrumentAPI.support($surgeonFlag, "-898440582")) {
            $surgeonFlag.surgeon$dispatch("-898440582",new Object[]{this});
            return;
        }
        if(!enterComplete){
            TLogger.error(TAG, "updateMessageContentUIByMuteStatus without enter complete, abandon");
            return;
        }
        binding.videoListeningCircle.setVisibility(View.INVISIBLE);
        boolean isMute = isMute();

        if (isMute) {
            binding.videoListeningCircle.resetStatus();
        }
        String content = getString(R.string.voice_cancel_open_mute_tips);
        if (conv_state.get() == INativeRendererType.ConversationState.STATE_LISTEN.ordinal()) {
            // The listening bars reappear only in agent mode; otherwise they stay invisible after
            // the reset above.
            if (isAgentMode()) {
                binding.videoListeningCircle.onRmsChanged(0f);
                binding.videoListeningCircle.setVisibility(View.VISIBLE);
            }
            fadeInTextView(binding.tvVideoAgentMsg, !isMute ? viewModel.getStateText(VideoChatStatus.DIALOG_LISTENING) : content);//监听状态
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal()) {
            if(switchIsChecked){
                fadeInTextView(binding.tvVideoAgentMsg, !isMute ? isDuplexMode() ? viewModel.getStateText(VideoChatStatus.DIALOG_RESPONDING_DUPLEX) : viewModel.getStateText(VideoChatStatus.DIALOG_RESPONDING) : content);//应答状态
            }else{
                fadeInTextView(binding.tvVideoAgentMsg, !isMute ? binding.tvVideoAgentMsg.getText().toString() : content);//应答状态
            }
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
            fadeInTextView(binding.tvVideoAgentMsg, !isMute ? viewModel.getStateText(VideoChatStatus.DIALOG_THINKING) : content);
        } else {
            fadeInTextView(binding.tvVideoAgentMsg, !isMute ? binding.tvVideoAgentMsg.getText().toString() : content);
        }

        // The text color is white in agent mode and the normal tip color otherwise.
        binding.tvVideoAgentMsg.setTextColor(!isAgentMode() ? ContextCompat.getColor(this, R.color.voicechat_tip_normal) : ContextCompat.getColor(this, R.color.white));
    }

    /**
     * 双工（语音打断）开关回调
     *
     * @param isChecked {@code true}为开启语音打断，{@code false}为关闭
     */
    @Override
    public void onChangeListener(boolean isChecked) {
        if (InstrumentAPI.support($surgeonFlag, "-1559767764")) {
            $surgeonFlag.surgeon$dispatch("-1559767764",new Object[]{this, isChecked});
            return;
        }
        switchIsChecked = false;
        if (isChecked) {
            KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_duplex_opened_tips), KAliyunUI.ToastType.SUCCESS);
        } else {
            KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_duplex_closed_tips), KAliyunUI.ToastType.SUCCESS);
        }
        updateMessageContentUIByMuteStatus();
        switchIsChecked= true;
        HashMap<String, String> kMap = getUTVideoArgs();
        kMap.put("c3", isChecked ? "open" : "close");
        UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalVoiceInterruptSwitchClk", kMap);
        ThreadPoolUtil.runOnSubThread(()->{
            TLogger.debug(TAG, "VoiceInterrupt Switch Changed:"+isChecked);
            setConvAction(isChecked ? ConvConstants.ConvAppAction.ENABLE_VOICE_INTERRUPT : ConvConstants.ConvAppAction.DISABLE_VOICE_INTERRUPT);
        });
    }

    /**
     * Page-ready hands the current web view to the sticky helper. A page interrupt runs the same
     * interrupt as a tap but is not tracked as a click. A page prompt is parsed and sent, and the
     * callback receives true only when sendPrompt returns 0.
     */
    @Override
    public void onMessageEvent(@NonNull MessageEvent messageEvent) {
        if (InstrumentAPI.support($surgeonFlag, "1608106400")) {
            $surgeonFlag.surgeon$dispatch("1608106400",new Object[]{this, messageEvent});
            return;
        }
        super.onMessageEvent(messageEvent);
        switch (messageEvent.type) {
            case "message_on_voice_page_ready": {
                IWVWebView webView = requireWebView();
                if (webView != null) {
                    webStickyEventHelper.onPageReady(webView);
                }
                break;
            }
            case "event_voice_chat_interrupt":
                toInterruptGL(false);
                break;
            case "event_voice_chat_send_prompt":
                try {
                    JSONObject kMap = JSON.parseObject(messageEvent.data);
                    String prompt = kMap.getString("prompt");
                    if (TextUtils.isEmpty(prompt)) {
                        messageEvent.callback.onCallback(false, "prompt is empty");
                        return;
                    }
                    int code = sendPrompt(prompt);
                    if (code != 0) {
                        messageEvent.callback.onCallback(false, "err code " + code);
                    } else {
                        messageEvent.callback.onCallback(true, "err state");
                    }
                } catch (Exception ex) {
                    messageEvent.callback.onCallback(false, ex.toString());
                }
                break;
        }
    }

    /**
     * Returns -1 without sending when there is no conversation instance, when the prompt is empty,
     * or when the dialog is neither listening nor idle. Otherwise it sends
     * {"type":"prompt","text":...} and returns the result of sendConvResponseData.
     */
    private int sendPrompt(String prompt) {
        if (InstrumentAPI.support($surgeonFlag, "12093372")) {
            return (int) $surgeonFlag.surgeon$dispatch("12093372",new Object[]{this, prompt});
        }
        if(conv_instance == null || TextUtils.isEmpty(prompt)) return -1;

        if (!(getConvState(ConvConstants.ConvStateType.DIALOG_STATE) == ConvConstants.DialogState.DIALOG_LISTENING.getCode()
                || getConvState(ConvConstants.ConvStateType.DIALOG_STATE) == ConvConstants.DialogState.DIALOG_IDLE.getCode())) {
            return -1;
        }
        JSONObject kMap = new JSONObject();
        kMap.put("type", "prompt");
        kMap.put("text", prompt);
        return sendConvResponseData(kMap.toJSONString());
    }


    @Override
    protected void onPlaySoundLevel(int soundLevel) {
        if (InstrumentAPI.support($surgeonFlag, "-1189549984")) {
            $surgeonFlag.surgeon$dispatch("-1189549984",new Object[]{this, soundLevel});
            return;
        }
        // 暂不适用
    }

    /**
     * Event type for the call-result MessageEvent posted on conversation completion.
     */
    @Override
    protected String chatMessageEvent() {
        if (InstrumentAPI.support($surgeonFlag, "1249046784")) {
            return (String) $surgeonFlag.surgeon$dispatch("1249046784",new Object[]{this});
        }
        return "event_video_chat_result";
    }


    /**
     * Routes page events through webStickyEventHelper instead of calling the web view directly.
     */
    private void postStickyJSEvent(String eventName, String eventData) {
        if (InstrumentAPI.support($surgeonFlag, "-824702869")) {
            $surgeonFlag.surgeon$dispatch("-824702869",new Object[]{this, eventName, eventData});
            return;
        }
        webStickyEventHelper.postJSEvent(eventName, eventData);
    }

    /**
     * Tells the base class that this screen always uses RTC.
     */
    @Override
    protected boolean usedRTC() {
        if (InstrumentAPI.support($surgeonFlag, "-1386077057")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("-1386077057",new Object[]{this});
        }
        return true;
    }

    /*********** 上报 UT 数据 ***********/

    private HashMap<String, String> getUTVideoArgs() {
        if (InstrumentAPI.support($surgeonFlag, "-2028577589")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("-2028577589",new Object[]{this});
        }
        HashMap<String, String> kMap = new HashMap<>();
        kMap.put("c1", agentParamBean != null ? agentParamBean.getAgentId() : "");
        kMap.put("c2", sessionId);
        return kMap;
    }

    private void uiConfigGlobal(){
        if (InstrumentAPI.support($surgeonFlag, "744266354")) {
            $surgeonFlag.surgeon$dispatch("744266354",new Object[]{this});
            return;
        }
    }
}
