/*
 * Wraps a native audio engine from the sgp-lib library in a suspend lifecycle of create, start,
 * per-frame feed, stop and delete, each run on the injected dispatcher. A state value compared by
 * its declared order (DEFAULT, LIB_LOADED, CREATED, STARTED) decides which calls may proceed, so
 * the required order is create, then start, then feeds, then stop, then delete. create copies a
 * model file from assets to app storage if it is absent and passes its path to native code, which
 * returns a handle kept in sgpPtr for every later native call. Each feed fills one reused
 * SystemInfo, whose two output channels are interleaved into the caller's 512-byte buffer.
 */
package com.aliyun.tongyi.aec.internal

import android.content.Context
import android.os.Environment
import com.aliyun.tongyi.aec.service.INativeSGPEngine
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.TLogger
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Native 端 SGP 引擎交互
 */
class NativeSGPEngine(private val coroutineDispatcher: CoroutineDispatcher): INativeSGPEngine {
    /**
     * The library loads once per class loader in this static initializer, and every instance reads
     * the resulting flag to pick its starting state.
     */
    companion object {
        private const val TAG = "NativeSGPEngine"

        // SO库名称.
        private const val LIB_NAME = "sgp-lib"

        // sgp 引擎逻辑代码的返回值定义.
        // 0 表示全部成功.
        const val SGP_SUCCESS_CODE = 0
        // 状态错误.
        const val SGP_ERROR_CODE_STATE_ERROR = 10000
        // SGP 引擎创建失败.
        const val SGP_ERROR_CODE_CREATE_ENGINE_FAILED = 10001
        // 资源文件源地址错误.
        const val SGP_ERROR_CODE_SOURCE_FILE_PATH_ERR = 10002
        // 输入数据/输出数据长度非法错误.
        const val SGP_ERROR_CODE_INPUT_OUTPUT_LENGTH_INVALID = 10003
        // 本地资源文件名称.
        private const val RESOURCE_FILE_NAME = "nnaec_kuake_0610_100_epoch.bin"

        // PCM 单个样本占用的字节数(16bit).
        private const val BYTES_PER_SAMPLE = 2

        // 当前的类加载器里面动态库是否已经加载.
        private var soLoadedInThisClassLoader = false

        /**
         * 全局只需要加载一次，没必要每次创建实例都会去加载.
         */
        init {
            // If loadLibrary throws, the catch leaves the flag false, so new instances start in
            // DEFAULT and create returns SGP_ERROR_CODE_STATE_ERROR instead of touching any native
            // method.
            try {
                System.loadLibrary(LIB_NAME)
                soLoadedInThisClassLoader = true
                logD("load lib ")
            } catch (e: Throwable) {
                soLoadedInThisClassLoader = false
                logE("load lib failed, $e")
            }
        }

        private fun logE(msg: String) {
            TLogger.error(TAG, "🔴 ${Thread.currentThread()}  $msg")
        }

        private fun logD(msg: String) {
            TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
        }
    }

    /**
     * One SystemInfo is reused for every frame: volumeLevel is written before nativeFeed, and out
     * is read back after it.
     */
    private val systemInfo = SystemInfo()
    // 当前的引擎实例状态
    private var currentState: SGPState = if (soLoadedInThisClassLoader) {
        SGPState.LIB_LOADED
    } else {
        SGPState.DEFAULT
    }
    // Native 端返回的指针对象
    private var sgpPtr = 0L
    private fun getContext(): Context {
        return AppContext.get()
    }

    /**
     * 创建算法引擎，使用协程包装.
     *
     * @return SGP 引擎创建后的状态码.
     */
    override suspend fun create(): Int {
        return withContext(coroutineDispatcher) {
            logD("create")
            // 判断状态，引擎不能重复创建.
            if (currentState >= SGPState.CREATED) {
                logD("create: 引擎已经创建过了...")
                return@withContext SGP_SUCCESS_CODE
            }
            // A state at or below DEFAULT means the library never loaded, so no native call is
            // attempted.
            if (currentState <= SGPState.DEFAULT) {
                logE("create: 状态异常，state=$currentState")
                return@withContext SGP_ERROR_CODE_STATE_ERROR
            }
            // 获取本地资源文件地址..
            val resourceFilePath = getResourceFilePath()
            if (resourceFilePath.isNullOrEmpty()) {
                logE("create: 异常，资源文件地址为空..")
                return@withContext SGP_ERROR_CODE_SOURCE_FILE_PATH_ERR
            }
            // A return of 0 means native creation failed; any other value is the handle that
            // start, feed, stop and delete pass back.
            sgpPtr = nativeCreate(resourceFilePath)
            if (sgpPtr == 0L) {
                logE("create: 异常，SGP 引擎未创建成功")
                return@withContext SGP_ERROR_CODE_CREATE_ENGINE_FAILED
            }
            logD("create: SGP 引擎创建成功")
            currentState = SGPState.CREATED
            return@withContext SGP_SUCCESS_CODE
        }
    }

