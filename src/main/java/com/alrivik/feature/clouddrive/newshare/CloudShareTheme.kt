/*
 * Holds the share panel's day and night palette and icon table, where each entry pairs a day value
 * with a night value. Callers pick one of the two with a ThemeType: SColor turns its entry into a
 * color int, and SDrawable loads its image file through ResHelper. Several icons, such as the
 * social ones, use the same file for both themes, so only their day/night lookup differs.
 */
package com.alrivik.feature.clouddrive.newshare

import android.graphics.drawable.Drawable
import com.alrivik.ui.resource.ResHelper

object CloudShareTheme {
    /**
     * Colors are stored as Long so literals with the top bit set fit as constants. toInt keeps the
     * low 32 bits, which gives the ARGB Int that Android uses (0xFF666666 becomes a negative Int).
     */
    enum class SColor(val day: Long, val night: Long) {
        TextGrey1(0xFF666666, 0xFF999999),
        TextGrey2(0xFF999999, 0xFF666666),
        ButtonGrey(0xFFF8F8F8, 0xFF3A3A3C),
        IconText(0xFF999999, 0xFFFFFFFF),
        Line(0xFFEEEEEE, 0xFF3D3D3D),
        TextBlack(0xFF222222, 0xFFFFFFFF),
        OnPageBgGrey(0xFFF5F6F7, 0xFF333333),
        PrivateText(0xFF222222, 0xFF999999),
        DefaultPanelWhite(0xFFFFFFFF, 0xFF222222),
        DefaultMainTextGray(0xFF222222, 0xFFDDDDDD),
        IconWhite(0xFFFFFFFF, 0xFF222222),
        ShareText(0xFF212121, 0xFFFFFFFF),
        ButtonNo(0xFFF8F8F8, 0xFF333333),
        ButtonYes(0x99E9EBFF, 0xFF35363E),
        ButtonTextYes(0xFF0D53FF, 0xFF336DFF),
        ButtonTextNo(0xFF222222, 0xFFFFFFFF),
        ;

        /**
         * Any ThemeType other than DAY, which can only be NIGHT, selects the night value.
         */
        fun toColor(themeType: ThemeType) = if (themeType == ThemeType.DAY) day.toInt() else night.toInt()
    }

    enum class SDrawable(val day: String, val night: String) {
        WeChat("cloud_share_wechat.png", "cloud_share_wechat.png"),
        WeChatTimeline("cloud_share_wechat_timeline.png", "cloud_share_wechat_timeline.png"),
        QQ("cloud_share_qq.png", "cloud_share_qq.png"),
        QQZone("cloud_share_qqzone.png", "cloud_share_qqzone.png"),
        WeiBo("cloud_share_weibo.png", "cloud_share_weibo.png"),
        Ding("cloud_share_ding.png", "cloud_share_ding.png"),
        UrlCopy("cloud_share_copy.png", "cloud_share_copy_night.png"),
        Passcode("cloud_share_passcode.png", "cloud_share_passcode_night.png"),
        SendToGroup("cloud_share_group.png", "cloud_share_group_night.png"),
        SendToPC("cloud_share_send_to_pc.png", "cloud_share_send_to_pc_night.png"),
        More("cloud_share_more.png", "cloud_share_more_night.png"),
        CopyLink("cloud_share_copy_link.png", "cloud_share_copy_link_night.png"),
        PrivateIcon("cloud_share_private_icon.png", "cloud_share_private_icon_night.png"),
        RightArrowIcon("cloud_share_right_arrow_icon.png", "cloud_share_right_arrow_icon_night.png"),
        CheckSelected("cloud_share_cb_selected.png", "cloud_share_cb_selected_night.png"),
        CheckUnSelected("cloud_share_cb_unselected.png", "cloud_share_cb_unselected_night.png"),
        EditIcon("cloud_share_edit_icon.png", "cloud_share_edit_icon_night.png"),
        EditClearIcon("cloud_share_edit_clear_icon.png", "cloud_share_edit_clear_icon_night.png")
        ;

        /**
         * The !! throws NullPointerException if ResHelper returns null for the chosen file name,
         * so each name listed above has to resolve to a resource for both themes.
         */
        fun toDrawable(themeType: ThemeType): Drawable {
            return if (themeType == ThemeType.DAY) ResHelper.getDrawable(day)!! else ResHelper.getDrawable(night)!!
        }
    }

    enum class ThemeType {
        DAY, NIGHT
    }
}
