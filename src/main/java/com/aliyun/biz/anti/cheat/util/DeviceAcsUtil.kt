/*
 * Collects device, system, network and app signals for the anti-cheat package and returns each one
 * as a String or Boolean from a stateless singleton. Most readers get a system service, setting or
 * package record from the application context in SystemUtils.sApplication, so that context must be
 * set before any call; the checks that take a Context argument use that instead. Failure handling
 * differs per method: some return false, an empty string, "0" or DEFAULT_VALUE, while others let
 * the exception reach the caller. getSystemProcessListHash joins process text and passes it
 * through calculateHash and bytesToHex to get a fixed-length hex digest.
 */
package com.aliyun.biz.anti.cheat.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.KeyguardManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.format.Formatter
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.annotation.RequiresApi

import com.alibaba.wireless.security.aopsdk.replace.android.view.Display
import com.aliyun.tongyi.aop.compliances.SecureWrapper
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger

import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import java.util.TimeZone

object DeviceAcsUtil {

    /**
     * Fallback text returned by getCurrentVolume and getBrightness when they fail, so callers must
     * compare against this constant rather than against an empty string.
     */
    const val DEFAULT_VALUE = "001673D5F7B80D4C"
    private const val TAG = "DeviceAcsUtil"

    // 获取屏幕分辨率
    @Throws(Throwable::class)
    fun getResolution(): String {
        // Metrics of the default display are read through the Display and DisplayMetrics helpers
        // from the aopsdk package instead of the framework fields, and the result is joined as
        // "width*height", for example "1080*2400"; any failure reaches the caller, as the @Throws
        // declares.
        val wm = SystemUtils.sApplication.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        Display.getMetrics(wm.defaultDisplay, metrics)
        return "${
            com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(
                metrics
            )
        }*${
            com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(
                metrics
            )
        }"
    }

    // 获取当前设备语言
    fun getLanguage(): String {
        // Language code of the primary configured locale, for example "zh" or "en".
        return SystemUtils.sApplication.resources.configuration.locale.language
    }

    // 获取当前设备的屏幕锁状态
    fun isScreenLockEnabled(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isDeviceSecure
    }

    // 获取是否在Monkey测试中运行
    fun isMonkeyRunning(): Boolean {
        return try {
            // SystemProperties is hidden, so it is reached by reflection; only the exact value "1"
            // counts as running, and any reflection failure or failed cast is logged and reported
            // as false.
            val systemProperties = Class.forName("android.os.SystemProperties")
            val method = systemProperties.getMethod("get", String::class.java)
            val result = method.invoke(null, "monkey.running") as String
            "1" == result
        } catch (e: Exception) {
            TLogger.error("MonkeyCheck", "Error checking if Monkey is running", e)
            false
        }
    }

    // 获取当前屏幕方向
    fun getCurrentOrientation(): String {
        // Configuration orientation constant as text: "1" for portrait and "2" for landscape.
        return "${SystemUtils.sApplication.resources.configuration.orientation}"
    }

    // 获取内部存储总容量
    fun getRomTotalSize(): String {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Block size and count are widened to Long before they are multiplied, because the product
        // easily exceeds Int, for example 4096 * 30,000,000 = 122,880,000,000 bytes;
        // formatFileSize then gives a localized readable size.
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return Formatter.formatFileSize(SystemUtils.sApplication, blockSize * totalBlocks)
    }

    // 获取设备SD总容量
    fun getSDTotalSize(): String {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return Formatter.formatFileSize(SystemUtils.sApplication, blockSize * totalBlocks)
    }

    // 获取设备SD可用容量
    fun getSDAvailableSize(): String {
        try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val blockSize = stat.blockSize.toLong()
            val availableBlocks = stat.availableBlocks.toLong()
            // Unlike the two total-size readers, this one catches failures such as an unavailable
            // storage path and returns "0".
            return Formatter.formatFileSize(SystemUtils.sApplication, blockSize * availableBlocks)
        } catch (e: Exception) {
            return "0"
        }
    }

    // 获取当前时区
    fun getCurrentTimeZone(): String {
        return TimeZone.getDefault().id
    }

    // 获取设备国家
    fun getDeviceCountry(): String {
        return SystemUtils.sApplication.resources.configuration.locale.country
    }

    // 获取当前设备货币符号
    fun getDeviceCurrencySymbol(): String {
        // Symbol of the currency of the default locale, for example "$" under Locale.US.
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        return format.currency.symbol
    }

    // 检测设备是否已打开ADB功能
    fun isAdbEnabled(): Boolean {
        return try {
            // True only when the ADB_ENABLED global setting is 1. A missing or unreadable setting
            // yields false.
            Settings.Global.getInt(SystemUtils.sApplication.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
        } catch (e: Exception) {
            false
        }
    }

    // 检测设备是否已打开调试功能
    fun isDebuggerRuning(): Boolean {
        return Debug.isDebuggerConnected()
    }

    // 获取耳机是否插入
    fun isHeadsetPlugged(): Boolean {
        val audioManager =
            SystemUtils.sApplication.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.isWiredHeadsetOn
    }

    // 获取默认输入法应用名称
    fun getDefaultInputMethodName(): String {
        val imm = SystemUtils.sApplication.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The id of the default input method from secure settings is matched against the enabled
        // input methods; if no entry matches, or the id is absent, the loop ends without a match
        // and an empty string is returned.
        val currentInputMethodId = SecureWrapper.getString(
            SystemUtils.sApplication.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        val inputMethodList = imm.enabledInputMethodList

        for (inputMethod in inputMethodList) {
            if (inputMethod.id == currentInputMethodId) {
                val inputMethodName =
                    inputMethod.loadLabel(SystemUtils.sApplication.packageManager).toString()
                TLogger.debug("CurrentInputMethod", "Current InputMethod: $inputMethodName")
                return inputMethodName
            }
        }
        return ""
    }

    // 获取媒体音量
    fun getCurrentVolume(): String {
        return try {
            val audioManager =
                SystemUtils.sApplication.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Volume as a truncated percentage of the music stream maximum, for example 7 of 15
            // gives 46.67, which becomes "46".
            val output = (curVolume / maxVolume.toFloat() * 100).toInt()
            output.toString()
        } catch (e: Exception) {
            DEFAULT_VALUE
        }
    }

    // 获取声音模式：静音/铃声/振动
    fun getSoundMode(): String {
        val audioManager =
            SystemUtils.sApplication.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Ringer mode constant as text: "0" silent, "1" vibrate, "2" normal.
        return audioManager.ringerMode.toString()
    }

    // 检测是否在VPN环境下
    fun checkVpnStatus(): String {
        val connectivityManager =
            SystemUtils.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities =
            if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
        // With no active network or no capabilities the VPN flag is false; the result maps an
        // active VPN to "0" and everything else to "-1".
        val isVpnActive = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        TLogger.debug("VPN", "VPN is not active")
        return if (isVpnActive) "0" else "-1"
    }

    // 获取微信安装时间
    fun getWechatFirstInstallTime(): String {
        return try {
            val info = SystemUtils.sApplication.packageManager.getPackageInfo("com.tencent.mm", 0)
            // Install time is converted from milliseconds to whole seconds, for example 1,234,567
            // ms becomes "1234"; if the fixed package is not installed the result is an empty
            // string.
            val ms = (info.firstInstallTime / 1000).toString()
            ms
        } catch (e: PackageManager.NameNotFoundException) {
            TLogger.error("WechatFirstInstallTime", "no install Wechat")
            ""
        }
    }

    // 获取微信更新时间
    fun getWechatLastUpdateTime(): String {
        return try {
            val info = SystemUtils.sApplication.packageManager.getPackageInfo("com.tencent.mm", 0)
            // Same conversion as the install time, applied to the last update time of the same
            // package.
            val ms = (info.lastUpdateTime / 1000).toString()
            ms
        } catch (e: PackageManager.NameNotFoundException) {
            TLogger.error("WechatFirstInstallTime", "no install Wechat")
            ""
        }
    }

    // 获取系统进程列表和其哈希值
    @SuppressLint("ServiceCast")
    @Throws(NoSuchAlgorithmException::class)
    fun getSystemProcessListHash(): String {
        val hashList = StringBuffer()
        val manager =
            SystemUtils.sApplication.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list returns the empty buffer unhashed, while a list of any length,
        // including an empty one, is hashed; the digest depends on the order in which the
        // processes are listed.
        val processList = manager.runningAppProcesses

        if (processList != null) {
            // 遍历所有进程并拼接进程信息
            for (pid in processList) {
                // Entries are concatenated with no separator, in the form "Process Name: <name>,
                // PID: <pid>".
                val processInfo = "Process Name: " + pid.processName + ", PID: " + pid.pid
                hashList.append(processInfo) // 将每个进程信息添加到HashList中
                StringBuilder().append("hashList: ").append(hashList)
            }
            return calculateHash(hashList.toString())
        }
        return hashList.toString()
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun calculateHash(input: String): String {
        // The SHA-256 digest of the platform-default byte encoding of the input is always 32
        // bytes, so the hex output is 64 characters.
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val hashBytes = messageDigest.digest(input.toByteArray())
        return bytesToHex(hashBytes)
    }

    private fun bytesToHex(bytes: ByteArray): String {
        // Each byte becomes two uppercase hex digits; for example byte 0xAF gives value 175, whose
        // high nibble 10 maps to 'A' and low nibble 15 maps to 'F'.
        val hexChars = CharArray(bytes.size * 2)
        val HEX_ARRAY = "0123456789ABCDEF".toCharArray()
        for (i in bytes.indices) {
            // Masking with 0xFF removes sign extension, so negative bytes index 0..255 instead of
            // going negative.
            val value = bytes[i].toInt() and 0xFF
            hexChars[i * 2] = HEX_ARRAY[value ushr 4]
            hexChars[i * 2 + 1] = HEX_ARRAY[value and 0x0F]
        }
        return String(hexChars)
    }

    // 获取本地IP地址
    fun getLocalIpAddress(): String {
        val connectivityManager =
            SystemUtils.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities =
            if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null

        // Addresses are read only when the active network reports internet capability; otherwise
        // the result is an empty string.
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            val linkProperties =
                if (activeNetwork != null) connectivityManager.getLinkProperties(activeNetwork) else null
            val addresses = linkProperties?.linkAddresses
            // The early return inside forEach exits the whole function with the first non-empty
            // address that does not start with "127.".
            addresses?.forEach { info ->
                val address = info.address.hostAddress
                if (address.isNotEmpty() && !address.startsWith("127.")) {
                    // Return the first non-loopback IP address
                    return address
                }
            }
        }

        return ""
    }

    // 获取桌面包名
    fun getDesktopPackageName(): String {
        // Looks up the launch intent of one fixed launcher package name; when that package is not
        // installed or has no launchable activity, the intent is null and an empty string is
        // returned.
        val intent =
            SystemUtils.sApplication.packageManager.getLaunchIntentForPackage("com.android.launcher")
        val packageName: String
        if (intent != null) {
            packageName = intent.component!!.packageName
            TLogger.debug("DesktopPackageName", "Package Name: $packageName")
        } else {
            TLogger.debug("DesktopPackageName", "Launcher package not found")
            packageName = ""
        }
        return packageName
    }

    // 获取默认启动器包名
    fun getLauncherPackageName(): String? {
        val intent =
            Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME) } // 定义一个启动器Intent
        val resolveInfo: ResolveInfo? = SystemUtils.sApplication.packageManager.resolveActivity(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        ) // 查询默认启动器
        return resolveInfo?.activityInfo?.packageName // 返回启动器包名，如果没有找到则为 null
    }

    // 获取蓝牙状态
    fun checkBluetoothStatus(): Boolean {
        // A device without Bluetooth hardware has no default adapter, which is reported as
        // disabled.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            return false
        }
        return bluetoothAdapter.isEnabled
    }

    // 获取系统运行时长（分钟数）
    fun getKernelBootTime(): String {
        // elapsedRealtime counts time since boot including deep sleep, and integer division
        // truncates to whole minutes, for example 7,260,000 ms gives "121".
        var uptimeMillis = SystemClock.elapsedRealtime()
        uptimeMillis = uptimeMillis / 60000
        val uptimeMinutes = uptimeMillis.toString()
        return uptimeMinutes
    }

    // 获取当前设备亮度
    fun getBrightness(): String {
        return try {
            val resolver = SystemUtils.sApplication.contentResolver
            // The 0–255 brightness setting is scaled to 0..1 and formatted with two decimals, for
            // example 128 / 255 = 0.50196 gives "0.50"; a missing setting or any other error
            // returns DEFAULT_VALUE.
            val brightness =
                (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS) / 255.0f)
            // Locale.US symbols keep the decimal separator a dot whatever the device locale is.
            val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
            val brightnessValue = df.format(brightness.toDouble())
            brightnessValue
        } catch (e: Throwable) {
            e.printStackTrace()
            TLogger.error("getBrightness", e.message)
            DEFAULT_VALUE
        }
    }

    // 获取应用更新时间
    fun getAppUpdateTime(): String {
        return try {
            // Last update time of this app in whole seconds, computed the same way as the other
            // package time readers.
            val info = SystemUtils.sApplication.packageManager.getPackageInfo(SystemUtils.sApplication.packageName, 0)
            val ms = (info.lastUpdateTime / 1000).toString()
            ms
        } catch (e: PackageManager.NameNotFoundException) {
            TLogger.error("updateInstallTime", "no install app")
            ""
        }
    }

    // 获取CPU温度
    fun getCpuTemperature(): String {
        try {
            // Reads only the first line of thermal zone 0 through a shell cat and returns it
            // unconverted; the child process is destroyed in finally even when reading fails, and
            // a null line or any error gives an empty string.
            val process = Runtime.getRuntime().exec("cat /sys/class/thermal/thermal_zone0/temp")
            val line = try {
                BufferedReader(InputStreamReader(process.inputStream)).use { it.readLine() }
            } finally {
                process.destroy()
            }
            if (line != null) {
                return line
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    // 获取CPU主频
    fun getCpuFrequency(): String {
        var cpuFrequency = ""
        try {
            // Returns the raw first line of the current scaling frequency file of cpu0, or an
            // empty string when the file yields no line or the command fails.
            val process = Runtime.getRuntime().exec("cat /sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val line = reader.readLine()
            if (line != null) {
                cpuFrequency = line
            }
            reader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cpuFrequency
    }

    // 获取应用签名信息
    fun getAppSignature(): String {
        return try {
            val info = SystemUtils.sApplication.packageManager.getPackageInfo(
                SystemUtils.sApplication.packageName,
                PackageManager.GET_SIGNATURES
            )
            // Only the first signature is used, turned into a hex character string by
            // toCharsString; an empty signature array gives an empty string.
            if (info.signatures.isEmpty()) {
                return ""
            }
            val signature = info.signatures[0].toCharsString()
            signature
        } catch (e: PackageManager.NameNotFoundException) {
            TLogger.error("getAppSignature", "no install app")
            ""
        }
    }

    // 获取是否在android Monkey中运行
    fun isRunningUnderMonkey(): Boolean {
        var monkeyRunning = false
        try {
            // Compares the reflected dexopt system property with "monkey"; comparing through ==
            // with a nullable result means a null property simply gives false.
            val SystemProperties = Class.forName("android.os.SystemProperties")
            val getMethod: Method = SystemProperties.getMethod("get", String::class.java)
            val dexopt = "sys.classloader.dexopt"
            val dexType = getMethod.invoke(null, dexopt)
            monkeyRunning = "monkey" == dexType
        } catch (e: Exception) {
            monkeyRunning = false
        }
        return monkeyRunning
    }

    // 获取当前设备的SIM存在状态
    fun getSimState(): String {
        val telephonyManager =
            SystemUtils.sApplication.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // SIM state constant from TelephonyManager as its numeric text.
        return telephonyManager.simState.toString()
    }

    // 获取是否存在内部存储
    fun checkInternalStorageExists(): Boolean {
        // A null files directory counts as no internal storage; otherwise the result is whether
        // that directory exists.
        val internalFolder = SystemUtils.sApplication.filesDir
        if (null == internalFolder) return false
        return internalFolder!!.exists()
    }

    // 获取SIM卡槽数量
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun getSimSlotCount(): String {
        val telephonyManager =
            SystemUtils.sApplication.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Number of phone slots the telephony service reports, as text.
        return telephonyManager.phoneCount.toString()
    }

    // 获取当前设备手机号（脱敏）
    fun getMaskedPhoneNumber(): String {
        val telephonyManager =
            SystemUtils.sApplication.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return try {
            // Reading the line number can throw when the permission is missing; that exception is
            // caught and gives an empty string, as does a null or empty number.
            val phoneNumber = telephonyManager.line1Number
            if (phoneNumber.isNullOrEmpty()) {
                ""
            } else {
                val maskNumber = maskPhoneNumber(phoneNumber)
                StringBuilder().append("掩码后的手机号码: ").append(maskNumber)
                maskNumber
            }
        } catch (e: Exception) {
            ""
        }
    }

    // 脱敏手机号
    private fun maskPhoneNumber(phoneNumber: String): String {
        // Numbers shorter than four characters are returned unmasked.
        if (phoneNumber.length < 4) {
            return phoneNumber
        }
        // Keeps the first three and last four characters and replaces the middle with one asterisk
        // per hidden character, for example "12345678901" becomes "123****8901".
        val prefix = phoneNumber.substring(0, 3)
        val suffix = phoneNumber.substring(phoneNumber.length - 4)
        val maskedPart = "*".repeat(phoneNumber.length - prefix.length - suffix.length)
        return "$prefix$maskedPart$suffix"
    }

    // 是否Root
    fun isRoot(): Boolean {
        // 检测Build.TAGS是否包含test-keys
        val buildTags = Build.TAGS
        // The only root signal checked is a "test-keys" substring in the build tags; any other
        // build returns false.
        if (buildTags != null && buildTags.contains("test-keys")) {
            TLogger.debug("DeviceAcsUtil", "buildTags=$buildTags")
            return true
        }
        return false
    }

    // 设备是否在Hook环境下
    fun isHook(): String {
        // Text form of the HookUtil.isHooked() result.
        return HookUtil.isHooked().toString()
    }

    fun checkNfcSupport(context: Context): Boolean {
        // Reports whether the package manager declares the NFC system feature.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
    }

    @SuppressLint("WrongConstant")
    fun checkVibratorSupport(context: Context): Boolean {
        // From Android 12 (API 31) the default vibrator is taken from VibratorManager; older
        // versions use the vibrator service directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator.hasVibrator()
        } else {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.hasVibrator()
        }
    }

    fun checkFlashlightSupport(context: Context): Boolean {
        val cameraManager =
            context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        return try {
            // 获取所有摄像头的ID
            val cameraIds = cameraManager.cameraIdList
            // 检查是否有闪光灯
            if (cameraIds.isNotEmpty()) {
                // Only the first camera id is inspected, so a flash on any other camera is not
                // detected.
                val characteristics =
                    cameraManager.getCameraCharacteristics(cameraIds[0]) // 通常后置摄像头在索引0
                val flashlightAvailable =
                    characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                // The flash characteristic can be absent, and comparing with true turns null into
                // false.
                flashlightAvailable == true
            } else {
                false
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            TLogger.debug("DeviceAcsUtil", "FlashlightSupport=$e")
            false
        }
    }
}
