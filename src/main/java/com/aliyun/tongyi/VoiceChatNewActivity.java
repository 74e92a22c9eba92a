/*
 * Runs the full-screen voice chat screen on top of the shared voice chat base activity. It turns
 * SDK callbacks (init result, reconnect result, dialog state, conversation events and sound
 * levels) into changes to an OpenGL renderer, a listening bar animation, a tip line and the bottom
 * exit and mute buttons. A few shared fields decide how taps and buttons behave: conv_state holds
 * the ordinal of the renderer's conversation state, enterComplete gates interaction until the
 * entry animation is done, isErrorSDK switches the buttons to reconnect and exit, and isShowRoles
 * tracks the role pop window. initView builds the renderer, pop window, listeners and foreground
 * notification; in agent mode it also uploads the agent avatar to the renderer twice, plain and
 * blurred, and stretches the surface under the status bar. When the screen is finishing, onPause
 * releases pending work and the renderer, and onDestroy broadcasts the finish and stops the
 * foreground service.
 */
package com.aliyun.tongyi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.DPUtil;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ty.conv.ConvConstants;
import com.alibaba.ty.conv.ConvDateUtil;
import com.alibaba.ty.conv.ConvEvent;
import com.aliyun.tongyi.databinding.ActivityVoicechatNewBinding;
import com.aliyun.tongyi.kit.utils.ContextExtKt;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.utils.RegexUtils;
import com.aliyun.tongyi.kit.utils.ScreenUtils;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.StatusBarTool;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil;
import com.aliyun.tongyi.render.CustomGLSurfaceView;
import com.aliyun.tongyi.render.CustomNativeRenderer;
import com.aliyun.tongyi.render.INativeRendererType;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.voicechat.AbstractVoiceChatActivity;
import com.aliyun.tongyi.voicechat.VoiceChatForegroundService;
import com.aliyun.tongyi.voicechat.viewmodel.VoiceChatViewModel;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleItem;
import com.aliyun.tongyi.voicechat2.popwindow.CustomPopWindow;
import com.aliyun.tongyi.voicechat2.uitls.BlurBitmapUtil;
import com.aliyun.tongyi.voicechat2.uitls.GlideBlurTransformation;
import com.aliyun.tongyi.voicechat2.uitls.VoiceChatUtils;
import com.aliyun.ut.tracker.SPM;
import com.aliyun.ut.tracker.UTTrackerHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ut.mini.UTAnalytics;

import java.nio.ByteBuffer;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Voice chat screen: the exit and mute buttons reach it through onClick, and the role pop window's
 * voice interrupt switch reaches it through onChangeListener; the annotation tags the page for the
 * analytics tracker.
 */
