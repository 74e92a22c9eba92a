/*
 * Checks a remotely configured release description against the installed app version and, when the
 * installed one is older, offers an update dialog. start gates the check on a config flag,
 * checkVersion parses the release JSON and applies a per-version reminder limit, and
 * showUpdateAppVersion shows the dialog once the activity is resumed. The update button either
 * opens the market page or downloads the APK into filesDir, then hands it to the package installer
 * through a content URI. The progress dialog is created on the dialog path and reused by the
 * download, while the downloaded path lives in the companion so any instance can install it.
 */
package com.aliyun.tongyi

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.kit.utils.toIntOrDefault
import com.aliyun.tongyi.utils.MarketUtil
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bound to one activity, which hosts both dialogs, provides filesDir for the download and starts
 * the install and market intents.
 */
class AppUpdateManager(val activity: FragmentActivity) {

    /**
     * This scope has its own Job, separate from the activity lifecycle, and nothing in this class
     * cancels it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    private var needShowHint = false
    /**
     * Kept so launchAppStore can tell an ungated call (null or empty key) from a gated one.
     */
    private var checkedOrangeConst: String? = null
    private var appVersionUpdate: AppVersionUpdate? = null
    /**
     * Stays null until showUpdateAppVersion runs, so a download started through updateByUrl alone
     * shows no progress.
     */
    var progressDialog: ProgressDialog? = null

    fun start(checkedOrangeConst: String? = null) {
        this.checkedOrangeConst = checkedOrangeConst
        // A null or empty key means the check always runs. Otherwise the value under that key must
        // be exactly "true", and a missing value counts as "false".
        needShowHint = if(checkedOrangeConst.isNullOrEmpty()){
            true
        }else{
            val orangeValue = OrangeCenter.getConfig("version_update_android", checkedOrangeConst, null) ?: "false"
            orangeValue == "true"
        }
        if (!needShowHint) {
            return
        }
        checkVersion(checkedOrangeConst)
    }


    private fun checkVersion(checkedOrangeCons: String? = null) {
        TLogger.info(TAG, "start checkVersion")
        val config = OrangeCenter.getConfig("version_update_android", "version_update_info", null)
        if (config.isNullOrEmpty()) {
            return
        }
        try {
            // A null parse result ends the check quietly. A parse failure reaches the catch below
            // and is only logged.
            appVersionUpdate = JSON.parseObject(config, AppVersionUpdate::class.java) ?: return
            val currentVersion = AppUtils.getAppVersion()
            val latestVersion = appVersionUpdate?.appVersion
            if (appVersionUpdate == null || currentVersion.isNullOrEmpty() || latestVersion.isNullOrEmpty()) {
                return
            }
            val versionCompare = AppUtils.compareVersion(currentVersion, latestVersion)
            // Only a comparison result of exactly -1 leads to the dialog. Any other result goes to
            // launchAppStore.
            if (versionCompare == -1) {
                // The reminder limit applies only to the home entry key and only to updates that
                // are not forced. Every other combination shows the dialog on each check.
                if (checkedOrangeCons == "home_version_update_enable" && appVersionUpdate?.forceUpdate != true) {
                    val readVersionRemindNum = UpdateUtil.readRemindNumber()
                    val maxRemindNum = toIntOrDefault(appVersionUpdate?.remindNum, 0)

                    // Example: stored ("2.1.0", 3) with remindNum "3" and latest "2.1.0" returns
                    // here. Stored ("2.1.0", 1) instead writes ("2.1.0", 2) and shows the dialog.
                    var curFreeCheckVal = readVersionRemindNum?.second ?: 0
                    if (readVersionRemindNum != null && readVersionRemindNum.first == latestVersion &&
                        readVersionRemindNum.first == latestVersion && curFreeCheckVal >= maxRemindNum
                    ) {
                        return
                    }
                    // The count is stored before the dialog is queued, so every pass through here
                    // uses up one reminder.
                    UpdateUtil.writeRemindNumber(latestVersion, curFreeCheckVal + 1)
                    showUpdateAppVersion(activity, appVersionUpdate)
                } else {
                    showUpdateAppVersion(activity, appVersionUpdate)
                }
            } else {
                launchAppStore()
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "checkVersion Updater error", e)
        }
    }

    private fun launchAppStore() {
        // Opens the market only for ungated calls. Gated calls do nothing here.
        if (checkedOrangeConst.isNullOrEmpty()) {
            MarketUtil.startMarketDetails(activity)
        }
    }


