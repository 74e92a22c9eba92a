/*
 * Shows a settings window of permission switches for location, storage, camera, microphone and
 * phone, and turns a click on one into either a prompt to visit the system app settings or a
 * runtime permission request. Construction stores the callback as the data observer, then builds
 * the view. updateSettingView creates the adapter with that observer, and utStatExposure then
 * reads the resulting item views. onSettingItemViewClick picks the texts, permission group and
 * stat key for the clicked item. If the permissions are already held it calls closePermission;
 * otherwise it calls applyPermission, whose grant callback is the only place this class toggles a
 * switch. Exposure and click statistics go through StatAgent.
 */
package com.alrivik.feature.setting.view.window

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bririlin.browser.R
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.feature.setting.model.ISettingDataObserver
import com.alrivik.feature.setting.model.SettingDataFactory
import com.alrivik.feature.setting.model.SettingItemKeyDef
import com.alrivik.feature.setting.model.SettingViewAdapter
import com.alrivik.feature.setting.stat.SettingStatDef
import com.alrivik.feature.setting.view.item.ArrowButtonDescWithTwoTitleSettingItemView
import com.alrivik.feature.setting.view.item.BooleanWithTwoTitleSettingItemView
import com.alrivik.feature.setting.view.item.ISettingItemView
import com.alrivik.feature.setting.view.settingview.WipeCacheSettingView
import com.alrivik.services.permission.IPermissionGrantHandler
import com.alrivik.services.permission.PermissionConstants
import com.alrivik.services.permission.PermissionInterceptor
import com.alrivik.services.permission.PermissionsManager
import com.alrivik.services.permission.PermissionsUtil
import com.alrivik.services.permission.scene.ScenePermissionHelper
import com.alrivik.ui.prodialog.CommonDialog
import com.alrivik.ui.prodialog.IProDialog
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.permission.scene.ScenePermissionType

