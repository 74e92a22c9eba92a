package com.aliyun.biz.anti.cheat.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.format.Formatter

import com.aliyun.tongyi.aop.compliances.NetworkInterfaceWrapper
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger

import java.net.Inet4Address
import java.net.Inet6Address
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object WifiAcsUtil {
    /**
     * Wi-Fi列表
     * 包含Wi-Fi名称缝隙 信号强度 mac地址
     */
    fun getWifiList(context: Context): List<ScanResult> {
        // The WifiManager is taken from the application context rather than from whatever context
        // the caller passed in.
        val context = context.applicationContext
        val mWifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // scanResults returns what the system's last scan found; this call does not start a new
        // scan.
        return mWifiManager.scanResults
    }

    /**
     * 附近Wi-Fi 设备 hash
     */
    fun getWifiListHash(wifiList: List<ScanResult>): String {
        val wifiHashBuilder = StringBuilder()
        // BSSID, SSID and level are joined with no separator, so the same access points in a
        // different order, or a changed signal level, give a different hash.
        for (scanResult in wifiList) {
            wifiHashBuilder.append(scanResult.BSSID)
            wifiHashBuilder.append(scanResult.SSID)
            wifiHashBuilder.append(scanResult.level)
        }
        val wifiStr = wifiHashBuilder.toString()
        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            val digestBytes = messageDigest.digest(wifiStr.toByteArray())
            val sb = StringBuilder()
            for (b in digestBytes) {
                // Masking with 0xFF maps negative bytes to 0..255, and the padding makes every
                // byte exactly two hex characters, giving a 64-character result; for example, byte
                // -1 becomes "ff" and byte 10 becomes "0a".
                val hex = Integer.toHexString(b.toInt() and 0xFF)
                if (hex.length == 1) {
                    sb.append('0')
                }
                sb.append(hex)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // Turns the checked exception into an unchecked one, so callers do not have to handle
            // it.
            throw RuntimeException("NoSuchAlgorithmException on SHA-256", e)
        }
    }

    private const val WIFI_TAG = "wlan"

    /**
     * The result depends on the order of the list that getWifiList returns.
     */
    fun getWifiHash(context: Context): String {
        val wifiList: List<ScanResult> = getWifiList(context)
        val wifiHash = getWifiListHash(wifiList)
        val logInfo = StringBuilder()
        logInfo.append("WiFi List Hash: ").append(wifiHash)
        return wifiHash
    }

    /**
     * Uses SystemUtils.sApplication instead of the context argument. It returns "" when Wi-Fi is
     * off or connectionInfo is null, and otherwise returns the SSID as the system gives it,
     * without removing quotes.
     */
    @SuppressLint("MissingPermission")
    fun getWifiName(context: Context): String {
        val wifiManager = SystemUtils.sApplication.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            return ""
        }

        // 获取当前连接的 Wi-Fi 配置信息
        wifiManager.connectionInfo?.let {
            return it.ssid
        }

        return ""
    }


    /**
     * Removes every double quote, so an SSID of "Home" in quotes comes back as Home; the Wi-Fi
     * enabled state is not checked.
     */
    fun getConnectedWifiName(): String {
        val wifiManager =
            SystemUtils.sApplication.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        return wifiInfo?.ssid?.replace("\"", "") ?: ""
    }


    /**
     * Once Wi-Fi reports connected, reads the DNS servers of the active network and returns the
     * list's toString form, which is bracketed and comma-separated.
     */
    fun getWifiDnsServers(): String {
        val connectivityManager = SystemUtils.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork= connectivityManager.activeNetwork
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null && networkInfo.isConnected) {
            val linkProperties= connectivityManager.getLinkProperties(activeNetwork)
            // 获取所有 DNS 服务器
            return linkProperties?.dnsServers?.toString() ?: "0.0.0.0"
        }

        return "0.0.0.0"
    }


    fun getWifiIp(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo != null && networkInfo.isConnected) {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo

            val ipAddress = Formatter.formatIpAddress(wifiInfo.ipAddress)
            return ipAddress
        }

        return "0.0.0.0"
    }



    /**
     * Only interfaces that have a non-loopback IPv4 address are considered, and each one
     * contributes the last non-loopback IPv6 address it lists. The declared type is nullable, but
     * the function always returns a string.
     */
    fun getPreferredIPv6Address():String? {
        var preferredIPv6Address = ""
        try {
            val en = NetworkInterfaceWrapper.getNetworkInterfaces()
            while (en.hasMoreElements()){
                val netint = en.nextElement()
                val inetAddresses = netint.inetAddresses
                var haveIpv4 = false
                var stringAddr = ""
                while(inetAddresses.hasMoreElements()){
                    val inetAddress = inetAddresses.nextElement()
                    if(inetAddress!=null && !inetAddress.isLoopbackAddress()) {
                        if(inetAddress is Inet4Address) {
                            haveIpv4 = true
                        }else if(inetAddress is Inet6Address) {
                            //这就是ipv6的地址
                            stringAddr = inetAddress.getHostAddress()
                        }
                    }
                }
                // A "wlan" interface wins immediately. Otherwise the last qualifying interface
                // wins, even if it has no IPv6 address, in which case the result becomes "".
                if(haveIpv4) {
                    if (netint.toString().contains(WIFI_TAG)) {
                        preferredIPv6Address = stringAddr
                        break
                    }
                    preferredIPv6Address = stringAddr
                }
            }
        }catch (e:Exception){
            TLogger.error("getIPv6", "$e")
        }
        return preferredIPv6Address
    }



    /**
     * Returns the first IPv4 address on a "wlan" interface, or failing that the last non-loopback
     * IPv4 address on any interface, or "" if there is none.
     */
    fun getPreferredIPv4Address() :String? {
        var preferredIPv4Address = ""
        try {
            val en = NetworkInterfaceWrapper.getNetworkInterfaces()
            outer@ while (en.hasMoreElements()) {
                val networkInterface = en.nextElement()
                val enumIPs = networkInterface.getInetAddresses()
                while (enumIPs.hasMoreElements()) {
                    val inetAddress = enumIPs.nextElement()
                    if(inetAddress!=null && !inetAddress.isLoopbackAddress()) {
                        if (inetAddress is Inet4Address) {
                            val stringAddr = inetAddress.getHostAddress()
                            // The match is a substring test on the interface's string form, not an
                            // exact comparison of names.
                            if (networkInterface.toString().contains(WIFI_TAG)) {
                                preferredIPv4Address = stringAddr
                                break@outer
                            }
                            preferredIPv4Address = stringAddr
                        }
                    }
                }
            }
        }catch (e:Exception){
            TLogger.error("getIPv4", "$e")
        }
        return preferredIPv4Address
    }
}
