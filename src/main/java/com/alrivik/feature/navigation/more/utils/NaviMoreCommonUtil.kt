/*
 * Helpers for the navigation "more" page. The main path routes a tapped widget to the extension
 * handler, a deep link, a monitored app scheme with an in-browser fallback, or a plain URL load,
 * with openUrlNormally as the common fallback. The add-site dialog validates its input, submits
 * through NavigationAddHelper and, in the callback, shows the result and posts a navigation
 * refresh. Other helpers pick widget icons, open the login window, join titles with '^' and keep
 * two booleans in one process-safe preference file, which is the only state the object holds.
 * Loading, login and refresh all go out as MsgDispatcher messages rather than direct calls.
 */
package com.alrivik.feature.navigation.more.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.uc.base.jssdk.IJsSDKCallback
import com.uc.base.jssdk.JSApiResult
import com.uc.compass.base.HttpUtil
import com.uc.sdk.cms.CMSService
import com.alrivik.base.system.SystemInfo
import com.alrivik.business.stat.ut.AccountDefine
import com.alrivik.feature.bussiness.BusinessMonitorFactory
import com.alrivik.feature.bussiness.BussinessMonitorHelper
import com.alrivik.feature.bussiness.BussinessMonitorStatHelper
import com.alrivik.feature.deeplink.DeepLinkManager
import com.alrivik.feature.navigation.ExtensionHandler
import com.alrivik.feature.navigation.NavigationAddHelper
import com.alrivik.feature.navigation.cms.model.AlterNavigationModel
import com.alrivik.feature.navigation.evo.EvoNavigationManager
import com.alrivik.feature.navigation.model.HardCodeNavigationWidgets
import com.alrivik.feature.navigation.model.NaviIconManager
import com.alrivik.feature.navigation.more.NaviMoreStat
import com.alrivik.feature.navigation.more.NaviMoreULog
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData
import com.alrivik.feature.navigation.more.dialog.NaviAddDialog
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.feature.personal.mianpage.PersonalLoginParams
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.ui.prodialog.IDialogOnClickListener
import com.alrivik.ui.prodialog.IProDialog
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.thread.ThreadManager
import java.util.ArrayList

object NaviMoreCommonUtil {

    private const val LOG_TAG = "NaviMoreCommonUtil"

    /**
     * Name of the preference file shared by setEditEntered, setAddExpandStatus and
     * getAddExpandStatus; changing it makes earlier stored values unreachable.
     */
    private const val spFileName = "A9F17FEBAC23BBC5"

    // A valid url must not contain CJK characters or whitespace
    private fun containsChineseOrSpace(text: String): Boolean {
        val regX = "[\\u4e00-\\u9fa5]|\\s"
        // containsMatchIn succeeds on a single match anywhere, so "exa mple.com" is rejected
        // because of its one space; the pattern is compiled again on every call.
        return Regex(regX).containsMatchIn(text)
    }

    private fun canResolveActivity(context: Context, targetUrl: String): Boolean {
        return SystemInfo.canResolveActivityInfo(context, targetUrl)
    }

    private fun handleExtensionClicked(url: String?) {
        NaviMoreULog.INSTANCE.logWithFlag(LOG_TAG, "handleExtensionClicked url:${url ?: ""}")
        ExtensionHandler().handle(url)
    }

    private fun isExtensionWidget(widget: WidgetInfo?): Boolean {
        val url = widget?.url
        // A null widget or a null url counts as not an extension; handleWidgetClicked checks this
        // on the widget's own url, before any resolving.
        return url != null && url.startsWith("ext:navifunc:")
    }

    /**
     * Joins titles with '^' and returns "" for a null list. The separator is added only once the
     * result is non-empty, so leading empty or null titles vanish while later ones leave a gap:
     * [null, "A", "", "B"] gives "A^^B".
     */
    fun joinNaviItemTitles(list: ArrayList<NaviCateCmsData.NaviItem>?): String {
        var titles = ""
        list?.forEach {
            titles = if (TextUtils.isEmpty(titles)) {
                it?.title ?: ""
            } else {
                "$titles^${it?.title ?: ""}"
            }
        }
        return titles
    }