    /**
     * 启动算法引擎，使用协程包装.
     *
     * @return SGP 引擎启动后的状态码.
     */
    override suspend fun start(): Int {
        return withContext(coroutineDispatcher) {
            logD("start")
            // 判断状态，引擎不能重复启动.
            if (currentState >= SGPState.STARTED) {
                logD("start: 引擎已经启动过了...")
                return@withContext SGP_SUCCESS_CODE
            }
            // start needs CREATED. A non-success native code is returned unchanged and the state
            // stays CREATED, so start can be called again.
            if (currentState <= SGPState.LIB_LOADED) {
                logE("start: 状态异常，state=$currentState")
                return@withContext SGP_ERROR_CODE_STATE_ERROR
            }
            val resultCode = nativeStart(sgpPtr)
            if (resultCode == SGP_SUCCESS_CODE) {
                logD("start: start 引擎成功")
                currentState = SGPState.STARTED
                return@withContext SGP_SUCCESS_CODE
            }
            logE("start: start 失败，result=$resultCode")
            return@withContext resultCode
        }
    }

    /**
     * Needs STARTED and exactly 512 bytes in both input and output; any other size returns 10003
     * and leaves output untouched.
     */
    override suspend fun stepProcessInputAudio(input: ByteArray, output: ByteArray, ttsSeqId: Int,volumeLevel: Float): Int {
        return withContext(coroutineDispatcher) {
            // 判断状态，只能在引擎启动后才能处理数据.
            if (currentState <= SGPState.CREATED) {
                logE("stepProcessInputAudio: 状态异常，state=$currentState")
                return@withContext SGP_ERROR_CODE_STATE_ERROR
            }

            // 判断输入or输出数据长度
            if (input.size != 512 || output.size != 512) {
                logE("stepProcessInputAudio: 输入 or 输出数据长度不合法，inputSize=${input.size}, outputSize=${output.size} ..")
                return@withContext SGP_ERROR_CODE_INPUT_OUTPUT_LENGTH_INVALID
            }

            systemInfo.volumeLevel = volumeLevel
            val startTime =  TimeSource.Monotonic.markNow()
            val resultCode = nativeFeed(sgpPtr, input, systemInfo)
            val duration = startTime.elapsedNow()
            // On a feed failure the native code is returned and output is not written.
            if (resultCode != SGP_SUCCESS_CODE) {
                logE("stepProcessInputAudio: 给引擎喂数据失败.. result=$resultCode")
                return@withContext resultCode
            }
            /**
             * 交叉合并成一帧PCM数据.
             * | L0 | R0 | L1 | R1 | ..... | L127 | R127 |
             */
            val leftChannelList = systemInfo.out[0]
            // Each channel buffer holds 256 bytes, which is 128 little-endian shorts. More than
            // 128 samples makes putShort throw BufferOverflowException, and fewer leaves trailing
            // zero bytes.
            val rightChannelList = systemInfo.out[1]
            val singleChannelBytesCount = 256
            val leftChannelByteBuffer = ByteBuffer.allocate(singleChannelBytesCount).order(ByteOrder.LITTLE_ENDIAN)
            leftChannelList.forEach {
                leftChannelByteBuffer.putShort(it)
            }
            val leftChannelBytes = leftChannelByteBuffer.array()
            val rightChannelByteBuffer = ByteBuffer.allocate(singleChannelBytesCount).order(ByteOrder.LITTLE_ENDIAN)
            rightChannelList.forEach {
                rightChannelByteBuffer.putShort(it)
            }
            val rightChannelBytes = rightChannelByteBuffer.array()
            val totalFramePCMSize = 512
            // The loop runs 128 times and appends 4 bytes each pass. At index 0, L0 fills bytes
            // 0–1 and R0 fills bytes 2–3; at index 254, L127 and R127 fill bytes 508–511, so the
            // frame is exactly 512 bytes.
            val totalFrameByteBuffer = ByteBuffer.allocate(totalFramePCMSize).order(ByteOrder.LITTLE_ENDIAN)

            // 全部交叉合并
            for (index in 0 until 256 step BYTES_PER_SAMPLE) {
                // 依次写入左、右声道各一个样本，position 随之后移.
                totalFrameByteBuffer.put(leftChannelBytes, index, BYTES_PER_SAMPLE)
                totalFrameByteBuffer.put(rightChannelBytes, index, BYTES_PER_SAMPLE)
            }
            val outBytes = totalFrameByteBuffer.array()
            // The result reaches the caller only through this copy into their array; resultCode is
            // success at this point.
            System.arraycopy(outBytes, 0, output, 0, totalFramePCMSize)
            return@withContext resultCode
        }
    }

