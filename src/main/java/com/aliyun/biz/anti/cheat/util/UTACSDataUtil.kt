/*
 * Gathers device, SIM, network, battery, sensor and runtime properties into one flat string map
 * and submits that map through DRC.kvReport. The object holds no state, so the only required order
 * is to build the map with generateAcs and then pass it to commitWithDRC, editing it in between if
 * needed. generateAcs calls the bootloader, Bluetooth-address and emulator helpers here and many
 * helpers from sibling utility objects. The carrier, IMSI, accessibility and multi-install helpers
 * are public but are not called by generateAcs. The reflection-based helpers swallow every
 * exception and return an empty string instead.
 */
package com.aliyun.biz.anti.cheat.util

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.os.UserManager
import android.telephony.TelephonyManager
import android.view.accessibility.AccessibilityManager

import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.ut.DeviceUtils
import com.uc.anticheat.drc.DRC
import com.uc.anticheat.drc.DRCReportType

object UTACSDataUtil {
    fun getCarrierName(context: Context): String {
        // The cast throws if the system service lookup returns null.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName  // 返回运营商名称
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImsi(context: Context): String {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The caller must hold the phone-state permission, because the lint check is suppressed
        // and nothing is checked here; a null subscriber id fails the non-null String return with
        // a NullPointerException.
        return telephonyManager.subscriberId
    }

    fun getEnabledAccessibilityServiceNames(context: Context): List<String> {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val accessibilityServices =
            accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
        return accessibilityServices.map { it.id }
    }

    /**
     * 通过反射获取系统属性 ro.bootloader
     */
    fun getBootloaderVersion(): String {
        return try {
            // SystemProperties is hidden API, so it is reached by reflection; any lookup, access
            // or cast failure drops to the catch block and yields an empty string.
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val getMethod =
                systemPropertiesClass.getMethod("get", String::class.java)
            val bootloaderVersion =
                getMethod.invoke(systemPropertiesClass, "ro.bootloader") as String
            bootloaderVersion
        } catch (e: Exception) {
            TLogger.error("bootloader", "Failed to get bootloader version: ${e.message}")
            ""
        }
    }


    fun getBluetoothMacAddress(): String {
        return try {
            // 获取 BluetoothAdapter 实例
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // getDefaultAdapter returns null on hardware without Bluetooth; that case returns an
            // empty string without trying reflection.
            if (bluetoothAdapter == null) {
                TLogger.debug("MyActivity", "Bluetooth is not supported on this device.")
                ""
            } else {

                // 反射获取隐藏的 getAddress 方法
                val getAddressMethod = bluetoothAdapter.javaClass.getMethod("getAddress")
                getAddressMethod.isAccessible = true // 设置访问权限
                // A SecurityException from a missing Bluetooth permission, or a missing method, is
                // caught below, so callers always get a String and never an exception.
                getAddressMethod.invoke(bluetoothAdapter) as String
            }

        } catch (e: Exception) {
            TLogger.error("MyActivity", "Failed to get Bluetooth MAC address via reflection", e)
            ""
        }
    }

    fun isEmulator(): Boolean {
        // The checks are OR-ed, so one match is enough: a FINGERPRINT of "generic/sdk/..." returns
        // true at the first test. BRAND and DEVICE must both start with "generic" to count, while
        // the HARDWARE checks mix substring and exact matches.
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk" == Build.PRODUCT ||  // Google 模拟器
                Build.HARDWARE.contains("goldfish") ||  // QEMU
                Build.HARDWARE.contains("rancher") ||
                Build.HARDWARE.equals("goldfish_x86") ||  // Google x86
                Build.HARDWARE.equals("rancher_x86") ||
                Build.HARDWARE.equals("rancher_x86_64") ||
                Build.HARDWARE.contains("vbox") ||           // VirtualBox
                Build.HARDWARE.contains("nox") ||
                Build.HARDWARE.contains("samsung_slsi_hardkernel")
    }

    fun isAppMultiInstalled(context: Context, packageName: String): Boolean {
        // GET_META_DATA only adds metadata to each entry and does not change which applications
        // are returned.
        val flag = PackageManager.GET_META_DATA
        val packageManager = context.packageManager
        val launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
        val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
        // Installed applications of the current user are joined with, for every other user
        // profile, the ApplicationInfo of the first launcher activity that package has there;
        // profiles where it has no launcher activity add nothing.
        val packages = packageManager.getInstalledApplications(flag) + userManager.userProfiles
            .filter { it != Process.myUserHandle() }
            .mapNotNull { launcherApps.getActivityList(packageName, it).firstOrNull()?.applicationInfo }
        // Matches are counted and the loop stops at the second one: a package in the main user and
        // one other profile gives count 2 and returns true, a single install returns false.
        var count = 0
        for (packageInfo in packages) {
            if (packageInfo.packageName == packageName) {
                count++
                if (count > 1) {
                    return true
                }
            }
        }
        return false
    }

    fun generateAcs(activity: Activity): MutableMap<String, String> {
        // mutableMapOf keeps insertion order, so the logged JSON in commitWithDRC lists keys in
        // the order they are set below; many keys are filled with fixed "", "0" or "unknown"
        // values.
        val resultMap = mutableMapOf<String, String>()

        resultMap["sbt"] = if (DeviceAcsUtil.checkInternalStorageExists()) "1" else "0"

        resultMap["sad"] = SensorAcsUtil.getGyroscopeStatus()

        resultMap["phs"] = DeviceAcsUtil.getSimSlotCount()

        resultMap["phn"] = DeviceAcsUtil.getMaskedPhoneNumber()

        resultMap["dei"] = ""

        // bc2 and fc2 hold the same value, as do several other key pairs below that read the same
        // Build field.
        resultMap["bc2"] = Build.CPU_ABI2

        resultMap["fc2"] = Build.CPU_ABI2

        resultMap["brd"] = "unknown"

        resultMap["sst"] = ""

        resultMap["festival_home_style"] = ""

        resultMap["scs"] = DeviceAcsUtil.getSimState()

        resultMap["xs_param"] = ""

        resultMap["bidf"] = ""

        resultMap["bbi"] = Build.VERSION.SDK_INT.toString()

        resultMap["wcu"] = DeviceAcsUtil.getWechatLastUpdateTime()

        resultMap["wcf"] = DeviceAcsUtil.getWechatFirstInstallTime()

        resultMap["channel_group"] = ""

        resultMap["bbl"] = getBootloaderVersion()

        resultMap["bbo"] = Build.BOARD

        resultMap["fbo"] = Build.BOARD

        resultMap["bbr"] = Build.BRAND

        resultMap["bbt"] = Build.TIME.toString()

        resultMap["bse"] = Build.SERIAL

        resultMap["fbr"] = Build.BRAND

        resultMap["store_is_scope"] = ""

        resultMap["slt"] = ""

        resultMap["upgr_t"] = ""

        resultMap["bca"] = Build.CPU_ABI

        resultMap["fca"] = Build.CPU_ABI

        resultMap["aai"] = ""

        resultMap["eah"] = ""

        resultMap["qk_mac"] = ""

        resultMap["eiv"] = "0"

        resultMap["maf"] = ""

        resultMap["sut"] = DeviceAcsUtil.getAppUpdateTime()

        resultMap["novel_buk"] = ""

        resultMap["vst"] = DeviceAcsUtil.checkVpnStatus()

        resultMap["uim"] = DeviceAcsUtil.getDefaultInputMethodName()

        resultMap["smt"] = ""

        resultMap["sn"] = ""

        resultMap["btn"] = ""

        resultMap["uah"] = ""

        resultMap["uip"] = DeviceAcsUtil.getLocalIpAddress()

        resultMap["oaid"] = ""

        resultMap["pxi"] = ""

        resultMap["bde"] = Build.DEVICE

        resultMap["browser_arch"] = ""

        resultMap["abh"] = ""

        resultMap["bdi"] = Build.DISPLAY

        resultMap["dhk"] = DeviceAcsUtil.isHook()

        resultMap["abn"] = ""

        resultMap["cfp"] = ""

        resultMap["qk_imei"] = ""

        resultMap["abs"] = ""

        resultMap["uro"] = "${DeviceAcsUtil.isRoot()}"

        resultMap["phm"] = ""

        resultMap["bma"] = Build.MANUFACTURER

        resultMap["esd"] = WifiAcsUtil.getConnectedWifiName()

        resultMap["ubc"] = BatteryAcsUtil.getBatteryChargeCount()?.let { "$it" } ?: ""

        resultMap["ev_ct"] = ""

        resultMap["qk_utdid"] = DeviceUtils.getUtdid()

        resultMap["ubh"] = BatteryAcsUtil.getCurrentHealth()

        resultMap["bw_buk"] = ""

        resultMap["ubl"] = BatteryAcsUtil.getCurrentLevel()  //目前电量

        resultMap["new_home_searchbar"] = ""

        // dic stores the emulator result as "true"/"false", while dqm below stores the same check
        // as "1"/"0".
        resultMap["dic"] = "" + isEmulator()

        resultMap["bml"] = Build.MODEL

        resultMap["eso"] = NetworkAcsUtil.getOperatorCode()

        resultMap["dqm"] = if (isEmulator()) "1" else "0"

        resultMap["ubm"] = ""

        resultMap["autobackup_status"] = ""

        resultMap["ubo"] = "${DeviceAcsUtil.checkBluetoothStatus()}"

        resultMap["ubr"] = DeviceAcsUtil.getBrightness()

        resultMap["ubt"] = "${BatteryAcsUtil.getCurrentTemperature()}"

        resultMap["ubs"] = BatteryAcsUtil.getCurrentState()

        resultMap["ubv"] = ""

        resultMap["usf"] = DeviceAcsUtil.getSDAvailableSize()

        resultMap["dn"] = ""

        resultMap["ush"] = DeviceAcsUtil.getSystemProcessListHash()

        resultMap["nml"] = Build.MODEL

        resultMap["usm"] = DeviceAcsUtil.getSoundMode()

        resultMap["uss"] = DeviceAcsUtil.getResolution()

        resultMap["ch_if"] = ""

        resultMap["cpu_abi"] = Build.CPU_ABI

        resultMap["ucb"] = ""

        resultMap["utdid_type"] = ""

        resultMap["dai"] = ""

        resultMap["das"] = Build.VERSION.SDK_INT.toString()
        // When the CPU info map is null, neither dcu nor dca is put in the result. Keys match
        // case-sensitively: "processor" is stored as "processor:<value>" under dcu, "Processor" as
        // the bare value under dca.
        CPUUtils.getCPUInfoMap()?.let {
            for (entry in it) {
                if (entry.key == "processor") {
                    resultMap["dcu"] = "${entry.key}:${entry.value}"
                }
                if (entry.key == "Processor") {
                    resultMap["dca"] = entry.value
                }
            }
        }

        // The non-null assertion makes generateAcs throw, returning no map at all, if md5 yields
        // null.
        resultMap["sgn"] = SignAcsUtil.md5(SignAcsUtil.getSignature(SystemUtils.sApplication))!!

        resultMap["store_perm_a_f"] = ""

        resultMap["apollo_v"] = ""

        resultMap["ucuid"] = ""

        resultMap["sc_ft"] = ""

        resultMap["ukt"] = DeviceAcsUtil.getKernelBootTime()

        resultMap["license_ab_type"] = ""

        resultMap["uco"] = DeviceAcsUtil.getDeviceCountry()

        resultMap["prd"] = ""

        resultMap["qk_dn"] = ""

        resultMap["itr"] = ""

        resultMap["ucu"] = DeviceAcsUtil.getDeviceCurrencySymbol()

        resultMap["itt"] = ""

        resultMap["bfp"] = Build.FINGERPRINT

        resultMap["ulc"] = DeviceAcsUtil.getLauncherPackageName().toString()

        resultMap["ent"] = NetworkAcsUtil.networkTypeValue()

        // getBluetoothMacAddress is called again for dma below, so reflection runs twice and both
        // keys get the same value.
        resultMap["dbm"] = getBluetoothMacAddress()

        resultMap["ffp"] = Build.FINGERPRINT

        resultMap["ulg"] = ""

        resultMap["udb"] = if (DeviceAcsUtil.isAdbEnabled()) "1" else "0"

        resultMap["utdid_bf"] = ""

        resultMap["ulk"] = ""

        resultMap["ev_ac"] = ""

        resultMap["dbt"] = ""

        resultMap["logintype"] = ""

        resultMap["utz"] = DeviceAcsUtil.getCurrentTimeZone()

        resultMap["dsi"] = ""

        resultMap["udi"] = "${DeviceAcsUtil.isDebuggerRuning()}"

        resultMap["memory"] = ""

        resultMap["bindph"] = ""

        resultMap["hkt"] = ""

        resultMap["frd"] = "unknown"

        resultMap["can"] = ""

        resultMap["dcr"] = ""

        resultMap["umk"] = "${DeviceAcsUtil.isRunningUnderMonkey()}"

        resultMap["license_by_pass"] = ""

        resultMap["dct"] = DeviceAcsUtil.getCpuTemperature()

        resultMap["dtd"] = DeviceAcsUtil.getSDTotalSize()

        // rot repeats the isRoot check already stored under uro, as "1"/"0" instead of
        // "true"/"false".
        resultMap["rot"] = if (DeviceAcsUtil.isRoot()) "1" else "0"

        resultMap["dcx"] = DeviceAcsUtil.getCpuFrequency()

        resultMap["dtm"] = DeviceAcsUtil.getRomTotalSize()

        resultMap["evp"] = "${NetworkAcsUtil.isVpnActive(SystemUtils.sApplication)}"

        // The install time is in milliseconds and integer division truncates it to whole seconds,
        // so 1234567 ms becomes "1234".
        resultMap["sit"] =
            "${AppUtils.getFirstInstallTime(SystemUtils.sApplication) / 1000}"  // 时间戳需要除以1000

        resultMap["bpr"] = Build.PRODUCT

        resultMap["bid_bw"] = ""

        resultMap["restore_start_type"] = ""

        resultMap["uvo"] = DeviceAcsUtil.getCurrentVolume()

        resultMap["bhw"] = Build.HARDWARE

        resultMap["ewi"] = WifiAcsUtil.getWifiIp(SystemUtils.sApplication)

        resultMap["ewd"] = WifiAcsUtil.getWifiDnsServers()

        resultMap["pf"] = ""

        resultMap["bindtaobao"] = ""

        resultMap["dma"] = getBluetoothMacAddress()

        resultMap["channel_bw"] = ""

        resultMap["unu"] = ""

        resultMap["oaid_cache"] = ""

        resultMap["fml"] = Build.MODEL

        // A null or empty address is stored as "", so ipl and ips never hold the text "null".
        resultMap["ipl"] =
            WifiAcsUtil.getPreferredIPv6Address().let { if (it.isNullOrEmpty()) "" else it }
        resultMap["ips"] =
            WifiAcsUtil.getPreferredIPv4Address().let { if (it.isNullOrEmpty()) "" else it }


        return resultMap
    }


    fun commitWithDRC(mContext: Context?, deviceInfo: MutableMap<String, String>): Boolean {
        // The whole map is serialized and logged at debug level before reporting.
        TLogger.debug("commitWithDRC", JsonUtil.toJson(deviceInfo))
        // kvReport's integer result is compared with 1, so any other return code reports false;
        // the context may be null and is passed along unchecked.
        return 1 == DRC.kvReport(
            mContext, DRCReportType.ACS,
            "acs",
            19999,
            "uploader",
            null,
            null,
            deviceInfo
        )
    }

}
