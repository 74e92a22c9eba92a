package com.bririlin.kmp.base.platform

import com.ucweb.common.util.ContextManager
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/** The KMP modules' file system helpers on Android, under the app's own files directory. */
object FileManager {

    /** iOS puts its sandbox's prefix before a path; Android's paths are whole already. */
    fun addIosPathPrefix(path: String): String = path

    /** The app's directory for the named kind of profile data, made if missing, ending with a separator. */
    fun getAppHomeLibraryProfileDir(name: String): String {
        val dir = File(ContextManager.getApplicationContext().filesDir, name)
        dir.mkdirs()
        return dir.path + File.separator
    }

    fun deleteDirectory(path: String): Boolean = File(path).deleteRecursively()

    /** Moves a file or a directory; false when nothing was moved. */
    fun moveItemAtPath(from: String, to: String): Boolean {
        val source = File(from)
        val target = File(to)
        target.parentFile?.mkdirs()
        if (source.renameTo(target)) return true
        return try {
            source.copyRecursively(target, overwrite = true) && source.deleteRecursively()
        } catch (e: Exception) {
            false
        }
    }

    /** Extracts a ZIP file into a directory; an entry that would land outside it fails the whole extraction. */
    fun unCompressItemFile(zipPath: String, destDir: String): Boolean {
        val root = File(destDir).canonicalFile
        return try {
            ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val out = File(root, entry.name).canonicalFile
                    if (!out.path.startsWith(root.path + File.separator) && out != root) return false
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        FileOutputStream(out).use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
