/*
 * Starts update checks through UsClient and holds them back until the app's activation is settled.
 * mBlockRequest starts true, so onResume starts nothing until the MSG_INIT_US_REQUEST message has
 * been handled. That message either releases the block at once or, on a first install with
 * activation still pending, schedules the delayed runnable. onNotification can run that runnable
 * sooner. The runnable clears the wait flag and releases the block, so later resumes start checks
 * with false.
 */
package com.alrivik.business.us;

import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.us.usitem.UsClient;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.util.version.VersionHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.thread.ThreadManager;

public class UsUpdateMediator extends AbstractController {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG_US_UPDATE = "us_update";
    /**
     * It is volatile so that a release written inside a posted runnable is seen when onResume
     * reads the flag, possibly on another thread.
     */
    private volatile boolean mBlockRequest = true;
    private final ThreadManager.RunnableEx mFirstInstallDelayUpdateRunnable = new ThreadManager.RunnableEx() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // This runs either 2000 ms after the init message or as soon as the activation
            // notification arrives. Clearing the wait flag stops a later notification from posting
            // it again.
            UsClient.getInstance().checkUpdate(true);
            UsUpdateMediator.this.mWaitActivationRequestFinish = false;
            UsUpdateMediator.this.releaseRequestBlock();
        }
    };
    /**
     * It is true only between scheduling the delayed first-install check and that check running.
     */
    private volatile boolean mWaitActivationRequestFinish = false;

    static {
        ReportUtil.addClassCallTime(831802427);
    }

    private boolean isBlockRequest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.mBlockRequest;
    }

    private void releaseRequestBlock() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.mBlockRequest = false;
    }

    @Override
    public void onMessage(int id, Message message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, id, message});
            return;
        }
        if (id == MessageDef.MSG_INIT_US_REQUEST) {
            // On a first install, wait for the activation request before updating
            if (VersionHelper.isFirstInstall() && !RuntimeSettings.isActivationRequestFinish) {
                // The delay puts a limit on the wait, so the check still runs even if the
                // activation notification never arrives.
                ThreadManager.postDelayed(this.mFirstInstallDelayUpdateRunnable, 2000);
                this.mWaitActivationRequestFinish = true;
            } else {
                // The block is released before posting, so every resume from here on also checks.
                releaseRequestBlock();
                ThreadManager.post(() -> UsClient.getInstance().checkUpdate(true));
            }
        }
    }

    @Override
    public void onNotification(int id, Message message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, id, message});
            return;
        }
        if (id == NotificationDef.N_ON_ACTIVATION_REQUEST_FINISH && this.mWaitActivationRequestFinish) {
            // The pending delayed copy is removed first, so the check does not run twice, once now
            // and again when the delay ends.
            ThreadManager.removeRunnable(this.mFirstInstallDelayUpdateRunnable);
            ThreadManager.post(this.mFirstInstallDelayUpdateRunnable);
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Resumes that come before the block is released are ignored.
        if (!isBlockRequest()) {
            ThreadManager.post(() -> UsClient.getInstance().checkUpdate(false));
        }
    }
}
