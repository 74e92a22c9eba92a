/*
 * Logs each stage of an OkHttp call through TLogger, tagging every line with the request URL: DNS
 * lookup, TCP and TLS connect, connection acquire and release, and request and response headers
 * and bodies. OkHttp invokes these callbacks in order for each call made by a client that has this
 * listener registered. Every logging override writes its message and then delegates to the base
 * EventListener, whose methods are empty. The three failure callbacks also log the IOException at
 * error level. callEnd and callFailed only delegate.
 */
package com.aliyun.tongyi.network.trace

import com.aliyun.tongyi.kit.utils.TLogger
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class HttpEventListener : EventListener() {
    override fun callStart(call: Call) {
        TLogger.info(TAG, "callStart ${call.request().url}")
        super.callStart(call)
    }

    override fun dnsStart(call: Call, domainName: String) {
        TLogger.info(TAG, "dnsStart ${call.request().url} -> $domainName")
        super.dnsStart(call, domainName)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        // Each resolved address is turned into its textual form through hostAddress, so the log
        // shows the full list of IPs returned for the domain.
        TLogger.info(TAG, "dnsEnd ${call.request().url} -> $domainName ${inetAddressList.map { it.hostAddress }}")
        super.dnsEnd(call, domainName, inetAddressList)
    }

    override fun connectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy
    ) {
        // InetSocketAddress.address is null for an unresolved address, which would throw here.
        // runCatching swallows that error so the super call below still runs.
        runCatching {
            TLogger.info(TAG, "connectStart ${call.request().url} ${inetSocketAddress.address.hostAddress}")
        }
        super.connectStart(call, inetSocketAddress, proxy)
    }

    override fun secureConnectStart(call: Call) {
        TLogger.info(TAG, "secureConnectStart ${call.request().url}")
        super.secureConnectStart(call)
    }

    /**
     * The handshake may be null and is not included in the log.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        TLogger.info(TAG, "secureConnectEnd ${call.request().url}")
        super.secureConnectEnd(call, handshake)
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        // Guarded for the same null-address case as connectStart.
        runCatching {
            TLogger.info(TAG, "connectEnd ${call.request().url} ${inetSocketAddress.address.hostAddress}")
        }
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        // Both log calls share one runCatching block. If the info line throws, the error log of
        // ioe is skipped as well, but the super call still runs.
        runCatching {
            TLogger.info(TAG, "connectFailed ${call.request().url} ${inetSocketAddress.address.hostAddress}")
            TLogger.error(TAG, "connectFailed error ${ioe.message}", ioe)
        }
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        TLogger.info(TAG, "connectionAcquired ${call.request().url}")
        super.connectionAcquired(call, connection)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        TLogger.info(TAG, "connectionReleased ${call.request().url}")
        super.connectionReleased(call, connection)
    }

    override fun requestHeadersStart(call: Call) {
        TLogger.info(TAG, "requestHeadersStart ${call.request().url}")
        super.requestHeadersStart(call)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        TLogger.info(TAG, "requestHeadersEnd ${call.request().url}")
        super.requestHeadersEnd(call, request)
    }

    override fun requestBodyStart(call: Call) {
        TLogger.info(TAG, "requestBodyStart ${call.request().url}")
        super.requestBodyStart(call)
    }

    /**
     * byteCount is dropped, so body sizes never reach the log. The same holds for responseBodyEnd.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        TLogger.info(TAG, "requestBodyEnd ${call.request().url}")
        super.requestBodyEnd(call, byteCount)
    }

    /**
     * Unlike the connect callbacks, these failure logs are not wrapped in runCatching. Any
     * exception thrown while logging would stop the super call.
     */
    override fun requestFailed(call: Call, ioe: IOException) {
        TLogger.info(TAG, "requestFailed ${call.request().url}")
        TLogger.error(TAG, "requestFailed ${ioe.message}", ioe)
        super.requestFailed(call, ioe)
    }

    override fun responseHeadersStart(call: Call) {
        TLogger.info(TAG, "responseHeadersStart ${call.request().url}")
        super.responseHeadersStart(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        TLogger.info(TAG, "responseHeadersEnd ${call.request().url}")
        super.responseHeadersEnd(call, response)
    }

    override fun responseBodyStart(call: Call) {
        TLogger.info(TAG, "responseBodyStart ${call.request().url}")
        super.responseBodyStart(call)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        TLogger.info(TAG, "responseBodyEnd ${call.request().url}")
        super.responseBodyEnd(call, byteCount)
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        TLogger.info(TAG, "responseFailed ${call.request().url}")
        TLogger.error(TAG, "responseFailed ${ioe.message}", ioe)
        super.responseFailed(call, ioe)
    }

    /**
     * callEnd and callFailed log nothing. The trace for a call therefore ends at its last logged
     * stage, and an exception appears only if connectFailed, requestFailed or responseFailed
     * fired.
     */
    override fun callEnd(call: Call) {
        super.callEnd(call)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
    }

    companion object {
        /**
         * The single tag shared by every message this listener writes.
         */
        private const val TAG = "HttpEventListener"
    }
}
