/*
 * Runs a video chat with an avatar agent. Once microphone permission is granted, it loads the
 * agent's config through the view model and starts the conversation SDK. On the conversation's
 * initialized event it reads RTC channel parameters from the response, then joins the channel when
 * the conversation starts and inserts the RTC surface view behind the controls on the first frame.
 * onConvEvent hands RTC work to a single-thread executor, forwards each event to the embedded web
 * page, and drives the speaking countdown, intention mode and failure screens, while dialog-state
 * callbacks update conv_state, status text and the page. When finishing, queued UI work is
 * cancelled and onDestroy leaves and releases RTC on a background thread.
 */
package com.aliyun.tongyi;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ty.conv.ConvConstants;
import com.alibaba.ty.conv.ConvDateUtil;
import com.alibaba.ty.conv.ConvEvent;
import com.aliyun.alirtc.TYRtcManager;
import com.aliyun.alirtc.callback.IRTCEventCallback;
import com.aliyun.alirtc.callback.IRTCExternalCallback;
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
import com.aliyun.tongyi.network.utils.NetworkUtil;
import com.aliyun.tongyi.render.INativeRendererType;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.voicechat.AbstractVoiceChatActivity;
import com.aliyun.tongyi.voicechat.bean.Global;
import com.aliyun.tongyi.voicechat.bean.Interaction;
import com.aliyun.tongyi.voicechat.bean.NavBar;
import com.aliyun.tongyi.voicechat.utils.VoiceChatAnimationUtil;
import com.aliyun.tongyi.voicechat.viewmodel.VideoChatStatus;
import com.aliyun.tongyi.voicechat.viewmodel.VideoChatViewModel;
import com.aliyun.tongyi.voicechat2.AudioPlayer;
import com.aliyun.tongyi.voicechat2.MainRecorder;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean;
import com.aliyun.tongyi.voicechat2.popwindow.CustomPopWindow;
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils;
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatReconnectReason;
import com.aliyun.tongyi.widget.poplayer.ShareCustomLayer;
import com.aliyun.tongyi.widget.poplayer.ShareManager;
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
 * The page value of this annotation is read back through reflection in the share click handler and
 * reported as the trigger_page tracking field.
 */
