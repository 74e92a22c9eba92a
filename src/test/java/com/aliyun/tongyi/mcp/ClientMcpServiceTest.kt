package com.aliyun.tongyi.mcp

import com.aliyun.midware.ServiceManager
import com.aliyun.tongyi.mcp.api.IClientMcpService
import com.aliyun.tongyi.mcp.impl.ClientMcpService
import com.aliyun.tongyi.tts.TtsSettingManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The client MCP commands that the chat's native handler hands to the service it looks up. */
@RunWith(RobolectricTestRunner::class)
class ClientMcpServiceTest {

    /**
     * The service is found by its interface (the router's /client/mcp provider); its auto-read
     * command switches reading aloud on and off, and a command of another scheme changes nothing.
     */
    @Test
    fun autoReadCommandSwitchesReadingAloud() {
        val service = ServiceManager.getService(IClientMcpService::class.java)
        assertTrue(service is ClientMcpService)

        service.executeMcpCommand("tongyi://mcp/toggleAutoRead?enabled=true")
        assertTrue(TtsSettingManager.getAudioPlaySwitch())
        service.executeMcpCommand("other://mcp/toggleAutoRead?enabled=false")
        assertTrue(TtsSettingManager.getAudioPlaySwitch())
        service.executeMcpCommand("tongyi://mcp/toggleAutoRead?enabled=no")
        assertFalse(TtsSettingManager.getAudioPlaySwitch())
    }
}
