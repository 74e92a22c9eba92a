/*
 * Serves a one-entry zip from a local HTTP server and asks TorraVelLoader to load it twice: first
 * with a digest that does not match the archive, then with empty digest fields. Unpacking is
 * judged by whether the entry landed under an arm64-v8a or armeabi-v7a folder in the files
 * directory.
 */
package com.alrivik.feature.torravel

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A native library archive is fetched, checked against its MD5, unpacked, and each library loaded. */
@RunWith(RobolectricTestRunner::class)
class TorraVelLoaderTest {

    @Test
    fun anArchiveIsCheckedThenUnpackedAndEachLibraryLoaded() {
        val bytes = ByteArrayOutputStream()
        // The entry's bytes are plain text, so unpacking can succeed while loading it as a native
        // library fails.
        ZipOutputStream(bytes).use {
            it.putNextEntry(ZipEntry("lib/libdemo.so"))
            it.write("not a library".toByteArray())
        }
        val archive = bytes.toByteArray()
        // Port 0 lets the system pick a free port, which is read back from server.address to build
        // the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/demo.zip") { exchange ->
            exchange.sendResponseHeaders(200, archive.size.toLong())
            exchange.responseBody.write(archive)
            exchange.close()
        }
        server.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            val url = "http://127.0.0.1:${server.address.port}/demo.zip"
            val libs = listOf("libdemo.so")
            val size = archive.size.toLong()
            val dir = File(context.filesDir, "torravel/demo")
            fun unpacked() = File(dir, "arm64-v8a/libdemo.so").exists() || File(dir, "armeabi-v7a/libdemo.so").exists()

            val md5 = "0123456789abcdef0123456789abcdef"
            // The size, digest and URL triple is passed twice, and the library list twice, with
            // the same values each time.
            assertTrue(TorraVelLoader.getInstance().load(context, TorraVelLoader.LibInfo("demo", size, md5, url, size, md5, url, libs, libs)).isFailure)
            assertFalse("a refused archive is not unpacked", unpacked())

            val failure = TorraVelLoader.getInstance().load(context, TorraVelLoader.LibInfo("demo", size, "", url, size, "", url, libs, libs)).exceptionOrNull()
            assertTrue("unpacked, then loaded: $failure", failure is UnsatisfiedLinkError)
            assertTrue(unpacked())
        } finally {
            server.stop(0)
        }
    }
}
