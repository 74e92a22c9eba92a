/*
 * Writes raw audio frames to a .pcm file created on first use inside a cache subdirectory, and
 * wipes that directory on close. dump and close are synchronized and share the file and
 * outputStream fields. dump opens the stream lazily, then appends and flushes each frame. close
 * releases the stream and resets both fields, so a later dump starts a new file. Failures at any
 * step are logged through TLogger and swallowed, never thrown to the caller.
 */
package com.aliyun.tongyi.assistant.utils

import android.annotation.SuppressLint
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioDumpTask @JvmOverloads constructor(
    private val tag: String? = null,
) {
    private var file: File? = null
    private var outputStream: OutputStream? = null

    /**
     * This is the directory for dump files; close deletes every regular file here, not only the
     * one this instance wrote.
     */
    private val pcmFilePath = SystemUtils.sApplication.cacheDir?.absolutePath + "/hjx"
    private val pcmFilePathTest = SystemUtils.sApplication.getExternalFilesDir("pcm")?.absolutePath

    @SuppressLint("SimpleDateFormat")
    @Synchronized
    fun dump(voiceFrame: ByteArray) {
        try {
            // The file is opened once per open cycle; if creation fails, file stays null and the
            // next dump call retries.
            if (null == file) {
                val date = Date(System.currentTimeMillis())
                val pcmDirectory = File(pcmFilePath)
                var success = true
                if (!pcmDirectory.exists()) {
                    success = pcmDirectory.mkdirs()
                }

                if (!success) {
                    TLogger.debug(tag, "Failed to create directory: $pcmFilePath")
                    return
                }

                val finalTag = tag ?: "default"
                val dateFormat = SimpleDateFormat("yyyyMMdd_HH-mm-ss", Locale.US)
                // Names take the form <dir>/yyyyMMdd_HH-mm-ss_<tag>.pcm, using "default" when tag
                // is null, so two sessions with the same tag in the same second get the same name.
                val outputFileName = String.format("%s/%s_%s.pcm", pcmFilePath, dateFormat.format(date), finalTag)

                createFileOutputStreamSource(outputFileName)
            }
        } catch (e: Exception) {
            TLogger.debug(tag, "createFileOutputStream error: ${e.message}")
        }

        // Flushing after every write pushes each frame out to the file right away instead of
        // waiting for close.
        if (outputStream != null) {
            try {
                outputStream?.write(voiceFrame)
                outputStream?.flush()
            } catch (e: Exception) {
                TLogger.debug(tag, "Write error: ${e.message}")
            }
        } else {
            TLogger.debug(tag, "Output stream is null, cannot write data.")
        }
    }

    private fun createFileOutputStreamSource(outputFileName: String) {
        val outputFile = File(outputFileName)

        try {
            // An existing file with the same name is replaced. If it cannot be deleted, no stream
            // is opened, and dump then logs that the stream is null.
            if (outputFile.exists()) {
                val deleted = outputFile.delete()
                if (!deleted) {
                    TLogger.debug(tag, "Failed to delete existing file: $outputFileName")
                    return
                }
            }

            val createdNewFile = outputFile.createNewFile()
            if (createdNewFile) {
                if (outputFile.isFile) {
                    outputStream = FileOutputStream(outputFile)
                    file = outputFile
                    TLogger.debug(tag, "Created FileOutputStream: ${outputFile.absolutePath}")
                } else {
                    TLogger.debug(tag, "Path is not a file: $outputFileName")
                }
            } else {
                TLogger.debug(tag, "Failed to create new file: $outputFileName")
            }
        } catch (e: Exception) {
            TLogger.debug(tag, "createFileOutputStream error: ${e.message}")
        }
    }

    @Synchronized
    fun close() {
        try {
            // The stream is closed before the directory is cleared, so the current dump file is
            // deleted along with the rest.
            outputStream?.close()
            outputStream = null
            file = null
            TLogger.debug(tag, "Output stream closed.")

            val pcmDir = File(pcmFilePath)
            if (pcmDir.exists() && pcmDir.isDirectory) {
                val files = pcmDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.isFile) {
                            val deleted = file.delete()
                            if (deleted) {
                                TLogger.debug(tag, "Deleted file: ${file.absolutePath}")
                            } else {
                                TLogger.debug(tag, "Failed to delete file: ${file.absolutePath}")
                            }
                        }
                    }
                }
            } else {
                TLogger.debug(tag, "pcmDir does not exist or is not a directory: $pcmFilePath")
            }
        } catch (e: Exception) {
            TLogger.debug(tag, "close error: ${e.message}")
        }
    }

    /**
     * Returns the current dump file, or null before the first successful open and after close.
     */
    fun getFile() = file
}
