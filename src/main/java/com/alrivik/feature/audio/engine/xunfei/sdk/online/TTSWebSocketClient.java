/*
 * Wraps a Java-WebSocket client for text-to-speech traffic. connect(listener) starts the
 * asynchronous handshake, and library callbacks update a shared status and pass open, message,
 * error and close events to the listener. sendText and sendBinary wait until the connection
 * settles before sending. A static CountDownLatch, renewed by each connect call, is released by
 * onOpen or onError, which wakes any sender waiting in waitConnectComplete. When enabled, a Timer
 * sends keep-alive pings while connected; disconnect and shutdown close the socket and stop that
 * timer.
 */
package com.alrivik.feature.audio.engine.xunfei.sdk.online;

import android.os.SystemClock;

import com.uc.sdk.ulog.ULog;

import java.net.ConnectException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;

public class TTSWebSocketClient extends WebSocketClient implements TTSWebSocketConnection {

    private static final String TAG = "TTSWebSocket";
    private static final int CONNECTION_TIMEOUT = 3000;
    /**
     * Static, so every instance shares one latch. Each connect call replaces it, and onOpen or
     * onError counts it down to release waiting senders.
     */
    private static CountDownLatch connectLatch;

    private ConnectionListener connectionListener;

    private final int mConnectTimeout;
    private Timer pingTimer;
    private WebSocketStatus status = WebSocketStatus.STATUS_IDLE;
    /**
     * Volatile because the ping timer thread reads it. Only shutdown sets it, to true.
     */
    private volatile boolean hasDestroy = false;
    /**
     * Set in onOpen and used only to log how long the connection lasted when it closes.
     */
    private long mConnectTimestamp;
    private boolean mEnableKeepAlivePing = false;

    public TTSWebSocketClient(URI serverUri) {
        this(serverUri, null, CONNECTION_TIMEOUT, false);
    }

    public TTSWebSocketClient(URI serverUri, Map<String, String> headers, int connectTimeout,
                              boolean isEnableKeepAlivePing) {
        // The same timeout goes to the library's connect and, through mConnectTimeout, sets how
        // long senders wait on the latch.
        super(serverUri, new Draft_6455(), headers, connectTimeout);
        // Any URI whose text contains wss gets a socket factory from a new TLS context before
        // connecting.
        if (serverUri.toString().contains("wss")) {
            trustAllHosts(this);
        }
        mConnectTimeout = connectTimeout;
        mEnableKeepAlivePing = isEnableKeepAlivePing;
    }

    /**
     * Close errors are logged and swallowed, so the ping timer is still cancelled afterwards.
     */
    private void safeClose() {
        try {
            ULog.i(TAG, "safeClose");
            close();
        } catch (Exception exception) {
            ULog.e(TAG, "close fail:", exception);
        }
        cancelPingTimer();
    }

    private void cancelPingTimer() {
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
    }

