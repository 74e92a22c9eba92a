/*
 * Closes the current doodle and builds the long-press menu for the wallpaper doodle.
 * showWallpaperContextMenu fills the shared context-menu info with an optional close item and a
 * settings item, then shows it. Its listener routes each click by item id, either back to
 * closeDoodle or to the wallpaper settings, and records a stat for the click. closeDoodle takes
 * one of two paths by doodle type: for types 3 and 5 it calls the manual anim doodle model's
 * checkAndRepair, and for other types it dispatches a CLOSE_DOODLE message.
 */
package com.alrivik.business.promotion.doodle.handler

import android.graphics.Typeface

import com.bririlin.browser.R
import com.alrivik.business.promotion.doodle.DoodleStatHelper
import com.alrivik.business.promotion.doodle.model.AnimDoodleData
import com.alrivik.business.promotion.doodle.model.manual.ManualAnimDoodleModel
import com.alrivik.business.promotion.util.DoodleUtil
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper
import com.alrivik.ui.contextmenu.ContextMenuManager
import com.alrivik.ui.contextmenu.IContextMenuListener
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.string.StringUtils
import com.ui.edittext.ContextMenuItem

/**
 * Holds no state of its own; both public methods work only from their arguments and shared
 * singletons.
 */
object DoodleCloseHandler {

    // The manual anim doodle result needs no further handling here.
    private fun onManualAnimDoodleResult(code: Int, data: AnimDoodleData?) {
    }

    fun closeDoodle(source: String?) {
        // This flag is reset on every close, whatever the source or the doodle type.
        DoodleUtil.sHasCheckAnimDoodle = false
        if (StringUtils.equals(source, "personalise")) {
            PersonaliseDoodleHelper.clearPersonaliseDoodleData("home_menu")
        }
        // For example, type 2 sends CLOSE_DOODLE with the source, while type 3 or 5 skips the
        // message and calls checkAndRepair, whose result goes to the empty handler above.
        if (DoodleUtil.getDoodleType() != 3 && DoodleUtil.getDoodleType() != 5) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.CLOSE_DOODLE, source)
        } else {
            ManualAnimDoodleModel.getInstance()
                .checkAndRepair { code: Int, data: AnimDoodleData? -> onManualAnimDoodleResult(code, data) }
        }
        // The close stat is recorded after either branch, so every call to closeDoodle counts
        // once.
        DoodleStatHelper.statDoodleCloseLongPress(source)
    }

    fun showWallpaperContextMenu(source: String?, showCloseEntry: Boolean, currentDoodleType: Int) {
        val menuInfo = ContextMenuManager.getInstance()
            .getContextMenuInfo(ContextManager.getContext())
        // The info comes from the manager rather than being created here, so it is cleared first
        // so that only the items added below appear.
        menuInfo.clear()
        // Both items share this 48dp height.
        val height = ResHelper.dpToPx(48f)
        // Doodle types 5 and 6 never offer the close entry.
        if (showCloseEntry && currentDoodleType != 5 && currentDoodleType != 6) {
            val contextMenuItem = ContextMenuItem()
            contextMenuItem.setText(
                ResHelper.getString(R.string.text_doodle_close)
            )
            contextMenuItem.setTypeface(Typeface.DEFAULT_BOLD)
            // 10025 and 10026 are the ids the click listener below matches on, so a change here
            // must be made there too.
            contextMenuItem.setItemId(10025)
            contextMenuItem.setHeight(height)
            menuInfo.addItem(contextMenuItem)
        }
        // The settings item is always added, so the menu has one or two items; for example,
        // showCloseEntry true with type 6 shows only settings.
        val setting = ContextMenuItem()
        setting.setText(
            ResHelper.getString(R.string.text_setting_doodle)
        )
        setting.setTypeface(Typeface.DEFAULT_BOLD)
        setting.setItemId(10026)
        setting.setHeight(height)
        menuInfo.addItem(setting)
        ContextMenuManager.getInstance().showContextMenu(
            ContextManager.getContext(),
            object : IContextMenuListener {
                override fun onContextMenuItemClick(
                    contextMenuItem: ContextMenuItem,
                    extra: Any?
                ) {
                    // Any id other than these two is ignored.
                    if (contextMenuItem.getItemId() == 10025) {
                        // Uses the same source the menu was opened with, so a "personalise" source
                        // also clears the personalise data.
                        closeDoodle(source)
                        DoodleStatHelper.statLongClickDoodleClick(
                            "close",
                            currentDoodleType
                        )
                    } else if (contextMenuItem.getItemId() == 10026) {
                        PersonaliseDoodleHelper.openWallpaperSettings(true)
                        DoodleStatHelper.statLongClickDoodleClick(
                            "setting",
                            currentDoodleType
                        )
                    }
                }

                override fun onContextMenuShow() {
                    // A display stat is recorded each time the menu is shown, tagged with the
                    // doodle type.
                    DoodleStatHelper.statLongClickDoodleDisplay(currentDoodleType)
                }

                override fun onContextMenuHide() {
                }
            })
    }
}