@SuppressLint("ViewConstructor")
class CollectMsgSettingWindow(context: Context?, callback: DefaultSettingWindow.ISettingWindowCallback?) :
    DefaultSettingWindow(context, callback), IUtStatPage {
    /**
     * Created in createSettingWindow. Until then it is null, which updateSettingView checks before
     * doing anything.
     */
    private var mSettingView: WipeCacheSettingView? = null
    /**
     * Created on the first updateSettingView call that finds a view and reused afterwards. Later
     * calls only refresh its values.
     */
    private var mAdapter: SettingViewAdapter? = null
    /**
     * Set from the constructor callback before createSettingWindow runs, because updateSettingView
     * passes it into the adapter it creates.
     */
    private var mSettingDataObserver: ISettingDataObserver?
    private val mPermissionState: Array<String> = arrayOf(
        "location_state",
        "storage_state",
        "camera_state",
        "micro_state",
        "phone_state"
    )

    init {
        // Must come before createSettingWindow. Otherwise the adapter would be built with a null
        // observer.
        mSettingDataObserver = callback
        createTitlebar()
        createSettingWindow()
        windowNickName = "CollectMsgSettingWindow"
    }

    private fun createSettingWindow() {
        mSettingView = WipeCacheSettingView(context)
        mSettingView!!.setSettingViewCallback(this)
        updateSettingView()
        val mContentLayer = contentLayer
        mContentLayer?.addView(
            mSettingView!!.settingView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Runs after updateSettingView so the item views exist when their values are read for the
        // exposure report.
        utStatExposure()
    }

    /**
     * Returns true if any of the permissions should show a rationale. Once true, the || skips the
     * remaining checks. context is cast to Activity, so the window needs an Activity context.
     */
    private fun hasRationale(permissions: Array<String>): Boolean {
        var hasRationale = false
        for (permission in permissions) {
            hasRationale = hasRationale || PermissionsUtil.shouldShowRationale(context as Activity, permission)
        }
        return hasRationale
    }

    override fun getTitleText(): String {
        return ResHelper.getString(R.string.title_collect_message)
    }

    /**
     * Each of the five recognised keys sets a close-dialog title and message, a permission group
     * and a stat key. Any other key leaves permissions null and returns before anything is shown
     * or reported.
     */
    override fun onSettingItemViewClick(view: ISettingItemView?, itemKey: Int, value: Any?) {
        val ut_click_params = HashMap<String, String>()
        var permissions: Array<String>? = null
        var closePermissionTitle = ""
        var closePermissionTipMessage = ""
        var utItem: String? = ""
        try {
            if (itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_LOCATION) {
                // The permission's display name is inserted into the shared title_close_permission
                // template. The same pattern repeats for each branch below.
                closePermissionTitle = String.format(
                    ResHelper.getString(R.string.title_close_permission),
                    ResHelper.getString(R.string.title_location_message)
                )
                closePermissionTipMessage = ResHelper.getString(R.string.toast_location_message)
                permissions = PermissionConstants.PERMISSIONS_LOCATION
                utItem = "location_click"
            } else if (itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_STORAGE) {
                closePermissionTitle = String.format(
                    ResHelper.getString(R.string.title_close_permission),
                    ResHelper.getString(R.string.title_storage)
                )
                closePermissionTipMessage = ResHelper.getString(R.string.toast_subtitle_storage)
                permissions = PermissionConstants.PERMISSIONS_STORAGE
                utItem = "storage_click"
            } else if (itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_CAMERA) {
                closePermissionTitle = String.format(
                    ResHelper.getString(R.string.title_close_permission),
                    ResHelper.getString(R.string.title_camera_permissions)
                )
                closePermissionTipMessage = ResHelper.getString(R.string.toast_camera_permissions)
                permissions = PermissionConstants.PERMISSIONS_CAMERA
                utItem = "camera_click"
            } else if (itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_MICROPHONE) {
                closePermissionTitle = String.format(
                    ResHelper.getString(R.string.title_close_permission),
                    ResHelper.getString(R.string.title_microphone_permissions)
                )
                closePermissionTipMessage = ResHelper.getString(R.string.toast_subtitle_microphone_permissions)
                permissions = PermissionConstants.PERMISSIONS_MICROPHONE
                utItem = "micro_click"
            } else if (itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_PHONE) {
                closePermissionTitle = String.format(
                    ResHelper.getString(R.string.title_close_permission),
                    ResHelper.getString(R.string.title_phone_permissions)
                )
                closePermissionTipMessage = ResHelper.getString(R.string.toast_subtitle_phone_permissions)
                permissions = PermissionConstants.PERMISSIONS_PHONE
                utItem = "phone_click"
            }
            if (permissions == null) {
                return
            }
            // When scene permissions are enabled, location and storage open the scene permission
            // manager by message instead. That path sends no click statistic.
            if (ScenePermissionHelper.isScenePermissionEnabled() && (itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_LOCATION || itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_STORAGE)) {
                var permissionType: ScenePermissionType? = null
                if (itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_LOCATION) {
                    permissionType = ScenePermissionType.LOCATION
                } else if (itemKey == SettingItemKeyDef.SETTING_COLLECT_MSG_STORAGE) {
                    permissionType = ScenePermissionType.STORAGE
                }
                if (permissionType != null) {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_SCENE_PERMISSION_MANAGE_WINDOW, permissionType)
                }
            } else {
                // Already-held permissions are reported as "0" and lead to the close dialog.
                // Missing ones are reported as "1" and lead to applyPermission. utItem is always
                // set whenever permissions is non-null.
                if (PermissionInterceptor.hasPermissions(context, permissions)) {
                    closePermission(closePermissionTitle, closePermissionTipMessage)
                    ut_click_params[utItem!!] = "0"
                } else {
                    applyPermission(view, permissions)
                    ut_click_params[utItem!!] = "1"
                }
                StatAgent.onEvent(SettingStatDef.CollectMsgSetting.PERMISSION_ITEM_CLICK, ut_click_params)
            }
        } catch (e: Exception) {
        }
    }

    private fun closePermission(
        title: String,
        tipMessage: String
    ) {
        // Yes dismisses the dialog and opens the app's system settings page. No only dismisses it.
        val commonDialog = CommonDialog(context)
        commonDialog.setTitleText(title)
        commonDialog.setContentText(tipMessage)
        commonDialog.setOnClickListener(IProDialog.OnClickListener { dialog: IProDialog?, id: Int, pages: Any? ->
            if (id == IProDialog.ID_BUTTON_YES) {
                commonDialog.dismiss()
                PermissionsUtil.gotoAppSettings(context)
            } else if (id == IProDialog.ID_BUTTON_NO) {
                commonDialog.dismiss()
            }
            false
        })
        commonDialog.show()
    }

    private fun applyPermission(view: ISettingItemView?, permissions: Array<String>) {
        // If any permission should show a rationale, a runtime request is made. Otherwise the app
        // settings page is opened instead.
        if (hasRationale(permissions)) {
            PermissionsManager.getInstance().requestPermissions(
                context as Activity,
                permissions,
                object : IPermissionGrantHandler {
                    // The clicked view is cast to BooleanWithTwoTitleSettingItemView and toggled,
                    // so the switch changes only after a grant. A denial leaves it unchanged.
                    override fun onPermissionGranted() {
                        (view as BooleanWithTwoTitleSettingItemView?)!!.toggle()
                    }

                    override fun onPermissionDenied(deniedPermissions: Array<String>) {}
                },
                "PrivacyCollect_Setting"
            )
        } else {
            PermissionsUtil.gotoAppSettings(context)
        }
    }

    /**
     * Reports one key per item view. Keys come from mPermissionState by position, so the first
     * view reports under "location_state", the second under "storage_state", and so on. A value of
     * "true" becomes "1" and anything else becomes "0". Boolean items also get the same multi-line
     * subtitle and setProhibitToggleNowWhenClick(true) setup that updateSettingView applies.
     */
    private fun utStatExposure() {
        val ut_params = HashMap<String, String>()
        var index = 0
        mSettingView?.getISettingItemViews()?.let { views ->
            views.forEach { view ->
                if (view is BooleanWithTwoTitleSettingItemView) {
                    view.getSubTitleView().setSingleLine(false)
                    (view as BooleanWithTwoTitleSettingItemView).setProhibitToggleNowWhenClick(
                        true
                    )
                    ut_params.put(mPermissionState[index], if (view.getValue() == "true") "1" else "0")
                } else {
                    ut_params.put(mPermissionState[index], if (view.getValue() == "true") "1" else "0")
                }
                index++
            }
            // Fixed event type and spm are added after the per-item keys, then sent as one
            // exposure event for this page.
            ut_params.put("ev_ct", "access")
            ut_params["spm"] = Spm.create("access_manage", "top", "switch")
            StatAgent.onExposure(this, ut_params)
        }
    }

    override fun getPageName(): String {
        return "page_a2s0k_access_manage"
    }

    override fun getSpm(): String {
        return Spm.of("access_manage")
    }

    /**
     * Reloads window resources, then re-themes the adapter. The adapter is skipped if it was never
     * created.
     */
    override fun onThemeChanged() {
        super.onThemeChanged()
        initResources()
        mAdapter?.applyTheme()
    }

    /**
     * Does nothing while mSettingView is null. On the first call it creates the adapter from the
     * collect-msg setting data and attaches it. Every call then refreshes the adapter values and
     * reapplies the per-view setup: boolean items get multi-line subtitles and
     * setProhibitToggleNowWhenClick(true), and arrow items are given an empty value.
     */
    override fun updateSettingView() {
        if (mSettingView != null) {
            if (mAdapter == null) {
                mAdapter = SettingViewAdapter(context, mSettingDataObserver)
                mAdapter!!.setData(SettingDataFactory.getInstance().getCollectMsgSettingData())
                mSettingView!!.setAdapter(mAdapter)
            }
            mAdapter!!.updateValue()
            mSettingView?.getISettingItemViews()?.forEach { view ->
                if (view is BooleanWithTwoTitleSettingItemView) {
                    view.getSubTitleView().setSingleLine(false)
                    (view as BooleanWithTwoTitleSettingItemView).setProhibitToggleNowWhenClick(
                        true
                    )
                } else if (view is ArrowButtonDescWithTwoTitleSettingItemView) {
                    view.updateValue("")
                }
            }
        }
    }

}
