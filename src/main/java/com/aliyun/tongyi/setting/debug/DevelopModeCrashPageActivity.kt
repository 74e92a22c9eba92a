/*
 * Shows the last saved crash stack trace on a developer page, with buttons to copy it or relaunch
 * the app. The companion object owns one text file in the app's external Downloads directory.
 * saveCrashStack writes that file when called from elsewhere, and onCreate reads it through
 * getCrashStack into the text view, so the page shows whatever stack was saved last.
 */
package com.aliyun.tongyi.setting.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import com.aliyun.tongyi.base.TYBaseBindingActivity
import com.aliyun.tongyi.databinding.LayoutDevelopModeCrashPageBinding
import com.aliyun.tongyi.uikit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import java.io.File

class DevelopModeCrashPageActivity: TYBaseBindingActivity<LayoutDevelopModeCrashPageBinding>() {

    companion object {
        /**
         * Replaces any earlier stack with this one. It returns without writing when external
         * storage gives no directory.
         */
        fun saveCrashStack(stack: String) {
            val logDir =
                SystemUtils.sApplication.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
            if (logDir == null || logDir.isEmpty()) return
            val file = File("$logDir/develop_mode_crash_throwable.txt")
            if (file.exists()) file.delete()
            file.createNewFile()
            file.writeText(stack)
        }

        /**
         * Reads the same path saveCrashStack writes and returns "" when no directory is available.
         */
        private fun getCrashStack(): String {
            val logDir =
                SystemUtils.sApplication.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
            if (logDir == null || logDir.isEmpty()) return ""
            val file = File("$logDir/develop_mode_crash_throwable.txt")
            return file.readText()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    private fun initView() {
        // The stack is loaded once at creation, and the copy button copies whatever the view then
        // holds.
        binding.tvStacktrace.text = getCrashStack()
        binding.btnCopy.onDebounceClick {
            // 复制到剪贴板
            copyToClipboard(binding.tvStacktrace.text.toString())
        }
        binding.btnRestart.onDebounceClick {
            // 重启应用
            restart()
        }
    }

    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("崩溃日志", text)
        clipboard.setPrimaryClip(clip)
        KAliyunUI.showToast("已复制到剪贴板")
    }


    /**
     * Starts the launcher activity in a new task and clears the old one, then finishes this page.
     * If the package has no launch intent, it only finishes.
     */
    private fun restart() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        finish()
    }
}
