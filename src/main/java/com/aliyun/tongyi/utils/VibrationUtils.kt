/*
 * Plays haptic feedback through the system Vibrator, gated by an on/off switch that is persisted
 * through ShareKeysUtils. Named feedback strings go through vibrate(context, type), which maps
 * them either to a one-shot duration and amplitude or, for three of them, to a waveform in
 * vibrateCustomPattern. lightVibrate is a fixed short pulse that also checks the VIBRATE
 * permission. Each path fetches the Vibrator from the given Context and checks hasVibrator, and
 * amplitude control where the API level allows, before playing.
 */
package com.aliyun.tongyi.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.aliyun.tongyi.kit.utils.TLogger

object VibrationUtils {
    private val TAG: String = VibrationUtils::class.java.getSimpleName()

    /**
     * Each value string is what vibrate(context, type) matches against.
     */
    enum class VibrationType(val value: String) {
        LIGHT("light"), MEDIUM("medium"), HEAVY("heavy"), RIGID("rigid"), SOFT(
            "soft"
        ),  SUSTAIN("sustain"), SUCCESS("success"), WARNING("warning")
    }

    private const val PERMISSION_VIBRATE = "android.permission.VIBRATE"

    /**
     * Durations in milliseconds; the zero duration is the leading off segment of the waveforms.
     */
    private const val VIBRATION_DURATION_50 = 50L
    private const val VIBRATION_DURATION_100 = 100L
    private const val VIBRATION_DURATION_150 = 150L
    private const val VIBRATION_DURATION_0 = 0L

    /**
     * Amplitudes on the 1 to 255 scale of VibrationEffect; zero, used only in waveforms, means the
     * motor is off for that segment.
     */
    private const val VIBRATION_AMPLITUDE_LIGHT = 128 //开启了幅度调节，这部分代码中有效
    private const val VIBRATION_AMPLITUDE_MEDIUM = 178 //开启了幅度调节，这部分代码中有效
    private const val VIBRATION_AMPLITUDE_HEAVY = 255 //开启了幅度调节，这部分代码中有效
    private const val VIBRATION_AMPLITUDE_NONE = 0


    /**
     * Read from ShareKeysUtils when the object is first used; setVibrationEnable then updates both
     * this value and the stored one.
     */
    var isVibrationEnable = ShareKeysUtils.getVibrationState()

    /** Turns vibration on or off now and keeps the choice for the next start. */
    @JvmName("saveVibrationEnable")
    fun setVibrationEnable(enable: Boolean) {
        isVibrationEnable = enable
        ShareKeysUtils.setVibrationState(enable)
    }