    private void startPingTimer() {
        ULog.i(TAG, "createPingTimer");
        cancelPingTimer();
        if (pingTimer == null) {
            pingTimer = new Timer();
        }
        // The first ping comes after 100 ms, then every 10 s. A tick does nothing after shutdown
        // or while the status is not connected. Ping failures are only logged, so the timer keeps
        // running.
        pingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (hasDestroy) {
                    return;
                }
                if (status != WebSocketStatus.STATUS_CONNECTED) {
                    return;
                }
                try {
                    if (isOpen()) {
                        ULog.d(TAG, "sendPing");
                        sendPing();
                    }
                } catch (Throwable t) {
                    ULog.e(TAG, "sendPing", t);
                }
            }
        }, 100, 10000);
    }

    /**
     * Returns false only when the latch wait times out; with mConnectTimeout 3000, a sender blocks
     * for up to 3 s. A failed status, a latch already released or an interrupted wait all return
     * true, and the caller's status check then decides.
     */
    private boolean waitConnectComplete() {
        if (status == WebSocketStatus.STATUS_FAILED) {
            return true;
        }

        boolean connectedInTime = true;
        if (connectLatch.getCount() > 0) {
            try {
                connectedInTime = connectLatch.await(mConnectTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException throwable) {
                ULog.e(TAG, "tryWaitConnect", throwable);
            }
        }
        return connectedInTime;
    }

    public void connect(ConnectionListener connectionListener) {
        ULog.i(TAG, "Connecting to server");
        try {
            // A second call while connecting is ignored, so the listener and latch from the first
            // call stay in place.
            if (status == WebSocketStatus.STATUS_CONNECTING) {
                ULog.i(TAG, "already starting connect.");
                return;
            }
            // The latch and listener are set before connect() starts the library's connection
            // thread, so callbacks on that thread find them.
            connectLatch = new CountDownLatch(1);
            status = WebSocketStatus.STATUS_CONNECTING;
            this.connectionListener = connectionListener;
            connect();
            ULog.i(TAG, "Connect server done");
        } catch (Exception e) {
            ULog.e(TAG, "connect fail:", e);
            status = WebSocketStatus.STATUS_FAILED;
            safeClose();
            connectionListener.onError(e);
        }
    }

    @Override
    public void disconnect() {
        safeClose();
    }

    public WebSocketStatus getStatus() {
        return status;
    }

    /**
     * True for an idle, failed or closed client whose socket is not open. A connect already in
     * progress blocks a reconnect.
     */
    public boolean needConnect() {
        return !isOpen() && status != WebSocketStatus.STATUS_CONNECTING;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Only the first onClose after a non-closed status reaches the listener, so a repeated
        // close callback is not reported twice.
        boolean isOpened = status != WebSocketStatus.STATUS_CLOSED;
        status = WebSocketStatus.STATUS_CLOSED;
        cancelPingTimer();
        ULog.i(TAG, "Websocket close with " + code + " reason: " + reason + ", duration=" + (SystemClock.elapsedRealtime() - mConnectTimestamp));
        if (isOpened) {
            connectionListener.onClose(code, reason);
        }
    }

    @Override
    public void onError(Exception exception) {
        ULog.e(TAG, "onError", exception);
        // Setting failed and counting down the latch lets a waiting sender return at once and
        // report the failed status, instead of waiting out the timeout.
        connectionListener.onError(exception);
        status = WebSocketStatus.STATUS_FAILED;
        if (connectLatch != null) {
            connectLatch.countDown();
        }
    }

    @Override
    public void onMessage(String message) {
        connectionListener.onMessage(message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        connectionListener.onMessage(bytes);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        ULog.i(TAG, "connect success");
        mConnectTimestamp = SystemClock.elapsedRealtime();
        status = WebSocketStatus.STATUS_CONNECTED;
        if (connectLatch != null) {
            connectLatch.countDown();
        }
        // Senders are released before the listener's onOpen runs. Pinging starts only if the
        // constructor enabled it.
        connectionListener.onOpen(this);
        if (mEnableKeepAlivePing) {
            startPingTimer();
        }
    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        try {
            // HTTPS endpoint identification makes the TLS handshake check the server certificate
            // against the host name.
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        } catch (Throwable e) {
            ULog.e(TAG, "onSetSSLParameters", e);
        }
    }

    @Override
    public void onWebsocketHandshakeReceivedAsClient(
            WebSocket conn,
            ClientHandshake request,
            ServerHandshake response) throws InvalidDataException {
        // This marks the client connected as soon as the handshake response arrives, ahead of
        // onOpen. Waiting senders are released in onOpen, once the socket is open.
        status = WebSocketStatus.STATUS_CONNECTED;
    }

    @Override
    public void sendBinary(byte[] payload) {
        // A timeout is reported to the listener as a ConnectException. After the wait, any status
        // other than connected, such as failed, is reported the same way. Only a connected client
        // sends, and send exceptions also go to the listener.
        if (!waitConnectComplete()) {
            ULog.e(TAG, "sendBinary fail, connect not complete");
            ConnectException connectException = new ConnectException("Network status error, current status is " + status);
            connectionListener.onError(connectException);
            return;
        }
        if (status != WebSocketStatus.STATUS_CONNECTED) {
            ConnectException connectException = new ConnectException("Network status error, current status is " + status);
            ULog.e(TAG, "sendBinary", connectException);
            connectionListener.onError(connectException);
        } else {
            try {
                super.send(payload);
            } catch (Exception e) {
                connectionListener.onError(e);
                ULog.e(TAG, "could not send binary frame", e);
            }
        }
    }

    @Override
    public void sendText(String text) {
        // Same gating and error reporting as sendBinary, applied to text frames.
        if (!waitConnectComplete()) {
            ULog.e(TAG, "sendText fail, connect not complete");
            ConnectException connectException = new ConnectException("Network status error, current status is " + status);
            connectionListener.onError(connectException);
            return;
        }
        if (status != WebSocketStatus.STATUS_CONNECTED) {
            ConnectException connectException = new ConnectException("Network status error, current status is " + status);
            ULog.e(TAG, "sendText", connectException);
            connectionListener.onError(connectException);
        } else {
            try {
                super.send(text);
            } catch (Exception e) {
                connectionListener.onError(e);
                ULog.e(TAG, "could not send text frame", e);
            }
        }
    }

    public void shutdown() {
        ULog.i(TAG, "shutdown");
        // The flag is set before closing, so any ping tick that runs during or after the close
        // returns without pinging.
        hasDestroy = true;
        safeClose();
    }

    /**
     * If building the TLS context fails, the exception is ignored and no socket factory is set on
     * the client.
     */
    public void trustAllHosts(WebSocketClient client) {
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate validation applies
            ssl.init(null, null,
                    new java.security.SecureRandom());
            client.setSocketFactory(ssl.getSocketFactory());
        } catch (Exception e) {
        }
    }

    /**
     * connect sets connecting; the handshake callback and onOpen set connected; onError and a
     * failed connect call set failed; onClose sets closed.
     */
    public enum WebSocketStatus {
        STATUS_IDLE,
        STATUS_CONNECTING,
        STATUS_CONNECTED,
        STATUS_FAILED,
        STATUS_CLOSED
    }
}
