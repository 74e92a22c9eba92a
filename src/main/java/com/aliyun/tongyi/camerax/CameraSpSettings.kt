/*
 * Keeps per-user flags for camera guides and tips in one private SharedPreferences file. Each flag
 * key is prefixed with the current user id, so the same guide key is tracked separately per
 * account. A missing flag reads as true, so a guide stays pending until a dismiss call writes
 * false. enableAllGuides writes true back for the four fixed keys. Several methods reach the same
 * flag under other names: isGuideVisible, isGuideShown and showTips read it, and dismissGuide,
 * setGuideDismissed and consumeTips clear it.
 */
package com.aliyun.tongyi.camerax

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.UserManager

/**
 * 功能描述: cameraX SP存储信息 - 按用户区分
 */
public object CameraSpSettings {

    private const val PREFS_FILE_NAME = "tongyi_camera.sp"
    public const val KEY_PHOTO_FOOD_BOTTOM_TIPS: String = "key_photo_food_bottom_tips"
    public const val KEY_PHOTO_FOOD_EDIT_TIPS: String = "key_photo_food_edit_tips"
    public const val KEY_CAMERA_GUIDE_POPUP_SHOW: String = "key_camera_guide_popup_show"
    public const val KEY_PHOTO_FOOD_GUIDE_LOTTIE_SHOW: String = "key_photo_food_guide_lottie_show"

    private fun getPrefs(): SharedPreferences {
        
        return SystemUtils.sApplication.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }

    /** Clears every flag of the camera's preference file, for all users. */
    public fun clearFuncSp() {
        getPrefs().edit().clear().apply()
    }

    /**
     * 生成用户独立的key
     */
    private fun userScopedKey(key: String): String {
        
        // For example, user id 42 with KEY_PHOTO_FOOD_EDIT_TIPS gives the stored key
        // "42_key_photo_food_edit_tips".
        return UserManager.getInstance().getUserId() + "_" + key
    }

    public fun dismissGuide(guideKey: String) {
        
        getPrefs().edit { putBoolean(userScopedKey(guideKey), false) }
    }

    public fun isGuideVisible(guideKey: String): Boolean {
        
        // The default of true covers a fresh user and the state right after clearFuncSp.
        return getPrefs().getBoolean(userScopedKey(guideKey), true)
    }

    public fun isCameraGuidePopupShown(): Boolean {
        
        // Returns true until disableCameraGuidePopup has run for this user, so true means the
        // popup is still due.
        return getPrefs().getBoolean(userScopedKey(KEY_CAMERA_GUIDE_POPUP_SHOW), true)
    }

    public fun disableCameraGuidePopup() {
        
        // Writes false to the same user-scoped key that isCameraGuidePopupShown reads.
        getPrefs().edit { putBoolean(userScopedKey(KEY_CAMERA_GUIDE_POPUP_SHOW), false) }
    }

    public fun isGuideShown(guideKey: String): Boolean {
        
        return getPrefs().getBoolean(userScopedKey(guideKey), true)
    }

    public fun setGuideDismissed(guideKey: String) {
        
        getPrefs().edit { putBoolean(userScopedKey(guideKey), false) }
    }

    public fun enableAllGuides() {
        
        // Each key gets its own edit block, so the four writes are applied one by one rather than
        // as one batch.
        getPrefs().edit { putBoolean(userScopedKey(KEY_CAMERA_GUIDE_POPUP_SHOW), true) }
        getPrefs().edit { putBoolean(userScopedKey(KEY_PHOTO_FOOD_GUIDE_LOTTIE_SHOW), true) }
        getPrefs().edit { putBoolean(userScopedKey(KEY_PHOTO_FOOD_BOTTOM_TIPS), true) }
        getPrefs().edit { putBoolean(userScopedKey(KEY_PHOTO_FOOD_EDIT_TIPS), true) }
        
    }

    /** Whether the one-time tip under key is still to be shown (the same flag as isGuideShown). */
    public fun showTips(key: String): Boolean = isGuideShown(key)

    /** Marks the one-time tip under key as shown. */
    public fun consumeTips(key: String) = setGuideDismissed(key)
}
