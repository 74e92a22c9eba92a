package com.aliyun.tongyi.browser

import android.taobao.windvane.jsbridge.WVPluginManager
import com.aliyun.tongyi.browser.plugin.TYAINotePlugin
import com.aliyun.tongyi.browser.plugin.api.DevelopTool
import com.aliyun.tongyi.browser.plugin.api.TYBluetooth
import com.aliyun.tongyi.browser.plugin.api.TYCamera
import com.aliyun.tongyi.browser.plugin.api.TYContacts
import com.aliyun.tongyi.browser.plugin.api.TYCookie
import com.aliyun.tongyi.browser.plugin.api.TYFile
import com.aliyun.tongyi.browser.plugin.api.TYLocation
import com.aliyun.tongyi.browser.plugin.api.TYMotion
import com.aliyun.tongyi.browser.plugin.api.TYNativeDetector
import com.aliyun.tongyi.browser.plugin.api.TYScreen
import com.aliyun.tongyi.browser.plugin.api.TYUIToast
import com.aliyun.tongyi.browser.plugin.mtop.TYMtopWVPlugin
import com.aliyun.tongyi.chatcard.TYChatPlugin
import com.aliyun.tongyi.player.jsbridge.PlayerPlugin

/**
 * The app's bridge plugins in the web container's plugin table, each under its class's name (the
 * name that a page calls and that getJsObject finds). Registered at the app's set-up, before the
 * first web page.
 */
object TYWebPlugins {

    @JvmStatic
    fun register() {
        WVPluginManager.registerPlugin("TongYiPlugin", TongYiPlugin::class.java)
        WVPluginManager.registerPlugin("TYAINotePlugin", TYAINotePlugin::class.java)
        WVPluginManager.registerPlugin("DevelopTool", DevelopTool::class.java)
        WVPluginManager.registerPlugin("TYBluetooth", TYBluetooth::class.java)
        WVPluginManager.registerPlugin("TYCamera", TYCamera::class.java)
        WVPluginManager.registerPlugin("TYContacts", TYContacts::class.java)
        WVPluginManager.registerPlugin("TYCookie", TYCookie::class.java)
        WVPluginManager.registerPlugin("TYFile", TYFile::class.java)
        WVPluginManager.registerPlugin("TYLocation", TYLocation::class.java)
        WVPluginManager.registerPlugin("TYMotion", TYMotion::class.java)
        WVPluginManager.registerPlugin("TYNativeDetector", TYNativeDetector::class.java)
        WVPluginManager.registerPlugin("TYScreen", TYScreen::class.java)
        WVPluginManager.registerPlugin("TYUIToast", TYUIToast::class.java)
        WVPluginManager.registerPlugin(PlayerPlugin.PLUGIN_NAME, PlayerPlugin::class.java)
        WVPluginManager.registerPlugin("TYChatPlugin", TYChatPlugin::class.java)
        // The gateway requests of the pages, under the name of the gateway SDK's own plugin (MtopWVPluginRegister registers none).
        WVPluginManager.registerPlugin(TYMtopWVPlugin.TAG, TYMtopWVPlugin::class.java)
    }
}
