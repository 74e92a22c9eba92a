package com.aliyun.tongyi.mcp.impl

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.view.Gravity

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mcp.api.IClientMcpService
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.setting.view.DarkThemeDialog
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.util.FontSizeManager
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog

import org.greenrobot.eventbus.EventBus

/**
 * ARouter resolves this class as the provider registered under this path.
 */
@Route(path = "/client/mcp")
class ClientMcpService : IClientMcpService {
    private var mContext: Context? = null
    /**
     * Null until regFragmentActivity runs; while null, setThemeMode does nothing.
     */
    private var mFragmentActivity: FragmentActivity? = null
    /**
     * Null until regMainChatRecyclerView runs; while null, setFontSize neither stores nor applies
     * a size.
     */
    private var mRecyclerView: RecyclerView? = null

    override fun init(ctx: Context?) {
        mContext = ctx
    }

    override fun executeMcpCommand(command: String) {
        TLogger.infoAll("ClientMcpService", "excuteMcpCommand :", command)
        try {
            val uri = Uri.parse(command)
            if (uri.scheme == "tongyi" && uri.authority == "mcp") {
                when (uri.path) {
                    "/setFontSize" -> {
                        val size = uri.getQueryParameter("size")
                        setFontSize(size)
                    }

                    "/toggleAutoRead" -> {
                        // Any value other than exactly "true", including a missing parameter,
                        // turns auto-read off.
                        val enabled = uri.getQueryParameter("enabled") == "true"
                        toggleAutoRead(enabled)
                    }

                    "/setThemeMode" -> {
                        val mode = uri.getQueryParameter("mode")
                        setThemeMode(mode)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors from any handler are swallowed here, so callers never see a failure.
            TLogger.error("ClientMcpService", "excuteMcpCommandError", e)
        }
    }

    override fun regFragmentActivity(ct: FragmentActivity) {
        this.mFragmentActivity = ct
    }

    override fun regMainChatRecyclerView(rv: RecyclerView) {
        this.mRecyclerView = rv
    }

    private fun toggleAutoRead(enabled: Boolean) {
        TLogger.info("ClientMcpService", "toggleAutoRead enabled: $enabled")
        TtsSettingManager.setAudioPlayCloseToastShown(false)
        TtsSettingManager.setAudioPlaySwitch(enabled)
        // Tells EventBus subscribers that the auto-TTS setting changed so they can refresh.
        EventBus.getDefault().post(MessageEvent("event_update_auto_tts_setting", null))
    }

    private fun setFontSize(size: String?) {
        TLogger.info("ClientMcpService", "setFontSize size: $size")

        if (size.isNullOrEmpty()) {
            return
        }
        val recyclerView = mRecyclerView
        if (recyclerView == null) {
            return
        }
        // The command value "standard" is stored as "default"; any other value is stored
        // unchanged.
        val sizeName = if (size == "standard") {
            "default"
        } else {
            size
        }
        ShareKeysUtils.setFontSize(sizeName)
        // Reads the stored value back so FontSizeManager uses the persisted size before it
        // restyles the views under the chat list.
        FontSizeManager.ofFontInt(ShareKeysUtils.getFontSize())
        FontSizeManager.updateFontSizeRecursively(recyclerView)
    }

    private fun setThemeMode(mode: String?) {
        TLogger.info("ClientMcpService", "setThemeMode mode: $mode")

        if (mode.isNullOrEmpty()) {
            return
        }
        val curThemeMode = DarkThemeManager.curThemeMode
        // A request for the mode already in use shows no dialog.
        if (curThemeMode == mode) {
            return
        }
        mFragmentActivity?.let {
            val dialog = DarkThemeDialog(
                it,
                object : TYGeneralCommonDialog.DialogListener() {
                    override fun buttonLClick(di: DialogInterface?) {
                        di?.dismiss()
                    }

                    // The theme changes only when the user confirms with the right button; the
                    // left button just closes the dialog.
                    override fun buttonRClick(di: DialogInterface?) {
                        DarkThemeManager.applyTheme(mode, true)
                        di?.dismiss()
                    }
                })
            dialog.setTitleAlign(Gravity.CENTER)
            // showNow adds the dialog at once, tagged with the activity's class name.
            dialog.showNow(it.supportFragmentManager, it.javaClass.simpleName)
        }
    }
}
