/*
 * Exercises FileCryptoUtil's single-file, single-zip and batch zip encrypt/decrypt calls against
 * real files under the app's temp profile directory, printing each check and a 成功/失败 verdict
 * instead of asserting. runAllTests calls the test methods in a fixed order. Each working test
 * makes its own randomly named directory with createTestDirectory, writes inputs through
 * writeTextFile, runs FileCryptoUtil, then checks existence and content with SystemFileSystem and
 * readTextFile, and removes the directory in a finally block. Paths are kept as plain strings
 * joined with "/" and pass through FileManager.addIosPathPrefix only when they become kotlinx.io
 * Paths; FileCryptoUtil always receives the unprefixed strings.
 */
package com.bririlin.kmp_ai_studio.stackrunner.util

import com.bririlin.kmp.base.platform.FileManager
import kotlin.random.Random
import kotlin.time.TimeSource
import kotlinx.io.buffered
import kotlinx.io.readString
import kotlinx.io.writeString
import kotlinx.io.files.SystemFileSystem

/**
 * 加密解密工具类测试
 * 测试ZIP包加密解密和文件加密解密功能
 */
class FileCryptoUtilTest {
    /**
     * 删除测试目录
     */
    private fun deleteTestDirectory(path: String) {
        // Exceptions are caught and only printed, so a failed cleanup does not throw out of the
        // finally blocks that call this helper.
        try {
            FileManager.deleteDirectory(path)
        } catch (e: Exception) {
            println("Warning: Failed to clean up test directory: $path")
        }
    }

    /**
     * 创建测试目录
     */
    private fun createTestDirectory(): String {
        // toULong keeps the id free of a minus sign in the folder name; for example -1L becomes
        // 18446744073709551615.
        val uniqueId = Random.nextLong().toULong()
        // The unprefixed string is returned, and callers add the platform prefix themselves
        // whenever they build a Path from it.
        val testDir = FileManager.getAppHomeLibraryProfileDir("temp") + "/crypto_test_${uniqueId}"
        val testDirPath = kotlinx.io.files.Path(FileManager.addIosPathPrefix(testDir))
        SystemFileSystem.createDirectories(testDirPath)
        return testDir
    }

    /**
     * 写入文本文件
     */
    private fun writeTextFile(path: String, content: String) {
        val filePath = kotlinx.io.files.Path(FileManager.addIosPathPrefix(path))
        val parentDir = filePath.parent
        // The parent is null for a bare file name, and the exists check skips creation when the
        // directory is already there.
        if (parentDir != null && !SystemFileSystem.exists(parentDir)) {
            SystemFileSystem.createDirectories(parentDir)
        }
        // The sink is opened without append, so an existing file at this path is replaced, and use
        // closes it after the flush.
        SystemFileSystem.sink(filePath).buffered().use { sink ->
            sink.writeString(content)
            sink.flush()
        }
    }

    /**
     * 创建测试ZIP包
     */
    private fun createTestZip(zipPath: String) {
        // 创建临时目录
        val uniqueId = Random.nextLong().toULong()
        // A fresh random id keeps this helper directory apart from others made in the same run,
        // such as one per zip in the batch test.
        val tempDir = FileManager.getAppHomeLibraryProfileDir("temp") + "/zip_temp_${uniqueId}"
        val tempDirPath = kotlinx.io.files.Path(FileManager.addIosPathPrefix(tempDir))
        SystemFileSystem.createDirectories(tempDirPath)

        // 创建测试文件
        writeTextFile("$tempDir/test_file.txt", "This is a test file for ZIP encryption and decryption.")

        // 注意：这里我们使用一个简单的文本文件替代实际的ZIP创建
        writeTextFile(zipPath, "This is a fake ZIP file for testing purposes.")
        // Only the helper directory is removed, while the file written at zipPath stays for the
        // caller.
        deleteTestDirectory(tempDir)
    }

    /**
     * 创建包含多个文件的测试ZIP包
     */
    private fun createMultiFileZip(zipPath: String) {
        // 创建临时目录
        val currentTimeMs = TimeSource.Monotonic.markNow().elapsedNow().inWholeMilliseconds
        val tempDir = FileManager.getAppHomeLibraryProfileDir("temp") + "/zip_multi_temp_${currentTimeMs}"
        val tempDirPath = kotlinx.io.files.Path(FileManager.addIosPathPrefix(tempDir))
        SystemFileSystem.createDirectories(tempDirPath)

        // 创建多个测试文件
        val files = listOf("file1.txt", "file2.txt", "file3.txt")
        // Each file's content names the file, for example file2.txt holds "This is the content of
        // file2.txt".
        files.forEach { fileName ->
            writeTextFile("$tempDir/$fileName", "This is the content of $fileName")
        }

        // 注意：这里我们使用一个简单的文本文件替代实际的ZIP创建
        writeTextFile(zipPath, "This is a fake ZIP file with multiple files for testing purposes.")
    }

