/*
 * A settings window that lists per-scene location-permission toggles. Construction stores the
 * callback as the data observer and builds the title bar. It then creates a WipeCacheSettingView,
 * makes this window its callback and fills it through updateSettingView before adding it to the
 * content layer. Toggling an item forwards its boolean value to ScenePermissionHelper for the
 * matching LocationScene.
 */
package com.alrivik.feature.setting.view.window

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.bririlin.browser.R
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.feature.setting.model.ISettingDataObserver
import com.alrivik.feature.setting.model.SettingDataFactory
import com.alrivik.feature.setting.model.SettingItemKeyDef
import com.alrivik.feature.setting.model.SettingViewAdapter
import com.alrivik.feature.setting.view.item.BooleanWithTwoTitleSettingItemView
import com.alrivik.feature.setting.view.item.ISettingItemView
import com.alrivik.feature.setting.view.settingview.WipeCacheSettingView
import com.alrivik.services.permission.scene.ScenePermissionHelper
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.permission.scene.LocationScene

@SuppressLint("ViewConstructor")
class LocationPermissionSettingWindow(context: Context?, callback: DefaultSettingWindow.ISettingWindowCallback?) : DefaultSettingWindow(context, callback), IUtStatPage {
    private var mSettingView: WipeCacheSettingView? = null
    private var mAdapter: SettingViewAdapter? = null
    private var mSettingDataObserver: ISettingDataObserver? = null

    override fun getSpm(): String {
        return Spm.of("location_permission_manage")
    }

    override fun getPageName(): String {
        return "page_a2s0k_location_permission_manage"
    }

    override fun getTitleText(): String {
        return ResHelper.getString(R.string.title_location_permission_manage)
    }

    /**
     * Kotlin's toBoolean gives true only for "true" in any letter case, so any other value
     * disables the scene. A null view throws inside the try and the click is ignored, as are keys
     * for other scenes.
     */
    override fun onSettingItemViewClick(view: ISettingItemView?, key: Int, extra: Any?) {
        try {
            val status = view!!.value.toBoolean()
            if (key == SettingItemKeyDef.SETTING_LOCATION_SCENE_WEATHER_DOODLE) {
                ScenePermissionHelper.setSceneEnabled(LocationScene.WEATHER_DOODLE, status)
            } else if (key == SettingItemKeyDef.SETTING_LOCATION_SCENE_NEAR_BY) {
                ScenePermissionHelper.setSceneEnabled(LocationScene.NEAR_BY, status)
            }
        } catch (e: Exception) {
        }
    }

    private fun createSettingWindow() {
        mSettingView = WipeCacheSettingView(context)
        mSettingView!!.setSettingViewCallback(this)
        // Filled before it is attached, so the first layout already has its items.
        updateSettingView()
        contentLayer?.addView(mSettingView!!.settingView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun updateSettingView() {
        if (mSettingView != null) {
            // The adapter and its data are created only once; later calls just refresh the item
            // values.
            if (mAdapter == null) {
                // mSettingDataObserver is only set because init assigns it before
                // createSettingWindow; reversing that order would pass null here.
                mAdapter = SettingViewAdapter(context, mSettingDataObserver)
                mAdapter?.setData(SettingDataFactory.getInstance().getLocationPermissionSettings())
                mSettingView!!.setAdapter(mAdapter)
            }
            mAdapter?.updateValue()
            val list = mSettingView!!.iSettingItemViews
            // The cast requires every item to be a BooleanWithTwoTitleSettingItemView; any other
            // item type would throw ClassCastException.
            if (list != null) {
                // Let the subtitles of every item wrap onto several lines
                for (subView in list) {
                    (subView as BooleanWithTwoTitleSettingItemView).subTitleView.setSingleLine(false)
                }
            }
        }
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        initResources()
        // mAdapter is still null if this runs before createSettingWindow, and then the call is
        // skipped.
        mAdapter?.applyTheme()
    }

    init {
        // The observer must be set before createSettingWindow builds the adapter, which reads it.
        mSettingDataObserver = callback
        createTitlebar()
        createSettingWindow()
        setWindowNickName("LocationPermissionSettingWindow")
    }
}
