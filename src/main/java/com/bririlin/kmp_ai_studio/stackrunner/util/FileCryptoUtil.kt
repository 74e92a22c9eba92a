package com.bririlin.kmp_ai_studio.stackrunner.util

import com.bririlin.kmp.base.platform.FileManager
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readByteArray
import kotlinx.io.readString
import kotlinx.io.writeString
import kotlin.random.Random

/**
 * 对文件进行加密和解密操作的工具类。
 */
object FileCryptoUtil {
    /**
     * 对文件内容进行加密。
     * @param filePath 要加密的原始文件路径。
     * @param outputPath 加密后写入的输出文件路径。如果为null，则覆盖原始文件。
     * @param encrypt 传给 CryptoUtil.encrypt 的标志。
     * @return 加密后写入的输出文件路径。
     */
    fun encryptFile(filePath: String, outputPath: String? = null, encrypt: Boolean = true): String {
        val filePath2 = FileManager.addIosPathPrefix(filePath)
        if (!SystemFileSystem.exists(Path(filePath2))) {
            // The message shows the caller's path, not the prefixed path that was checked.
            throw IllegalArgumentException("File not found: $filePath")
        }
        
        // readText adds the iOS prefix itself, so it gets the raw path and not filePath2.
        val content = readText(filePath)
        val encrypted = CryptoUtil.encrypt(content, encrypt)
        
        // 写入到输出文件
        val targetPath = outputPath ?: filePath
        writeText(targetPath, encrypted)
        
        return targetPath
    }
    
    /**
     * 对文件内容进行解密。
     * @param filePath 要解密的加密文件路径。
     * @param outputPath 解密后写入的输出文件路径。如果为null，则覆盖原始文件。
     * @return 解密后写入的输出文件路径。
     */
    fun decryptFile(filePath: String, outputPath: String? = null): String {
        val filePath2 = FileManager.addIosPathPrefix(filePath)
        if (!SystemFileSystem.exists(Path(filePath2))) {
            throw IllegalArgumentException("File not found: $filePath")
        }
        
        val content = readText(filePath)
        val decrypted = CryptoUtil.decrypt(content)
        
        // 写入到输出文件
        val targetPath = outputPath ?: filePath
        writeText(targetPath, decrypted)
        
        return targetPath
    }
    
    /**
     * 对 ZIP 文件进行加密，加密内容写入文件，加密内容是 zip 内容（原始文件名不变）。
     * @param zipPath 要加密的原始 ZIP 文件路径。
     * @param outputPath 加密后写入的输出文件路径。如果为null，则覆盖原始文件。
     * @param encrypt 传给 CryptoUtil.encrypt 的标志。
     * @return 加密后写入的输出文件路径。
     * 注意：此方法只是简单地对文件内容进行加密。
     * 文件扩展名不会被修改。如果需要修改扩展名，应在调用此方法前
     * 或在外部负责处理此事。
     * @see encryptFile
     */
    fun encryptZip(zipPath: String, outputPath: String? = null, encrypt: Boolean = true): String {
        val zipPath2 = FileManager.addIosPathPrefix(zipPath)
        if (!SystemFileSystem.exists(Path(zipPath2))) {
            throw IllegalArgumentException("ZIP file not found: $zipPath")
        }
        
        // Latin-1 maps each byte to one char, so the archive's bytes pass the text cipher unchanged.
        val content = readBytes(zipPath).toString(Charsets.ISO_8859_1)
        val encrypted = CryptoUtil.encrypt(content, encrypt)
        
        // 写入到输出文件
        val targetPath = outputPath ?: zipPath
        writeText(targetPath, encrypted)
        
        return targetPath
    }
    