    /**
     * 读取文本文件
     */
    private fun readTextFile(path: String): String {
        val filePath = kotlinx.io.files.Path(FileManager.addIosPathPrefix(path))
        // readString consumes the source to its end, and returning inside use still closes the
        // source.
        SystemFileSystem.source(filePath).buffered().use { source ->
            return source.readString()
        }
    }

    /**
     * 运行所有FileCryptoUtil工具类测试
     */
    fun runAllTests() {
        // The order is file, single zip, batch zip, then the two placeholder tests. An exception
        // escaping one test stops the rest, because nothing here catches it.
        println("\n=== 开始测试 FileCryptoUtil 工具类 ===")
        println("----------------------------------------")
        testFileEncryption()
        testZipEncryption()
        testBatchZipEncryption()
        testZipFileSpecifiedFileEncryption()
        testDirectoryEncryption()
        println("----------------------------------------")
        println("FileCryptoUtil 测试完成")
    }

    /**
     * 测试批量ZIP包加密解密功能
     */
    fun testBatchZipEncryption() {
        println("\n=== 测试批量ZIP包加密解密功能 ===")
        val testDir = createTestDirectory()
        // All three inputs share testDir, so the finally cleanup covers them together.
        val testZipPaths = listOf("$testDir/test1.zip", "$testDir/test2.zip", "$testDir/test3.zip")
        
        // 创建多个测试ZIP包
        testZipPaths.forEach { createTestZip(it) }

        try {
            // 批量加密ZIP包
            val encryptedDir = "$testDir/encrypted"
            val encryptedDirPath = kotlinx.io.files.Path(FileManager.addIosPathPrefix(encryptedDir))
            SystemFileSystem.createDirectories(encryptedDirPath)
            // The returned list is checked only for its size and for each path existing, not for
            // order or content.
            val encryptedZipPaths = FileCryptoUtil.encryptZips(testZipPaths, encryptedDir)
            // Three inputs must yield exactly three encrypted paths for this to be true.
            val encryptedCountOk = testZipPaths.size == encryptedZipPaths.size
            println("加密后的ZIP包数量正确: $encryptedCountOk")

            // 验证所有加密文件都存在
            val allEncryptedExist = encryptedZipPaths.all {
                SystemFileSystem.exists(kotlinx.io.files.Path(FileManager.addIosPathPrefix(it)))
            }
            println("所有加密ZIP包都存在: $allEncryptedExist")

            // 批量解密ZIP包
            val decryptedDir = "$testDir/decrypted"
            val decryptedDirPath = kotlinx.io.files.Path(FileManager.addIosPathPrefix(decryptedDir))
            // Both output directories are created up front, before decryptZips receives them.
            SystemFileSystem.createDirectories(decryptedDirPath)
            val extractedDir = "$testDir/extracted_batch"
            val extractedDirPath = kotlinx.io.files.Path(FileManager.addIosPathPrefix(extractedDir))
            SystemFileSystem.createDirectories(extractedDirPath)
            // The encrypted paths from the previous step are the input here, so an encryption
            // problem also shows up in these checks.
            val decryptedZipPaths = FileCryptoUtil.decryptZips(encryptedZipPaths, decryptedDir, extractedDir)
            val decryptedCountOk = encryptedZipPaths.size == decryptedZipPaths.size
            println("解密后的ZIP包数量正确: $decryptedCountOk")

            // 验证所有解密文件都存在
            val allDecryptedExist = decryptedZipPaths.all {
                SystemFileSystem.exists(kotlinx.io.files.Path(FileManager.addIosPathPrefix(it)))
            }
            println("所有解密ZIP包都存在: $allDecryptedExist")

            // The overall verdict needs all four checks; any single false prints 失败.
            val isSuccess = encryptedCountOk && allEncryptedExist && decryptedCountOk && allDecryptedExist
            println("测试结果: ${if (isSuccess) "成功" else "失败"}")
        } finally {
            // This runs even if a FileCryptoUtil call throws, but the exception still propagates
            // afterward.
            deleteTestDirectory(testDir)
        }
    }

    /**
     * 测试加密解密目录功能
     */
    fun testDirectoryEncryption() {
        println("\n=== 测试加密目录功能 ===")
        // 由于目录压缩功能尚未实现，我们暂时跳过这个测试
        println("注意：此测试暂时被跳过，因为目录压缩功能尚未实现")
        println("测试结果: 跳过")
    }

