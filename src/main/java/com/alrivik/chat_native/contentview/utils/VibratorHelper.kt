/*
 * Provides haptic feedback through the system Vibrator in three variants: a custom pattern, a 100
 * ms pulse at full amplitude, and a short click. Each variant does nothing on devices without a
 * vibrator. Each chooses the richest API the OS version allows and silently swallows any
 * exception.
 */
package com.alrivik.chat_native.contentview.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import com.ucweb.common.util.ContextManager

object VibratorHelper {

    fun vibrate(pattern: LongArray, repeat: Int = -1) {
        try {
            val vibrator = ContextManager.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (!vibrator.hasVibrator()) return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Pattern values alternate off and on durations starting with off; a repeat of -1
                // plays the pattern once.
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat))
            } else {
                // Before Android O only one duration is played: pattern[1], the first on-duration,
                // or 20 ms when the pattern has fewer than two entries.
                vibrator.vibrate(if (pattern.size > 1) pattern[1] else 20L)
            }
        } catch (_: Exception) {
        }
    }

    fun vibrateShort() {
        try {
            val vibrator = ContextManager.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (!vibrator.hasVibrator()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Amplitude 255 is the maximum the one-shot API accepts.
                vibrator.vibrate(VibrationEffect.createOneShot(100L, 255))
            } else {
                vibrator.vibrate(100L)
            }
        } catch (_: Exception) {
        }
    }

    fun vibrateClick() {
        try {
            val vibrator = ContextManager.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (!vibrator.hasVibrator()) return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q the system's predefined tick effect is used; Android O and P fall
                // back to a 20 ms pulse at amplitude 50.
                val effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                vibrator.vibrate(effect)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20L, 50))
            } else {
                vibrator.vibrate(20L)
            }
        } catch (_: Exception) {
        }
    }
}
