/*
 * Starts the native doodle worker after a delay taken from CMS config. initNativeDoodleWorker
 * returns at once if the worker already reports a successful init. Otherwise it parses the delay
 * (default 3000 ms) and, when the delay is not negative, posts a delayed task that initializes
 * UCache, attaches a stat listener and then calls the worker's init. The try block covers only
 * parsing and posting, so a bad config value is swallowed and nothing is scheduled, while errors
 * inside the later task fall outside it.
 */
package com.alrivik.business.promotion.doodle.handler

import com.uc.application.plworker.framework.IAppWorkerInstanceListener
import com.uc.sdk.cms.CMSService
import com.alrivik.business.promotion.doodle.nativedoodle.NativeDoodleWorker
import com.alrivik.business.stat.StatAgent
import com.alrivik.feature.ucache.UCacheInitHelper
import com.ucweb.common.util.thread.ThreadManager

import java.util.HashMap

class DoodleNativeWorkerHandler {

    fun initNativeDoodleWorker() {
        // This is the only guard, so it stops only calls made after the worker reports success.
        if (NativeDoodleWorker.getInstance().isInitSuccess) {
            return
        }
        try {
            // The config value is a string and the default is passed as "3000". For example, "500"
            // gives a 500 ms delay, "0" posts with no delay, "-1" schedules nothing, and "abc"
            // makes toInt throw, which the catch below swallows.
            val delayMs = CMSService.getInstance()
                .getParamConfig(
                    PUSH_KEY_NATIVE_DOODLE_WORKER_DELAY_TIME,
                    "" + DEFAULT_NATIVE_DOODLE_WORKER_DELAY_TIME_MS
                )
                .toInt()

            // time < 0 means disable.
            if (delayMs >= 0) {
                ThreadManager.postDelayed(object : Runnable {
                    override fun run() {
                        // UCache is initialized in the same task and before the worker's init.
                        UCacheInitHelper.getInstance().init()
                        // The listener is set before init() is called, so it is already attached
                        // when creation starts.
                        NativeDoodleWorker.getInstance()
                            .setInstanceListener(object : IAppWorkerInstanceListener {
                                override fun onWorkerCreate(workerName: String?, workerJs: String?) {
                                    // All three callbacks send the same event with an empty
                                    // parameter map; only the event name differs, and the worker
                                    // name, script and error details are not recorded.
                                    StatAgent.trackCustomEvent(
                                        null,
                                        19999,
                                        STAT_NATIVE_DOODLE_WORKER_CREATE,
                                        null,
                                        null,
                                        null,
                                        HashMap<String?, String?>()
                                    )
                                }

                                override fun onWorkerCreateSuccess(
                                    workerName: String?,
                                    workerJs: String?
                                ) {
                                    StatAgent.trackCustomEvent(
                                        null,
                                        19999,
                                        STAT_NATIVE_DOODLE_WORKER_CREATE_SUCCESS,
                                        null,
                                        null,
                                        null,
                                        HashMap<String?, String?>()
                                    )
                                }

                                override fun onWorkerCreateFail(
                                    workerName: String?,
                                    workerJs: String?,
                                    errorCode: Int,
                                    errorMsg: String?
                                ) {
                                    StatAgent.trackCustomEvent(
                                        null,
                                        19999,
                                        STAT_NATIVE_DOODLE_WORKER_CREATE_FAIL,
                                        null,
                                        null,
                                        null,
                                        HashMap<String?, String?>()
                                    )
                                }
                            })
                        // Runs last in the delayed task, after UCache setup and listener
                        // registration.
                        NativeDoodleWorker.getInstance().init()
                    }
                }, delayMs)
            }
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /**
         * CMS key whose value replaces the default delay; a negative value turns the worker start
         * off.
         */
        private const val PUSH_KEY_NATIVE_DOODLE_WORKER_DELAY_TIME =
            "cms_native_doodle_worker_delay_time"
        private const val DEFAULT_NATIVE_DOODLE_WORKER_DELAY_TIME_MS =
            3000
        private const val STAT_NATIVE_DOODLE_WORKER_CREATE = "nativedoodle_worker_create"
        private const val STAT_NATIVE_DOODLE_WORKER_CREATE_SUCCESS =
            "nativedoodle_worker_create_success"
        private const val STAT_NATIVE_DOODLE_WORKER_CREATE_FAIL =
            "nativedoodle_worker_create_fail"
    }
}