    /**
     * 测试加密ZIP包内指定文件功能
     */
    fun testZipFileSpecifiedFileEncryption() {
        println("\n=== 测试加密ZIP包内指定文件功能 ===")
        // 由于目录压缩功能尚未实现，我们暂时跳过这个测试
        println("注意：此测试暂时被跳过，因为目录压缩功能尚未实现")
        println("测试结果: 跳过")
    }

    /**
     * 测试文件加密解密功能
     */
    fun testFileEncryption() {
        println("\n=== 测试文件加密解密功能 ===")
        val testDir = createTestDirectory()
        val originalFilePath = "$testDir/test_file.txt"
        // 写入测试文件
        writeTextFile(originalFilePath, "This is a test content for encryption and decryption.")

        try {
            // 加密文件
            val encryptedFilePath = "$testDir/test_file_encrypted.txt"
            // The output goes to a separate path, so the original file stays available for the
            // content comparison below.
            FileCryptoUtil.encryptFile(originalFilePath, encryptedFilePath)
            val encryptedFileExists = SystemFileSystem.exists(kotlinx.io.files.Path(FileManager.addIosPathPrefix(encryptedFilePath)))
            println("加密文件存在: $encryptedFileExists")

            // 验证加密后的文件与原始文件不同
            val encryptedContent = readTextFile(encryptedFilePath)
            // This literal must match the text written above exactly, or the decrypted-content
            // check fails.
            val originalContent = "This is a test content for encryption and decryption."
            val contentDifferent = encryptedContent != originalContent
            println("加密内容与原始内容不同: $contentDifferent")

            // 解密文件
            val decryptedFilePath = "$testDir/test_file_decrypted.txt"
            FileCryptoUtil.decryptFile(encryptedFilePath, decryptedFilePath)
            val decryptedFileExists = SystemFileSystem.exists(kotlinx.io.files.Path(FileManager.addIosPathPrefix(decryptedFilePath)))
            println("解密文件存在: $decryptedFileExists")

            // 验证解密后的内容与原始内容相同
            val decryptedContent = readTextFile(decryptedFilePath)
            // This check is true only for an exact round trip of the text through encryptFile and
            // decryptFile.
            val contentSame = decryptedContent == originalContent
            println("解密内容与原始内容一致: $contentSame")

            val isSuccess = encryptedFileExists && contentDifferent && decryptedFileExists && contentSame
            println("测试结果: ${if (isSuccess) "成功" else "失败"}")
        } finally {
            deleteTestDirectory(testDir)
        }
    }

    /**
     * 测试ZIP包加密解密功能
     */
    fun testZipEncryption() {
        println("\n=== 测试ZIP包加密解密功能 ===")
        val testDir = createTestDirectory()
        val originalZipPath = "$testDir/test.zip"
        // 创建测试ZIP包
        createTestZip(originalZipPath)

        try {
            // 加密ZIP包
            val encryptedZipPath = "$testDir/test_encrypted.zip"
            FileCryptoUtil.encryptZip(originalZipPath, encryptedZipPath)
            val encryptedZipExists = SystemFileSystem.exists(kotlinx.io.files.Path(FileManager.addIosPathPrefix(encryptedZipPath)))
            println("加密ZIP包存在: $encryptedZipExists")

            // 验证加密后的ZIP包与原始ZIP包不同
            val originalZipContent = readTextFile(originalZipPath)
            val encryptedZipContent = readTextFile(encryptedZipPath)
            val contentDifferent = encryptedZipContent != originalZipContent
            println("加密内容与原始内容不同: $contentDifferent")

            // 解密ZIP包
            val decryptedZipPath = "$testDir/test_decrypted.zip"
            val extractedDir = "$testDir/extracted"
            // Unlike the batch test, extractedDir is not created beforehand, so the existence
            // check below passes only if decryptZip creates it.
            FileCryptoUtil.decryptZip(encryptedZipPath, decryptedZipPath, extractedDir)
            val decryptedZipExists = SystemFileSystem.exists(kotlinx.io.files.Path(FileManager.addIosPathPrefix(decryptedZipPath)))
            println("解密ZIP包存在: $decryptedZipExists")

            // 验证解密后的ZIP包与原始ZIP包相同
            val decryptedZipContent = readTextFile(decryptedZipPath)
            val contentSame = decryptedZipContent == originalZipContent
            println("解密内容与原始内容一致: $contentSame")

            // 验证解压目录存在
            val extractedDirExists = SystemFileSystem.exists(kotlinx.io.files.Path(FileManager.addIosPathPrefix(extractedDir)))
            println("解压目录存在: $extractedDirExists")

            // All five checks must hold, including the extraction directory, for 成功 to be printed.
            val isSuccess = encryptedZipExists && contentDifferent && decryptedZipExists && contentSame && extractedDirExists
            println("测试结果: ${if (isSuccess) "成功" else "失败"}")
        } finally {
            deleteTestDirectory(testDir)
        }
    }
}