    /**
     * Same joining rule as joinNaviItemTitles, applied to widget titles.
     */
    fun joinWidgetTitles(list: ArrayList<WidgetInfo>?): String {
        var titles = ""
        list?.forEach {
            titles = if (TextUtils.isEmpty(titles)) {
                it?.title ?: ""
            } else {
                "$titles^${it?.title ?: ""}"
            }
        }
        return titles
    }

    fun getWidgetIcon(info: WidgetInfo): Drawable? {
        val url = info.url
        // An extension widget takes its function icon from its url unless the user has set a
        // custom icon; in that case it goes through the general lookup below.
        if (url != null && url.startsWith("ext:navifunc:") && info.userCustomIconName == null) {
            return NaviIconManager.getInstance().getFuncIcon(url)
        }
        // An empty hardcode icon name is replaced by one derived from the url, and all candidate
        // names go to getIcon together with the widget.
        val defHardcodeIconname = if (TextUtils.isEmpty(info.hardcodeIconName)) {
            NaviIconManager.getHardcodeIconName(info.url)
        } else {
            info.hardcodeIconName
        }
        return NaviIconManager.getInstance().getIcon(
            ContextManager.getContext(),
            info.iconName,
            info.backupIconName,
            defHardcodeIconname,
            info.userCustomIconName,
            info
        )
    }

    private fun isExtraNaviEnabled(): Boolean {
        // Only the exact CMS value "1" enables the feature; a missing key falls back to "0", which
        // disables it.
        return "1" == CMSService.getInstance()
            .getParamConfig("navi_exta_enable", "0")
    }

    /**
     * The success or cancel runnable is handed to the login window through its params; this method
     * only builds the params and dispatches the show message synchronously.
     */
    fun showLoginWindow(runnable: Runnable, cancelRunnable: Runnable) {
        val params = PersonalLoginParams().apply {
            setNeedAnimation(false)
            setAccountDefine(
                AccountDefine(
                    AccountDefine.Style.DEFAULT,
                    AccountDefine.CallMethod.MSG,
                    AccountDefine.LoginEntry("new_navi_more"),
                    AccountDefine.BindEntry("new_navi_more")
                )
            )
            setLeftButtonType("2")
            setLoginSuccessRunnable(runnable)
            setLoginCancelRunnable(cancelRunnable)
        }
        MsgDispatcher.getInstance()
            .sendMessageSync(
                MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW,
                params
            )
    }

