/*
 * Gives a short haptic click, choosing the call the device's Android version supports.
 */
package com.alrivik.brarelor.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.ucweb.common.util.ContextManager

object VibratorHelper {
    @SuppressLint("MissingPermission")
    fun vibrate() {
        // Exceptions are swallowed, so a vibration failure does not reach the caller.
        try {
            val vibrator = ContextManager.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                // API 29 and up use the predefined click effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                    vibrator.vibrate(effect)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 to 28 use a 20 ms one-shot at amplitude 50 on the 1 to 255 scale.
                    val effect = VibrationEffect.createOneShot(20, 50)
                    vibrator.vibrate(effect)
                } else {
                    // Older devices use the duration-only call, also 20 ms.
                    vibrator.vibrate(20)
                }
            }
        } catch (e: Exception) {
        }
    }
}
