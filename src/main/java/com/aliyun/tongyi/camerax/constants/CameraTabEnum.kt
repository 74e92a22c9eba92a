/*
 * Defines the camera tabs, each with a type key, an spm index and name, a media source and a
 * display string resource. Companion helpers look up a tab by type, build the ordered tab array
 * from three feature flags, map that array to localized titles and find a tab's position in it.
 * The translate tab is never added by the builder.
 */
package com.aliyun.tongyi.camerax.constants

import android.content.Context
import androidx.annotation.StringRes
import com.aliyun.tongyi.R

enum class CameraTabEnum(val type: String, val spmIndex: Int, val spmName: String, val mediaSource: String, @StringRes val tabName: Int) {
    CAMERA_TAB_SEARCH_QUESTION("searchQuestion", 1, "shot_query", "photoSolve", R.string.picture_tab_search_question),
    CAMERA_TAB_CAPTURE("capture", 2, "shot_image", "capture", R.string.picture_tab_capture),
    CAMERA_TAB_RECORD("record", 3, "shot_video", "record", R.string.picture_tab_record),
    CAMERA_TAB_AI_PLAY("aiPlay", 4, "AIpicture", "aiPlay", R.string.picture_tab_ai_play),
    CAMERA_TAB_TRANSLATE("translate", 5, "translate", "translate", R.string.picture_tab_translate),
    CAMERA_TAB_PHOTO_FOOD("food", 6, "food", "food", R.string.picture_tab_photo_food);

    companion object {
        /**
         * Scans the constants linearly by type and returns null for a null or unknown type; for
         * example, "food" gives CAMERA_TAB_PHOTO_FOOD.
         */
        @JvmStatic
        fun getEnum(type: String?): CameraTabEnum? {
            for (cameraTabEnum in values()) {
                if (cameraTabEnum.type == type) {
                    return cameraTabEnum;
                }
            }

            return null;
        }

        /**
         * True only for CAPTURE and RECORD, because every other constant is excluded.
         */
        @JvmStatic
        fun withVideo(tab: CameraTabEnum): Boolean {
            return tab != CAMERA_TAB_SEARCH_QUESTION && tab != CAMERA_TAB_AI_PLAY && tab != CAMERA_TAB_TRANSLATE && tab != CAMERA_TAB_PHOTO_FOOD
        }

        /**
         * Uses the same exclusion set as withVideo, so again only CAPTURE and RECORD return true.
         */
        @JvmStatic
        fun directSend(tab: CameraTabEnum): Boolean {
            return tab != CAMERA_TAB_SEARCH_QUESTION && tab != CAMERA_TAB_AI_PLAY && tab != CAMERA_TAB_TRANSLATE && tab != CAMERA_TAB_PHOTO_FOOD
        }

        /**
         * Keeps the input order and produces one localized string per tab.
         */
        @JvmStatic
        fun getTabNames(context: Context, tabs: Array<CameraTabEnum>): Array<String> {
            val names: MutableList<String> = ArrayList()
            for (tab in tabs) {
                names.add(context.getString(tab.tabName))
            }

            return names.toTypedArray()
        }

        /**
         * The order is fixed as question, capture, food, record, AI play. With every flag true
         * this gives five tabs; with every flag false, only capture and record.
         */
        @JvmStatic
        fun getCameraTabs(enableQuestion: Boolean, enablePhotoPlay: Boolean, enablePhotoFood: Boolean): Array<CameraTabEnum> {
            val tabs: MutableList<CameraTabEnum> = ArrayList()
            if (enableQuestion) {
                tabs.add(CAMERA_TAB_SEARCH_QUESTION)
            }

            tabs.add(CAMERA_TAB_CAPTURE)
            if (enablePhotoFood) {
                tabs.add(CAMERA_TAB_PHOTO_FOOD)
            }

            tabs.add(CAMERA_TAB_RECORD)
            if (enablePhotoPlay) {
                tabs.add(CAMERA_TAB_AI_PLAY)
            }

            return tabs.toTypedArray()
        }

        /**
         * Returns the position of the first match, or 0 when the tab is absent, so a missing tab
         * falls back to the first tab.
         */
        @JvmStatic
        fun getTabIndex(tabs: Array<CameraTabEnum>, tab: CameraTabEnum): Int {
            var i = 0
            for (item in tabs) {
                if (item == tab) {
                    return i
                }

                i++
            }

            return 0
        }
    }
}