    /**
     * 对加密的 ZIP 文件进行解密，并可选择解压。
     * @param zipPath 要解密的加密 ZIP 文件路径。
     * @param outputPath 解密后写入的输出文件路径。如果为null，则覆盖原始文件。
     * @param extractDir 解压目录路径。如果为null，则不解压。
     * @return 解密后写入的输出文件路径。
     */
    fun decryptZip(zipPath: String, outputPath: String? = null, extractDir: String? = null): String {
        val zipPath2 = FileManager.addIosPathPrefix(zipPath)
        if (!SystemFileSystem.exists(Path(zipPath2))) {
            throw IllegalArgumentException("ZIP file not found: $zipPath")
        }
        
        val content = readText(zipPath)
        val decrypted = CryptoUtil.decrypt(content)
        
        // 写入到输出文件
        val targetPath = outputPath ?: zipPath
        // The decrypted file is written before extraction, so it stays on disk even if extraction
        // fails.
        writeBytes(targetPath, decrypted.toByteArray(Charsets.ISO_8859_1))
        
        // 如果提供了extractDir，则解压文件
        if (extractDir != null) {
            val extractDir2 = FileManager.addIosPathPrefix(extractDir)
            if (!SystemFileSystem.exists(Path(extractDir2))) {
                SystemFileSystem.createDirectories(Path(extractDir2))
            }
            
            // This receives the unprefixed paths. The directory was created just above through the
            // prefixed path.
            val success = FileManager.unCompressItemFile(targetPath, extractDir)
            // A false result is turned into an exception, so callers never get a path for a failed
            // extraction.
            if (!success) {
                throw RuntimeException("Failed to extract ZIP file: $targetPath to $extractDir")
            }
        }
        
        return targetPath
    }
    
    /**
     * 对多个ZIP文件进行批量加密。
     * 此方法只是批量执行单个 ZIP 文件加密操作。
     * @param zipPaths 要加密的原始 ZIP 文件路径列表。
     * @param outputDir 加密 ZIP 文件的输出目录。
     * @param encrypt 传给 CryptoUtil.encrypt 的标志。
     * @return 加密 ZIP 文件的输出路径列表。
     */
    fun encryptZips(zipPaths: List<String>, outputDir: String, encrypt: Boolean = true): List<String> {
        // 确保输出目录存在
        val outputDir2 = outputDir.let { FileManager.addIosPathPrefix(it) }

        // createDirectories also creates any missing parent directories.
        if (!SystemFileSystem.exists(Path(outputDir2))) {
            SystemFileSystem.createDirectories(Path(outputDir2))
        }
        
        // 加密每个 ZIP 文件
        return zipPaths.map { zipPath ->
            val fileName = zipPath.substring(zipPath.lastIndexOf("/") + 1)
            // "/a/b/pack.zip" becomes "<outputDir>/pack.zip.encrypted". A path with no "/" is used
            // whole as the name, because lastIndexOf gives -1 and +1 gives 0.
            val outputPath = "$outputDir/$fileName.encrypted"
            encryptZip(zipPath, outputPath, encrypt)
        }
    }
    
    /**
     * 对多个 ZIP 文件进行批量解密。
     * @param zipPaths 要解密的加密 ZIP 文件路径列表。
     * @param outputDir 解密 ZIP 文件的输出目录。
     * @param outputZipDir 解压的根目录，每个 ZIP 解压到其下以文件名命名的子目录。如果为null，则不解压。
     * @return 解密 ZIP 文件的输出路径列表。
     */
    fun decryptZips(zipPaths: List<String>, outputDir: String, outputZipDir: String? = null): List<String> {
        // 确保输出目录存在
        val outputDir2 = outputDir.let { FileManager.addIosPathPrefix(it) }
        if (!SystemFileSystem.exists(Path(outputDir2))) {
            SystemFileSystem.createDirectories(Path(outputDir2))
        }
        
        // 解密每个 ZIP 文件
        return zipPaths.map { zipPath ->
            val fileName = zipPath.substring(zipPath.lastIndexOf("/") + 1)
            // "pack.zip.encrypted" becomes "<outputDir>/pack.zip.encrypted.decrypted".
            val outputPath = "$outputDir/$fileName.decrypted"
            
            // 确定此 ZIP 文件的解压目录
            val extractDir = if (outputZipDir != null) {
                // Every occurrence is removed, not just a suffix. So "pack.zip.encrypted" gives
                // the subdirectory "pack".
                val zipNamePrefix = fileName.replace(".zip", "")
                .replace(".encrypted", "")
                
                "$outputZipDir/$zipNamePrefix"
            } else {
                null
            }
            
            // 如果提供了解压目录，则创建它
            if (extractDir != null) {
                val extractDir2 = extractDir.let { FileManager.addIosPathPrefix(it) }
                if (!SystemFileSystem.exists(Path(extractDir2))) {
                    SystemFileSystem.createDirectories(Path(extractDir2))
                }
            }
            
            // 解密此 ZIP 文件到最终输出路径
            decryptZip(zipPath, outputPath, extractDir = extractDir)

        }
    }
    