    /**
     * 停止算法引擎，使用协程包装.
     *
     * @return SGP 引擎停止后的状态码.
     */
    override suspend fun stop(): Int {
        return withContext(coroutineDispatcher) {
            logD("stop")
            // 判断状态.
            if (currentState <= SGPState.CREATED) {
                // When the engine is CREATED or lower, stop does nothing and reports success, so
                // repeated stops are harmless.
                logD("stop: 已经停止了..")
                return@withContext SGP_SUCCESS_CODE
            }
            // Any state ordered after STARTED is rejected without a native call.
            if (currentState > SGPState.STARTED) {
                logE("stop: 状态异常，state=$currentState")
                return@withContext SGP_ERROR_CODE_STATE_ERROR
            }

            // Even when nativeStop fails, the state still drops to CREATED below, so start or
            // delete can follow.
            val resultCode = nativeStop(sgpPtr)
            if (resultCode == SGP_SUCCESS_CODE) {
                logD("stop: 停止成功")
            } else {
                logE("stop: 停止失败，result=$resultCode")
            }
            // 不管停止是否成功，状态都回到已创建.
            currentState = SGPState.CREATED
            return@withContext resultCode
        }
    }

    /**
     * 删除算法引擎，使用协程包装.
     *
     * @return SGP 引擎删除后的状态码.
     */
    override suspend fun delete(): Int {
        return withContext(coroutineDispatcher) {
            logD("delete")
            // 判断状态.
            if (currentState <= SGPState.LIB_LOADED) {
                logD("delete: 已经删除了..")
                return@withContext SGP_SUCCESS_CODE
            }
            // 只有在创建了或者停止了才能进行删除
            if (currentState >= SGPState.STARTED) {
                logE("delete: 状态异常，state=$currentState")
                return@withContext SGP_ERROR_CODE_STATE_ERROR
            }

            val resultCode = nativeDelete(sgpPtr)
            if (resultCode == SGP_SUCCESS_CODE) {
                logD("delete: 删除成功")
            } else {
                logE("delete: 删除失败，result=$resultCode")
            }
            // 不管删除是否成功，状态都回到库已加载.
            sgpPtr = 0
            currentState = SGPState.LIB_LOADED
            return@withContext resultCode
        }
    }

    /**
     * 获取可以使用的资源文件地址.
     *
     * 1、如果目标文件已存在，则直接返回绝对路径.
     * 2、如果没有这个文件，则从 assets 目录拷贝过去.
     *
     * @return 文件的绝对路径，拷贝失败时为 null.
     */
    private suspend fun getResourceFilePath(): String? {
        // An existing file is returned without any check of its size or content; only a failed
        // copy removes it.
        val outFile = createFile()
        // 在文件系统存在就直接返回
        if (outFile.exists()) {
            return outFile.absolutePath
        }
        // 不存在就得拷贝，在 IO 线程中进行.
        val isCopySuccess = withContext(Dispatchers.IO) {
            // 把可能抛异常的操作作为闭包传入，如果发生异常，则返回 Result.Failure，成功的话，返回 Result.Success.
            runCatching {
                // 1. 在 assets 中，只读方式打开数据源输入流.
                val openInputStream = getContext().assets.open(RESOURCE_FILE_NAME)
                // 2. 将输入流的数据拷贝到文件的输出流，返回写入的字节数.
                openInputStream.use { input ->
                    // use 块末尾自动关闭
                    FileOutputStream(outFile).use { output ->
                        // use 块末尾自动关闭
                        input.copyTo(output)
                    }
                }
            }.onFailure { throwable ->
                logE("copyBinToInternalStorage: 异常，拷贝资源文件出错，$throwable")
                // 拷贝不完整的文件需要删除，避免下次被当作已存在的资源文件.
                outFile.delete()
            }.isSuccess
        }
        if (isCopySuccess) {
            return outFile.absolutePath
        }
        return null
    }

    /**
     * 在 getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) 目录创建一个文件.
     *
     * @return 文件句柄
     */
    private fun createFile(): File {
        // getExternalFilesDir can return null when external storage is unavailable; File then
        // treats the name as a relative path with no parent directory.
        val downloadsDirPath = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val binFile = File(downloadsDirPath, RESOURCE_FILE_NAME)
        return binFile
    }

    /**
     * These JNI bindings resolve against sgp-lib. The state checks keep them from being called
     * when the library failed to load.
     */
    private external fun nativeCreate(cfgPath: String) : Long

    private external fun nativeStart(sgpPtr: Long) : Int

    private external fun nativeFeed(sgpPtr: Long, input: ByteArray, sysInfo: SystemInfo) : Int

    private external fun nativeStop(sgpPtr: Long) : Int

    private external fun nativeDelete(sgpPtr: Long) : Int
}
