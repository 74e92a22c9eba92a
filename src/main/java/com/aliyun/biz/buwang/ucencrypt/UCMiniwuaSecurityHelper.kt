/*
 * Builds signed request headers through the security guard SDK. Two lazily set-up components are
 * cached in this object: the unified component produces signature factors for a data string and
 * API name, and the FC component only supplies a plugin version. getSecurityFactorsHeaders is the
 * entry point: it fetches the factors, URL-encodes them and adds the app key, version and
 * timestamp.
 */
package com.aliyun.biz.buwang.ucencrypt

import android.content.Context
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.taobao.wireless.security.sdk.SecurityGuardManager
import java.net.URLEncoder

object UCMiniwuaSecurityHelper {

    private val context: Context
        get() = SystemUtils.sApplication

    private var mgUnifiedSecurityComp: IUnifiedSecurityComponent? = null

    private var mIfcComponent: IFCComponent? = null

    /**
     * Set up on first access with the login-module option. A thrown error is printed and leaves
     * the cache null, so the next access tries again; a null manager returns null without caching.
     */
    val ifcComponent: IFCComponent?
        get() {
            if (mIfcComponent == null) {
                try {
                    val sgMgr = SecurityGuardManager.getInstance(context) ?: return null
                    val ifcComponent = sgMgr.getInterface(IFCComponent::class.java)
                    val optionMap = HashMap<String, Any>()
                    optionMap["key_login_module"] = true
                    ifcComponent.setUp(context, optionMap)
                    mIfcComponent = ifcComponent
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return mIfcComponent
        }


    /**
     * Same lazy pattern as ifcComponent: the component is initialized once, cached on success, and
     * retried on the next access after a failure.
     */
    val gUnifiedSecurityComp: IUnifiedSecurityComponent?
        get() {
            if (mgUnifiedSecurityComp == null) {
                try {
                    val sgMgr = SecurityGuardManager.getInstance(context) ?: return null
                    val uscomp = sgMgr.getInterface(IUnifiedSecurityComponent::class.java)
                    val o = HashMap<String, Any>()
                    o["authCode"] = ""
                    uscomp.init(o)
                    mgUnifiedSecurityComp = uscomp
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return mgUnifiedSecurityComp
        }


    /**
     * Returns null when the unified component is unavailable or getSecurityFactors throws;
     * otherwise the SDK's map is returned unchanged.
     */
    private fun getSecurityFactors(data: String, api: String): HashMap<String, String>? {
        val usc = gUnifiedSecurityComp ?: return null
        val params = HashMap<String, Any>()
        params["data"] = data

        params["env"] = 0
        params["appkey"] = com.aliyun.tongyi.kit.utils.SecurityGuardManager.getAppKey(context)
        params["api"] = api
        params["useWua"] = false
        try {
            return usc.getSecurityFactors(params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Null means the factors could not be obtained; an empty factors map yields an empty header
     * map rather than null.
     */
    fun getSecurityFactorsHeaders(data: String, api: String): Map<String, String>? {
        val factorsMap = getSecurityFactors(data, api) ?: return null
        val result = HashMap<String, String>()
        if (factorsMap.size > 0) {
            val xsign: String? = factorsMap["x-sign"]
            val xsgext: String? = factorsMap["x-sgext"]
            val wua: String? = factorsMap["x-mini-wua"]
            val umt: String? = factorsMap["x-umt"]
            val appKey = com.aliyun.tongyi.kit.utils.SecurityGuardManager.getAppKey(context)
            // Falls back to "6.3" when the FC component is missing, throws, or reports a null
            // version.
            val xPv = try {
                ifcComponent?.getFCPluginVersion()
            } catch (e: Throwable) {
                null
            } ?: "6.3"
            // Seconds since the epoch; integer division drops the milliseconds.
            val xT = (System.currentTimeMillis() / 1000).toString()

            // Missing or empty factors are sent as empty strings, so each of these four keys is
            // always present; other values are URL-encoded with the platform default charset.
            result["x-sign"] = if (xsign.isNullOrEmpty()) "" else URLEncoder.encode(xsign)
            result["x-sgext"] = if (xsgext.isNullOrEmpty()) "" else URLEncoder.encode(xsgext)
            result["x-mini-wua"] = if (wua.isNullOrEmpty()) "" else URLEncoder.encode(wua)
            result["x-umt"] = if (umt.isNullOrEmpty()) "" else URLEncoder.encode(umt)

            result["x-appkey"] = appKey
            result["x-pv"] = xPv
            result["x-t"] = xT
        }
        return result
    }

}