@SPM(value = "5176.29324584", page = "Qwen-App-Page-Video-Chat")
@Route(path = "/app/videoChat")
public class VideoChatActivity extends AbstractVoiceChatActivity<ActivityVideoChatBinding,
        VideoChatViewModel> implements View.OnClickListener, CustomPopWindow.SwitchListener {
    private static final String TAG = VideoChatActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. agreePermission resets it to false, and onPause
     * sets it to true only when the activity is finishing. onDestroy reads it later, on a
     * background thread, as the argument to releaseRtc.
     */
    private static volatile boolean forceReleaseRTC = false;
    /**
     * True while the role popup is open. The popup's dismiss listener clears it 300 ms after
     * dismissal, so during that window a tap on the more button dismisses again instead of
     * reopening, and a root tap dismisses instead of interrupting.
     */
    private boolean isShowRoles = false;
    /**
     * Set by the first dialog-state callback, a successful reconnect or a resume after the first
     * one. Until then role switching, interrupts and mute-status text updates are refused.
     */
    private boolean enterComplete = false; //是否已完成进入
    /**
     * Built by the findDog observer with a single is_dog_visible flag and handed to the base class
     * through getAvatarParams. It stays null when findDog is never called.
     */
    private JSONObject avatarParams;
    /**
     * The RTC surface, inserted at index 0 of rootView on the first frame. It is hidden on a
     * non-finishing pause and faded back in by the next first-frame callback.
     */
    private SurfaceView renderView;
    /**
     * Stays false until the duplex switch is first toggled, and is false again while
     * onChangeListener refreshes the status text. While it is false, the SAY branch of
     * updateMessageContentUIByMuteStatus keeps the current text instead of replacing it with the
     * responding text.
     */
    private boolean switchIsChecked = false;
    /**
     * Both choices are persisted per agent id and reloaded in initView. Subtitles default to shown
     * and translation to off.
     */
    private boolean isShowSubtitles = true;
    private boolean isShowTranslate = false;
    /**
     * True while the avatar plays an intention clip. Root taps do not interrupt in this state, and
     * the mute and subtitle buttons are disabled.
     */
    private boolean isIntentionMode = false;
    /**
     * A single thread, so the RTC init, join and leave calls from handleRTCEvent run in the order
     * the events arrived and never on the UI thread. It is shut down when the activity finishes.
     * Later execute calls are rejected with an exception, which onConvEvent catches and logs.
     */
    private ExecutorService rtcExecutorService = Executors.newSingleThreadExecutor();
    /**
     * The countdown runs for 60 s with 1 s ticks, but its UI appears only once 10 s or less
     * remain.
     */
    private final long COUNT_DOWN_TIME = 60 * 1000L;
    private final long COUNT_DOWN_INTERVAL = 1000L;
    private final long COUNT_DOWN_DDL_THRESHOLD = 10 * 1000L;    //倒计时常驻阈值
    /**
     * Regenerated on every share tap and passed to both ShareManager and the share tracking event,
     * so the two can be matched.
     */
    private String requestId = "";
    /**
     * Returned by getRecordFormat. It starts as pcm and is replaced by the config's
     * inputAudioFormat when the config supplies one.
     */
    private String audioFormat = "pcm";

    /**
     * Sticky events go through this helper rather than straight to a web view. Events are posted
     * to it from initView onward, but it only receives the web view in onPageReady, after the page
     * reports ready.
     */
    private final WebStickyEventHelper webStickyEventHelper = new WebStickyEventHelper();

    /**
     * Starts this screen with the agent parameters stored under the AgentParamKey extra.
     */
    public static void launchVideoChat(Activity activity, VoiceAgentParamBean bean) {
        Intent intent = new Intent(activity, VideoChatActivity.class);
        TLogger.debug(TAG, "launchVideoChatParam:" + bean);
        intent.putExtra("AgentParamKey", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Runs after the microphone permission is granted. It resets the static release flag,
     * initialises the view model from the agent bean and intent extras, and fetches the agent's
     * config, with the agent type defaulting to TOOL_CHAT when the bean has none.
     */
    @Override
    protected void agreePermission() {
        super.agreePermission();
        webStickyEventHelper.onCreate();
        forceReleaseRTC = false;
        viewModel.init(agentParamBean, getIntent().getExtras());
        viewModel.fetchConfig(agentParamBean.getAgentId(),
                TextUtils.isEmpty(agentParamBean.getAgentType()) ? "TOOL_CHAT" :
                        agentParamBean.getAgentType());
        // The same two agent ids set needWaitForChatConfig in initData. For them, findDog's
        // observer builds avatarParams and then calls initSDK.
        if (agentParamBean.getAgentId().equals("R-B51790-b25255db") || agentParamBean.getAgentId().equals("R-B51753-452a8e25")) {
            viewModel.findDog();
        }
    }

    /**
     * Without microphone access the chat cannot run, so the user is told why and the screen
     * closes.
     */
    @Override
    protected void refusePermission() {
        KAliyunUI.INSTANCE.showToast("暂无麦克风权限，请打开麦克风后重新进入");
        finish();
    }

    /**
     * Restores RTC playout volume, which onPause faded out, and shows the background image again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPermissionGran) {
            resumeRtcVolumeIfNeed();
            binding.ivVideoChatBg.setVisibility(View.VISIBLE);
            // The first resume only clears isFirstResume. Each later resume marks entry complete
            // and either reconnects, tagged with the BACKGROUND_TO_FOREGROUND reason that
            // onReConnectResult checks before showing its success snackbar, or shows the network
            // error screen when a network error is already recorded.
            if (!isFirstResume) {
                enterComplete = true;
                if (!isNetworkError) { // 后台切前台
                    reConnectReason = EnumVoiceChatReconnectReason.BACKGROUND_TO_FOREGROUND.getReasonName();
                    reConnect(true, false);
                } else {
                    binding.videoListeningCircle.setVisibility(View.GONE);
                    binding.ivNetWork4G.setVisibility(View.VISIBLE);
                    binding.ivNetWork4G.setImageResource(R.drawable.icon_video_net_work_notice);
                    VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg,
                            getString(R.string.network_error_please_close_retry));
                }
            } else {
                isFirstResume = false;
            }
        }
    }

    /**
     * Builds the static UI: the role popup, the listening bars, the persisted subtitle and
     * translation choices, the embedded web page and the click handlers. It ends in the connecting
     * state, with the title and controls hidden until the first video frame.
     */
    @Override
    protected void initView() {
        adaptForStatusBar();
        customPopWindow = new CustomPopWindow(this, new ArrayList<>(), isAgentMode());
        customPopWindow.setSwitchListener(this);
        // isShowRoles is cleared 300 ms after dismissal rather than at once.
        customPopWindow.setOnDismissListener(() -> ThreadPoolUtil.runOnUiThread(() -> {
            isShowRoles = false;
        }, 300));
        binding.videoListeningCircle.setSingleColor(getColor(R.color.white));
        // Five bars with these maximum heights in dp, each drawn as a 4 dp radius rounded bar with
        // 4 dp spacing.
        binding.videoListeningCircle.setBarMaxHeightsInDp(new int[]{16, 32, 12, 28, 18});
        binding.videoListeningCircle.setCircleRadiusInDp(4);
        binding.videoListeningCircle.setSpacingInDp(4);
        binding.videoListeningCircle.play();
        // Preference keys carry the agent id, so each agent remembers its own subtitle and
        // translation choices.
        isShowSubtitles = SharedPreferencesUtils.getBoolean("show_video_setting_subtitle_" + agentParamBean.getAgentId(), true);
        isShowTranslate = SharedPreferencesUtils.getBoolean("show_video_setting_translate_" + agentParamBean.getAgentId(), false);
        // Besides updating the icon, this persists the translation state and posts it to the page
        // as a sticky event.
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
     * Adds the page fragment into phaVideoContainer and puts the transaction on the back stack.
     * The agent id is appended with "&agentId=", so URL_VIDEO_CHAT must already carry a query
     * string.
     */
    private void addWebViewFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        typhaFragment = new TYPHAFragment();
        Bundle bundle = new Bundle();
        bundle.putString("manifestUrl", Constants.URL_VIDEO_CHAT + "&agentId=" + agentParamBean.getAgentId());
        typhaFragment.setArguments(bundle);
        transaction.add(binding.phaVideoContainer.getId(), typhaFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Set once by addWebViewFragment and used by requireWebView and by the share handler.
     */
    private TYPHAFragment typhaFragment = null;

    /**
     * Returns the web view of the fragment's top page only once the fragment is attached to its
     * host. Otherwise it logs and returns null, so every caller must check for null.
     */
    @Nullable
    private IWVWebView requireWebView() {
        IWVWebView webview = null;
        if(typhaFragment != null && typhaFragment.isAttachedHost) {
            webview = (IWVWebView) typhaFragment.appController.getTopPageView().getView();
        }

        if (webview == null) {
            TLogger.error(TAG, "requireWebView webview is null");
            return null;
        }
        return webview;
    }


    /**
     * For these two agent ids the base class is told to wait for chat config before starting,
     * matching the findDog path in agreePermission.
     */
    @Override
    protected void initData() {
        if (agentParamBean.getAgentId().equals("R-B51790-b25255db") || agentParamBean.getAgentId().equals("R-B51753-452a8e25")) {
            needWaitForChatConfig = true;
        }
    }

    /**
     * Fades playout volume and cancels the speaking countdown on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        fadeRtcVolumeIfNeed();
        stopCountDown();
        // While the activity stays alive, the background image covers the video and the surface is
        // hidden. onResume reconnects, and the next first-frame callback fades the surface back
        // in.
        if (!isFinishing()) {
            binding.ivVideoChatBg.setVisibility(View.VISIBLE);
            if (renderView != null) {
                renderView.setVisibility(View.GONE);
            }
        }
        // On finish, queued UI work is cancelled and the release flag is set before onDestroy
        // reads it. The executor is shut down so that later conversation events no longer start
        // RTC work.
        if (isFinishing()) {
            clearFutureMessages();
            forceReleaseRTC = true;
            rtcExecutorService.shutdown();
        }
    }

    @Override
    protected String getRecordFormat() {
        return audioFormat;
    }

    /**
     * Cancels work queued through ThreadPoolUtil and every pending callback on
     * videoGeneralHandler, including the delayed hider for the mobile-network tip.
     */
    private void clearFutureMessages() {
        ThreadPoolUtil.cancelAll();
        videoGeneralHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reports a different click event depending on whether the SDK is in the error state, then
     * finishes with a result.
     */
    private void hangup() {
        if (!isErrorSDK) {
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalHangUpClk", getUTVideoArgs());
        } else {
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalQuitBtnClk", getUTVideoArgs());
        }
        setResultAndFinish();
    }

    private CountDownTimer speakingCountDownTimer;

    /**
     * Cancels any previous timer first, so only one countdown runs per sentence. It is started on
     * EVENT_SENTENCE_BEGIN on the UI thread.
     */
    private void startCountDown() {
        if (speakingCountDownTimer != null) {
            speakingCountDownTimer.cancel();
        }
        speakingCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks above the 10 s threshold draw nothing. Below it, remaining milliseconds
                // are floored to whole seconds; for example, 9,980 ms left is shown as 9.
                if (millisUntilFinished <= COUNT_DOWN_DDL_THRESHOLD) {
                    int secondsRemaining = (int) (millisUntilFinished / 1000);
                    showCountDownUI(String.format(getString(R.string.video_countdown_tips), secondsRemaining));
                }
            }

            @Override
            public void onFinish() {
                // Nothing is redrawn on finish. The last countdown text stays until stopCountDown
                // hides the icon.
                TLogger.debug(TAG, "CountDownTimer finished");
            }
        };

        speakingCountDownTimer.start();
    }

    /**
     * Called on sentence end, conversation failure and pause. Hiding ivNetWork4G clears the
     * countdown screen, but also any other screen that uses that icon, which makes
     * illegalStateUIShows return false.
     */
    private void stopCountDown() {
        if (speakingCountDownTimer != null) {
            speakingCountDownTimer.cancel();
            speakingCountDownTimer = null;
        }

        runOnUiThread(() -> binding.ivNetWork4G.setVisibility(View.GONE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                hangup();
                break;
            case R.id.back_hangup:
                hangup();
                break;
            case R.id.iv_mute:
                if (!isErrorSDK) {
                    String utEvent;
                    // is_mute holds the mute state. The recorder is paused or resumed to match,
                    // and the status text is refreshed afterwards.
                    if (is_mute.get()) {
                        utEvent = "relieveMuteBtnClk";
                        is_mute.set(false);
                        binding.ivMute.setImageResource(R.drawable.icon_mute_gr_close);
                        if (mRecorder != null) {
                            mRecorder.resume();
                        }
                    } else {
                        utEvent = "muteBtnClk";
                        is_mute.set(true);
                        binding.ivMute.setImageResource(R.drawable.icon_mute_gr_open);
                        binding.tvVideoAgentMsg.setText(R.string.voice_chat_micro_phone_close);
                        if (mRecorder != null) {
                            mRecorder.pause();
                        }
                    }
                    // The mute action is sent to the conversation off the UI thread, reading
                    // is_mute after it has been flipped.
                    ThreadPoolUtil.runOnSubThread(() -> setConvAction(is_mute.get() ?
                            ConvConstants.ConvAppAction.VOICE_MUTE : ConvConstants.ConvAppAction.VOICE_UNMUTE));
                    updateMessageContentUIByMuteStatus();
                    UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", utEvent,
                            getUTVideoArgs());
                } else {
                    KAliyunUI.INSTANCE.showSnackBar(this, binding.tvVideoAgentMsg.getText().toString());
                }
                break;
            case R.id.root_view:
                // During an intention clip, root taps are ignored rather than interrupting.
                if (!isIntentionMode) {
                    toInterruptGL(true);
                }

                break;
            case R.id.iv_video_agent_subtitle:
                isShowSubtitles = !isShowSubtitles;
                HashMap<String, String> subtitleMap = getUTVideoArgs();
                // c2 replaces the session id that getUTVideoArgs put under the same key.
                subtitleMap.put("c2", isShowSubtitles ? "show" : "hide");
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalSubtitleSwitchBtn",
                        subtitleMap);
                setShowSubtitles(isShowSubtitles);
                break;
            case R.id.iv_video_agent_translate:
                isShowTranslate = !isShowTranslate;
                HashMap<String, String> translateMap = getUTVideoArgs();
                translateMap.put("c2", isShowTranslate ? "open" : "close");
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalTranslationSwitchBtn",
                        translateMap);
                postEventTranslate();
                break;
            case R.id.iv_video_agent_share:
                // A random UUID without hyphens, which gives 32 hex characters. It is shared with
                // ShareManager and the triggerShare event so both refer to the same share.
                requestId = UUID.randomUUID().toString().replace("-", "");
                SharePanelParam sharePanelParam = new SharePanelParam();
                sharePanelParam.setShareType("url");
                sharePanelParam.setModule(ShareCustomLayer.ShareModelEnum.CREATOR.getValue());
                if (agentParamBean != null) {
                    sharePanelParam.setAgentId(agentParamBean.getAgentId());
                    if (agentParamBean.getAgentType() != null) {
                        sharePanelParam.setAgentType(agentParamBean.getAgentType());
                    }
                }
                ShareParamsEventAgent eventAgent = new ShareParamsEventAgent();
                eventAgent.setAgentId(agentParamBean.getAgentId());
                if (agentParamBean.getAgentType() != null) {
                    eventAgent.setAgentType(agentParamBean.getAgentType());
                }
                eventAgent.setName(agentParamBean.getName());
                eventAgent.setProfilePictureUrl(agentParamBean.getProfilePictureUrl());
                eventAgent.setPublishScope("public");
                ShareManager.INSTANCE.setRequestId(requestId);
                typhaFragment.showShareLayer(eventAgent, sharePanelParam, viewModel.getCustomData());
                // The page value of this class's SPM annotation becomes trigger_page, or an empty
                // string if the annotation is absent.
                SPM spm = this.getClass().getAnnotation(SPM.class);
                String triggerPage = spm != null ? spm.page() : "";
                JSONObject shareJsonObject = new JSONObject();
                shareJsonObject.put("agentId", agentParamBean.getAgentId());

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("share_requestId", requestId);
                hashMap.put("trigger_page", triggerPage);
                hashMap.put("trigger_pos", "tap_digitalVideoChat");
                hashMap.put("trigger_target", "agentId");
                hashMap.put("share_model", ShareCustomLayer.ShareModelEnum.CREATOR.getValue());
                hashMap.put("share_terminal", "app");
                hashMap.put("share_content", shareJsonObject.toJSONString());

                UTTrackerHelper.viewClickReporter(VideoChatActivity.this, "triggerShare", hashMap);
                break;
            case R.id.iv_video_agent_more:
                // Checks run in this order: entry not complete, a network state of -1, then the
                // SDK error state. Each returns without touching the popup.
                if (!enterComplete) {
                    TLogger.error(TAG, "SDK未初始化完成，无法切换角色");
                    KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_sdk_initing_please_wait), KAliyunUI.ToastType.WARNING);
                    return;
                }
                if (viewModel.networkStateObs.getValue() == -1) {
                    KAliyunUI.INSTANCE.showSnackBar(this, "网络异常，请稍后再试", KAliyunUI.ToastType.WARNING);
                    return;
                }

                if (isErrorSDK) {
                    return;
                }
                // The more button toggles the role popup. isShowRoles is set before showPop, and
                // the dismiss listener clears it later.
                if (isShowRoles) {
                    customPopWindow.dismiss();
                } else {
                    isShowRoles = true;
                    showPop();
                    UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalClkMyTimbreBtn", getUTVideoArgs());
                }
                break;
        }
    }

    /**
     * Sends the whole conversation event as JSON to the page. Events are dropped, not stored,
     * while requireWebView returns null. Serialisation or posting errors are logged and swallowed
     * so event handling continues.
     */
    private void postEventVideoVoice(ConvEvent event) {
        try {
            IWVWebView webview = requireWebView();
            if (webview == null) {
                return;
            }
            String eventString = JSON.toJSONString(event);
            postStickyJSEvent("TYVoiceChatEvent.onEventTypeChange", eventString);
        } catch (Exception e) {
            TLogger.error(TAG, "postEventVideoVoice:error:" + e.getMessage());
        }
    }

    /**
     * Updates the icon, persists the choice for this agent, and posts {"isOn": true|false} as a
     * sticky event so the page gets the current state.
     */
    private void postEventTranslate() {
        binding.ivVideoAgentTranslate.setImageResource(isShowTranslate ? R.drawable.icon_video_translate_on : R.drawable.icon_video_translate_off);
        SharedPreferencesUtils.setBoolean("show_video_setting_translate_" + agentParamBean.getAgentId(), isShowTranslate);
        jsonObject = new JSONObject();
        jsonObject.put("isOn", isShowTranslate);
        postStickyJSEvent("TYVoiceChatEvent.onClickTranslateBtn", jsonObject.toString());
    }


    /**
     * Updates the icon, persists the choice, and posts btnType subtitle with btnState 1 or 0 to
     * the current web view. It is a direct, non-sticky post, so it is repeated on the first frame
     * and after config arrives.
     */
    private void setShowSubtitles(boolean isShowSubtitles) {
        binding.ivVideoAgentSubtitle.setImageResource(isShowSubtitles ? R.drawable.icon_video_subtitle_on : R.drawable.icon_video_subtitle_off);
        SharedPreferencesUtils.setBoolean("show_video_setting_subtitle_" + agentParamBean.getAgentId(), isShowSubtitles);
        JSONObject params = new JSONObject();
        params.put("btnType", "subtitle");
        params.put("btnState", isShowSubtitles ? 1 : 0);
        postJSEvent(requireWebView(), "TYVoiceChatEvent.onClickFuncBtn", params.toJSONString());
    }

    /**
     * Only ever holds the most recent translation payload built by postEventTranslate.
     */
    private JSONObject jsonObject;


    /**
     * Pushes the title bar down by the status bar height. The page container's top margin is
     * computed from the title bar's already-increased margin plus the status bar height again. For
     * example, with an original margin of 0 and an 80 px status bar, the title sits at 80 px and
     * the container at 160 px. Its bottom margin is the title bar's bottom margin plus 60 dp.
     */
    private void adaptForStatusBar() {
        binding.interactionCl.setVisibility(View.VISIBLE);
        binding.rlTopTitle.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.rlTopTitle.getLayoutParams();
        layoutParams.setMargins(0, layoutParams.topMargin + ScreenUtils.getStatusBarHeight(this), 0, 0);

        ConstraintLayout.LayoutParams protocolParams = (ConstraintLayout.LayoutParams) binding.phaVideoContainer.getLayoutParams();
        protocolParams.setMargins(0, layoutParams.topMargin + ScreenUtils.getStatusBarHeight(this), 0, layoutParams.bottomMargin + UiKitUtils.dp2px(this, 60));
    }

    /**
     * Handles a tap-to-interrupt from a root tap (reporting the click) or from the page
     * (needReportClick false).
     */
    private void toInterruptGL(boolean needReportClick) {
        if (isErrorSDK || !enterComplete) {
            return;
        }

        // An open role popup takes the tap: it is dismissed and nothing is interrupted.
        if (isShowRoles) {
            customPopWindow.dismiss();
            return;
        }

        // Only the listen, say and think states can be interrupted. Entry, interrupted and any
        // other state return without action.
        if (conv_state.get() != INativeRendererType.ConversationState.STATE_LISTEN.ordinal() &&
                conv_state.get() != INativeRendererType.ConversationState.STATE_SAY.ordinal()
                && conv_state.get() != INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
            return;
        }

        // Snapshot of the current state, so that a listen-state tap can be rolled back.
        final INativeRendererType.ConversationState stateBak = INativeRendererType.ConversationState.values()[conv_state.get()];
        // While the avatar speaks or thinks, a real interrupt goes to the conversation through
        // interruptTap2Talk.
        if (conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal() ||
                conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
            interruptTap2Talk();

            if (needReportClick) {
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalInterruptVoiceAnswer",
                        getUTVideoArgs());
            }
        } else {
            // In the listen state there is nothing to stop, so the state briefly becomes
            // INTERRUPTED. The queued task restores the saved state only if nothing else changed
            // conv_state in the meantime.
            switchConversationState(INativeRendererType.ConversationState.STATE_INTERRUPTED);
            ThreadPoolUtil.runOnUiThread(() -> {
                // 若仍处于打断状态，则回退到打断之前的状态
                if (conv_state.get() == INativeRendererType.ConversationState.STATE_INTERRUPTED.ordinal()) {
                    switchConversationState(stateBak);
                }
            });
        }
    }

    /**
     * Reports duplex or tap2talk to the base class depending on the current duplex setting.
     */
    @Override
    protected String getChatMode() {
        return isDuplexMode() ? "duplex" : "tap2talk";
    }

    /**
     * Scales the recorder level by 1/1.5 and then 1/10 before feeding the bars; for example, a
     * level of 30 becomes 2.0. The update is posted to the view's thread.
     */
    @Override
    protected void onRecordSoundLevel(int soundLevel) {
        float soundLevelFlaot = (float) soundLevel / 1.5f;
        binding.videoListeningCircle.post(() -> binding.videoListeningCircle.onRmsChanged(soundLevelFlaot / 10f));
    }

    @Override
    protected void onPlaySoundLevel(int playerLevel) {

    }

    @Override
    protected void onPlayStateChanged(AudioPlayer.PlayState state) {

    }

    @Override
    protected void onRecordStateChanged(MainRecorder.RecordState state) {

    }

    /**
     * Tells the base class that audio and video run over RTC in this screen.
     */
    @Override
    protected boolean usedRTC() {
        return true;
    }

    /**
     * A nonzero result is logged. Only 9999 triggers a reconnect, and only while no network error
     * is recorded, so a repeated 9999 does not reconnect again until a successful reconnect clears
     * isNetworkError.
     */
    @Override
    protected void onSdkInitResult(int result) {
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
            // On success the error flag is cleared, the connected UI is shown, and the chat timer
            // starts once per activity, guarded by isStartTimer.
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
     * EventBus type for the result posted when the chat ends; chatMessageEvent returns it.
     */
    private static final String EVENT_VIDEO_CHAT_RESULT = "event_video_chat_result";

    /**
     * Each event goes to handleRTCEvent on the RTC executor and to the page. The switch then
     * updates UI and volume for the event types this screen cares about.
     */
    @Override
    protected void onConvEvent(ConvEvent event) {
        super.onConvEvent(event);
        int status = event.getStatusCode();
        ConvConstants.ConvEventType convEventType = event.getEventType();
        event.getTerminate();
        try {
            // execute throws once the executor has been shut down on finish. The exception is
            // caught so that events arriving after that do not crash.
            rtcExecutorService.execute(() -> handleRTCEvent(event));
        } catch (Exception e) {
            TLogger.error(TAG, "rtc executor failed:" + e.getMessage() + ";eventType:" + convEventType);
        }
        handleConversationDetail(event);
        switch (convEventType) {
            case EVENT_CONVERSATION_COMPLETED:
                runOnUiThread(() -> {
                    // When exit is set, the end-of-chat result is posted exactly once and exit is
                    // cleared. If no text session id exists yet, the first id from getResultIds is
                    // used instead. The agent id rides along as the event data.
                    if (exit) {
                        Pair<String, String> pair = getResultIds();
                        if (TextUtils.isEmpty(textSessionId)) {
                            TLogger.debug(TAG, "normal textSessionId is empty, use qwSessionId instead");
                            setTextSessionId(pair.first, "VideoChatActivity.onConvEvent EVENT_CONVERSATION_COMPLETED");
                        }
                        VoiceAgentResultBean result = new VoiceAgentResultBean(pair.first, messageId,
                                pair.second, chatDuration, textSessionId);
                        MessageEvent messageEvent = new MessageEvent(chatMessageEvent(), result);
                        if (agentParamBean != null) {
                            messageEvent.data = agentParamBean.getAgentId();
                        }
                        EventBus.getDefault().post(messageEvent);
                        exit = false;
                    } else if (!illegalStateUIShows()) {
                        binding.tvVideoAgentMsg.setText("");
                    }

                });
                break;
            // An accepted interrupt clears the status text and ends any intention clip.
            case EVENT_INTERRUPT_ACCEPTED:
            case EVENT_VOICE_INTERRUPT_ACCEPTED:
                runOnUiThread(() -> binding.tvVideoAgentMsg.setText(""));
                exitIntentionMode();
                break;
            // Output resuming restores full volume. A non-empty intention string switches into
            // intention mode.
            case EVENT_DATA_OUTPUT_STARTED:
                resumeRtcVolumeIfNeed();
                if (!TextUtils.isEmpty(intention)) {
                    enterIntentionMode();
                }
                break;
            // The speaking countdown runs from sentence begin to sentence end and is started and
            // stopped on the UI thread.
            case EVENT_SENTENCE_BEGIN:
                runOnUiThread(this::startCountDown);
                break;
            case EVENT_SENTENCE_END:
                runOnUiThread(this::stopCountDown);
                break;
            case EVENT_DATA_OUTPUT_COMPLETED:
                exitIntentionMode();
                break;
            case EVENT_CONVERSATION_FAILED:
                // The countdown is stopped first. Its hiding of the icon is queued before the
                // failure screens below, so those screens remain visible.
                runOnUiThread(this::stopCountDown);
                switch (status) {
                    // These two statuses only fade out playout volume and keep the session.
                    case 400097:
                    case 400098:
                        fadeRtcVolumeIfNeed();
                        break;
                    // Leaves the channel and disconnects the conversation off the UI thread, then
                    // puts the UI into the error state with the timer paused and the
                    // avatar_idle_time_out_tips message.
                    case 400499:
                        ThreadPoolUtil.runOnSubThread(() -> {
                            long t1 = System.currentTimeMillis();
                            TYRtcManager.getInstance().leaveRTCChannel();
                            TLogger.debug(TAG, "EVENT_CONVERSATION_FAILED 400499 leave rtc channel spendTime:" + (System.currentTimeMillis() - t1));
                            if (conv_instance != null) {
                                long t2 = System.currentTimeMillis();
                                disconnectConv(false);
                                TLogger.debug(TAG, "EVENT_CONVERSATION_FAILED 400499 disconnect spendTime:" + (System.currentTimeMillis() - t2));
                            }
                        });
                        runOnUiThread(() -> {
                            isErrorSDK = true;
                            isNetworkError = true;
                            conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal());
                            pauseTimer();
                            showAvatarIllegalStateUI(getString(R.string.avatar_idle_time_out_tips));
                        });
                        break;
                    // Leaves the channel only, without disconnecting, and shows the
                    // avatar_machine_no_available message in the same error state.
                    case 500501:
                    case 500502:
                        ThreadPoolUtil.runOnSubThread(() -> {
                            long t1 = System.currentTimeMillis();
                            TYRtcManager.getInstance().leaveRTCChannel();
                            TLogger.debug(TAG, "EVENT_CONVERSATION_FAILED 500501 leave rtc channel spendTime:" + (System.currentTimeMillis() - t1));
                        });
                        runOnUiThread(() -> {
                            isErrorSDK = true;
                            isNetworkError = true;
                            conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal());
                            pauseTimer();
                            showAvatarIllegalStateUI(getString(R.string.avatar_machine_no_available));
                        });
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every conversation event is forwarded to the page through postEventVideoVoice.
     */
    private void handleConversationDetail(ConvEvent event) {
        postEventVideoVoice(event);
    }

    /**
     * Shuts the executor down again for the case where onPause saw no finish; repeated shutdown
     * has no further effect. Leaving and releasing RTC run off the UI thread, and releaseRtc reads
     * forceReleaseRTC when the task runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rtcExecutorService.shutdown();
        ThreadPoolUtil.runOnSubThread(() -> {
            long t1 = System.currentTimeMillis();
            TYRtcManager.getInstance().leaveRTCChannel();
            TLogger.debug(TAG, "onDestroy leave rtc channel spendTime:" + (System.currentTimeMillis() - t1) + ";forceReleaseRTC:" + forceReleaseRTC);
            long t2 = System.currentTimeMillis();
            TYRtcManager.getInstance().releaseRtc(forceReleaseRTC);
            TLogger.debug(TAG, "onDestroy release rtc spendTime:" + (System.currentTimeMillis() - t2));
        });
        webStickyEventHelper.onDestroy();
    }

    /**
     * Maps the SDK's integer dialog state and updates conv_state, visibility, status text and the
     * page for listening, responding and thinking. Any other state does nothing.
     */
    @Override
    protected void onConvStateChanged(int state) {
        ConvConstants.DialogState dialogState = ConvConstants.DialogState.fromInt(state);
        TLogger.debug(TAG, "onConvStateChangedCallback:" + dialogState);
        switch (dialogState) {
            // The listening start time is sent to the conversation before the UI work is queued.
            // In this branch conv_state changes inside the UI task, while the responding and
            // thinking branches set it at once on the calling thread.
            case DIALOG_LISTENING: {
                JSONObject listeningData = new JSONObject();
                listeningData.put("listening_start_timestamp", System.currentTimeMillis());
                updateConvMessage(listeningData.toJSONString());
                runOnUiThread(() -> {
                    enterComplete = true;
                    switchConversationState(INativeRendererType.ConversationState.STATE_LISTEN);
                    updateMessageContentUIByMuteStatus();
                    binding.videoListeningCircle.onRmsChanged(0.0f);
                    // While an error, countdown or mobile-network screen is up, the bars and text
                    // stay hidden, so the status text does not cover that message.
                    if (illegalStateUIShows()) {
                        binding.videoListeningCircle.setVisibility(View.INVISIBLE);
                        binding.tvVideoAgentMsg.setVisibility(View.INVISIBLE);
                    } else {
                        binding.videoListeningCircle.setVisibility(View.VISIBLE);
                        binding.tvVideoAgentMsg.setVisibility(View.VISIBLE);
                    }
                    binding.ivVideoChatLoading.setVisibility(View.GONE);
                    binding.tvCompliance.setVisibility(View.VISIBLE);
                    // The status texts come from the view model and can be overridden by the
                    // config's interaction section.
                    VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, viewModel.getStateText(VideoChatStatus.DIALOG_LISTENING));
                    postStickyJSEvent("TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_listening\"}");
                });
                break;
            }
            case DIALOG_RESPONDING:
                // Setting conv_state before queueing the UI work lets toInterruptGL see the say
                // state immediately.
                switchConversationState(INativeRendererType.ConversationState.STATE_SAY);
                runOnUiThread(() -> {
                    enterComplete = true;
                    if (illegalStateUIShows()) {
                        binding.tvVideoAgentMsg.setVisibility(View.INVISIBLE);
                    } else {
                        binding.tvVideoAgentMsg.setVisibility(View.VISIBLE);
                    }
                    binding.ivVideoChatLoading.setVisibility(View.GONE);
                    binding.tvCompliance.setVisibility(View.VISIBLE);
                    binding.videoListeningCircle.setVisibility(View.GONE);
                    // Duplex mode shows its own responding text.
                    VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg,
                            isDuplexMode() ? viewModel.getStateText(VideoChatStatus.DIALOG_RESPONDING_DUPLEX)
                                    : viewModel.getStateText(VideoChatStatus.DIALOG_RESPONDING));
                    postStickyJSEvent("TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_responding\"}");
                });
                break;
            case DIALOG_THINKING:
                switchConversationState(INativeRendererType.ConversationState.STATE_THINK);
                runOnUiThread(() -> {
                    enterComplete = true;
                    if (illegalStateUIShows()) {
                        binding.ivVideoChatLoading.setVisibility(View.INVISIBLE);
                        binding.tvVideoAgentMsg.setVisibility(View.INVISIBLE);
                    } else {
                        binding.ivVideoChatLoading.setVisibility(View.VISIBLE);
                        binding.tvVideoAgentMsg.setVisibility(View.VISIBLE);
                    }
                    binding.videoListeningCircle.setVisibility(View.GONE);
                    binding.tvCompliance.setVisibility(View.VISIBLE);
                    VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, viewModel.getStateText(VideoChatStatus.DIALOG_THINKING));
                    postStickyJSEvent("TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_thinking\"}");
                });
                break;
            default:
                break;
        }
    }

    /**
     * Message types received from the page: page ready, interrupt request and prompt submission.
     */
    private static final String EVENT_VOICE_CHAT_WEBVIEW_READY = "message_on_voice_page_ready";
    private static final String EVENT_VOICE_CHAT_INTERRUPT = "event_voice_chat_interrupt";
    private static final String EVENT_VOICE_CHAT_SEND_PROMPT = "event_voice_chat_send_prompt";

    /**
     * Page ready hands the web view to the sticky helper. A prompt is parsed from the event data's
     * prompt field and sent, and the callback gets false with a reason for an empty prompt, a
     * nonzero code or a parse error. An interrupt request goes to toInterruptGL without a click
     * report.
     */
    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        super.onMessageEvent(event);

        switch (event.type) {
            case EVENT_VOICE_CHAT_WEBVIEW_READY: {
                IWVWebView iwvWebView = requireWebView();
                if (iwvWebView != null) {
                   webStickyEventHelper.onPageReady(iwvWebView);
                }
                break;
            }
            case EVENT_VOICE_CHAT_SEND_PROMPT: {
                try {
                    JSONObject jsonObject = JSON.parseObject(event.data);
                    String prompt = jsonObject.getString("prompt");
                    if (TextUtils.isEmpty(prompt)) {
                        event.callback.onCallback(false, "prompt is empty");
                        return;
                    }
                    int errCode = sendPrompt(prompt);
                    if (errCode != 0) {
                        event.callback.onCallback(false, "err code " + errCode);
                        return;
                    }
                    event.callback.onCallback(true, "err state");
                } catch (Exception e) {
                    event.callback.onCallback(false, e.toString());
                }

                break;
            }
            case EVENT_VOICE_CHAT_INTERRUPT: {
               toInterruptGL(false);

                break;
            }
        }
    }

    @Override
    protected String chatMessageEvent() {
        return EVENT_VIDEO_CHAT_RESULT;
    }

    /**
     * Posts through the sticky helper rather than straight to a web view.
     */
    private void postStickyJSEvent(String eventName, String params) {
        webStickyEventHelper.postJSEvent(eventName, params);
    }

    /**
     * Returns -1 when there is no conversation, the prompt is empty, or the dialog is neither
     * listening nor idle. Otherwise it sends {"type":"prompt","text":...} and returns the send
     * result, which the caller treats as success only when it is 0.
     */
    private int sendPrompt(String prompt) {
        if (conv_instance == null || TextUtils.isEmpty(prompt)) {
            return -1;
        }
        if (getConvState(ConvConstants.ConvStateType.DIALOG_STATE) != ConvConstants.DialogState.DIALOG_LISTENING.getCode()
                && getConvState(ConvConstants.ConvStateType.DIALOG_STATE) != ConvConstants.DialogState.DIALOG_IDLE.getCode()) {
            return -1;
        }
        JSONObject data = new JSONObject();
        data.put("type", "prompt");
        data.put("text", prompt);
        return sendConvResponseData(data.toJSONString());
    }

    /**
     * Builds a new map on every call, so callers can add or overwrite keys. c1 is the agent id
     * (empty without a bean) and c2 is the session id.
     */
    private HashMap<String, String> getUTVideoArgs() {
        HashMap<String, String> utParams = new HashMap<String, String>();
        utParams.put("c1", agentParamBean != null ? agentParamBean.getAgentId() : "");
        utParams.put("c2", sessionId);
        return utParams;
    }


    private void uiConfigGlobal() {


    }


    /**
     * Initial and reset value of the last reported avatar status. A first SEI report that also
     * carries status 2 is not forwarded unless, on newer capacities, the animation status differs.
     */
    private long lastAvatarStatus = 2;

    /**
     * Starts at -1 and is not reset by resetSEIStatus.
     */
    private int lastAnimStatus = -1;

    /**
     * -1 means no SEI report has been accepted yet, so the first one passes the sequence check.
     */
    private long lastSEISequenialID = -1L;

    /**
     * A non-null value marks RTC as initialised. It is set before initRTC, so a second call within
     * this activity returns early.
     */
    private volatile TYRtcManager tyRtcManager;

    /**
     * Runs on the RTC executor from the initialized event. It initialises RTC once with a log
     * bridge, an SEI and error callback, and frame callbacks.
     */
    private void initRTCIfNeed() {
        if (tyRtcManager != null) {
            TLogger.error(TAG, "initRTC abandoned for already initialize");
            return;
        }
        tyRtcManager = TYRtcManager.getInstance();
        TYRtcManager.getInstance().initRTC(this, (level, msg) -> {
            // SDK log levels map to the same logger levels, and every other level is logged as
            // debug.
            switch (level) {
                case Log.INFO:
                    TLogger.info(TAG + "_SDK", msg);
                    break;
                case Log.ERROR:
                    TLogger.error(TAG + "_SDK", msg);
                    break;
                default:
                    TLogger.debug(TAG + "_SDK", msg);
                    break;
            }
        }, new IRTCEventCallback() {
            @Override
            public void RTCErrorCallback(String msg, int code) {
                TLogger.error(TAG, "[VoiceChatRTC] RTCErrorCallback:msg:" + msg + ";code:" + code);
            }

            // Turns avatar metadata into "rtc" state-change messages for the conversation. A
            // report is accepted only when its sequence id is newer than the last accepted one, or
            // when none has been accepted yet. For example, after last=2 and seq -1, a report with
            // seq 5 and status 1 sends from_state 2, to_state 1, seq_id 5, and a later seq 4 is
            // ignored.
            @Override
            public void RTCSEICallback(int capacity, long status, long sequenialID, int versionNum, int animStatus) {
                TLogger.debug(TAG, "[VoiceChatRTC] Recv Avatar Metainfo, capacity = " + capacity + "status:" + status
                        + " , sid: " + sequenialID + ", last: " + lastAvatarStatus + ", " + lastSEISequenialID
                        + ", versionNum =" + versionNum + ", animStatus =" + animStatus);
                // A capacity of 16 reacts only to status changes. A capacity of 18 or more also
                // reacts to animation-status changes. Capacity 17 or below 16 is ignored.
                if (capacity == 16) {
                    if ((lastSEISequenialID == -1 || lastSEISequenialID < sequenialID) && lastAvatarStatus != status) {
                        JSONObject payload = new JSONObject();
                        payload.put("type", "rtc");
                        payload.put("from_state", lastAvatarStatus);
                        payload.put("to_state", status);
                        payload.put("seq_id", sequenialID);
                        String message = payload.toString();
                        TLogger.debug(TAG, "[VoiceChatRTC] Avatar State Change: " + message);
                        // The message is sent only while the conversation is connected. The
                        // last-seen values below are updated either way, so a report dropped while
                        // disconnected is not resent.
                        if (conv_instance != null && getConvState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.getCode()) {
                            updateConvMessage(message);
                        }
                        lastAvatarStatus = status;
                        lastSEISequenialID = sequenialID;
                    }
                } else if (capacity >= 18) {
                    if ((lastSEISequenialID == -1 || lastSEISequenialID < sequenialID)
                            && (lastAvatarStatus != status || lastAnimStatus != animStatus)) {
                        JSONObject payload = new JSONObject();
                        payload.put("type", "rtc");
                        payload.put("from_state", lastAvatarStatus);
                        payload.put("to_state", status);
                        payload.put("seq_id", sequenialID);
                        String message = payload.toString();
                        TLogger.debug(TAG, "[VoiceChatRTC] Avatar State Change 18 byte length: " + message);
                        if (conv_instance != null && getConvState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.getCode()) {
                            updateConvMessage(message);
                            // For these reports an animation status of 1 enters intention mode and
                            // any other value leaves it, but only while connected.
                            if (animStatus == 1) {
                                enterIntentionMode();
                            } else {
                                exitIntentionMode();
                            }
                        }
                        lastAvatarStatus = status;
                        lastSEISequenialID = sequenialID;
                        lastAnimStatus = animStatus;
                    }
                }
            }
        }, new IRTCExternalCallback() {
            // Remote audio is routed into the local player only when needPlayRtcAudio is set and
            // an audio track exists. Its RMS level drives the player level callback first.
            @Override
            public void RTCAudioFrameCallback(RTCAudioFrame frame) {
                byte[] bytes = frame.data;
                if (needPlayRtcAudio) {
                    if (bytes.length > 0 && mAudioTrack != null) {
                        int level = com.aliyun.tongyi.kit.utils.AudioDataUtils.INSTANCE.calculateRMSLevel(bytes);
                        audioPlayerCallback.playSoundLevel(level);
                        audioPlayerCallback.onPlayerData(bytes, bytes.length);
                    }
                }
            }

            // Published audio frames are treated the same way as remote ones.
            @Override
            public void RTCPublishAudioFrameCallback(RTCAudioFrame frame) {
                byte[] bytes = frame.data;
                if (needPlayRtcAudio) {
                    if (bytes.length > 0 && mAudioTrack != null) {
                        int level = com.aliyun.tongyi.kit.utils.AudioDataUtils.INSTANCE.calculateRMSLevel(bytes);
                        audioPlayerCallback.playSoundLevel(level);
                        audioPlayerCallback.onPlayerData(bytes, bytes.length);
                    }
                }
            }

            @Override
            public void RTCVideoFrameCallback(RTCVideoFrame frame) {
                byte[] bytes = frame.data;
            }

            // On each first frame, the background is hidden, the page container is shown and the
            // subtitle state is posted to the page again.
            @Override
            public void RTCFirstFrameCallback(int firstFrameTimestamp) {
                runOnUiThread(() -> {
                    binding.ivVideoChatBg.setVisibility(View.GONE);
                    binding.phaVideoContainer.setVisibility(View.VISIBLE);
                    setShowSubtitles(isShowSubtitles);
                    renderView = TYRtcManager.getInstance().getSurfaceView();
                    if (renderView == null) {
                        TLogger.error(TAG, "renderView not created, return");
                        return;
                    }
                    // After a reconnect the same surface is already the bottom child of rootView,
                    // so it is only faded back in and the controls are left as they are.
                    if (renderView == binding.rootView.getChildAt(0)) {
                        TLogger.debug(TAG, "RTCFristFrameCallback renderView already added");
                        renderView.setVisibility(View.INVISIBLE);
                        VoiceChatAnimationUtil.newAnimationFadeIn(renderView, VideoChatActivity.this);
                        return;
                    }
                    // On the first insertion the title and controls hidden during connecting are
                    // revealed. The surface goes in at index 0, below every other child, and fades
                    // in.
                    setTitle(true);
                    binding.ivMute.setVisibility(View.VISIBLE);
                    binding.ivVideoAgentSubtitle.setVisibility(View.VISIBLE);
                    binding.tvCompliance.setVisibility(View.VISIBLE);
                    renderView.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams params = VoiceChatAnimationUtil.calculatePrettyParamsForVideo(VideoChatActivity.this, 1.0f, 0f, 0f);
                    binding.rootView.addView(renderView, 0, params);
                    VoiceChatAnimationUtil.newAnimationFadeIn(renderView, VideoChatActivity.this);
                });
            }
        }, enable_external_aec);
        // Leaves any channel right after initialising; the join happens on
        // EVENT_CONVERSATION_STARTED.
        TYRtcManager.getInstance().leaveRTCChannel();
    }


    /**
     * Runs on the RTC executor. Any parse or SDK exception is logged and ends handling of that
     * event, so a malformed initialized response leaves RTC unconfigured.
     */
    private void handleRTCEvent(ConvEvent event) {
        ConvConstants.ConvEventType convEventType = event.getEventType();
        try {
            switch (convEventType) {
                // Reads the channel parameters from payload.avatar.rtc_param and the avatar user
                // id from payload.avatar, copies the gslb array into a String array, then
                // initialises RTC if needed and stores the channel info.
                case EVENT_CONVERSATION_INITIALIZED: {
                    JSONObject responseData = JSON.parseObject(event.getResponse());
                    JSONObject payload = responseData.getJSONObject("payload");
                    JSONObject rtcInfoParam = payload.getJSONObject("avatar").getJSONObject("rtc_param");
                    String appId = rtcInfoParam.getString("app_id");
                    String channelId = rtcInfoParam.getString("channel_id");
                    String userId = rtcInfoParam.getString("user_id");
                    String nonce = rtcInfoParam.getString("nonce");
                    long timestamp = rtcInfoParam.getLong("timestamp");
                    String token = rtcInfoParam.getString("token");
                    JSONArray gslb = rtcInfoParam.getJSONArray("gslb");
                    String[] gslbArr = new String[gslb.size()];
                    for (int i = 0; i < gslb.size(); i++) {
                        gslbArr[i] = gslb.getString(i);
                    }
                    String avatarUserId = payload.getJSONObject("avatar").getString("avatar_user_id");
                    long initRTCTime = System.currentTimeMillis();
                    initRTCIfNeed();
                    TLogger.debug(TAG, "init rtc spendTime:" + (System.currentTimeMillis() - initRTCTime));
                    TYRtcManager.getInstance().setRtcChannelInfo(appId, channelId, userId, nonce, timestamp, token, gslbArr, avatarUserId);
                    break;
                }
                // A new conversation resets the SEI tracking and sends an rtc INIT action when
                // connected. It then leaves and rejoins the channel, so any previous join is
                // dropped before the new one, and restores full volume.
                case EVENT_CONVERSATION_STARTED: {
                    resetSEIStatus();
                    JSONObject payload = new JSONObject();
                    payload.put("type", "rtc");
                    payload.put("action", "INIT");
                    String message = payload.toString();
                    TLogger.debug(TAG, "[VoiceChatRTC] INIT: " + message);
                    if (conv_instance != null && getConvState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.getCode()) {
                        updateConvMessage(message);
                    }
                    TYRtcManager.getInstance().leaveRTCChannel();
                    TYRtcManager.getInstance().joinRtcChannel();
                    resumeRtcVolumeIfNeed();
                    break;
                }
                case EVENT_CONVERSATION_COMPLETED: {
                    long t1 = System.currentTimeMillis();
                    TYRtcManager.getInstance().leaveRTCChannel();
                    TLogger.debug(TAG, "CONVERSATION_COMPLETED leave rtc channel spendTime:" + (System.currentTimeMillis() - t1));
                    break;
                }
            }
        } catch (Exception e) {
            TLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * The flag changes at once on the calling thread. Clearing the intention text and re-enabling
     * the greyed buttons is queued on the UI thread.
     */
    private void exitIntentionMode() {
        isIntentionMode = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intention = "";
                binding.ivMute.setEnabled(true);
                binding.ivVideoAgentSubtitle.setEnabled(true);
                binding.ivMute.setColorFilter(null);
                binding.ivVideoAgentSubtitle.setColorFilter(null);
            }
        });
    }

    /**
     * Shows the intention-playing text and disables and greys out the mute and subtitle buttons,
     * so they cannot change state during the clip.
     */
    private void enterIntentionMode() {
        isIntentionMode = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, viewModel.getStateText(VideoChatStatus.DIALOG_INTENTION_PLAYING));
                binding.ivMute.setEnabled(false);
                binding.ivVideoAgentSubtitle.setEnabled(false);
                binding.ivMute.setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.SRC_IN);
                binding.ivVideoAgentSubtitle.setColorFilter(getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.SRC_IN);
            }
        });
    }

    /**
     * Resets status and sequence to their initial values for a new conversation. The animation
     * status keeps its last value.
     */
    private void resetSEIStatus() {
        lastAvatarStatus = 2;
        lastSEISequenialID = -1L;
    }

    private final int rtcVolumeDefault = 100;

    /**
     * Off the UI thread, because each of the 30 steps sleeps 10 ms. The volume drops by 3 per
     * step, from 100 down to 10, over about 300 ms. Steps are skipped once conv_instance becomes
     * null, and errors are logged.
     */
    private void fadeRtcVolumeIfNeed() {
        if (conv_instance == null) {
            TLogger.error(TAG, "fadeRtcVolumeIfNeed abandon without rtcAgent or empty instance");
            return;
        }
        ThreadPoolUtil.runOnSubThread(() -> {
            try {
                int targetVolume = rtcVolumeDefault;
                for (int i = 0; i < 30; i++) {
                    targetVolume -= 3;
                    if (targetVolume < 0) {
                        targetVolume = 0;
                    }
                    if (conv_instance != null) {
                        TYRtcManager.getInstance().setPlayoutVolume(targetVolume);
                        SystemClock.sleep(10);
                    }
                }
                TLogger.debug(TAG, "fadeRtcVolumeIfNeed over");
            } catch (Exception e) {
                TLogger.error(TAG, "fadeRtcVolumeIfNeed occurred exception:" + e.getMessage());
            }
        });
    }

    /**
     * Restores full volume in one step, with no fade. It does nothing without a conversation
     * instance.
     */
    private void resumeRtcVolumeIfNeed() {
        if (conv_instance == null) {
            TLogger.error(TAG, "resumeRtcVolumeIfNeed abandon without rtcAgent or empty instance");
            return;
        }
        TYRtcManager.getInstance().setPlayoutVolume(rtcVolumeDefault);
    }

    /**
     * Shows the connecting state: title and controls hidden, loading animation running, and the
     * agent's loading image as background.
     */
    private void updateConnectingMessageContent() {
        setTitle(false);
        binding.ivMute.setVisibility(View.GONE);
        binding.ivVideoAgentSubtitle.setVisibility(View.GONE);
        binding.tvCompliance.setVisibility(View.GONE);
        startReconnectAnimation();
        Glide.with(this)
                .load(agentParamBean.getAvatarLoadingUrl())
                .into(binding.ivVideoChatBg);

        if (!isDuplexMode()) {
            return;
        }

        // Counts connections per day under a key holding today's date string. The duplex tip is
        // shown, 300 ms later, only on the second connection of the day. For example, the first
        // entry stores 1 with no tip, the second stores 2 and shows it, and the third stores 3
        // with no tip.
        String todayString = ConvDateUtil.getToday();
        int todayTimes = SharedPreferencesUtils.getInt(this, todayString, 0) + 1;
        SharedPreferencesUtils.setInt(this, todayString, todayTimes);
        if (todayTimes == 2) {
            ThreadPoolUtil.runOnUiThread(() ->
                    VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, getString(R.string.voice_connecting_duplex_tips)), 300);
        }
    }

    /**
     * Decodes the animated loading asset off the UI thread and attaches it on the UI thread. The
     * connecting text is set immediately, without waiting for the decode.
     */
    private void startReconnectAnimation() {
        ThreadPoolUtil.runOnSubThread(() -> {
            APNGDrawable apngDrawable = APNGDrawable.fromAsset(this, "images/img_animated_loading.png");
            runOnUiThread(() -> {
                binding.ivVideoChatLoading.setVisibility(View.VISIBLE);
                binding.ivVideoChatLoading.setImageDrawable(apngDrawable);
                binding.tvCompliance.setVisibility(View.GONE);
            });
        });
        VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, getString(R.string.voice_connecting));
    }


    private void setTitle(boolean show) {
        binding.rlTopTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The role popup is anchored to the title text.
     */
    private void showPop() {
        customPopWindow.show(binding.tvTitle);
    }

    /**
     * All handling runs on the UI thread. On success the timer resumes only if it was paused by an
     * error, the error flags are cleared and the connected UI is shown. The snackbar appears only
     * for the background-to-foreground reason set in onResume.
     */
    @Override
    protected void onReConnectResult(int result, boolean canRetry, boolean shouldStop, String reason) {
        ThreadPoolUtil.runOnUiThread(() -> {
            if (result == 0) {
                if (isErrorSDK) {
                    resumeTimer();
                }
                isErrorSDK = false;
                isNetworkError = false;
                enterComplete = true;
                showReConnectSuccessUI();
                if (EnumVoiceChatReconnectReason.BACKGROUND_TO_FOREGROUND.getReasonName().equals(reason)) {
                    KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.reconnect_success_tips), KAliyunUI.ToastType.SUCCESS);
                }
            } else {
                // shouldStop means a final failure: the error state, entry conv_state, a paused
                // timer and the failure screen. Otherwise only the network bar is shown while the
                // retry goes on.
                if (shouldStop) {
                    isErrorSDK = true;
                    conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal());
                    pauseTimer();
                    showReConnectFailedUI();
                    UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalNetworkCompletelyFailed",
                            getUTVideoArgs());
                } else {
                    binding.llNetworkState.setVisibility(View.VISIBLE);
                    UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalNetworkJitter",
                            getUTVideoArgs());
                }
            }
            // Every result is reported with c4 set to success or failed, and c3 is always
            // digitalNetworkJitter.
            HashMap<String, String> utParams = getUTVideoArgs();
            utParams.put("c3", "digitalNetworkJitter");
            utParams.put("c4", result == 0 ? "success" : "failed");
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalNetworkReconnectResult", utParams);
        });
    }

    /**
     * On mobile data, a tip replaces the status text for 3 s. Cancelling the pending hider first
     * restarts the 3 s window on each success instead of stacking hiders. While the tip's icon is
     * visible, illegalStateUIShows is true, so dialog callbacks keep the status text hidden.
     */
    private void showReConnectSuccessUI() {
        if (NetworkUtil.isMobileNetworkUsed(this)) {
            binding.ivNetWork4G.setVisibility(View.VISIBLE);
            binding.ivNetWork4G.setImageResource(R.drawable.icon_video_nowify);
            binding.tvVideoAgentToast.setVisibility(View.VISIBLE);
            binding.tvVideoAgentMsg.setVisibility(View.INVISIBLE);
            binding.ivVideoChatLoading.setVisibility(View.GONE);
            binding.tvCompliance.setVisibility(View.VISIBLE);
            VoiceChatUtils.fadeInTextView(binding.tvVideoAgentToast, getString(R.string.network_no_use_wifi_notice_flow));
            videoGeneralHandler.removeCallbacks(hideMobileNetworkTipsRunnable);
            videoGeneralHandler.postDelayed(hideMobileNetworkTipsRunnable, 3000);
        } else {
            binding.ivNetWork4G.setVisibility(View.GONE);
            VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg);
        }
        binding.llNetworkState.setVisibility(View.GONE);
    }

    /**
     * Main-looper handler for the delayed tip hider. clearFutureMessages empties it on finish.
     */
    private Handler videoGeneralHandler = new Handler(Looper.getMainLooper());

    /**
     * Removes the mobile-network tip and restores the indicator for the current state: loading for
     * enter or think, bars for listen, nothing changed for say. Any other state clears the text.
     */
    private final Runnable hideMobileNetworkTipsRunnable = () -> {
        binding.ivNetWork4G.setVisibility(View.GONE);
        binding.tvVideoAgentToast.setVisibility(View.GONE);
        VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg);
        binding.tvVideoAgentMsg.setVisibility(View.VISIBLE);
        if (conv_state.get() == INativeRendererType.ConversationState.STATE_ENTER.ordinal()) {
            binding.ivVideoChatLoading.setVisibility(View.VISIBLE);
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_LISTEN.ordinal()) {
            binding.videoListeningCircle.setVisibility(View.VISIBLE);
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal()) {
            // 说话状态下保持不变
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
            binding.ivVideoChatLoading.setVisibility(View.VISIBLE);
        } else {
            binding.tvVideoAgentMsg.setText("");
        }
    };

    /**
     * Final reconnect failure: the warning icon and the close-and-retry message, with the
     * listening, loading and network indicators hidden.
     */
    private void showReConnectFailedUI() {
        binding.ivNetWork4G.setVisibility(View.VISIBLE);
        binding.ivNetWork4G.setImageResource(R.drawable.icon_video_net_work_notice);

        binding.videoListeningCircle.setVisibility(View.GONE);
        binding.ivVideoChatLoading.setVisibility(View.GONE);
        binding.llNetworkState.setVisibility(View.GONE);
        VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, getString(R.string.network_error_please_close_retry));
    }

    /**
     * Shows a server-side failure message with the warning icon. Because the icon is visible,
     * illegalStateUIShows then keeps later status text hidden.
     */
    private void showAvatarIllegalStateUI(String message) {
        binding.ivNetWork4G.setVisibility(View.VISIBLE);
        binding.ivNetWork4G.setImageResource(R.drawable.icon_video_net_work_notice);

        binding.videoListeningCircle.setVisibility(View.GONE);
        binding.ivVideoChatLoading.setVisibility(View.GONE);
        binding.tvCompliance.setVisibility(View.VISIBLE);
        binding.llNetworkState.setVisibility(View.GONE);
        VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, message);
    }

    /**
     * Called on every tick in the last 10 s. The text is set directly, without a fade, so each
     * second updates at once.
     */
    private void showCountDownUI(String content) {
        binding.ivNetWork4G.setVisibility(View.VISIBLE);
        binding.ivNetWork4G.setImageResource(R.drawable.ic_videochat_countdown);

        binding.videoListeningCircle.setVisibility(View.GONE);
        binding.ivVideoChatLoading.setVisibility(View.GONE);
        binding.llNetworkState.setVisibility(View.GONE);
        binding.tvVideoAgentMsg.setText(content);
    }

    /**
     * True while ivNetWork4G is visible, which covers the error, failure, countdown and
     * mobile-network screens alike.
     */
    private boolean illegalStateUIShows() {
        return binding.ivNetWork4G.getVisibility() == View.VISIBLE;
    }

    /**
     * Only records the state's ordinal in conv_state. toInterruptGL, the tip hider and the status
     * text logic read it from there.
     */
    @Override
    protected void switchConversationState(INativeRendererType.ConversationState state) {
        conv_state.set(state.ordinal());
    }

    @Override
    public void observeData() {
        // A successful config applies global, nav bar and interaction settings. A failure shows
        // its error message only when one is present.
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

        // A dogLeave value of true hides the dog. Any other answer, including a failed request,
        // shows it. The SDK is started only after avatarParams is set.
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
            @Override
            public void onChanged(Integer integer) {
            }
        });
    }

    /**
     * An empty string when findDog never ran.
     */
    @Override
    protected String getAvatarParams() {
        return avatarParams == null ? "" : avatarParams.toJSONString();
    }

    /**
     * The config's default applies only when the user has never toggled subtitles for this agent,
     * that is, when the key is absent from tongyi_shared_preference. The resulting state is always
     * posted.
     */
    private void operateDefaultShowSubtitle(boolean shouldShow) {
        final SharedPreferences sharedPreferences = SystemUtils.sApplication.getSharedPreferences("tongyi_shared_preference", Context.MODE_PRIVATE);
        if (!sharedPreferences.contains("show_video_setting_subtitle_" + agentParamBean.getAgentId())) {
            isShowSubtitles = shouldShow;
        }
        setShowSubtitles(isShowSubtitles);
    }

    /**
     * A missing global section still applies the default of showing subtitles. The placeholder
     * image and input audio format replace the current ones only when non-empty.
     */
    private void configGlobal(Global global) {
        if (global != null) {
            operateDefaultShowSubtitle(global.getDefaultShowSubtitle());
        } else {
            operateDefaultShowSubtitle(true);
        }

        if (global != null && !TextUtils.isEmpty(global.getPlaceholderImage())) {
            Glide.with(this).load(global.getPlaceholderImage()).into(binding.ivVideoChatBg);
        }

        if (global != null && !TextUtils.isEmpty(global.getInputAudioFormat())) {
            audioFormat = global.getInputAudioFormat();
        }
    }

    /**
     * showDuration true swaps the back arrow for the hang-up button. Action buttons are only ever
     * made visible here, never hidden, and unknown types are ignored.
     */
    private void configNavBar(NavBar navBar) {
        if (navBar == null) {
            return;
        }
        binding.tvTitle.setText(navBar.getTitle());
        if (Boolean.TRUE.equals(navBar.getShowDuration())) {
            binding.backHangup.setVisibility(View.VISIBLE);
            binding.backArrow.setVisibility(View.GONE);
        }

        if (navBar.getActionBtns() != null) {
            for (String btnType : navBar.getActionBtns()) {
                if ("share".equals(btnType)) {
                    binding.ivVideoAgentShare.setVisibility(View.VISIBLE);
                }
                if ("more".equals(btnType)) {
                    binding.ivVideoAgentMore.setVisibility(View.VISIBLE);
                }
                if ("translate".equals(btnType)) {
                    binding.ivVideoAgentTranslate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Stores the config's status texts in the view model, where getStateText reads them for each
     * dialog state.
     */
    private void configInteraction(Interaction interaction) {
        if (interaction == null) {
            return;
        }

        if (interaction.getStatusText() != null) {
            viewModel.setTextListening(interaction.getStatusText().getDialogListening());
            viewModel.setTextThinking(interaction.getStatusText().getDialogThinking());
            viewModel.setTextResponding(interaction.getStatusText().getDialogResponding());
            viewModel.setTextRespondingDuplex(interaction.getStatusText().getDialogRespondingDuplex());
            viewModel.setTextIntentionPlaying(interaction.getStatusText().getIntentionPlaying());
        }
    }

    /**
     * The base class writes the running chat duration into this view.
     */
    @Override
    protected TextView getChatDurationText() {
        return binding.tvAgentTime;
    }

    @Override
    protected boolean needTextDetail() {
        return true;
    }

    /**
     * Duplex switch from the role popup. switchIsChecked is false only while the text refresh
     * below runs, so a say-state text is kept on toggle. The interrupt action is sent to the
     * conversation off the UI thread.
     */
    @Override
    public void onChangeListener(boolean checked) {
        switchIsChecked = false;
        if (checked) {
            KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_duplex_opened_tips), KAliyunUI.ToastType.SUCCESS);
        } else {
            KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_duplex_closed_tips), KAliyunUI.ToastType.SUCCESS);
        }
        updateMessageContentUIByMuteStatus();
        switchIsChecked = true;
        HashMap<String, String> utParams = getUTVideoArgs();
        utParams.put("c3", checked ? "open" : "close");
        UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Video-Chat", "digitalVoiceInterruptSwitchClk",
                utParams);
        ThreadPoolUtil.runOnSubThread(() -> {
            TLogger.debug(TAG, "VoiceInterrupt Switch Changed:" + checked);
            setConvAction(checked ? ConvConstants.ConvAppAction.ENABLE_VOICE_INTERRUPT : ConvConstants.ConvAppAction.DISABLE_VOICE_INTERRUPT
            );
        });
    }

    /**
     * Does nothing before entry completes. Otherwise it hides the bars, and resets them when
     * muted. When muted, the mute tip replaces the state text. Text colour depends on agent mode.
     */
    private void updateMessageContentUIByMuteStatus() {
        if (!enterComplete) {
            TLogger.error(TAG, "updateMessageContentUIByMuteStatus without enter complete, abandon");
            return;
        }
        binding.videoListeningCircle.setVisibility(View.INVISIBLE);
        boolean muteStatus = isMute();
        if (muteStatus) {
            binding.videoListeningCircle.resetStatus();
        }
        String muteTips = getString(R.string.voice_cancel_open_mute_tips);
        // In the listen state the bars reappear only in agent mode, with their level reset to
        // zero.
        if (conv_state.get() == INativeRendererType.ConversationState.STATE_LISTEN.ordinal()) {
            if (isAgentMode()) {
                binding.videoListeningCircle.onRmsChanged(0.0f);
                binding.videoListeningCircle.setVisibility(View.VISIBLE);
            }
            VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg,
                    muteStatus ? muteTips : viewModel.getStateText(VideoChatStatus.DIALOG_LISTENING));
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal()) {
            // Outside a duplex toggle, the say state shows the responding text. During a toggle it
            // keeps whatever text is already showing.
            if (switchIsChecked) {
                VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg,
                        muteStatus ? muteTips : (isDuplexMode() ? viewModel.getStateText(VideoChatStatus.DIALOG_RESPONDING_DUPLEX) : viewModel.getStateText(VideoChatStatus.DIALOG_RESPONDING)));

            } else {
                VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, muteStatus ? muteTips : binding.tvVideoAgentMsg.getText().toString());
            }
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
            VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg,
                    muteStatus ? muteTips : viewModel.getStateText(VideoChatStatus.DIALOG_THINKING));
        } else {
            VoiceChatUtils.fadeInTextView(binding.tvVideoAgentMsg, muteStatus ? muteTips : binding.tvVideoAgentMsg.getText().toString());
        }
        binding.tvVideoAgentMsg.setTextColor(!isAgentMode() ? ContextCompat.getColor(this, R.color.voicechat_tip_normal)
                : ContextCompat.getColor(this, R.color.white));
    }
}