@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
public class VoiceChatNewActivity extends AbstractVoiceChatActivity<ActivityVoicechatNewBinding, VoiceChatViewModel>
        implements View.OnClickListener, CustomPopWindow.SwitchListener {

    /**
     * Hook read at the start of each method: when InstrumentAPI.support accepts the method's key
     * for this surgeon, the method hands its arguments to surgeon$dispatch and returns that
     * result, or nothing, without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "VoiceChatNewActivity";

    /**
     * Set by btnExitFinish when a manual retry starts and cleared on the UI thread by
     * onReConnectResult, so a second tap on the retry button is ignored while a retry is still
     * pending.
     */
    private boolean isReConnectState = false;

    /**
     * 启动智能体聊天
     *
     * @param context 上下文
     * @param param   智能体参数信息
     */
    public static void launchVoiceChat(Activity context, VoiceAgentParamBean param) {
        // Same dispatch guard as in the other methods: if the surgeon takes this key, the launch
        // is delegated and no intent is built here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "794986314")) {
            surgeon.surgeon$dispatch("794986314", new Object[]{context, param});
            return;
        }

        // The caller is an Activity, so startActivity needs no new-task flag; the agent parameters
        // travel as the AgentParamKey extra.
        Intent intent = new Intent(context, VoiceChatNewActivity.class);
        TLogger.debug(TAG, "launchVoiceChatParam:" + param);
        intent.putExtra("AgentParamKey", param);
        context.startActivity(intent);
    }

    /**
     * Stays false until the renderer reports its entry animation done, a later onResume runs, or a
     * reconnect succeeds; while false, taps are ignored and dialog state changes finish the entry
     * animation instead of switching render state.
     */
    private boolean enterComplete = false;

    /**
     * Set only through updateTopMenu, which initView calls with !isAgentMode(), so true means the
     * main (non-agent) chat and picks the neutral-colour button styling in updateMenuUI.
     */
    private boolean mIsShowRole = false;

    /**
     * Read only in onConvEvent: while it is false, each conversation start clears the tip line.
     */
    private boolean isSelectClick = false;

    /**
     * True while the role pop window is open: set when the role button opens it, cleared 300 ms
     * after the window is dismissed; while true, screen taps close the window instead of doing
     * anything else.
     */
    private boolean isShowRoles = false;

    /**
     * Starts false; onChangeListener sets it to true after its first refresh, and from then on the
     * speaking-state tip shows the interrupt hint instead of keeping the text already shown.
     */
    private boolean switchIsChecked = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2041372877")) {
            surgeon.surgeon$dispatch("2041372877", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        // First-use flag, true when the preference has never been written.
        isFirstVoiceChat = SharedPreferencesUtils.getBoolean("voice_chat_first", true);

        enableBackgroundConnect = true;

        // loadMode and agentId go to fetchConfig with VOICE_CHAT as the scene: the main chat sends
        // main_chat and an empty id, and agent mode sends agent_chat with the agent's id.
        String loadMode = "main_chat";
        String agentId = "";

        if (isAgentMode()) {
            loadMode = "agent_chat";

            agentId = agentParamBean.getAgentId();
        }

        //拉取SDK配置
        viewModel.fetchConfig(agentId, "VOICE_CHAT", loadMode);

        // The status bar style depends on the mode, and the navigation bar is hidden so the render
        // surface fills the screen.
        StatusBarTool.initStatusBarStyle(this, isAgentMode());

        StatusBarTool.hideNavigationBar(this);
    }

    @Override
    protected void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "743218134")) {
            surgeon.surgeon$dispatch("743218134", new Object[]{this});
            return;
        }

        super.onResume();

        // GLSurfaceView has to be told about the activity lifecycle; this pairs with the onPause
        // call below so rendering resumes.
        binding.glsvVoiceChatNew.onResume();

        // The first resume after launch only clears isFirstResume, because enterComplete then
        // comes from the entry animation callback; later resumes, such as a return from the
        // background, mark entry complete at once and show either the tip line or the network
        // error text.
        if (!isFirstResume) {
            enterComplete = true;

            if (!isNetworkError) {
                showBottomMenu();
            } else {
                VoiceChatUtils.fadeInTextView(binding.tvMsg, getString(R.string.network_error_please_retry));
                Log.e("wang", "onResume");
            }
        } else {
            isFirstResume = false;
        }
    }

    @Override
    protected void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1910483025")) {
            surgeon.surgeon$dispatch("1910483025", new Object[]{this});
            return;
        }

        // The agent id is copied into a local so the anonymous HashMap initializer can read it; c4
        // carries the agent id, or an empty string, as a page property before super.onPause runs.
        String agentId = isAgentMode() ? agentParamBean.getAgentId() : "";
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, new HashMap<String, String>() {
            {
                put("c4", TextUtils.isEmpty(agentId) ? "" : agentId);
            }
        });

        super.onPause();

        // Pauses the GL render thread, matching the onResume call.
        binding.glsvVoiceChatNew.onPause();

        // Teardown runs here when the activity is finishing rather than waiting for onDestroy:
        // pending handler runnables and pool tasks are cancelled, the native renderer is released,
        // and the foreground service is stopped (onDestroy stops it again).
        if (isFinishing()) {
            clearFutureMessages();
            nativeRenderer.onDestroy();
            stopService(new Intent(this, VoiceChatForegroundService.class));
        }
    }

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-711564467")) {
            surgeon.surgeon$dispatch("-711564467", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Read after super.onDestroy so the broadcast tells receivers whether this destruction is
        // a real finish and not a configuration change.
        isActivityFinish = isFinishing();

        sendBroadCastActivityFinish();

        stopService(new Intent(this, VoiceChatForegroundService.class));

        // Stops the surface's animation and hides it so no frame is drawn after destruction.
        binding.glsvVoiceChatNew.cancelAnim();
        binding.glsvVoiceChatNew.setVisibility(View.INVISIBLE);
        // networkAnimation exists only after startReconnectAnimation has run, hence the null
        // check.
        if (networkAnimation != null && networkAnimation.isRunning()) {
            networkAnimation.stop();
        }
    }

    /**
     * 接收被关闭页面的通知
     */
    private boolean isActivityFinish = false;

    /**
     * handler
     */
    private final Handler bottomMenuhandler = new Handler(Looper.getMainLooper());

    /**
     * 页面结束时清理未执行的异步消息并清理所有回调
     */
    private void clearFutureMessages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1330076972")) {
            surgeon.surgeon$dispatch("1330076972", new Object[]{this});
            return;
        }

        // A null token removes every pending runnable and message on this handler, including the
        // delayed retry posted by btnExitFinish, so it cannot run after the screen is gone.
        bottomMenuhandler.removeCallbacksAndMessages(null);

        /**
         * 清理线程池
         */
        ThreadPoolUtil.cancelAll();
    }


    /**
     * 聊天页面关闭广播通知
     */
    private void sendBroadCastActivityFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "377230989")) {
            surgeon.surgeon$dispatch("377230989", new Object[]{this});
            return;
        }

        // Plain broadcast with the action activity_is_finish_action; receivers read is_finish to
        // tell a finish from a recreate.
        Intent intent = new Intent("activity_is_finish_action");
        intent.putExtra("is_finish", isActivityFinish);
        sendBroadcast(intent);
    }

    @Override
    public void observeData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-344228638")) {
            surgeon.surgeon$dispatch("-344228638", new Object[]{this});
            return;
        }

        // A successful config response only builds a log string; a failed one shows its error
        // message as an exception snackbar, and nothing is shown when that message is empty.
        viewModel.getVoiceConfig().observe(this, resp -> {
            if (resp.getSuccess()) {
                String configLog = "AAAAA: " + JSON.toJSONString(resp.getData());
            } else {
                if (!TextUtils.isEmpty(resp.getErrorMsg())) {
                    KAliyunUI.INSTANCE.showSnackBar(this, resp.getErrorMsg(),
                            KAliyunUI.ToastType.EXCEPTION);
                }
            }
        });
    }

    @Override
    protected String getChatMode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "761192489")) {
            return (String) surgeon.surgeon$dispatch("761192489", new Object[]{this});
        }

        // Duplex mode reports duplex; otherwise the mode is tap2talk.
        return isDuplexMode() ? "duplex" : "tap2talk";
    }

    @Override
    protected void switchConversationState(INativeRendererType.ConversationState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1908706415")) {
            surgeon.surgeon$dispatch("-1908706415", new Object[]{this, state});
            return;
        }

        // conv_state is updated on the calling thread right away, so code that reads it next sees
        // the new state even before the UI thread applies the render switch.
        conv_state.set(state.ordinal());
        runOnUiThread(() -> binding.glsvVoiceChatNew.switchRenderState(state));
    }

    @Override
    protected void onPlaySoundLevel(int level) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "270021577")) {
            surgeon.surgeon$dispatch("270021577", new Object[]{this, level});
            return;
        }

        // The level is scaled down by 100 for the renderer; a level of 50 becomes a volume of 0.5.
        float vol = ((float) level / 100);
        binding.glsvVoiceChatNew.setVoiceVolume(vol);
    }

    @Override
    protected void onRecordSoundLevel(int rms) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-588537434")) {
            surgeon.surgeon$dispatch("-588537434", new Object[]{this, rms});
            return;
        }

        // The microphone rms is damped by 1.5 and then scaled twice: an rms of 60 gives 40, which
        // becomes 0.4 for the renderer and 4.0 for the listening bars.
        float value = rms / 1.5f;
        binding.glsvVoiceChatNew.setVoiceVolume(value / 100);

        // post moves the bar update onto the view's UI thread.
        binding.listeningCircle.post(() -> binding.listeningCircle.onRmsChanged(value / 10));

        // Runs after the volume update so that, when muted, the renderer ends at zero; the
        // listening bars still receive the rms value.
        if (isMute()) {
            binding.glsvVoiceChatNew.setVoiceVolume(0);
            Log.e(TAG, "is_mute setVoiceVolume:" + 0);
        }
    }

    @Override
    protected void onSdkInitResult(int result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-169196157")) {
            surgeon.surgeon$dispatch("-169196157", new Object[]{this, result});
            return;
        }

        // Any non-zero result is a failure, but only 9999 starts a reconnect; other codes are just
        // logged.
        if (result != 0) {
            TLogger.error(TAG, "conv_instance connect failed, result = " + result);
            if (result == 9999) {
                TLogger.error(TAG, "conv_instance connect failed without role info, retry");

                // isNetworkError makes sure one error episode starts only one reconnect; a
                // successful reconnect clears it.
                if (!isNetworkError) {
                    isNetworkError = true;
                    reConnect(true, false);
                }
            }
        } else {
            TLogger.debug(TAG, "conv_instance connect result = " + result);
            // On success the error state is cleared on the UI thread and the buttons return to
            // hang-up and mute styling.
            runOnUiThread(() -> {
                isErrorSDK = false;
                updateMenuUI();
            });
        }
    }

    @Override
    protected void onReConnectResult(int result, boolean reportResult, boolean isSuperRetry, String errorInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-13140774")) {
            surgeon.surgeon$dispatch("-13140774", new Object[]{this, result, reportResult, isSuperRetry, errorInfo});
            return;
        }

        // Three outcomes are handled on the UI thread: result 0 restores the chat, a non-zero
        // result with isSuperRetry is final, and any other failure just shows the network banner
        // while retries go on.
        ThreadPoolUtil.runOnUiThread(() -> {
            isReConnectState = false;

            //成功重连
            if (result == 0) {

                //若之前处于不可重连状态，此时恢复为可重连状态
                if (isErrorSDK) {
                    //恢复正在指示录音时长的计数器
                    resumeTimer();
                }

                isErrorSDK = false;
                isNetworkError = false;

                enterComplete = true;
                setNativeRenderColorMain(currentVoiceRole);

                binding.tvMsg.setText("");

                updateMenuUI();
                showBottomMenu();
                networkStateLayout.setVisibility(View.GONE);

                // Ends the retry animation and puts the hang-up icon back on the exit button.
                stopReconnectAnimationAndChangeImage(R.drawable.icon_vc_exit);
            }//重连失败，彻底重连失败
            else if (isSuperRetry) {
                isErrorSDK = true;
                // conv_state is set to STATE_ENTER while the renderer shows the network error, so
                // toInterruptGL, which only acts in listen, say or think, ignores taps; isErrorSDK
                // turns the buttons into reconnect and exit.
                conv_state.set(INativeRendererType.ConversationState.STATE_ENTER.ordinal());
                binding.glsvVoiceChatNew.switchRenderState(INativeRendererType.ConversationState.STATE_NETWORK_ERROR);

                binding.listeningCircle.setVisibility(View.GONE);
                binding.flVoiceClose.setBackgroundColor(Color.TRANSPARENT);
                binding.tvExit.setText(R.string.voice_chat_to_replay);
                VoiceChatUtils.fadeInTextView(binding.tvMsg, getString(R.string.network_error_please_retry));

                TLogger.error(TAG, "彻底重连失败");
                //暂停正在指示录音时长的计数器
                pauseTimer();
                updateMenuUI();
                showBottomMenu();
                networkStateLayout.setVisibility(View.GONE);
                stopReconnectAnimationAndChangeImage(R.drawable.icon_vc_reconnect);

                HashMap<String, String> argsMap1 = getUTArgs();
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                        "networkCompletelyFailed", argsMap1);
            } else {
                networkStateLayout.setVisibility(View.VISIBLE);
            }

            // A jitter report with success or failed is sent for each reconnect result, whichever
            // branch ran.
            HashMap<String, String> argsMap = getUTArgs();
            argsMap.put("c9", "networkJitter");
            argsMap.put("c10", result == 0 ? "success" : "failed");
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                    "networkReconnectResult", argsMap);
        });

        // A second report, tagged networkCompletelyFailed, is sent only when the caller asks for
        // it, and from the calling thread rather than the UI thread.
        if (reportResult) {
            HashMap<String, String> argsMap = getUTArgs();
            argsMap.put("c9", "networkCompletelyFailed");
            argsMap.put("c10", result == 0 ? "success" : "failed");
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                    "networkReconnectResult", argsMap);
        }
    }

    @Override
    protected void onConvStateChanged(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1408859255")) {
            surgeon.surgeon$dispatch("1408859255", new Object[]{this, state});
            return;
        }

        // States other than listening, responding and thinking fall through the switch and change
        // nothing.
        ConvConstants.DialogState dialogState = ConvConstants.DialogState.fromInt(state);

        TLogger.debug(TAG, "onConvStateChangedCallback:" + dialogState + ";enterComplete:" + enterComplete);

        switch (dialogState) {
            case DIALOG_LISTENING:

                //上报开始聆听的时间戳
                JSONObject jsonObject = new JSONObject();
                // The listening start time is passed to the conversation as JSON of the form
                // {"listening_start_timestamp": milliseconds} before any UI work.
                jsonObject.put("listening_start_timestamp", System.currentTimeMillis());
                updateConvMessage(jsonObject.toJSONString());

                runOnUiThread(() -> {

                    // Before entry completes, only conv_state is recorded and the renderer
                    // finishes its entry animation toward listening (true) or speaking (false);
                    // afterwards the state is switched normally.
                    if (!enterComplete) {
                        conv_state.set(INativeRendererType.ConversationState.STATE_LISTEN.ordinal());
                        binding.glsvVoiceChatNew.renderEnterEndAnim(true);
                    } else {
                        switchConversationState(INativeRendererType.ConversationState.STATE_LISTEN);
                    }

                    //开始指示录音时长的计数器
                    if (!isStartTimer) {
                        startTimer();
                        isStartTimer = true;
                    }

                    updateMessageContentUIByMuteStatus();
                    updateMenuUI();

                    // Reaching listening while isErrorSDK is set means the session recovered: the
                    // tip line is shown and the error flag is cleared before the role colours are
                    // applied again.
                    if (isErrorSDK) {
                        showMenuLayout();
                    }
                    isErrorSDK = false;

                    setNativeRenderColorMain(currentVoiceRole);
                });
                break;
            case DIALOG_RESPONDING:
                runOnUiThread(() -> {
                    if (!enterComplete) {
                        conv_state.set(INativeRendererType.ConversationState.STATE_SAY.ordinal());
                        binding.glsvVoiceChatNew.renderEnterEndAnim(false);
                    } else {
                        switchConversationState(INativeRendererType.ConversationState.STATE_SAY);
                    }

                    //开始指示录音时长的计数器
                    if (!isStartTimer) {
                        startTimer();
                        isStartTimer = true;
                    }

                    //显示提醒UI
                    binding.tvMsgTip.setVisibility(View.VISIBLE);
                    binding.listeningCircle.setVisibility(View.GONE);

                    VoiceChatUtils.fadeInTextView(binding.tvMsg,
                            isDuplexMode() ?
                                    getString(R.string.voice_click_to_interrupt_duplex) :
                                    getString(R.string.voice_click_to_interrupt));
                });
                break;
            case DIALOG_THINKING:
                // Called straight from the callback thread; switchConversationState posts the
                // render change to the UI thread itself.
                switchConversationState(INativeRendererType.ConversationState.STATE_THINK);

                runOnUiThread(() -> {

                    binding.listeningCircle.setVisibility(View.GONE);

                    VoiceChatUtils.fadeInTextView(binding.tvMsg,
                            getString(R.string.voice_thinking));

                    binding.tvMsgTip.setVisibility(View.VISIBLE);
                });

                break;
        }
    }

    @Override
    protected void onConvEvent(ConvEvent convEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "368150924")) {
            surgeon.surgeon$dispatch("368150924", new Object[]{this, convEvent});
            return;
        }

        // The base class handles the event first, then only the tip line and the exit result are
        // updated here.
        super.onConvEvent(convEvent);

        int statusCode = convEvent.getStatusCode();

        ConvConstants.ConvEventType convEventType = convEvent.getEventType();
        if (convEventType == ConvConstants.ConvEventType.EVENT_CONVERSATION_STARTED) {
            runOnUiThread(() -> {
                if (!isSelectClick) {
                    binding.tvMsg.setText("");
                }
            });
        }
        //会话完成
        else if (convEventType == ConvConstants.ConvEventType.EVENT_CONVERSATION_COMPLETED) {

            // exit is a base-class flag: a completion that arrives while leaving builds the result
            // bean and posts it on EventBus once, then clears the flag so a later completion does
            // not post again.
            if (exit) {
                Pair<String, String> ids = getResultIds();
                // With no text session id yet, the first of the result ids is used instead.
                if (TextUtils.isEmpty(textSessionId)) {
                    TLogger.debug(TAG, "normal textSessionId is empty, use qwSessionId instead");
                    setTextSessionId(ids.first, "VoiceChatNewActivity.onConvEvent EVENT_CONVERSATION_COMPLETED");
                }
                VoiceAgentResultBean bean = new VoiceAgentResultBean(ids.first, messageId,
                        ids.second, chatDuration, textSessionId, textMsgId);

                String sendLog = "send from voice_chat normal:" + bean;
                MessageEvent event = new MessageEvent(chatMessageEvent(), bean);
                // The agent id is attached as the event data only when launch parameters are
                // present.
                if (agentParamBean != null) {
                    event.data = agentParamBean.getAgentId();
                }
                EventBus.getDefault().post(event);
                exit = false;
            } else {
                runOnUiThread(() -> {
                    binding.tvMsg.setText("");
                });
            }
        } else if (convEventType == ConvConstants.ConvEventType.EVENT_INTERRUPT_ACCEPTED ||
                convEventType == ConvConstants.ConvEventType.EVENT_VOICE_INTERRUPT_ACCEPTED) {
            // Either kind of accepted interrupt clears the tip line.
            runOnUiThread(() -> {
                binding.tvMsg.setText("");
            });
        } else if (convEventType == ConvConstants.ConvEventType.EVENT_CONVERSATION_FAILED) {

        }
    }

    private void toInterruptGL() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-349270885")) {
            surgeon.surgeon$dispatch("-349270885", new Object[]{this});
            return;
        }

        // The guards run in order: a visible settings tip uses up the tap, then an error or an
        // unfinished entry ignores it, and then an open role window is closed instead of
        // interrupting.
        if (hideShowTipIfNeed()) {
            return;
        }

        if (isErrorSDK || !enterComplete)
            return;

        if (isShowRoles) {
            updateMenuUI();
            customPopWindow.dismiss();
            return;
        }

        showBottomMenu();

        // Only listening, speaking and thinking can be interrupted; any other state, such as enter
        // or the network error state set as STATE_ENTER, stops here.
        if (conv_state.get() != INativeRendererType.ConversationState.STATE_LISTEN.ordinal() &&
                conv_state.get() != INativeRendererType.ConversationState.STATE_SAY.ordinal() &&
                conv_state.get() != INativeRendererType.ConversationState.STATE_THINK.ordinal()) {
            return;
        }

        // conv_state holds an enum ordinal, so it is mapped back to the state; the renderer
        // supplies how long the interrupted animation lasts for that state.
        INativeRendererType.ConversationState orgState = INativeRendererType.ConversationState.values()[conv_state.get()];
        int interruptTime = binding.glsvVoiceChatNew.getInterruptTime(orgState);

        //说话中可以打断
        if (conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal() || conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {

            interruptTap2Talk();

            HashMap<String, String> argsMap = getUTArgs();
            argsMap.put("c3", g_task_id);
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                    "interruptVoiceAnswer", argsMap);
        } else {
            // Listening: nothing is sent to the SDK; the interrupted animation plays and the tip
            // is refreshed, and after interruptTime ms the original state returns only if nothing
            // else changed it meanwhile; with 500 ms the view goes back to listening half a second
            // later.
            if (conv_state.get() == INativeRendererType.ConversationState.STATE_LISTEN.ordinal()) {
                updateMessageContentUIByMuteStatus();
            }
            switchConversationState(INativeRendererType.ConversationState.STATE_INTERRUPTED);

            ThreadPoolUtil.runOnUiThread(() -> {
                if (conv_state.get() == INativeRendererType.ConversationState.STATE_INTERRUPTED.ordinal()) {
                    switchConversationState(orgState);
                }
            }, interruptTime);

        }
    }

    @Override
    protected String getRecordFormat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-523749194")) {
            return (String) surgeon.surgeon$dispatch("-523749194", new Object[]{this});
        }

        // The record format comes from the launch parameters.
        return agentParamBean.getInputRecordFormat();
    }

    @Override
    protected TextView getChatDurationText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "61682125")) {
            return (TextView) surgeon.surgeon$dispatch("61682125", new Object[]{this});
        }

        // callTime is bound in initView, so this returns null before initView has run.
        return callTime;
    }

    /**
     * 向用户显示SDK连接中的UI提示
     */
    private void updateConnectingMessageContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1756657775")) {
            surgeon.surgeon$dispatch("1756657775", new Object[]{this});
            return;
        }

        // Shows the connecting text and hides the tip; the main chat stops there.
        VoiceChatUtils.fadeInTextView(binding.tvMsg,
                getString(R.string.voice_connecting));

        //隐藏提醒UI
        binding.tvMsgTip.setVisibility(View.GONE);

        if (!isDuplexMode()) {
            return;
        }

        //进入对话连接状态，加载提示信息
        String day = ConvDateUtil.getToday();
        int num = SharedPreferencesUtils.getInt(this, day, 0);
        num++;

        SharedPreferencesUtils.setInt(this, day, num);


        //第二次弹出双工模式提示
        if (num == 2) {
            // The tip text appears 300 ms later so it follows the connecting text, while tvMsgTip
            // is made visible right away.
            ThreadPoolUtil.runOnUiThread(() -> {
                VoiceChatUtils.fadeInTextView(binding.tvMsg,
                        getString(R.string.voice_connecting_duplex_tips));
            }, 300L);
            binding.tvMsgTip.setVisibility(View.VISIBLE);
        }
    }

    public void refreshShowTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1838872417")) {
            surgeon.surgeon$dispatch("-1838872417", new Object[]{this});
            return;
        }

        // The settings tip is shown once, only in the main chat, and the flag is cleared as soon
        // as it is shown; in agent mode the flag is left untouched and any visible tip is hidden.
        boolean showTip = SharedPreferencesUtils.getBoolean("show_voice_setting_tips", true);
        if (showTip && !isAgentMode()) {
            binding.rlVoicePopSign.setVisibility(View.VISIBLE);
            binding.ivVoiceChatUp.setVisibility(View.VISIBLE);
            SharedPreferencesUtils.setBoolean("show_voice_setting_tips", false);
        } else {
            hideShowTipIfNeed();
        }
    }

    private boolean hideShowTipIfNeed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1412671043")) {
            return (Boolean) surgeon.surgeon$dispatch("-1412671043", new Object[]{this});
        }

        // Returns true only when it actually hid the tip, so callers treat the tap as used up.
        if (binding.rlVoicePopSign.getVisibility() == View.VISIBLE) {
            binding.rlVoicePopSign.setVisibility(View.GONE);
            binding.ivVoiceChatUp.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * 启动常驻通知
     * <p>
     * 智能体模式下加载智能体头像
     * 切换渲染主题
     */
    private void initRenderExtensions() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1355518712")) {
            surgeon.surgeon$dispatch("-1355518712", new Object[]{this});
            return;
        }

        // The main chat only starts the foreground notification with the default header and the
        // app name.
        if (!isAgentMode()) {

            //启动常驻通知
            Intent serviceIntent = new Intent(this, VoiceChatForegroundService.class);
            serviceIntent.putExtra("notification_image_url", "default_header");
            serviceIntent.putExtra("notification_name", getString(R.string.app_name));
            serviceIntent.putExtra("notification_page_name", TAG);
            serviceIntent.putExtra("is_mute", isMute());
            com.aliyun.tongyi.kit.utils.ServiceExtKt.startForegroundServiceCompat(this, serviceIntent);

            return;
        }

        // The avatar URL is rewritten to request a 300 dp square image for the renderer, while the
        // notification below gets the original URL.
        String profileUrl = RegexUtils.INSTANCE.useAlicdnCustomImage(
                agentParamBean.getProfilePictureUrl(),
                DPUtil.dip2px(300),
                DPUtil.dip2px(300));

        TLogger.debug(TAG, "agentUrl:" + profileUrl);

        /**
         * 启动常驻通知
         */
        Intent serviceIntent = new Intent(this, VoiceChatForegroundService.class);
        serviceIntent.putExtra("notification_image_url", agentParamBean.getProfilePictureUrl());
        serviceIntent.putExtra("notification_name", agentParamBean.getName());
        serviceIntent.putExtra("notification_page_name", TAG);
        serviceIntent.putExtra("is_mute", isMute());
        com.aliyun.tongyi.kit.utils.ServiceExtKt.startForegroundServiceCompat(this, serviceIntent);


        /**
         * 切换渲染
         */
        SimpleTarget<Bitmap> originalTarget = new SimpleTarget<Bitmap>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1796632781")) {
                    surgeon.surgeon$dispatch("1796632781", new Object[]{this, resource, transition});
                    return;
                }

                Bitmap originalBitmap = BlurBitmapUtil.instance().flipVertically(resource);

                // ByteBuffer.allocate gives a heap buffer with a backing array, which array()
                // needs, and getByteCount makes it exactly as large as the pixel copy.
                ByteBuffer buffer = ByteBuffer.allocate(originalBitmap.getByteCount());
                originalBitmap.copyPixelsToBuffer(buffer);

                // The unblurred avatar goes into renderer image slot 0.
                VoiceChatNewActivity.this.nativeRenderer.setImageDataWithIndex(0, 1, originalBitmap.getWidth(), originalBitmap.getHeight(), buffer.array());
            }
        };


        // Two separate Glide requests load the same URL: this one feeds slot 0 unchanged, the next
        // one feeds slot 1 through the blur transformation.
        RequestBuilder<Bitmap> originalGlideRequestBuilder = Glide.with(this)
                .asBitmap()
                .load(profileUrl)
                .placeholder(R.drawable.ic_header_default);

        // 设置 Glide 的加载目标加载原图片
        originalGlideRequestBuilder.into(originalTarget);

        /**
         * 使用自定义高斯模糊的Render ID = 1
         */
        // 创建一个自定义的SimpleTarget来接收加载完成的bitmap
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1268267180")) {
                    surgeon.surgeon$dispatch("1268267180", new Object[]{this, resource, transition});
                    return;
                }

                // 在这里使用加载到的bitmap资源更新渲染器中的图像数据
                Bitmap originalBitmap = BlurBitmapUtil.instance().flipVertically(resource);

                // Same packing as the plain avatar: a heap buffer of getByteCount bytes filled by
                // copyPixelsToBuffer.
                ByteBuffer buffer = ByteBuffer.allocate(originalBitmap.getByteCount());
                originalBitmap.copyPixelsToBuffer(buffer);

                // The blurred avatar goes into renderer image slot 1.
                VoiceChatNewActivity.this.nativeRenderer.setImageDataWithIndex(1, 1, originalBitmap.getWidth(), originalBitmap.getHeight(), buffer.array());
            }
        };

        // 创建加载高斯模糊图片的RequestBuilder
        RequestBuilder<Bitmap> glideRequestBuilder = Glide.with(this)
                .asBitmap()
                .load(profileUrl)
                .placeholder(R.drawable.ic_header_default)
                .apply(RequestOptions.bitmapTransform(
                        new GlideBlurTransformation(this)
                ));

        // 设置 Glide 的加载目标为上面创建的 SimpleTarget
        glideRequestBuilder.into(target);

        /**
         * 调整渲染区域和全面屏适配
         */
        //获取布局对象
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.glsvVoiceChatNew.getLayoutParams();

        // 设置上下左右的间隔为0
        params.setMargins(0,
                0,
                0,
                0);
        params.removeRule(RelativeLayout.ABOVE);
        binding.rootView.setFitsSystemWindows(false);

        //将布局设置进去，并设置距离
        binding.glsvVoiceChatNew.setFitsSystemWindows(true);
        RelativeLayout.LayoutParams agentTimeParam = (RelativeLayout.LayoutParams) binding.llAgentTime.getLayoutParams();
        agentTimeParam.setMargins(0,
                agentTimeParam.topMargin + ScreenUtils.getStatusBarHeight(this),
                0,
                0);

        RelativeLayout.LayoutParams tipParam = (RelativeLayout.LayoutParams) binding.llTipVoiceName.getLayoutParams();
        tipParam.setMargins(0,
                tipParam.topMargin + ScreenUtils.getStatusBarHeight(this),
                0,
                0);
    }


    @Override
    public void onMessageEvent(@NonNull MessageEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1194073577")) {
            surgeon.surgeon$dispatch("-1194073577", new Object[]{this, event});
            return;
        }

        // The base class sees the event first; hang-up, mute toggle and timer refresh are handled
        // here, and other types are ignored.
        super.onMessageEvent(event);

        switch (event.type) {
            case "event_voice_chat_send_hang_up_the_call":
                setResultAndFinish();
                break;
            case "event_voice_chat_send_mic_phone_switch_mute":
                btnMute();
                break;
            case "event_voice_chat_send_refresh_time":
                sendBroadCastTimerString(event.data);
                break;
        }
    }

    private void sendBroadCastTimerString(String string) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1079910929")) {
            surgeon.surgeon$dispatch("-1079910929", new Object[]{this, string});
            return;
        }

        // The timer text from the event is rebroadcast under update_timer_string_action as
        // timer_string.
        Intent intent = new Intent("update_timer_string_action");
        intent.putExtra("timer_string", string);
        sendBroadcast(intent);
    }

    /**
     * 根据静音状态更新转写区UI
     */
    private void updateMessageContentUIByMuteStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-831998415")) {
            surgeon.surgeon$dispatch("-831998415", new Object[]{this});
            return;
        }

        // Before entry completes, the tip line belongs to the connecting and entry flow, so the
        // call is dropped.
        if (!enterComplete) {
            TLogger.error(TAG, "updateMessageContentUIByMuteStatus without enter complete, abandon");
            return;
        }

        // The listening bars are hidden first and shown again only for agent mode in the listening
        // state, starting from a zero level.
        binding.tvMsgTip.setVisibility(View.VISIBLE);
        binding.listeningCircle.setVisibility(View.GONE);
        boolean isMute = isMute();

        if (isMute) {
            binding.listeningCircle.resetStatus();
        }

        // In each state branch the mute hint replaces the state text while muted.
        String muteTips = getString(R.string.voice_cancel_open_mute_tips);

        if (conv_state.get() == INativeRendererType.ConversationState.STATE_LISTEN.ordinal()) {

            if (isAgentMode()) {
                binding.listeningCircle.onRmsChanged(0f);
                binding.listeningCircle.setVisibility(View.VISIBLE);
            }

            VoiceChatUtils.fadeInTextView(binding.tvMsg,
                    isMute ?
                            muteTips :
                            getString(R.string.voice_listening));

        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_SAY.ordinal()) {

            // Until the interrupt switch has been used, the speaking state keeps whatever text is
            // already shown, such as the one set when responding began.
            if (switchIsChecked) {
                VoiceChatUtils.fadeInTextView(binding.tvMsg,
                        isMute ?
                                muteTips :
                                (isDuplexMode() ? getString(R.string.voice_click_to_interrupt_duplex)
                                        : getString(R.string.voice_click_to_interrupt)));
            } else {
                VoiceChatUtils.fadeInTextView(binding.tvMsg,
                        isMute ?
                                muteTips :
                                binding.tvMsg.getText().toString());
            }
        } else if (conv_state.get() == INativeRendererType.ConversationState.STATE_THINK.ordinal()) {

            VoiceChatUtils.fadeInTextView(binding.tvMsg,
                    isMute ?
                            muteTips :
                            getString(R.string.voice_thinking));

        } else {
            VoiceChatUtils.fadeInTextView(binding.tvMsg,
                    isMute ?
                            muteTips :
                            binding.tvMsg.getText().toString());
        }

        //智能体模式下文案为白色
        binding.tvMsg.setTextColor(!isAgentMode() ?
                ContextCompat.getColor(this, R.color.voicechat_tip_normal)
                : ContextCompat.getColor(this, R.color.white));
    }


    private AnimationDrawable networkAnimation;

    private LinearLayout networkStateLayout;

    private ImageView changeRoleMenu;

    private CustomNativeRenderer nativeRenderer;

    private TextView callTime;

    private void showPop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1440633740")) {
            surgeon.surgeon$dispatch("-1440633740", new Object[]{this});
            return;
        }

        // The role pop window is anchored to the agent name view.
        customPopWindow.show(binding.tvAgentName);
    }

    private void showBottomMenu() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2064531941")) {
            surgeon.surgeon$dispatch("-2064531941", new Object[]{this});
            return;
        }

        // Only fades the tip line back in; showMenuLayout and many tap handlers go through here.
        VoiceChatUtils.fadeInTextView(binding.tvMsg);
    }

    private void updateMenuUI() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1484774")) {
            surgeon.surgeon$dispatch("1484774", new Object[]{this});
            return;
        }

        //非智能体模式
        if (mIsShowRole) {

            if (isErrorSDK) {
                binding.ivExit.setImageResource(R.drawable.icon_vc_reconnect);
                binding.ivMute.setImageResource(R.drawable.icon_vc_exit_blue);
                binding.tvMute.setText(R.string.voice_chat_exit);
                binding.tvExit.setText(R.string.voice_chat_to_replay);
                binding.flVoiceClose.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // The background is cleared so a finished reconnect animation is not left behind
                // the hang-up icon.
                binding.ivExit.setBackground(null);
                binding.ivExit.setImageResource(R.drawable.icon_vc_exit);
                binding.tvExit.setText(R.string.voice_chat_ring_off);
                binding.flVoiceClose.setBackgroundResource(R.drawable.bg_oval_pink_42);

                if (isMute()) {
                    binding.ivMute.setImageResource(R.drawable.icon_mute_open);
                    binding.tvMute.setText(R.string.voice_chat_micro_phone_close);
                } else {
                    binding.ivMute.setImageResource(R.drawable.icon_mute_close);
                    binding.tvMute.setText(R.string.text_mute);
                }
            }

            binding.tvMsg.setTextColor(ContextCompat.getColor(this, R.color.voicechat_tip_normal));
            binding.tvExit.setTextColor(ContextCompat.getColor(this, R.color.voicechat_tip_normal));
            binding.tvMute.setTextColor(ContextCompat.getColor(this, R.color.voicechat_tip_normal));
            binding.tvAgentName.setTextColor(ContextCompat.getColor(this, R.color.neutral_12));

            callTime.setTextColor(ContextCompat.getColor(this, R.color.neutral_12));

            //智能体模式
        } else {

            if (isErrorSDK) {
                binding.ivExit.setImageResource(R.drawable.icon_vc_reconnect);
                binding.ivMute.setImageResource(R.drawable.icon_vc_exit_white);
                binding.tvMute.setText(R.string.voice_chat_exit);
                binding.tvExit.setText(R.string.voice_chat_to_replay);
                binding.flVoiceClose.setBackgroundColor(Color.TRANSPARENT);
            } else {
                binding.ivExit.setBackground(null);
                binding.ivExit.setImageResource(R.drawable.icon_vc_exit);
                binding.tvExit.setText(R.string.voice_chat_ring_off);
                binding.flVoiceClose.setBackgroundResource(R.drawable.bg_oval_pink_42);

                if (isMute()) {
                    binding.ivMute.setImageResource(R.drawable.icon_mute_znt_open);
                    binding.tvMute.setText(R.string.voice_chat_micro_phone_close);
                } else {
                    binding.ivMute.setImageResource(R.drawable.icon_mute_znt_close);
                    binding.tvMute.setText(R.string.text_mute);
                }
            }

            binding.tvMsg.setTextColor(ContextCompat.getColor(this, R.color.white));
            binding.tvExit.setTextColor(ContextCompat.getColor(this, R.color.white));
            binding.tvMute.setTextColor(ContextCompat.getColor(this, R.color.white));

            binding.tvAgentName.setTextColor(ContextCompat.getColor(this, R.color.white));
            binding.tvAgentTime.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    private void setNativeRenderColorMain(VoiceRoleItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1645387673")) {
            surgeon.surgeon$dispatch("-1645387673", new Object[]{this, item});
            return;
        }

        // Without a role or its colours, the render colour is left unchanged.
        if (item == null || item.getColors() == null) {
            TLogger.error(TAG, "setNativeRenderColorMain:colors is null");
            return;
        }

        binding.glsvVoiceChatNew.setMainRenderColor(item.getColors());
    }

    private void showMenuLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-206872964")) {
            surgeon.surgeon$dispatch("-206872964", new Object[]{this});
            return;
        }

        showBottomMenu();
    }

    private void startReconnectAnimation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1228445881")) {
            surgeon.surgeon$dispatch("1228445881", new Object[]{this});
            return;
        }

        // The image is made transparent so the animation set as the background shows through; the
        // drawable is kept in networkAnimation so it can be stopped later.
        binding.ivExit.setImageResource(android.R.color.transparent);
        binding.ivExit.setBackgroundResource(R.drawable.vc_network_conn_animation);   //动画图片资源
        networkAnimation = (AnimationDrawable) binding.ivExit.getBackground();
        networkAnimation.start();

        VoiceChatUtils.fadeInTextView(binding.tvMsg,
                getString(R.string.voice_connecting));

        binding.tvMsgTip.setVisibility(View.GONE);

    }

    /**
     * 停止重连动画，显示指定图标
     */
    private void stopReconnectAnimationAndChangeImage(int resId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1943692892")) {
            surgeon.surgeon$dispatch("-1943692892", new Object[]{this, resId});
            return;
        }

        // Does nothing if no reconnect animation was ever started, so the icon stays as it is
        // before the first retry.
        if (networkAnimation != null) {
            if (networkAnimation.isRunning()) {
                networkAnimation.stop();
            }
            if (!networkAnimation.isRunning()) {
                // The background animation and any image are cleared before the requested icon is
                // set, so the last animation frame does not stay behind it.
                binding.ivExit.setBackground(null);
                binding.ivExit.setImageResource(android.R.color.transparent);
                binding.ivExit.setImageDrawable(null);
                binding.ivExit.setImageResource(resId);
            }
        }
    }

    private void updateTopMenu(boolean isShowRole) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1900618967")) {
            surgeon.surgeon$dispatch("1900618967", new Object[]{this, isShowRole});
            return;
        }

        this.mIsShowRole = isShowRole;

        // The settings icon is dark in the main chat and white in agent mode.
        changeRoleMenu.setImageResource(mIsShowRole ? R.drawable.ic_voice_chat_setting : R.drawable.ic_voice_chat_setting_white);
    }

    /**
     * 初始化视图
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "72391245")) {
            surgeon.surgeon$dispatch("72391245", new Object[]{this});
            return;
        }

        binding.tvAgentName.setText(isAgentMode() ? agentParamBean.getName() : getString(R.string.app_name));

        // The pop window reports the interrupt switch back through onChangeListener; after it
        // closes, isShowRoles is cleared and the tip shown 300 ms later, so taps within that time
        // still see the window as open.
        customPopWindow = new CustomPopWindow(this, null, isAgentMode());

        customPopWindow.setSwitchListener(this);
        customPopWindow.setOnDismissListener(() -> {
            ThreadPoolUtil.runOnUiThread(() -> {
                isShowRoles = false;
                showBottomMenu();
            }, 300L);
        });

        // Each touch on the decor view is consumed; in order it hides the settings tip, closes the
        // role window, is ignored during an error or before entry completes, or else shows the tip
        // line.
        getWindow().getDecorView().setOnTouchListener((view, motionEvent) -> {

            if (hideShowTipIfNeed()) {
                return true;
            }

            if (isShowRoles) {
                customPopWindow.dismiss();
                return true;
            }

            if (isErrorSDK || !enterComplete) {
                return true;
            }

            showBottomMenu();
            return true;
        });

        networkStateLayout = findViewById(R.id.ll_network_state);

        changeRoleMenu = findViewById(R.id.iv_voice_select);
        callTime = findViewById(R.id.tv_agent_time);

        binding.listeningCircle.setSingleColor(getColor(R.color.white));
        // One maximum height per bar, so the listening animation draws five bars.
        binding.listeningCircle.setBarMaxHeightsInDp(new int[]{16, 32, 12, 28, 18});
        binding.listeningCircle.setCircleRadiusInDp(4);
        binding.listeningCircle.setSpacingInDp(4);
        binding.listeningCircle.play();
        binding.ivMute.setOnClickListener(this);
        binding.ivExit.setOnClickListener(this);
        refreshShowTip();
        binding.ivVoiceClose.setOnClickListener(v -> hideShowTipIfNeed());
        changeRoleMenu.setOnClickListener(view -> {

            hideShowTipIfNeed();

            // Opening the role window needs completed entry, no network banner, no network state
            // of -1 from the view model, and no SDK error; each failed check except the last shows
            // a warning.
            if (!enterComplete) {
                TLogger.error(TAG, "SDK未初始化完成，无法切换角色");
                KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_sdk_initing_please_wait),
                        KAliyunUI.ToastType.WARNING);
                return;
            }

            if (networkStateLayout.getVisibility() == View.VISIBLE) {
                KAliyunUI.INSTANCE.showSnackBar(this, "网络异常，请稍后再试",
                        KAliyunUI.ToastType.WARNING);
                return;
            }

            if (viewModel.networkStateObs.getValue() == -1) {
                KAliyunUI.INSTANCE.showSnackBar(this, "网络异常，请稍后再试",
                        KAliyunUI.ToastType.WARNING);
                return;
            }

            if (isErrorSDK) {
                return;
            }

            if (isShowRoles) {
                customPopWindow.dismiss();
            } else {
                isShowRoles = true;
                showPop();

                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                        "clkMyTimbreBtn", getUTArgs());
            }
        });

        // The renderer has to exist before initRenderExtensions, whose image callbacks upload into
        // nativeRenderer.
        nativeRenderer = new CustomNativeRenderer(this, isAgentMode());
        binding.glsvVoiceChatNew.init(nativeRenderer,
                3, isAgentMode());


        // Fixed background brightness and location offset for the renderer's layout.
        nativeRenderer.setBackgroundBrightness(0.4f);
        nativeRenderer.setLocationOffset(1.0f, 1.28f);

        //持续渲染
        binding.glsvVoiceChatNew.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        binding.glsvVoiceChatNew.requestRender();

        initRenderExtensions();

        binding.tvMsg.setOnClickListener(v -> toInterruptGL());

        binding.glsvVoiceChatNew.setOnRenderCallback(new CustomGLSurfaceView.OnRenderCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onRenderEnterComplete() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "275996284")) {
                    surgeon.surgeon$dispatch("275996284", new Object[]{this});
                    return;
                }

                TLogger.debug(TAG, "glSurfaceView onRenderEnterComplete");
                // The entry callback is dropped if the screen is already finishing, so
                // enterComplete is not set on a closing activity.
                if (isFinishing()) {
                    TLogger.debug(TAG, "glSurfaceView onRenderEnterComplete callback abandoned");
                    return;
                }
                enterComplete = true;

                showBottomMenu();
            }

            @Override
            public void onHotRegionTouched() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "333587254")) {
                    surgeon.surgeon$dispatch("333587254", new Object[]{this});
                    return;
                }

                TLogger.debug(TAG, "glSurfaceView onHotRegionTouched");
                // Touching the renderer's hot region acts like tapping the tip line.
                toInterruptGL();
            }
        });

        binding.glsvVoiceChatNew.setVisibility(View.VISIBLE);
        binding.rlAgentRole.setVisibility(View.VISIBLE);

        // Initial state: the connecting text, top icon and button styling for the mode, before any
        // SDK callback arrives.
        updateConnectingMessageContent();
        updateTopMenu(!isAgentMode());
        updateMenuUI();

    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "174631667")) {
            surgeon.surgeon$dispatch("174631667", new Object[]{this, view});
            return;
        }

        int id = view.getId();

        // Only the exit and mute buttons are registered with this listener.
        if (id == R.id.iv_exit) {
            btnExitFinish();
        } else if (id == R.id.iv_mute) {
            btnMute();
        }
    }

    private void btnMute() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1909179309")) {
            surgeon.surgeon$dispatch("-1909179309", new Object[]{this});
            return;
        }

        // In the error state the mute button is labelled exit (see updateMenuUI), so it reports a
        // quit and finishes.
        if (isErrorSDK) {
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                    "quitBtnClk", getUTArgs());
            setResultAndFinish();
        } else {

            if (isShowRoles) {
                customPopWindow.dismiss();
            }

            showBottomMenu();

            String event;
            // Toggles mute: the icon family depends on the mode, and the recorder, when present,
            // is paused or resumed to match.
            if (isMute()) {
                event = "relieveMuteBtnClk";
                setMute(false);
                binding.ivMute.setImageResource(isAgentMode() ? R.drawable.icon_mute_znt_close : R.drawable.icon_mute_close);
                binding.tvMute.setText(R.string.text_mute);

                if (mRecorder != null) {
                    mRecorder.resume();
                }
            } else {
                event = "muteBtnClk";
                setMute(true);
                binding.ivMute.setImageResource(isAgentMode() ? R.drawable.icon_mute_znt_open : R.drawable.icon_mute_open);
                binding.tvMute.setText(R.string.voice_chat_micro_phone_close);

                if (mRecorder != null) {
                    mRecorder.pause();
                }
            }

            // The SDK action runs on a worker thread and reads isMute() after the toggle, so it
            // sends the new state.
            ThreadPoolUtil.runOnSubThread(() -> {
                setConvAction(isMute() ? ConvConstants.ConvAppAction.VOICE_MUTE : ConvConstants.ConvAppAction.VOICE_UNMUTE);
            });

            updateMessageContentUIByMuteStatus();

            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                    event, getUTArgs());
            // The new mute state is broadcast after the UI and SDK have been updated.
            sendBroadCast();
        }
    }

    private void btnExitFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-926272805")) {
            surgeon.surgeon$dispatch("-926272805", new Object[]{this});
            return;
        }

        // In the error state the exit button is labelled reconnect: a retry starts unless one is
        // pending, the connecting text and animation appear, and the real reconnect follows 2100
        // ms later.
        if (isErrorSDK) {

            if (isReConnectState) {
                return;
            }

            isReConnectState = true;
            networkStateLayout.setVisibility(View.GONE);

            String temp = callTime.getText().toString();
            callTime.setText(R.string.voice_connecting);
            binding.tvExit.setText(R.string.voice_chat_to_replaying);

            startReconnectAnimation();

            // Posted on bottomMenuhandler, so clearFutureMessages drops it if the screen finishes
            // first; the role list selection is reset before reconnecting, and the time text comes
            // back from timeString, or from the text saved before the retry when timeString is
            // empty.
            bottomMenuhandler.postDelayed(() -> {
                customPopWindow.getVoiceRoleAdapter().setPreviousSelectedPosition(-1);

                reConnect(true, true);

                if (!TextUtils.isEmpty(timeString)) {
                    callTime.setText(timeString);
                } else {
                    callTime.setText(temp);
                }
            }, 2100L);

            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                    "retryBtnClk", getUTArgs());
        } else {
            // Outside the error state the button hangs up and leaves with a result.
            UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                    "hangUpClk", getUTArgs());
            setResultAndFinish();
        }
    }

    private void sendBroadCast() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-467451921")) {
            surgeon.surgeon$dispatch("-467451921", new Object[]{this});
            return;
        }

        // Broadcasts the current mute state as is_mute under update_mute_value_action.
        Intent intent = new Intent("update_mute_value_action");
        intent.putExtra("is_mute", isMute());
        sendBroadcast(intent);
    }

    @Override
    public void onChangeListener(boolean isChecked) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-100196203")) {
            surgeon.surgeon$dispatch("-100196203", new Object[]{this, isChecked});
            return;
        }

        // The refresh below runs with switchIsChecked false, so the speaking state keeps its
        // current text; the flag is then set so later refreshes show the interrupt hint.
        switchIsChecked = false;

        if (isChecked) {
            KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_duplex_opened_tips),
                    KAliyunUI.ToastType.SUCCESS);
        } else {
            KAliyunUI.INSTANCE.showSnackBar(this, getString(R.string.voice_duplex_closed_tips),
                    KAliyunUI.ToastType.SUCCESS);
        }
        updateMessageContentUIByMuteStatus();

        switchIsChecked = true;

        HashMap<String, String> argsMap = getUTArgs();
        argsMap.put("c4", isChecked ? "open" : "close");
        UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Voice-Chat",
                "voiceInterruptSwitchClk", argsMap);

        //设置语音打断
        ThreadPoolUtil.runOnSubThread( () -> {
            TLogger.debug(TAG, "VoiceInterrupt Switch Changed:" + isChecked);
            setConvAction(isChecked ?
                    ConvConstants.ConvAppAction.ENABLE_VOICE_INTERRUPT :
                    ConvConstants.ConvAppAction.DISABLE_VOICE_INTERRUPT);
        });
    }

    @Override
    protected void initData() {
        // No extra data is loaded here beyond the dispatch guard.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1061358376")) {
            surgeon.surgeon$dispatch("1061358376", new Object[]{this});
            return;
        }

    }

    @Override
    protected boolean usedRTC() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-140775640")) {
            return (Boolean) surgeon.surgeon$dispatch("-140775640", new Object[]{this});
        }

        // This screen reports false, so it does not use RTC.
        return false;
    }
}
