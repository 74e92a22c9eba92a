/*
 * Handles app messages and notifications that drive the voice-note recording UI. Show and hide
 * requests, such as those the method-channel handler sends, attach or detach a single reusable
 * float-ball layer. Other messages open the recording page or prompt the user to stop an active
 * recording. Login, logout and theme notifications go on to the upload manager and the float ball,
 * and destroying the controller tells the event channel the app is exiting.
 */
package com.alrivik.feature.asr;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.alrivik.feature.asr.floatball.RecordFloatBallViewImp;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.prodialog.CommonDialog;
import com.alrivik.ui.prodialog.IDialogOnClickListener;
import com.alrivik.ui.prodialog.IProDialog;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;

public class ASRNoteController extends AbstractController {
    private static final String TAG = "ARS.Controller";
    // 语音笔记录音恢复页链接
    private static final String FLUTTER_RECORD_PAGE_URL =
            "https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_record_preview";
    /**
     * Created on the first show and kept after hiding, so later shows reuse the same view.
     */
    private RecordFloatBallViewImp mRecordFloatBall;
    @Override
    public void onMessage(int msgID, Message msg) {
        if (msgID == MessageDef.MSG_ASR_RECORED_SHOW_FLOAT_BALL) {
            attachAudioFloatPage();
        } else if (msgID == MessageDef.MSG_ASR_RECORED_HIDE_FLOAT_BALL) {
            detachAudioFloatPage();
        } else if (msgID == MessageDef.MSG_ASR_RECORED_SHOW_RECORD_PAGE) {
            openRecordingPage();
        } else if (msgID == MessageDef.MSG_ASR_RECORED_CHECK_IF_NEED_STOP) {
            checkIfNeedStop();
        }
    }

    @Override
    public void onNotification(int notifyId, Message msg) {
        if (notifyId == NotificationDef.ACCOUNT_LOGOUT_SUCCESS) {
            ASRCloudUploadManager.getInstance().onLogout();
        } else if (notifyId == NotificationDef.ACCOUNT_LOGIN_SUCCESS) {
            ASRCloudUploadManager.getInstance().onLogin();
        } else if (notifyId == NotificationDef.N_THEME_CHANGE) {
            if (mRecordFloatBall != null) {
                mRecordFloatBall.onThemeChanged();
            }
        }
    }

    private void attachAudioFloatPage() {
        if (mRecordFloatBall == null) {
            mRecordFloatBall = new RecordFloatBallViewImp(getContext());
        }
        // A null parent means the view is not attached, which keeps a repeated show message from
        // adding the layer twice.
        if (mRecordFloatBall.getParent() == null) {
            mRecordFloatBall.show();
            getWindowManager().addLayer(mRecordFloatBall);
        }
    }

    private void checkIfNeedStop() {
        ASRRecordClient.RecordState state = ASRRecordClient.getInstance().getRecordState();
        // The dialog appears only while a recording is active or paused; in any other state the
        // message does nothing.
        if (state == ASRRecordClient.RecordState.recording ||
                state == ASRRecordClient.RecordState.paused) {
            CommonDialog dialog = new CommonDialog(ActivityLifeCycleManager.getInstance().getTopActivity(), false);
            dialog.setContentText("当前有录音任务，是否需要结束录音?");
            dialog.setDialogType(1);
            dialog.setOnClickListener(new IDialogOnClickListener() {
                @Override
                public boolean onDialogClick(IProDialog dialog, int which, Object param) {
                    if (which == IProDialog.ID_BUTTON_YES) {
                        // Only the confirm button stops recording; any other button leaves the
                        // recording running.
                        ASRRecordClient.getInstance().stopRecordTask();
                    }
                    return false;
                }
            });
            dialog.show();
        }
    }

    private void detachAudioFloatPage() {
        if (mRecordFloatBall != null) {
            mRecordFloatBall.hide();
            getWindowManager().removeLayer(mRecordFloatBall);
        }
    }

    private void openRecordingPage() {
        JSONObject params = new JSONObject();
        JSONObject viewMode = new JSONObject();
        viewMode.put("immerse", true);
        params.put("flutter_view_mode", viewMode);
        params.put("entry", "float_ball");
        // The parameters serialize to {"flutter_view_mode":{"immerse":true},"entry":"float_ball"},
        // which is URL-encoded and appended as the qk_params query value.
        String targetUrl = URLUtil.addParam(FLUTTER_RECORD_PAGE_URL, "qk_params",
                URLCodec.encode(params.toJSONString()));
        MsgDispatcher.getInstance().sendMessageWithObject(MessageDef.MSG_OPEN_FLUTTER_APP, targetUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event channel is told the app is exiting after the base controller has finished its
        // own teardown.
        ASREventChannelHandler.getInstance().notifyAppExit();
    }
}