    /**
     * The checks run in a fixed order: empty name, empty url, CJK or space in the url, then a name
     * over 9 characters (a 10-character name fails, 9 passes). Each failed check shows a toast and
     * returns true, while the submit path returns false.
     */
    fun openAddDialog(isAddHard: Boolean, uiRunnable: Runnable) {
        val context = ContextManager.getContext()
        val dialog = NaviAddDialog(context)
        dialog.setOnClickListener(object : IDialogOnClickListener {
            override fun onDialogClick(proDialog: IProDialog?, id: Int, extra: Any?): Boolean {
                if (IProDialog.ID_BUTTON_YES == id) {
                    if (TextUtils.isEmpty(dialog.siteName)) {
                        ToastManager.getInstance().showToast("网站名不能为空", Toast.LENGTH_SHORT);
                        return true;
                    }
                    if (TextUtils.isEmpty(dialog.url)) {
                        ToastManager.getInstance().showToast("网址不能为空", Toast.LENGTH_SHORT);
                        return true;
                    }
                    if (containsChineseOrSpace(dialog.url ?: "")) {
                        ToastManager.getInstance().showToast("请输入正确的网址", Toast.LENGTH_SHORT);
                        return true;
                    }
                    val siteNameLen = dialog.siteName?.length ?: 0
                    if (siteNameLen > 9) {
                        ToastManager.getInstance().showToast(
                            "标题字数超出限制",
                            Toast.LENGTH_SHORT
                        )
                        return true;
                    }
                    NavigationAddHelper.addNavigation(
                        object : IJsSDKCallback {
                            override fun onExecuted(result: JSApiResult) {
                                // The result JSON carries a boolean "success" and, on failure, an
                                // "errCode" string.
                                val resultJson = result.result
                                val jsonObject = JSON.parseObject(resultJson)
                                val success = jsonObject.getBoolean("success")
                                var msg = ""
                                if (!success) {
                                    val errCodeStr = jsonObject.getString("errCode")
                                    // errCode must be a numeric string at this point, because
                                    // Integer.parseInt throws otherwise.
                                    val errCode = Integer.parseInt(errCodeStr)
                                    // 1: navigation slots full; 2, 3, 5: same navigation already exists
                                    msg = when (errCode) {
                                        1 -> "导航位置已满"
                                        2, 3, 5 -> "已存在相同导航"
                                        else -> "添加失败"
                                    }
                                    NaviMoreULog.INSTANCE.logWithFlag(LOG_TAG, "openAddDialog success:$success code:$errCode")
                                } else {
                                    msg = "添加成功"
                                }
                                NaviMoreULog.INSTANCE.logWithFlag(LOG_TAG, "openAddDialog success:$success")
                                // On success the add is recorded and uiRunnable is posted to the
                                // UI thread, since this callback may run on another thread. On
                                // failure only the mapped toast is shown.
                                if (success) {
                                    NaviMoreStat.statNaviAddSuccess(
                                        dialog.siteName ?: "",
                                        dialog.url ?: ""
                                    )
                                    ThreadManager.runOnUiThread(uiRunnable)
                                } else {
                                    ToastManager.getInstance().showToast(msg, Toast.LENGTH_SHORT)
                                }
                                // The refresh message goes out after both success and failure.
                                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_REFRESH_EVO_NAVIGATION, true)
                            }
                        },
                        dialog.url,
                        dialog.siteName,
                        EvoNavigationManager.getIconUrl(dialog.url),
                        "new_navi_more_source"
                    )
                }
                return false
            }
        })
        dialog.show()
        NaviMoreStat.statMineNaviClick("add_new_site", "", if (isAddHard) "edit" else "default")
    }

    /**
     * A null widget is ignored. The url is resolved through AlterNavigationModel using the title
     * and bizId, then routed by the first rule that applies: extension, deep link, monitored
     * non-http scheme, or a normal load.
     */
    fun handleWidgetClicked(widgetInfo: WidgetInfo?) {
        if (widgetInfo == null) {
            return
        }
        val url = widgetInfo.url
        val resolveUrl =
            AlterNavigationModel.getInstance().resolveUrl(url, widgetInfo.title, widgetInfo.bizId)
        NaviMoreULog.INSTANCE.logWithFlag(
            LOG_TAG,
            "handleWidgetClicked url:${resolveUrl ?: ""}"
        )
        if (isExtensionWidget(widgetInfo)) {
            handleExtensionClicked(resolveUrl)
        } else {
            var deepLink = DeepLinkManager.getInstance().parseDeepLink(resolveUrl)
            if (deepLink != null) {
                NaviMoreULog.INSTANCE.logWithFlag(LOG_TAG, "handleWidgetClicked deepLink not empty")
                // A parsed deep link that cannot be handled ends here, without falling back to
                // loading the url.
                if (DeepLinkManager.getInstance().canHandleDeepLink(deepLink)) {
                    NaviMoreULog.INSTANCE.logWithFlag(
                        LOG_TAG,
                        "handleWidgetClicked deepLink canHandleDeepLink"
                    )
                    DeepLinkManager.getInstance().handleDeepLink(deepLink)
                }
            } else if (!HttpUtil.isHttpScheme(resolveUrl) && BussinessMonitorHelper.isMonitored(
                    "home_navi",
                    resolveUrl
                )
            ) {
                val monitor = BusinessMonitorFactory.getInstance().getMonitor("home_navi", resolveUrl)
                // Without a monitor, the resolved url is loaded as usual and nothing more runs.
                if (monitor == null) {
                    NaviMoreULog.INSTANCE.logWithFlag(LOG_TAG, "handleWidgetClicked monitor is null")
                    openUrlNormally(resolveUrl)
                    return
                }
                var openSchemeResult = false
                // Another app is tried only when an activity resolves the url; the app receives
                // the monitor-converted url, and the stat records "0" when it opens and "1" when
                // it does not.
                if (canResolveActivity(ContextManager.getContext(), resolveUrl)) {
                    val target = monitor.convertUrl(resolveUrl)
                    openSchemeResult = SystemInfo.openUrlByOtherApp(ContextManager.getContext(), target)
                    BussinessMonitorStatHelper.statOpenApp(
                        if (openSchemeResult) {
                            "0"
                        } else {
                            "1"
                        },
                        target
                    )
                    NaviMoreULog.INSTANCE.logWithFlag(
                        LOG_TAG,
                        "handleWidgetClicked monitor openSchemeResult:$openSchemeResult"
                    )
                }
                // This covers both an unresolvable scheme and a failed app launch: the original
                // url behind the monitored one is converted and loaded in the browser instead.
                if (!openSchemeResult) {
                    val param = UrlLoadParam()
                    param.url = monitor.convertUrl(BussinessMonitorHelper.getOriginalUrl(resolveUrl))
                    MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
                    BussinessMonitorStatHelper.statOpenWeb(param.url)
                    NaviMoreULog.INSTANCE.logWithFlag(
                        LOG_TAG,
                        "handleWidgetClicked monitor openSchemeResult:$openSchemeResult go load url"
                    )
                }
            } else {
                NaviMoreULog.INSTANCE.logWithFlag(
                    LOG_TAG,
                    "handleWidgetClicked openUrlNormally url:${resolveUrl ?: ""}"
                )
                openUrlNormally(resolveUrl)
            }
        }
    }

    fun openUrlNormally(url: String?) {
        val param = UrlLoadParam()
        // A hardcoded navigation url gets the "ext:a:" prefix in front of its normalized form only
        // when isExtraNaviEnabled is true; otherwise only the normalized url is used.
        if (HardCodeNavigationWidgets.isHardcodeUrl(url) && NaviMoreCommonUtil.isExtraNaviEnabled()) {
            param.url = "ext:a:" + URLUtil.normalizeUrl(url)
        } else {
            param.url = URLUtil.normalizeUrl(url)
        }
        // Marked as a navigation load and kept in the current window.
        param.loadFrom = UrlLoadParam.LOAD_FROM_NAVI
        param.openInNewWindow = false
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
    }

    /** Marks that the user has once entered the more page's edit mode. */
    fun setEditEntered(entered: Boolean) {
        ProcessSafeSPUtil.putBoolean(
            ContextManager.getApplicationContext(),
            spFileName,
            SP_KEY_EDIT_ENTERED,
            entered
        )
    }

    /**
     * Stores the expanded state of the add section in the shared preference file;
     * getAddExpandStatus reads it back.
     */
    fun setAddExpandStatus(expand: Boolean) {
        ProcessSafeSPUtil.putBoolean(
            ContextManager.getApplicationContext(),
            spFileName,
            SP_KEY_ADD_EXPAND_STATUS,
            expand
        )
    }

    /**
     * Returns true when nothing has been stored yet, so the section starts expanded.
     */
    fun getAddExpandStatus(): Boolean {
        return ProcessSafeSPUtil.getBoolean(
            ContextManager.getApplicationContext(),
            spFileName,
            SP_KEY_ADD_EXPAND_STATUS,
            true
        )
    }

    /**
     * Preference keys inside spFileName; renaming one orphans values that are already stored.
     */
    private const val SP_KEY_ADD_EXPAND_STATUS = "sp_navi_more_add_expand_status"
    private const val SP_KEY_EDIT_ENTERED = "sp_navi_more_edit_entered"
}