    /**
     * Below API 26 (O) this method plays nothing; with amplitude control the given strength is
     * used, otherwise the device default, so the amplitude argument only matters on devices that
     * support it.
     */
    private fun vibrate(context: Context, duration:Long, amplitude: Int){

        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(vibrator.hasAmplitudeControl()){
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude))
                }else{
                    //判断手机是否支持调节幅度，如果不支持调幅，就不能传震动强度的参数
                    vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
                }
            }
        }else{
            TLogger.debug(TAG, "device not support vibrator")
        }
    }

    /**
     * 检测用户是否有震动权限
     * @param context
     * @return
     */
    fun hasVibrationPermission(context: Context): Boolean {
        // Compares the manifest permission check for this process or its calling process against
        // PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission(PERMISSION_VIBRATE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Plays 50 ms at light amplitude, and only when the switch is on and the permission is held.
     */
    fun lightVibrate(context: Context) {
        if (isVibrationEnable && hasVibrationPermission(context)) {
            vibrate(context, VIBRATION_DURATION_50, VIBRATION_AMPLITUDE_LIGHT)
        }
    }

    /**
     * A null or unrecognised type falls through to the light 100 ms pulse; RIGID and SOFT reuse
     * the HEAVY and LIGHT amplitudes.
     */
    fun vibrate(context: Context, type: String?) {
        if(!isVibrationEnable){
            return
        }
        when(type){
            VibrationType.LIGHT.value -> vibrate(context,  VIBRATION_DURATION_100, VIBRATION_AMPLITUDE_LIGHT)
            VibrationType.MEDIUM.value -> vibrate(context,  VIBRATION_DURATION_100, VIBRATION_AMPLITUDE_MEDIUM)
            VibrationType.HEAVY.value -> vibrate(context,  VIBRATION_DURATION_100, VIBRATION_AMPLITUDE_HEAVY)
            VibrationType.RIGID.value -> vibrate(context,  VIBRATION_DURATION_100, VIBRATION_AMPLITUDE_HEAVY)
            VibrationType.SOFT.value -> vibrate(context,  VIBRATION_DURATION_100, VIBRATION_AMPLITUDE_LIGHT)
            VibrationType.SUSTAIN.value, VibrationType.SUCCESS.value, VibrationType.WARNING.value -> vibrateCustomPattern(context, type)
            else -> vibrate(context,  VIBRATION_DURATION_100, VIBRATION_AMPLITUDE_LIGHT)
        }
    }

    /**
     * The context may be null; the safe call and the as? cast make a missing context or service
     * return silently.
     */
    private fun vibrateCustomPattern(context: Context?, vibrationType: String?) {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()){
            // The check is strictly above O, so devices on exactly API 26 take the legacy pattern
            // branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (vibrator.hasAmplitudeControl()) {
                    // Each branch below replaces these empty defaults with timing and amplitude
                    // arrays of equal length, as createWaveform requires.
                    var pattern = LongArray(0)
                    var amplitudes = IntArray(0)
                    when(vibrationType){
                        VibrationType.SUSTAIN.value -> {
                            // Timings alternate off and on, starting with a 0 ms off segment:
                            // three pulses of 100, 100 and 150 ms separated by 50 ms gaps, each at
                            // medium amplitude.
                            pattern = longArrayOf(
                                VIBRATION_DURATION_0, VIBRATION_DURATION_100, VIBRATION_DURATION_50, VIBRATION_DURATION_100, VIBRATION_DURATION_50, VIBRATION_DURATION_150
                            )

                            amplitudes = intArrayOf(
                                VIBRATION_AMPLITUDE_NONE, VIBRATION_AMPLITUDE_MEDIUM, VIBRATION_AMPLITUDE_NONE, VIBRATION_AMPLITUDE_MEDIUM, VIBRATION_AMPLITUDE_NONE, VIBRATION_AMPLITUDE_MEDIUM
                            )
                        }
                        VibrationType.SUCCESS.value -> {
                            // Two 100 ms medium pulses with a 50 ms gap; WARNING below uses the
                            // same timings and amplitudes.
                            pattern = longArrayOf(
                                VIBRATION_DURATION_0, VIBRATION_DURATION_100, VIBRATION_DURATION_50, VIBRATION_DURATION_100
                            )

                            amplitudes = intArrayOf(
                                VIBRATION_AMPLITUDE_NONE, VIBRATION_AMPLITUDE_MEDIUM, VIBRATION_AMPLITUDE_NONE, VIBRATION_AMPLITUDE_MEDIUM
                            )
                        }
                        VibrationType.WARNING.value -> {
                            pattern = longArrayOf(
                                VIBRATION_DURATION_0, VIBRATION_DURATION_100, VIBRATION_DURATION_50, VIBRATION_DURATION_100
                            )

                            amplitudes = intArrayOf(
                                VIBRATION_AMPLITUDE_NONE, VIBRATION_AMPLITUDE_MEDIUM, VIBRATION_AMPLITUDE_NONE, VIBRATION_AMPLITUDE_MEDIUM
                            )
                        }
                    }
                    // A repeat index of -1 plays the waveform once.
                    val effect = VibrationEffect.createWaveform(pattern, amplitudes, -1)
                    vibrator.vibrate(effect)
                } else {
                    // Without amplitude control every type plays the three-pulse sustain rhythm
                    // through the legacy vibrate(long[], int), whose array also alternates off and
                    // on.
                    val pattern = longArrayOf(0, 100, 50, 100, 50, 150)
                    vibrator.vibrate(pattern, -1)
                }
            } else {
                val pattern = longArrayOf(0, 100, 50, 100, 50, 150)
                vibrator.vibrate(pattern, -1)
            }
        }
    }
}