    /**
     * 检查目录存在后，对 ZIP 文件进行加密。
     * 
     * 注意：此方法不会根据目录创建 ZIP，只对 zipPath 处已有的 ZIP 文件进行加密。
     * 输出文件将保持原始文件名。
     * 如果需要修改扩展名，应在调用此方法前或在外部负责处理此事。
     * @param dirPath 必须存在的目录路径。
     * @param outputZipPath 加密后 ZIP 文件的输出路径。
     * @param zipPath 待加密的 ZIP 文件路径。如果为null，则使用temp目录中以随机数命名的路径。
     * @param encrypt 传给 CryptoUtil.encrypt 的标志。
     * @return 存储加密 ZIP 的输出路径。
     */
    fun zipAndEncryptDir(dirPath: String, outputZipPath: String, zipPath: String? = null, encrypt: Boolean = true): String {
        // 确保输入目录存在
        val dirPath2 = FileManager.addIosPathPrefix(dirPath)
        if (!SystemFileSystem.exists(Path(dirPath2))) {
            throw IllegalArgumentException("Directory not found: $dirPath")
        }
        
        // 确定 ZIP 文件路径
        val fileId = Random.nextLong(Long.MAX_VALUE)
        // Without zipPath, the file is placed in the "temp" profile directory and named by a
        // random number.
        val actualZipPath = zipPath ?: "${FileManager.getAppHomeLibraryProfileDir("temp")}/$fileId.zip"
        
        // 确保父目录存在
        val parentDir = actualZipPath.substring(0, actualZipPath.lastIndexOf("/"))
        val parentDir2 = (parentDir).let { FileManager.addIosPathPrefix(it) }
        if (!SystemFileSystem.exists(Path(parentDir2))) {
            SystemFileSystem.createDirectories(Path(parentDir2))
        }
        
        // 加密 ZIP
        return encryptZip(actualZipPath, outputZipPath, encrypt)
    }
    
    private fun readText(filePath: String): String {
        val filePath2 = FileManager.addIosPathPrefix(filePath)
        val file = SystemFileSystem.source(Path(filePath2)).buffered()
        // use closes the source even when reading throws. The whole file is decoded as UTF-8 into
        // one String.
        return file.use { it.readString() }
    }

    private fun readBytes(filePath: String): ByteArray {
        val filePath2 = FileManager.addIosPathPrefix(filePath)
        val file = SystemFileSystem.source(Path(filePath2)).buffered()
        return file.use { it.readByteArray() }
    }

    private fun writeText(filePath: String, content: String) {
        val filePath2 = FileManager.addIosPathPrefix(filePath)
        // append = false replaces any existing content instead of adding to it.
        val sink = SystemFileSystem.sink(Path(filePath2), append = false).buffered()
        sink.use {
            sink.writeString(content)
            sink.flush()
        }
    }

    private fun writeBytes(filePath: String, bytes: ByteArray) {
        val filePath2 = FileManager.addIosPathPrefix(filePath)
        val sink = SystemFileSystem.sink(Path(filePath2), append = false).buffered()
        sink.use {
            it.write(bytes)
            it.flush()
        }

    }
}
