/*
 * Builds a developer-settings group that drives the ASR recording client by hand: start, stop,
 * pause, resume, language switch, call-state listening and an editable H5 URL. Start and call
 * listening each pass through a runtime permission check first. The actual work
 * (startAudioRecording or registerPhoneStateListener) runs at once when the permission is already
 * held, or later from the grant callback; a denial does nothing. Each start sends a message to
 * show the recording float ball and each stop sends one to hide it. Recording file names come from
 * the current time through one shared formatter.
 */
package com.alrivik.feature.setting.developer.customize;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alrivik.config.AuthorizePathConfig;
import com.alrivik.feature.asr.ASRRecordClient;
import com.alrivik.feature.flutter.plugin.dev.FlutterDev;
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig;
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig;
import com.alrivik.feature.setting.developer.config.DevSettingValueConfig;
import com.alrivik.feature.setting.developer.config.base.IDevStringOperator;
import com.alrivik.feature.setting.developer.config.base.IDeveloperItemClick;
import com.alrivik.feature.setting.developer.def.DeveloperConst.EditLevel;
import com.alrivik.feature.setting.developer.def.DeveloperConst.VisualLevel;
import com.alrivik.services.permission.IPermissionGrantHandler;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * desc: ars record test
 */

public class ASRTestConfigFactory {

    private static final String logTag = "ASR.Test";

    /**
     * Holds the single phone-state listener and stays null until the first registration. It is
     * assigned in one place only and never cleared in this class, so the null check in
     * registerPhoneStateListener limits registration to once per process.
     */
    private static MyPhoneStateListener sPhoneStateListener;
    /**
     * Shared by every call to createRecordFileName. The pattern separates its date and time parts
     * only with hyphens and an underscore, so the result has no colons or spaces and can be used
     * directly as a file name.
     */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyy-MM-dd_HH-mm-ss");

    /**
     * Registers the listener at once if READ_PHONE_STATE is already granted; otherwise it asks for
     * the permission and registers only from the grant callback. If the user denies it, no
     * listener is registered and this code gives no feedback.
     */
    private static void requestPhoneStatePermission() {
        if (!PermissionsUtil.hasReadPhoneStatePermission()) {
            // 申请权限
            PermissionsManager.getInstance().requestPermissions(ContextManager.getContext(),
                    new String[]{"android.permission.READ_PHONE_STATE"},
                    new IPermissionGrantHandler() {
                        @Override
                        public void onPermissionGranted() {
                            registerPhoneStateListener();
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions) {
                        }
                    }, "ASR_RECORD");
        } else {
            registerPhoneStateListener();
        }
    }


    /**
     * Follows the same pattern as the phone-state request: recording starts only once RECORD_AUDIO
     * is held, either immediately or from the grant callback.
     */
    private static void requestRecordAudioPermission() {
        if (!PermissionsUtil.hasRecordAudioPermission()) {
            // 申请权限
            PermissionsManager.getInstance().requestPermissions(ContextManager.getContext(),
                    new String[]{"android.permission.RECORD_AUDIO"},
                    new IPermissionGrantHandler() {
                        @Override
                        public void onPermissionGranted() {
                            startAudioRecording();
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions) {
                        }
                    }, "ASR_RECORD");
        } else {
            startAudioRecording();
        }
    }

    public static DevSettingParentConfig createAsrTestConfig() {
        // The group is visible at every level, but each recording action inside it is debug-only.
        // The H5 URL entry is visible and writable at every level.
        DevSettingParentConfig parentConfig = new DevSettingParentConfig("听记", VisualLevel.VISUAL_LEVEL_ALL);
        parentConfig.addConfig(new DevSettingClickConfig("开始", VisualLevel.VISUAL_LEVEL_DEBUG_ONLY, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                requestRecordAudioPermission();
            }
        }));

        parentConfig.addConfig(new DevSettingClickConfig("结束", VisualLevel.VISUAL_LEVEL_DEBUG_ONLY, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                // Stops the task before hiding the float ball. This mirrors the start path, which
                // starts the task and then shows the ball.
                ASRRecordClient.getInstance().stopRecordTask();
                // 隐藏录音悬浮球
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ASR_RECORED_HIDE_FLOAT_BALL);
            }
        }));

        parentConfig.addConfig(new DevSettingClickConfig("暂停录音", VisualLevel.VISUAL_LEVEL_DEBUG_ONLY, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                ASRRecordClient.getInstance().pauseRecordTask("manual");
            }
        }));

        parentConfig.addConfig(new DevSettingClickConfig("恢复录音", VisualLevel.VISUAL_LEVEL_DEBUG_ONLY, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                ASRRecordClient.getInstance().resumeRecordTask("");
            }
        }));

        parentConfig.addConfig(new DevSettingClickConfig("切换语言", VisualLevel.VISUAL_LEVEL_DEBUG_ONLY, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                ASRRecordClient.getInstance().setLanguage("cn_cantonese");
            }
        }));

        parentConfig.addConfig(new DevSettingClickConfig("通话监听", VisualLevel.VISUAL_LEVEL_DEBUG_ONLY, new IDeveloperItemClick() {
            @Override
            public void onItemClick() {
                requestPhoneStatePermission();
            }
        }));

        parentConfig.addConfig(new DevSettingValueConfig("H5 Url", VisualLevel.VISUAL_LEVEL_ALL, EditLevel.CAN_WRITE_ALL, new IDevStringOperator() {
            @Override
            public String getValue() {
                // Falls back to an empty string when no URL has been saved. setValue stores
                // whatever string is entered, with no checks.
                return FlutterDev.getString("ars_note_h5_url", "");
            }

            @Override
            public void setValue(String value) {
                FlutterDev.putString("ars_note_h5_url", value);
            }
        }));


        return parentConfig;
    }

    public static String createRecordFileName() {
        return fileNameFormat.format(new Date());
    }

    private static void registerPhoneStateListener() {
        // "phone" is the telephony system service name. Only one listener instance is
        // registered, so repeated taps do not add more listeners.
        if (sPhoneStateListener != null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) ContextManager.getSystemService("phone");
        sPhoneStateListener = new MyPhoneStateListener();
        telephonyManager.listen(sPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private static void startAudioRecording() {
        String fileName = createRecordFileName();
        // Builds the path as the app directory's absolute path, a slash, the time-based name and
        // ".mp3". The bare name is also passed on its own to startRecordTask.
        String filePath = AuthorizePathConfig.getAppDirFile().getAbsolutePath()
                + "/" + fileName + ".mp3";
        // Shows the full path on screen before the recording task is started.
        ToastManager.getInstance().showToast("录音文件路径：" + filePath, (byte) 0);
        ASRRecordClient.getInstance().startRecordTask(fileName, null, filePath, 0L);
        // 展示录音悬浮球
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ASR_RECORED_SHOW_FLOAT_BALL);
    }

    /**
     * Registered for LISTEN_CALL_STATE, but its callback only forwards to the base implementation,
     * so call-state changes trigger nothing in this class.
     */
    public static class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
