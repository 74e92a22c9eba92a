/*
 * Keeps an audio-recording session in the foreground by posting an ongoing notification, and lets
 * that notification pause or resume the recording. Each start command goes to one lazily created
 * handler. The base handler saves the extras of an ACTION_CHECK_ALIVE intent and posts the
 * notification from them. The subclass then handles button-tap actions and registers for recorder
 * callbacks, so pause and resume events redraw the notification. Night-mode changes redraw it, and
 * onDestroy releases the handler, which stops the foreground state.
 */
package com.alrivik.feature.asr;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.uc.util.base.assistant.ExceptionHandler;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.notification.NotifyManager;

import java.io.File;

public class ASRNoteForegroundService extends Service {

    public static final String PARAM_KEY_TITLE = "title";
    public static final String PARAM_KEY_PLAYING = "isPlaying";
    public static final String PARAM_KEY_USE_NATIVE_AUDIO_PLAYER = "use_native_audio_player";
    private static final String TAG = "ASR.FService";
    /**
     * Null before the first start command and again after onDestroy; every later start command
     * reuses this same instance.
     */
    private AudioPlayServiceHandler mAudioPlayServiceHandler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so bindService clients get no binder and the service lives
        // only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service can be destroyed without ever receiving a start command, so the handler may
        // not exist.
        if (mAudioPlayServiceHandler != null) {
            mAudioPlayServiceHandler.release();
            mAudioPlayServiceHandler = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // One handler serves every start command, keeping its saved extras; onDestroy releases it.
        if (mAudioPlayServiceHandler == null) {
            mAudioPlayServiceHandler = new FlutterASRNoteForegroundServiceHandler();
        }

        mAudioPlayServiceHandler.handleStartCommand(intent, flags, startId);

        // After the system kills the service it is not recreated unless start intents are still
        // pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAudioPlayServiceHandler != null) {
            mAudioPlayServiceHandler.handleConfigurationChanged(newConfig);
        }
    }

    public class AudioPlayServiceHandler {

        /**
         * Night-mode state of the last built notification; handleConfigurationChanged compares
         * against it to decide whether a redraw is needed.
         */
        protected boolean darkMode;

        /**
         * Makes clearNotification act once per start; handleStartCommand resets it so a later
         * release stops the foreground state again.
         */
        protected boolean foregroundStopped = false;

        /**
         * Copy of the last ACTION_CHECK_ALIVE extras, passed to every notification build so its
         * content and button intents carry them.
         */
        protected Bundle savedExtras = null;

        private AudioPlayServiceHandler() {
        }

        protected Notification buildNotification(int notificationId, String title, boolean recording) {
            // A null or empty title is replaced by one of two fixed strings, chosen by whether
            // recording is active.
            if (TextUtils.isEmpty(title)) {
                if (recording) {
                    title = "\u5f55\u97f3\u7eaa\u8981\u00b7\u5f55\u97f3\u4e2d";
                } else {
                    title = "\u5f55\u97f3\u7eaa\u8981\u00b7\u5f55\u97f3\u5df2\u6682\u505c";
                }
            }

            // Stored so a later configuration change can tell whether the colour scheme really
            // flipped.
            darkMode = ASRNotificationHelper.isDarkMode();
            return ASRNotificationHelper.buildNotification2(notificationId, title, ASRNotificationHelper.getDefaultCover(), darkMode, recording, savedExtras);
        }

        protected void clearNotification() {
            if (!foregroundStopped) {
                foregroundStopped = true;
                try {
                    ASRNoteForegroundService.this.stopForeground(true);
                    ASRNotificationHelper.cancelNotification();
                } catch (Exception e) {
                    // Failures from stopForeground or the cancel are reported, not rethrown, so
                    // release still completes.
                    ExceptionHandler.processFatalException(e);
                }
            }
        }

        public void handleConfigurationChanged(Configuration newConfig) {
            // Example: a switch to night mode gives UI_MODE_NIGHT_YES; if darkMode is false the
            // two differ and the notification is rebuilt.
            int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if ((currentNightMode == Configuration.UI_MODE_NIGHT_YES) != darkMode) {
                // Redraws only while the recorder reports it is recording. The null title selects
                // the default text, and the icon follows whether the state is recording or paused.
                if (ASRRecordClient.getInstance().isRecording()) {
                    showNotification(null, ASRRecordClient.getInstance().getRecordState() == ASRRecordClient.RecordState.recording);
                }
            }
        }

        public void release() {

        }

        @CallSuper
        public void handleStartCommand(Intent intent, int flags, int startId) {

            // Cleared first so a release after this start stops the foreground state again.
            foregroundStopped = false;

            // Only the keep-alive action posts the notification; button-tap actions are left to
            // the subclass.
            if (TextUtils.equals(intent.getAction(), ASRNotificationHelper.ACTION_CHECK_ALIVE)) {
                savedExtras = new Bundle(intent.getExtras());
                String title = intent.getStringExtra(PARAM_KEY_TITLE);
                // A missing flag counts as not recording, so the resume icon and paused title are
                // shown.
                boolean isPlaying = intent.getBooleanExtra(PARAM_KEY_PLAYING, false);
                showNotification(title, isPlaying);
            }

        }

        protected void showNotification(String title, boolean isPlaying) {
            // The id is asked of NotifyManager for key 63100 on every call.
            int notificationId = NotifyManager.getInstance(ContextManager.getApplicationContext()).getNotificationId(63100);
            Notification notification = buildNotification(notificationId, title, isPlaying);
            try {
                // Starting the foreground again with the same id replaces the posted notification
                // instead of adding another.
                ASRNoteForegroundService.this.startForeground(notificationId, notification);
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
    }

    public class FlutterASRNoteForegroundServiceHandler extends AudioPlayServiceHandler implements RecorderContract.RecorderStatusCallback {

        private FlutterASRNoteForegroundServiceHandler() {
            super();
        }

        @Override
        public void release() {
            super.release();
            // Clearing here means onDestroy both stops the foreground state and removes the
            // notification.
            clearNotification();
        }

        @Override
        public void handleStartCommand(Intent intent, int flags, int startId) {
            // Runs first so the extras are saved and the notification posted before any action is
            // handled.
            super.handleStartCommand(intent, flags, startId);
            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                handleNotificationAction(action);
            }

            // Registration comes after each start command, so pause and resume events reach
            // onResumeRecord and onPauseRecord.
            ASRRecordClient.getInstance().addCallback(this);
        }

        private void handleNotificationAction(String action) {
            switch (action) {
                // The button toggles the state: an active recording is paused, any other state is
                // resumed, with the source tag notify and a matching stat event.
                case ASRNotificationHelper.ACTION_RECORD_STATE:
                    if (ASRRecordClient.getInstance().getRecordState() == ASRRecordClient.RecordState.recording) {
                        ASRRecordClient.getInstance().pauseRecordTask("notify");
                        ASRStatHelper.reportPageEvent("notification", "pause_click", "notification_pause_click");
                    } else {
                        ASRRecordClient.getInstance().resumeRecordTask("notify");
                        ASRStatHelper.reportPageEvent("notification", "resume_click", "notification_resume_click");
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onRecordProgress(long timeMs, int volume) {

        }

        @Override
        public void onStartRecord(File audioFile) {

        }

        @Override
        public void onResumeRecord() {
            // Redraws with the pause icon and the default recording title.
            showNotification(null, true);
        }

        @Override
        public void onPauseRecord() {
            // Redraws with the resume icon and the default paused title.
            showNotification(null, false);
        }

        @Override
        public void onStopRecord(File audioFile) {

        }

        @Override
        public void onError(int error, String errorMsg) {

        }
    }
}
