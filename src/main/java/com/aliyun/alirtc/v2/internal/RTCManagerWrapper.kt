/*
 * Wraps an RTCManager so that every call first runs the suspend library loader and only then
 * reaches the manager, returning -1000 (or null for startLocalCamera) when loading fails. The
 * manager is built lazily on the first call whose load succeeds and is initialized with the stored
 * init parameter. setInitParam must therefore come before the first such call.
 */
package com.aliyun.alirtc.v2.internal

import android.app.Activity
import android.view.View
import com.aliyun.alirtc.v2.api.IRTCManager
import com.aliyun.alirtc.v2.api.RTCJoinChannelParam
import com.aliyun.alirtc.v2.api.RTCManagerInitParam
import com.aliyun.alirtc.v2.api.RTCUpdateConfig

/**
 * RTCManager 装饰器：保证执行方法前 so 已加载，若加载失败则返回 -1000（startLocalCamera 返回 null）。
 */
internal class RTCManagerWrapper(
    private val soLibLoader: suspend () -> Result<Unit>,
) : IRTCManager {

    /**
     * Read only inside the lazy initializer. If it is still unset then, lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initParam: RTCManagerInitParam

    /** 首次使用时创建，并用 initParam 初始化 */
    private val managerLazy = lazy {
        // The default lazy is synchronized, so initialize runs once. Later setInitParam calls do
        // not reinitialize the manager.
        RTCManager().apply { initialize(initParam) }
    }
    private val manager: RTCManager get() = managerLazy.value

    /**
     * Takes effect only if called before the manager is first accessed.
     */
    fun setInitParam(param: RTCManagerInitParam) {
        initParam = param
    }

    /**
     * soLibLoader is invoked on every call before the manager is touched, so a failed load never
     * creates or initializes the manager.
     */
    private suspend fun runOnLibReady(block: suspend (RTCManager) -> Int): Int {
        val result = soLibLoader.invoke()
        if (result.isFailure) {
            return FAILURE_CODE
        }
        return block(manager)
    }

    /**
     * Same gate for the one View-returning call: null stands in for the failure code.
     */
    private suspend fun runOnLibReady2(block: suspend (RTCManager) -> View?): View? {
        val result = soLibLoader.invoke()
        if (result.isFailure) {
            return null
        }
        return block(manager)
    }

    override suspend fun startLocalCamera(activity: Activity): View? = runOnLibReady2 { it.startLocalCamera(activity) }

    override suspend fun stopLocalCamera(): Int = runOnLibReady { it.stopLocalCamera() }

    override suspend fun enableVideoCapture(enable: Boolean): Int = runOnLibReady { it.enableVideoCapture(enable) }

    /**
     * Goes through the same gate. If this is the first call, the manager is created and
     * initialized just to be released.
     */
    override suspend fun release(): Int = runOnLibReady { it.release() }

    override suspend fun joinChannel(param: RTCJoinChannelParam): Int = runOnLibReady { it.joinChannel(param) }

    override suspend fun leaveChannel(): Int = runOnLibReady { it.leaveChannel() }

    override suspend fun updateConfig(config: RTCUpdateConfig): Int = runOnLibReady { it.updateConfig(config) }

    override suspend fun requestAudioFocus(): Int = runOnLibReady { it.requestAudioFocus() }

    override suspend fun abandonAudioFocus(): Int = runOnLibReady { it.abandonAudioFocus() }

    override suspend fun muteAudioPlaying(mute: Boolean): Int = runOnLibReady { it.muteAudioPlaying(mute) }

    override suspend fun muteLocalMic(mute: Boolean): Int = runOnLibReady { it.muteLocalMic(mute) }

    override suspend fun sendExternalAudioData(data: ByteArray): Int = runOnLibReady { it.sendExternalAudioData(data) }

    override suspend fun sendDataChannelMsg(data: ByteArray): Int = runOnLibReady { it.sendDataChannelMsg(data) }

    override suspend fun switchCamera(): Int = runOnLibReady { it.switchCamera() }

    override suspend fun getCameraDirection(): Int = runOnLibReady { it.getCameraDirection() }

    override suspend fun setEnableFlashLight(enable: Boolean): Int = runOnLibReady { it.setEnableFlashLight(enable) }

    companion object {
        /**
         * Returned by every Int-returning method whenever the loader's Result is a failure.
         */
        private const val FAILURE_CODE = -1000
    }
}