    private fun showUpdateAppVersion(context: Context, versionInfo: AppVersionUpdate?) {
        versionInfo ?: return
        // Showing the dialog waits until the activity is resumed, so the fragment is not added
        // while the activity is stopped.
        activity.lifecycleScope.launchWhenResumed {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(context)
                progressDialog?.setMessage("正在下载更新...")
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                progressDialog?.setCancelable(false)
            }
            val title: StringBuffer = StringBuffer(versionInfo.title.toString()).append(" v")
                .append(versionInfo.appVersion.toString())
            val dialog = TYGeneralCommonDialog.Instance.create(
                context as FragmentActivity, title.toString(),
                TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
                versionInfo.changeLog, if (versionInfo.forceUpdate == true) "" else context.getString(
                    R.string.app_update_check_dialog_cancel_btn
                ), "",
                context.getString(R.string.app_update_check_dialog_update_btn),
                object : TYGeneralCommonDialog.DialogListener() {
                    override fun buttonRClick(dialog: DialogInterface?) {
                        val downloadLink = versionInfo.url
                        // The server URL is used only when isCustomUrl is true and the URL is
                        // non-empty. All other cases open the market page.
                        val useDownloadLink =
                            versionInfo.isCustomUrl == true && downloadLink != null && downloadLink.isNotEmpty()
                        updateByUrl(context, useDownloadLink, downloadLink)
                    }

                    override fun buttonLClick(dialog: DialogInterface?) {}
                }, versionInfo.forceUpdate != true
            )
            dialog.titleAlign = Gravity.CENTER

            // showNow commits the fragment transaction immediately instead of scheduling it.
            dialog.showNow((context as FragmentActivity).supportFragmentManager, "app_update_dialog")
        }
    }


    fun updateByUrl(context: Context, isUseUrl: Boolean, carryUrl: String?) {
        try {
            if (isUseUrl && carryUrl != null) {
                startDownload(carryUrl)
            } else {
                MarketUtil.startMarketDetails(context)
            }
        } catch (e: Exception) {
            TLogger.error(TAG, "uri parse", e)
        }
    }

    private fun startDownload(apkUrl: String) {
        coroutineScope.launch {
            // The progress dialog is shown on the main thread before the blocking download begins.
            withContext(Dispatchers.Main) {
                progressDialog?.show()
            }
            val filePath = downloadFile(apkUrl)
            withContext(Dispatchers.Main) {
                progressDialog?.dismiss()
                // A null path covers any exception thrown during the download, because
                // downloadFile catches them all.
                if (filePath != null) {
                    apkFilePath = filePath
                    installApk()
                } else {
                    ToastUtils.showToast(activity, "下载失败，请重试")
                }
            }
        }
    }

    private suspend fun downloadFile(apkUrl: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(apkUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()
                val fileLength = connection.contentLength
                // A missing or unknown length (contentLength returns -1) throws here, ends as null
                // and produces the failure toast.
                if (fileLength <= 0) throw IOException("文件长度无效")

                val inputStream = BufferedInputStream(url.openStream(), 8192)
                // Every download uses the same file name, and FileOutputStream truncates it, so a
                // new download replaces the previous APK.
                val tempFilePath = activity.filesDir.absolutePath + "/app_update.apk"
                val outputStream = FileOutputStream(tempFilePath)

                val data = ByteArray(1024)
                var total: Long = 0
                var count: Int
                while (inputStream.read(data).also { count = it } != -1) {
                    total += count
                    // Example: 524288 bytes read of 2097152 gives 524288*100/2097152 = 25. The
                    // Long arithmetic keeps total*100 from overflowing for large files.
                    val progress = (total * 100 / fileLength).toInt()
                    // The coroutine switches to the main thread once for every 1024-byte chunk to
                    // update the dialog.
                    withContext(Dispatchers.Main) {
                        progressDialog?.setProgress(progress)
                    }
                    outputStream.write(data, 0, count)
                }
                outputStream.flush()
                outputStream.close()
                inputStream.close()
                tempFilePath
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }


    fun installApk() {
        TLogger.debug(TAG, "installApk: $apkFilePath")
        apkFilePath ?: return

        val intent = Intent(Intent.ACTION_VIEW)
        val apkFile = File(apkFilePath!!)
        // The file sits in app-private storage, so the installer receives a provider URI together
        // with FLAG_GRANT_READ_URI_PERMISSION instead of a file path.
        val apkUri = TYFileProvider.getUriForFile(apkFile)
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        activity.startActivity(intent)
    }


    companion object {
        private val TAG = AppUpdateManager::class.java.simpleName
        /**
         * Lives in the companion, so installApk on any instance can install the file that
         * startDownload finished.
         */
        var apkFilePath: String? = null
    }
}
