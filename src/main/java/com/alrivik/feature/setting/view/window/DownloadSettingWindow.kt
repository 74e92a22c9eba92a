/*
 * Builds and runs a download settings screen. On construction it fills a SettingViewAdapter with
 * rows read from DownloadConfig, VideoCacheCloudManager and SettingModel, and shows them in a
 * MainSettingView that fills the content layer. Clicks arrive in onSettingItemViewClick and are
 * routed by item key. Toggle rows flip the stored value, log a click stat with the new state,
 * write the value back and refresh only the clicked row. A change of web download directory
 * rebuilds the whole list through updateSettingView, and the directory rows open a file browser by
 * sending a message with a URL that carries encoded JSON.
 */
package com.alrivik.feature.setting.view.window

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.bririlin.browser.R
import com.uc.util.base.assistant.ExceptionHandler
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.config.PathConfig
import com.alrivik.feature.downloadpage.dirselect.IDirSettingCallBack
import com.alrivik.feature.downloadpage.videocache.VideoCacheCloudManager
import com.alrivik.feature.setting.model.SettingItemData
import com.alrivik.feature.setting.model.SettingItemKeyDef
import com.alrivik.feature.setting.model.SettingViewAdapter
import com.alrivik.feature.setting.stat.SettingStatDef.DownloadSettingPage
import com.alrivik.feature.setting.view.dialog.DownloadSetThreadNumDialog
import com.alrivik.feature.setting.view.item.ArrowButtonDescWithTwoTitleSettingItemView
import com.alrivik.feature.setting.view.item.ISettingItemView
import com.alrivik.feature.setting.view.settingview.ISettingView
import com.alrivik.feature.setting.view.settingview.MainSettingView
import com.alrivik.model.setting.SettingModel
import com.alrivik.services.download.DownloadConfig
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.saf.SafUtils
import java.io.File
import java.net.URLEncoder
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class DownloadSettingWindow(context: Context, windowCallback: DefaultSettingWindow.ISettingWindowCallback) :
    DefaultSettingWindow(context, windowCallback), IUtStatPage {
    /**
     * The one adapter reused by every updateSettingView call: setData replaces its rows, and
     * onThemeChanged reapplies its theme.
     */
    private val mAdapter: SettingViewAdapter = SettingViewAdapter(context, null)
    /**
     * The window registers itself as this view's callback in init, before any adapter is attached.
     */
    private val mSettingView: ISettingView = MainSettingView(getContext())

    /**
     * Fixed at construction as download root plus separator plus "CloudDrive". The description row
     * and the file browser for cloud downloads both use it, so they always point at the same
     * folder.
     */
    private val cloudDownloadPath =
        PathConfig.getDownloadRootPath() + File.separator + "CloudDrive"

    /**
     * Kotlin runs initializers in declaration order, so the three properties above are set before
     * this block uses them. Moving the block above them would make updateSettingView see
     * uninitialized fields.
     */
    init {
        mSettingView.setSettingViewCallback(this)
        updateSettingView()
        contentLayer.addView(mSettingView.settingView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Copies the arguments into a new SettingItemData unchanged. Callers pass each row's
     * SettingItemKeyDef constant as order, and subtitle is null unless a description is given.
     */
    private fun generateSettingItemData(
        type: Byte,
        order: Int,
        title: String,
        rightText: String,
        summary: String,
        enabled: Boolean,
        subtitle: String? = null
    ): SettingItemData {
        val itemData = SettingItemData()
        itemData.type = type
        itemData.order = order
        itemData.title = title
        itemData.rightText = rightText
        itemData.summary = summary
        itemData.isEnabled = enabled
        itemData.subtitle = subtitle
        return itemData
    }

    /**
     * Rows are added in this sequence. Boolean rows carry their current state as "true" or "false"
     * in rightText, and the thread row carries a decimal string.
     */
    private fun generateSettingItemDataList(): List<SettingItemData> {
        val dataList: MutableList<SettingItemData> = ArrayList()

        dataList.add(
            generateSettingItemData(
                11,
                SettingItemKeyDef.SETTING_ITEM_WEB_DOWNLOAD_DIR,
                "网页下载目录",
                "",
                "",
                true,
                DownloadConfig.getWebDownloadDirDesc()
            )
        )

        dataList.add(
            generateSettingItemData(
                11,
                SettingItemKeyDef.SETTING_ITEM_CLOUD_DOWNLOAD_DIR,
                "网盘下载目录",
                "",
                "",
                true,
                DownloadConfig.getDirDesc(cloudDownloadPath)
            )
        )
        // The row for changing the web directory is left out in SAF mode, so its click branch can
        // only fire when SafUtils.isSafMode() is false.
        if (!SafUtils.isSafMode()) {
            dataList.add(
                generateSettingItemData(
                    1,
                    SettingItemKeyDef.SETTING_ITEM_CHANGE_WEB_DOWNLOAD_DIR,
                    "修改网页下载目录",
                    "",
                    "",
                    true,
                    null
                )
            )
        }

        dataList.add(
            generateSettingItemData(
                0,
                SettingItemKeyDef.SETTING_ITEM_WIFI_DOWNLOAD_ONLY,
                "仅 WiFi 下载",
                DownloadConfig.isWifiDownloadOnly()
                    .toString(),
                "",
                true,
                null
            )
        )

        // Shows the clamped count: if 12 is stored and the maximum is 8, the row shows "8" while
        // 12 stays stored.
        dataList.add(
            generateSettingItemData(
                6,
                SettingItemKeyDef.SETTING_ITEM_DOWNLOAD_THREAD_NUM,
                "下载线程数",
                getCurThreadNumInLimit().toString(),
                "",
                true,
                null
            )
        )

        dataList.add(
            generateSettingItemData(
                0,
                SettingItemKeyDef.SETTING_ITEM_VIDEO_AUTO_UPLOAD,
                "开启视频缓存自动上传至网盘",
                mAutoUploadVideo.toString(),
                "",
                true,
                null
            )
        )

        // The m3u8 row exists only while DownloadConfig reports the transfer feature enabled; its
        // title comes from string resources.
        if (DownloadConfig.isM3u8TransferEnabled()){
            dataList.add(
                generateSettingItemData(
                    0,
                    SettingItemKeyDef.SETTING_ITEM_M3U8_AUTO_TRANSFER_MP4,
                    context.getString(R.string.download_m3u8_auto_transfer_mp4),
                    m3u8AutoTransferMp4.toString(),
                    "",
                    true,
                    null
                )
            )
        }

        // rightText is the negation of the stored never-show flag, so "true" here means completion
        // tips are shown.
        dataList.add(
            generateSettingItemData(
                0,
                SettingItemKeyDef.SETTING_ITEM_DOWNLOAD_COMPLETE_TIPS,
                "下载完成提示",
                getMNeverShowCompleteTips().toString(),
                "",
                true,
                null
            )
        )

        return dataList
    }

    // Current thread number, clamped to the allowed range
    private fun getCurThreadNumInLimit(): Int {
        // Clamps the stored value into [min, max]; for example, a stored 0 with min 1 gives 1.
        // Kotlin's coerceIn throws IllegalArgumentException if min is greater than max.
        return DownloadConfig.getThreadNum()
            .coerceIn(DownloadConfig.getMinThreadNum(), DownloadConfig.getMaxThreadNum())
    }

    /**
     * Read from DownloadConfig on every access and never cached, so each read reflects the current
     * stored value.
     */
    private val m3u8AutoTransferMp4: Boolean
        get() = DownloadConfig.isM3u8AutoTransferMp4()

    /**
     * Read from the manager on every access, so a row refreshed after a set shows what the manager
     * now reports.
     */
    private val mAutoUploadVideo: Boolean
        get() = VideoCacheCloudManager.getInstance()
            .isAutoSaveEnabled

    private fun getMNeverShowCompleteTips(): Boolean {
        // Returns true when the never-show flag is false. The flag defaults to false, so tips
        // count as shown until the user turns them off.
        return !SettingModel.getInstance()
            .getBoolean("setting_download_complete_banner_never_show_again", false)
    }

    /**
     * Maps true to "1" and false to "0" under the key "result"; callers merge it into their own
     * stat maps.
     */
    private fun getStatResult(change: Boolean): Map<String, String> {
        return mutableMapOf("result" to if (change) "1" else "0")
    }

    private fun openFileBrowser(path: String) {
        // Stays empty if building or encoding the JSON throws. The exception is reported, and the
        // URL is still sent with an empty qk_params.
        var params = ""
        try {
            val jsonParam = JSONObject()
            jsonParam.put("path", path)
            val expandParams = JSONObject()
            expandParams.put("enableStepGoBack", false)
            jsonParam.put("expandParams", expandParams)

            val flutterViewMode = JSONObject()
            flutterViewMode.put("immerse", true)
            jsonParam.put("flutter_view_mode", flutterViewMode)

            val statParams = JSONObject()
            statParams.put("entry", "quark_download")
            jsonParam.put("statParams", statParams)

            // URL-encodes the JSON so its braces, quotes and commas survive as a single query
            // parameter value.
            params = URLEncoder.encode(jsonParam.toString(), "UTF-8")
        } catch (e: Exception) {
            ExceptionHandler.processFatalException(e)
        }
        val url =
            "https://www.app.example/?qk_tech=flutter&qk_biz=filemanager&qk_module=file_browser&qk_params=$params"

        // The browser is opened by message dispatch; this window keeps no reference to it.
        MsgDispatcher.getInstance()
            .sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url)
    }

    private fun setMAutoUploadVideo(enable: Boolean) {
        VideoCacheCloudManager.getInstance()
            .setAutoSaveEnabled(enable)
    }

    /**
     * Stores the inverse of the argument: passing true writes never-show false. This pairs with
     * getMNeverShowCompleteTips, so a value written here reads back unchanged.
     */
    private fun setMNeverShowCompleteTips(show: Boolean) {
        SettingModel.getInstance()
            .setBoolean("setting_download_complete_banner_never_show_again", !show)
    }

    override fun getSpm(): String {
        return Spm.of("9102168", "0", "0")
    }

    override fun getPageName(): String {
        return "Page_download_seting"
    }

    override fun onSettingItemViewClick(itemView: ISettingItemView?, key: Int, extra: Any?) {
        // Keys that match no branch are ignored. A null itemView skips the row refresh but still
        // changes the stored setting.
        when (key) {
            SettingItemKeyDef.SETTING_ITEM_WEB_DOWNLOAD_DIR -> {
                StatAgent.trackClick(DownloadSettingPage.WEB_DOWNLOAD_CLICK)
                openFileBrowser(DownloadConfig.getWebDownloadPath())
            }

            SettingItemKeyDef.SETTING_ITEM_CLOUD_DOWNLOAD_DIR -> {
                StatAgent.trackClick(DownloadSettingPage.CLOUD_DOWNLOAD_CLICK)
                openFileBrowser(cloudDownloadPath)
            }

            SettingItemKeyDef.SETTING_ITEM_CHANGE_WEB_DOWNLOAD_DIR -> {
                StatAgent.trackClick(DownloadSettingPage.MODIFY_CLICK)
                // Captured before the directory dialog opens, so the result stat compares the old
                // path with the one chosen later.
                val currentDir = DownloadConfig.getWebDownloadPath()
                MsgDispatcher.getInstance()
                    .sendMessage(
                        MessageDef.MSG_DIR_MANAGER_SHOW,
                        IDirSettingCallBack { finalAddress ->
                            val map = mutableMapOf(
                                "origin_address" to currentDir,
                                "final_address" to (finalAddress ?: "")
                            )
                            // A null choice is logged as an empty final_address, and the result is
                            // "1" whenever the chosen path differs from the old one.
                            map.putAll(getStatResult(currentDir != finalAddress))
                            StatAgent.trackCustomEvent(
                                19999,
                                DownloadSettingPage.MODIFY_RESULT,
                                map
                            )
                            // The path is written even when unchanged, then the whole list is
                            // rebuilt because the directory description row depends on it.
                            DownloadConfig.setWebDownloadPath(finalAddress)
                            updateSettingView()
                        }
                    )
            }

            SettingItemKeyDef.SETTING_ITEM_WIFI_DOWNLOAD_ONLY -> {
                // The new state is computed first so the stat logs the value being switched to;
                // the row then reads it back from DownloadConfig.
                val openWifiDownload = !DownloadConfig.isWifiDownloadOnly()
                StatAgent.trackClick(DownloadSettingPage.WIFI_CLICK, getStatResult(openWifiDownload))
                DownloadConfig.setWifiDownloadOnly(openWifiDownload)
                itemView?.updateValue(DownloadConfig.isWifiDownloadOnly().toString())
            }

            SettingItemKeyDef.SETTING_ITEM_DOWNLOAD_THREAD_NUM -> {
                StatAgent.trackClick(DownloadSettingPage.DOWNLOAD_THREAD_NUM_CLICK)
                // The clamped count at click time, used both as the stat's original value and as
                // the fallback for an illegal pick.
                val curThreadNum = getCurThreadNumInLimit()
                DownloadSetThreadNumDialog(context) { newThreadNum ->
                    val map = mutableMapOf(
                        "original_num" to curThreadNum.toString(),
                        "final_num" to newThreadNum.toString()
                    )
                    // Out-of-range values fall back to the current thread number
                    val legalAndChangedNum =
                        if (newThreadNum > DownloadConfig.getMaxThreadNum() || DownloadConfig.getMinThreadNum() > newThreadNum) {
                            // With min 1 and max 8, picking 10 keeps curThreadNum, so result is
                            // "0" while final_num still logs 10.
                            curThreadNum
                        } else {
                            newThreadNum
                        }
                    // Written even when equal to the current count, which also stores the clamped
                    // value over any out-of-range stored one.
                    DownloadConfig.setThreadNum(legalAndChangedNum)
                    map.putAll(getStatResult(legalAndChangedNum != curThreadNum))
                    StatAgent.trackCustomEvent(
                        19999,
                        DownloadSettingPage.DOWNLOAD_THREAD_RESULT, map
                    )

                    itemView?.updateValue(legalAndChangedNum.toString())
                }.show()
            }

            SettingItemKeyDef.SETTING_ITEM_DOWNLOAD_COMPLETE_TIPS -> {
                // Despite its name, this holds the new shown state. If tips are shown now (flag
                // false), it is false; the setter then writes never-show true and the row reads
                // back "false".
                val neverShow = !getMNeverShowCompleteTips()
                StatAgent.trackClick(DownloadSettingPage.FINISH_TIPS_CLICK, getStatResult(neverShow))
                setMNeverShowCompleteTips(neverShow)
                itemView?.updateValue(
                    getMNeverShowCompleteTips().toString()
                )
            }

            SettingItemKeyDef.SETTING_ITEM_M3U8_AUTO_TRANSFER_MP4 -> {
                // The local shadows the property, so this. is needed to read the current stored
                // value.
                val m3u8AutoTransferMp4 = !this.m3u8AutoTransferMp4
                StatAgent.trackClick(DownloadSettingPage.TRANS_MP4_CLICK, getStatResult(m3u8AutoTransferMp4))
                DownloadConfig.setM3u8AutoTransferMp4(m3u8AutoTransferMp4)
                itemView?.updateValue(m3u8AutoTransferMp4.toString())
            }

            SettingItemKeyDef.SETTING_ITEM_VIDEO_AUTO_UPLOAD -> {
                val autoTransfer = !mAutoUploadVideo
                StatAgent.trackClick(DownloadSettingPage.UPLOAD_CLICK, getStatResult(autoTransfer))
                setMAutoUploadVideo(autoTransfer)
                itemView?.updateValue(
                    mAutoUploadVideo.toString()
                )
            }
        }
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        // The base handling runs first, then the adapter restyles its item views.
        mAdapter.applyTheme()
    }

    override fun updateSettingView() {
        // Replaces all rows with freshly read values and reattaches the adapter, so every row
        // reflects current storage.
        mAdapter.setData(generateSettingItemDataList())
        mSettingView.setAdapter(mAdapter)

        val threadNumItem =
            mAdapter.itemViews.firstOrNull { it.key == SettingItemKeyDef.SETTING_ITEM_DOWNLOAD_THREAD_NUM }
        // Passes the thread row's own value back to updateValue, redrawing that row with what it
        // already holds; nothing happens if the row is absent.
        threadNumItem?.updateValue(threadNumItem.value )

        // Long directory paths are truncated at the start
        mAdapter.itemViews.filterIsInstance<ArrowButtonDescWithTwoTitleSettingItemView>().forEach {
            // A single line with a leading ellipsis keeps the end of a long path visible, which is
            // the part that tells folders apart.
            val subTitleView = it.subTitleView
            subTitleView.setEllipsize(TextUtils.TruncateAt.START)
            subTitleView.setMaxLines(1)
        }
    }

    override fun getTitleText(): String {
        return "下载设置"
    }
}
