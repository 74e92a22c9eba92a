/*
 * Produces signed request headers through the Security Guard SDK. Two SDK components are created
 * lazily from the application context and cached in this object. A failed setup leaves the cache
 * null, so a later call tries again. getSecurityFactorsHeaders fetches security factors for a
 * data/api pair, URL-encodes them, and adds the app key, FC plugin version and a seconds
 * timestamp. Failures while getting factors give null, and an empty factor map gives an empty
 * header map.
 */
package com.aliyun.tongyi.pasteboardcode.ucencrypt

import android.content.Context
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.taobao.wireless.security.sdk.SecurityGuardManager
import java.net.URLEncoder

object UCMiniwuaSecurityHelper {

    private var mIfcComponent: IFCComponent? = null
    private var mgUnifiedSecurityComp: IUnifiedSecurityComponent? = null // 统一安全组件

    /**
     * This is read from SystemUtils.sApplication on every access, so that field must be set before
     * any getter runs.
     */
    private val context:Context
    get() = SystemUtils.sApplication

    fun getIfcComponent(): IFCComponent? {
        if (mIfcComponent == null) {
            try {
                // If no manager is available, this returns null without caching, so the next call
                // retries.
                val instance = SecurityGuardManager.getInstance(context) ?: return null
                val component = instance.getInterface(IFCComponent::class.java)
                val optionMap: HashMap<String, Any> = HashMap()
                optionMap["key_login_module"] = true //如果需要登录功能填true，不需要填false
                component.setUp(context, optionMap)
                // The component is cached only after setUp returns. An exception is logged, leaves
                // the field null, and makes the method return null.
                mIfcComponent = component
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return mIfcComponent
    }

    fun getGUnifiedSecurityComp(): IUnifiedSecurityComponent? {
        if (mgUnifiedSecurityComp == null) {
            try {
                val manager = SecurityGuardManager.getInstance(context)
                if (manager == null) {
                    return null
                }
                val component = manager.getInterface(IUnifiedSecurityComponent::class.java)
                val config: HashMap<String, Any> = HashMap()
                config["authCode"] = ""
                component.init(config)
                // The same retry rule applies here: if init throws, the field stays null.
                mgUnifiedSecurityComp = component
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return mgUnifiedSecurityComp
    }

    private fun getSecurityFactors(data: String, api: String): HashMap<String, String>? {
        // Without the unified component there are no factors, and the caller gets null.
        val secComp = getGUnifiedSecurityComp() ?: return null
        val options: HashMap<String, Any> = HashMap()
        options["data"] = data
        options["env"] = 0
        options["appkey"] = "YOUR_APP_KEY"
        options["api"] = api
        options["useWua"] = false
        return try {
            // SDK exceptions are logged and turned into null, so the caller builds no headers.
            secComp.getSecurityFactors(options)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

	/**
	* 传入 data 和 api，获取签名相关请求头
	*/
    fun getSecurityFactorsHeaders(data: String, api: String): Map<String, String>? {
        val securityFactors = getSecurityFactors(data, api) ?: return null
        val securityHeadsMap: MutableMap<String, String> = HashMap()
        // An empty factor map skips all header building and returns an empty, non-null map.
        if (securityFactors.size > 0) {
            val sign = securityFactors["x-sign"]
            var sgext = securityFactors["x-sgext"]
            val miniWua = securityFactors["x-mini-wua"]
            var umtId = securityFactors["x-umt"]
            var sdkVersion: String? = null
            try {
                // The plugin version is optional: any error here is ignored, and the version falls
                // back to "6.3".
                val fcComponent = UCMiniwuaSecurityHelper.getIfcComponent()
                if (fcComponent != null) {
                    sdkVersion = fcComponent.getFCPluginVersion()
                }
            } catch (e: Throwable) {
            }
            if (sdkVersion == null) {
                sdkVersion = "6.3"
            }
            // x-t is in whole seconds. For example, 12345678 ms becomes "12345".
            val timeValue = System.currentTimeMillis() / 1000
            val time = timeValue.toString()
            sgext = if (sgext.isNullOrEmpty()) {
                ""
            } else {
                // Each factor uses the one-argument URLEncoder.encode, which applies the platform
                // default charset. A missing or empty factor becomes "", so all four factor
                // headers are always present.
                URLEncoder.encode(sgext)
            }
            securityHeadsMap["x-sign"] = if (sign.isNullOrEmpty()) "" else URLEncoder.encode(sign)
            securityHeadsMap["x-sgext"] = sgext
            securityHeadsMap["x-mini-wua"] = if (miniWua.isNullOrEmpty()) "" else URLEncoder.encode(miniWua)
            umtId = if (umtId.isNullOrEmpty()) "" else URLEncoder.encode(umtId)
            securityHeadsMap["x-umt"] = umtId
            securityHeadsMap["x-appkey"] = "YOUR_APP_KEY" //x-appkey is static
            securityHeadsMap["x-pv"] = sdkVersion
            securityHeadsMap["x-t"] = time
        }
        return securityHeadsMap
    }
}
