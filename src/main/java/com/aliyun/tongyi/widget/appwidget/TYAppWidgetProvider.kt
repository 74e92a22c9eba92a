/*
 * Builds the home-screen search widget and handles the pin-to-desktop flow. onUpdate sets up each
 * placed widget so that five tap areas open RouterFilterActivity, and each area carries its own
 * tag under WIDGET_EXTRA_DATA. addWidgetToDesktop asks the launcher to pin a widget only when
 * isWidgetAdded finds none yet. The launcher's callback comes back to onReceive as
 * ACTION_PIN_WIDGET, which shows a toast and, on success, posts an EventBus event.
 */
package com.aliyun.tongyi.widget.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.router.RouterFilterActivity

import org.greenrobot.eventbus.EventBus

/**
 * TYAppWidgetProvider
 * 首页添加小组件逻辑
 *
 */
class TYAppWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Each widget instance gets fresh RemoteViews, but all tap targets share one Intent object
        // that setPendingIntent changes before it makes each PendingIntent.
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.app_widget_search)
            val cemaIntent = Intent(context, RouterFilterActivity::class.java)
            // The search area passes an empty tag. Request codes 0 to 4 keep the five
            // PendingIntents apart, because intents that differ only in extras would otherwise
            // match, and FLAG_UPDATE_CURRENT would give every area the last tag.
            setPendingIntent(cemaIntent, context, views, R.id.rl_search, "", 0)
            setPendingIntent(
                cemaIntent,
                context,
                views,
                R.id.ll_speak,
                WIDGET_SPEAKING_PRACTICE,
                1
            )
            setPendingIntent(
                cemaIntent,
                context,
                views,
                R.id.ll_record,
                WIDGET_REEL_TIME_MEETING,
                2
            )
            setPendingIntent(cemaIntent, context, views, R.id.ll_answer, WIDGET_PHOTO_QUIZ, 3)
            setPendingIntent(cemaIntent, context, views, R.id.ll_pic, WIDGET_AI_TO_IMAGE, 4)

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    private fun setPendingIntent(
        cemaIntent: Intent,
        context: Context,
        remoteViews: RemoteViews,
        resId: Int,
        data: String,
        reqCode: Int
    ) {
        // This overwrites the previous call's tag on the shared intent, and
        // PendingIntent.getActivity records the intent as it is at this moment.
        cemaIntent.putExtra(WIDGET_EXTRA_DATA, data)
        with(cemaIntent) {
            action = "widget_action"
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val pendingIntent =
            PendingIntent.getActivity(context, reqCode, cemaIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Now, hook up our PendingIntent with our button.
        remoteViews.setOnClickPendingIntent(resId, pendingIntent)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Update broadcasts run onUpdate again with the ids the manager reports for the component
        // built on the next line.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE == intent.action) {
            val mgr = AppWidgetManager.getInstance(context)
            val cn = ComponentName(context, AppWidgetProvider::class.java)
            onUpdate(context, mgr, mgr.getAppWidgetIds(cn))
        } else if (ACTION_PIN_WIDGET == intent.action) {
            // 执行相关的微件完成后回调，提示是否添加成功
            if (isWidgetAdded(context)) {
                // Reached when the launcher fires the broadcast PendingIntent from
                // requestPinAppWidget. Success is judged by whether any instance of this provider
                // exists now.
                ToastUtils.showToast(context, context.getString(R.string.app_widget_add_successful))
                // 发送添加成功事件
                EventBus.getDefault().post(
                    MessageEvent(
                        "event_widget_add_success",
                        ""
                    )
                )
            } else {
                ToastUtils.showToast(context, context.getString(R.string.app_widget_add_failed))
            }
        }
    }


    /**
     *  当最后一个部件被删除时调用
     */
    override fun onDisabled(context: Context) {
    }

    /**
     * 创建第一个部件时触发
     */
    override fun onEnabled(context: Context) {
    }

    companion object {
        /**
         * Key of the extra that tells RouterFilterActivity which tap area launched it; the WIDGET_
         * constants below are its values.
         */
        const val WIDGET_EXTRA_DATA = "widget_extra_data"
        const val WIDGET_SPEAKING_PRACTICE = "widget_speaking_practice"
        const val WIDGET_REEL_TIME_MEETING = "widget_reel_time_meeting"
        const val WIDGET_PHOTO_QUIZ = "widget_photo_quiz"
        const val WIDGET_AI_TO_IMAGE = "widget_ai_to_image"

        const val ACTION_PIN_WIDGET = "action_pin_widget"

        /**
         * 添加小组件到桌面上
         */
        fun addWidgetToDesktop(context: Context?): Boolean {
            // 判断是否已经添加微件
            if (!isWidgetAdded(context)) {
                requestPinAppWidget(context)
                // True only means that no widget existed. The request is skipped inside when the
                // context is null or pinning is unsupported, and the user's choice arrives later
                // in onReceive.
                return true
            }
            // An existing widget gives a toast and false, and no pin request is made.
            ToastUtils.showToast(context, context?.getString(R.string.app_widget_already_been_added))
            return false
        }

        /**
         * 判断是否已经添加微件
         */
        fun isWidgetAdded(context: Context?): Boolean {
            val appWidgetManager = context?.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
            // 获取当前微件ids
            val provider = ComponentName(context!!, TYAppWidgetProvider::class.java)
            // True when the manager reports at least one widget id bound to this provider.
            return appWidgetManager.getAppWidgetIds(provider).isNotEmpty()
        }

        /**
         * 调用原生微件添加功能
         */
        private fun requestPinAppWidget(context: Context?) {
            if (context == null) {
                return
            }
            val appWidgetManager = context.getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager
            val provider = ComponentName(context, TYAppWidgetProvider::class.java)
            // Launchers without pin support get no request and send no callback, so no toast
            // follows.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val intent = Intent(context, TYAppWidgetProvider::class.java)
                intent.action = ACTION_PIN_WIDGET
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent aimed
                // at this provider for every request.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                appWidgetManager.requestPinAppWidget(provider, null, pendingIntent)
            }
        }
    }
}
