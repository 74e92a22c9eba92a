package com.aliyun.tongyi.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.pha.TYPHAUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.shortcut.core.setIcon
import com.aliyun.tongyi.widget.shortcut.core.setIntent

object DesktopUtils {

    /**
     * 获取快捷方式信息
     */
    fun getShortcutInfo(event: MessageEvent, context: Context): ShortcutInfoCompat? {
        // Runtime exceptions from bad or missing event data are caught. They report HY_PARAM_ERR
        // through the event callback and return null. Every shortcut opens the same meeting URL;
        // only id and label come from the event data.
        try {
            val `object` = JSON.parseObject(event.data)
            val id = `object`.getString("id")
            val label = `object`.getString("label")
            val shortcutUrl = Constants.WIDGET_REEL_TIME_MEETING_URL
            val uri = Uri.parse(shortcutUrl)
            // A shortcut with an existing id takes that id's place, so the id must be unique
            // within the app.
            val builder: ShortcutInfoCompat.Builder = ShortcutInfoCompat.Builder(context, id) //这个id用户自定义，只要app内唯一就行，
                .setShortLabel(label)
                .setAlwaysBadged()
            builder.setIcon(R.mipmap.app_launcher, context)
            builder.setIntent(TYPHAUtil.getPHAIntent(uri, context), Intent.ACTION_VIEW)
            return builder.build()
        } catch (e: RuntimeException) {
            event.callback.onCallback(false, "HY_PARAM_ERR")
        }
        return null
    }

    fun switchToDesktop(context: Context) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        // Required when context is not an Activity. Without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
