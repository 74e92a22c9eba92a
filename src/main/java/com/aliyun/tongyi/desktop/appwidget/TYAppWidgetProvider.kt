/*
 * Builds and manages a home-screen search widget whose buttons open BrowserActivity, and lets the
 * app ask the launcher to pin it. onUpdate fills one RemoteViews per widget instance, and
 * setClickAction gives each button its own PendingIntent tagged with a WIDGET_EXTRA_DATA value.
 * addWidgetIfAbsent checks hasWidget, then requestPinWidget asks the launcher to pin the widget.
 * The launcher's success callback comes back to onReceive as ACTION_PIN_WIDGET. Every method first
 * checks InstrumentAPI.support for its index; if that returns true, the call is forwarded to
 * surgeonFlag and the method's own body is skipped.
 */
package com.aliyun.tongyi.desktop.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.IntentUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.BrowserActivity
import org.greenrobot.eventbus.EventBus

class TYAppWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, context, intent)); return
        }
        super.onReceive(context, intent)
        // On an update broadcast, the IDs are looked up again for this provider's component, so
        // every placed instance is refreshed, not only the IDs carried in the intent.
        if (intent.action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context,
                    TYAppWidgetProvider::class.java
                )
            ) //获取Widget组家名的

            onUpdate(context, appWidgetManager, appWidgetIds) //更新widget
        } else if (intent.action.equals(ACTION_PIN_WIDGET)) {
            if (hasWidget(context)) {
                ToastUtils.showToast(context, context.getString(R.string.app_widget_add_successful))
                EventBus.getDefault().post(MessageEvent("event_widget_add_success", ""))
            } else {
                ToastUtils.showToast(context, context.getString(R.string.app_widget_add_failed))
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "2",
                arrayOf(this, context, appWidgetManager, appWidgetIds)
            )
            return
        }
        // Each instance gets the same layout and button wiring; an empty array refreshes nothing.
        for (id in appWidgetIds) {
            // 相当于获得 RemoteView
            val remoteViews =
                RemoteViews(context.packageName, R.layout.app_widget_search)

            // One Intent is reused for all five buttons; setClickAction overwrites its extra
            // before each PendingIntent is made.
            val intent = Intent(context, BrowserActivity::class.java)
            // Request codes 0–4 differ per button. The platform treats PendingIntents that differ
            // only in extras as the same one, so distinct codes keep each button's extra.
            setClickAction(intent, context, remoteViews, R.id.rl_search, WIDGET_INPUT, 0)
            setClickAction(intent, context, remoteViews, R.id.ll_speak, WIDGET_CALL, 1)
            setClickAction(
                intent,
                context,
                remoteViews,
                R.id.ll_record,
                WIDGET_REEL_TIME_MEETING,
                2
            )
            setClickAction(intent, context, remoteViews, R.id.ll_answer, WIDGET_PHOTO_QUIZ, 3)
            setClickAction(intent, context, remoteViews, R.id.ll_video, WIDGET_AI_TO_VIDEO, 4)
            appWidgetManager.updateAppWidget(id, remoteViews)
        }
    }

    /**
     * Has no body beyond the forwarding check.
     */
    override fun onEnabled(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this, context)); return
        }
    }

    override fun onDisabled(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, context)); return
        }
    }

    companion object {
        /**
         * These values go under WIDGET_EXTRA_DATA so the launched activity can tell which button
         * was tapped.
         */
        const val WIDGET_INPUT: String = "widget_input"
        const val WIDGET_CALL: String = "widget_call"
        const val WIDGET_REEL_TIME_MEETING: String = "widget_reel_time_meeting"
        const val WIDGET_PHOTO_QUIZ: String = "widget_photo_quiz"
        const val WIDGET_AI_TO_VIDEO: String = "widget_ai_to_video"

        const val WIDGET_SPEAKING_PRACTICE: String = "widget_speaking_practice"
        const val WIDGET_AI_TO_IMAGE: String = "widget_ai_to_image"

        const val WIDGET_EXTRA_DATA: String = "widget_extra_data"
        /**
         * Action of the broadcast the launcher sends back to this provider after a successful pin.
         */
        const val ACTION_PIN_WIDGET = "action_pin_widget"

        private fun setClickAction(
            intent: Intent,
            context: Context,
            remoteViews: RemoteViews,
            viewId: Int,
            extra: String,
            requestCode: Int
        ) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "1",
                    arrayOf(intent, context, remoteViews, viewId, extra, requestCode)
                ); return
            }
            // Sets the action to "widget_action" and adds FLAG_ACTIVITY_CLEAR_TOP, so an existing
            // BrowserActivity in the task is brought forward and the activities above it are
            // cleared.
            intent.putExtra(WIDGET_EXTRA_DATA, extra)
            intent.setAction("widget_action")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val pendingIntent =
                IntentUtil.getActivityPendingIntent(context, requestCode, intent)
            remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
        }

        /**
         * Does nothing for a null context, below API 26 (O), or when the launcher reports that
         * pinning is unsupported.
         */
        private fun requestPinWidget(context: Context?) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, context)); return
            }
            if (context != null) {
                val appWidgetManager =
                    context.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
                val pinProvider = ComponentName(context, TYAppWidgetProvider::class.java)
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= Build.VERSION_CODES.O) {
                    val canPin: Boolean = appWidgetManager.isRequestPinAppWidgetSupported
                    if (canPin) {
                        val pinnedWidgetCallbackIntent =
                            Intent(context, TYAppWidgetProvider::class.java)
                        pinnedWidgetCallbackIntent.setAction(ACTION_PIN_WIDGET)
                        // The broadcast fires only if the user accepts the pin. onReceive then
                        // handles it under ACTION_PIN_WIDGET.
                        val successCallback = IntentUtil.getBroadcastIntent(
                            context,
                            0,
                            pinnedWidgetCallbackIntent
                        )
                        appWidgetManager.requestPinAppWidget(pinProvider, null, successCallback)
                    }
                    return
                } else {
                    return
                }
            }
        }

        /**
         * Returns true when a pin request was made, not when pinning succeeded. It also returns
         * true below API 26, where requestPinWidget does nothing. Returns false, with a toast,
         * when an instance already exists.
         */
        fun addWidgetIfAbsent(context: Context?): Boolean {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    "2",
                    arrayOf<Any?>(this, context)
                ) as Boolean
            }
            if (!hasWidget(context)) {
                requestPinWidget(context)
                return true
            } else {
                ToastUtils.showToast(
                    context,
                    context?.getString(R.string.app_widget_already_been_added)
                )
            }
            return false;
        }

        /**
         * True when the manager lists at least one instance of this provider; zero IDs gives
         * false.
         */
        fun hasWidget(context: Context?): Boolean {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    "3",
                    arrayOf<Any?>(this, context)
                ) as Boolean
            }
            val appWidgetManager = context?.getSystemService(Context.APPWIDGET_SERVICE) as
                    AppWidgetManager
            val componentName = ComponentName(
                context,
                TYAppWidgetProvider::class.java
            ) // 获取Widget组家名的
            return !(appWidgetManager.getAppWidgetIds(componentName).size == 0)
        }

        /**
         * The target that forwarded calls go to whenever InstrumentAPI.support accepts it for a
         * method's index.
         */
        private var surgeonFlag: ISurgeon? = null

        /**
         * Runs once when the companion is initialised, recording the class load through
         * ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(1051820021)
            ReportUtil.addClassCallTime(1590992965)
        }
    }
}
