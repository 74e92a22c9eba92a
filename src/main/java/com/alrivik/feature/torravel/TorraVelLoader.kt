package com.alrivik.feature.torravel

import android.content.Context
import android.os.Process
import com.ucweb.common.util.string.Md5Utils
import com.uc.quark.filedownloader.model.Priority
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.thread.ThreadManager
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Loads native libraries that don't ship in the app: the archive for the device's word size is
 * fetched once into the app's files, checked against its size and MD5 where they are given, its
 * required libraries unpacked and those to load loaded in order. A set of libraries loads once a
 * process.
 */
class TorraVelLoader private constructor() {

    /**
     * A library set: its name; for 32- and 64-bit devices, the archive's size, MD5 and address; the
     * libraries it must hold, and those the loader loads (null: its user loads them itself).
     */
    class LibInfo(
        val name: String,
        val size32: Long,
        val md5For32: String,
        val url32: String,
        val size64: Long,
        val md5For64: String,
        val url64: String,
        val requiredLibs: List<String>,
        val loadLibs: List<String>?,
    )

    private val loaded = HashSet<String>()
    private val client by lazy { OkHttpClient() }

    @Synchronized
    fun load(context: Context, info: LibInfo): Result<Unit> {
        if (info.name in loaded) {
            return Result.success(Unit)
        }
        val is64 = Process.is64Bit()
        val url = if (is64) info.url64 else info.url32
        val libs = info.requiredLibs
        val dir = libDir(context, info)
        return runCatching {
            if (libs.any { !File(dir, it).isFile }) {
                if (url.isEmpty()) {
                    throw IOException("${info.name}: no archive to fetch")
                }
                val archive = File(dir.parentFile, "${dir.name}.zip")
                fetch(url, archive)
                check(archive, if (is64) info.size64 else info.size32, if (is64) info.md5For64 else info.md5For32)
                unpack(archive, dir, libs)
                archive.delete()
            }
            libs.firstOrNull { !File(dir, it).isFile }?.let { throw IOException("${info.name}: $it is not in the archive") }
            info.loadLibs?.forEach { System.load(File(dir, it).absolutePath) }
            loaded.add(info.name)
            Unit
        }
    }

    private fun fetch(url: String, target: File) {
        target.parentFile?.mkdirs()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("$url: HTTP ${response.code}")
            }
            target.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
        }
    }

    private fun check(archive: File, size: Long, md5: String) {
        if (size > 0 && archive.length() != size) {
            archive.delete()
            throw IOException("${archive.name}: ${archive.length()} bytes, not $size")
        }
        if (md5.isNotEmpty() && !md5.equals(Md5Utils.getFileMd5(archive), ignoreCase = true)) {
            archive.delete()
            throw IOException("${archive.name}: MD5 differs")
        }
    }

    private fun unpack(archive: File, dir: File, libs: List<String>) {
        dir.mkdirs()
        ZipInputStream(archive.inputStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val name = entry.name.substringAfterLast('/')
                if (!entry.isDirectory && name in libs) {
                    File(dir, name).outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }

    /** Told on a worker thread when a load that [loadLib] started has ended. */
    interface LoadStatusCallback {
        fun onLoadSuccess()

        fun onLoadFail(errorMsg: String?)
    }

    private fun libDir(context: Context, info: LibInfo): File =
        File(context.filesDir, "torravel/${info.name}/${if (Process.is64Bit()) "arm64-v8a" else "armeabi-v7a"}")

    /** The folder that holds the library's files once fetched. */
    fun getLibDir(info: LibInfo): String = libDir(ContextManager.getApplicationContext(), info).path

    /** Whether every file the library needs is on this device already. */
    fun isLibInstalled(info: LibInfo): Boolean = info.requiredLibs.all { File(getLibDir(info), it).isFile }

    @Synchronized
    fun isLibLoaded(info: LibInfo): Boolean = info.name in loaded

    /** The names the picture editor's and the video compressor's loaders use: present is installed, usable is loaded. */
    fun isLibPresent(info: LibInfo): Boolean = isLibInstalled(info)

    fun isLibUsable(info: LibInfo): Boolean = isLibLoaded(info)

    /** Loads the library (fetching it first when it is not here) on a worker thread. */
    @JvmOverloads
    fun loadLib(info: LibInfo, callback: LoadStatusCallback?, priority: Priority = Priority.NORMAL) {
        ThreadManager.execute {
            load(ContextManager.getApplicationContext(), info)
                .onSuccess { callback?.onLoadSuccess() }
                .onFailure { callback?.onLoadFail(it.message) }
        }
    }

    companion object {
        private val instance = TorraVelLoader()

        @JvmStatic
        fun getInstance(): TorraVelLoader = instance
    }
}
