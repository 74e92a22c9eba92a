/*
 * Runs one embedded NanoHTTPD server that serves local video files to a player over HTTP.
 * startService picks the device's first non-loopback IPv4 address, or localhost, binds the first
 * free port from 8180 upward, and stores the base URL in a static field. getPlayMp4Url and
 * formatM3u8Url build play.do request URLs from that base URL, so startService has to succeed
 * before they give a usable URL. serve passes GET requests with a non-empty URI to
 * parseLocalVideo, which sends m3u8 requests to M3u8RequestHandler and all other requests to
 * CommonVideoHandler. The instance, lock and URL are static and shared by all callers.
 */
package com.uc.mirror.enhance.fallback;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 视频本地代理代码
 */
public class VideoLocalServer extends NanoHTTPD {

    static {
        ReportUtil.addClassCallTime(522772351);
    }

    private static final Pattern IPV4_PATTERN =
            Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    /**
     * Base URL of the running server, set in startService just before start(); null until the
     * first start.
     */
    private static String sServerURL;
    private static Object mLock = new Object();
    private static VideoLocalServer mInstance = null;
    private static final String TAG = VideoLocalServer.class.getSimpleName();


    private VideoLocalServer(String hostname, int listeningPort) {
        super(hostname, listeningPort);
    }

    public static String getServerURL() {
        return sServerURL;
    }

    private void setServerURL(String serverURL) {
        sServerURL = serverURL;
    }

    /**
     * Returns true both when a new server started and when one was already alive.
     */
    public static synchronized boolean startService() {
        String publicIP = null;
        synchronized (mLock) {
            if (mInstance == null || !mInstance.isAlive()) {
                int port = 8180;
                try {
                    publicIP = getIp();
                } catch (Exception e) {
                    publicIP = "localhost";
                }
                if (TextUtils.isEmpty(publicIP)) {
                    publicIP = "localhost";
                }

                // 端口被占用时依次尝试后面的端口，最多 500 次
                while (!TextUtils.isEmpty(publicIP)) {
                    try {
                        mInstance = new VideoLocalServer(publicIP, port);
                        mInstance.setServerURL("http://" + publicIP + ":" + port + "/");
                        mInstance.start();
                        break;
                    } catch (Exception e) {
                        port++;
                        if (port - 8180 >= 500) {
                            return false;
                        }

                    }
                }
            }

        }
        return true;

    }

    /**
     * mInstance is left set after stopping; the next startService sees it is not alive and builds
     * a new server.
     */
    public static void stopService()

    {
        Log.e(TAG, "stopService");
        if (mInstance != null && mInstance.isAlive())
        {
            mInstance.stop();
        }
    }

    public static boolean isIPv4Address(final String input) {
        return IPV4_PATTERN.matcher(input).matches();
    }

    /**
     * A "type" parameter of "m3u8" picks the m3u8 handler; a missing or any other type goes to the
     * common handler. Both get the current base URL.
     */
    private Response parseLocalVideo(Map<String, String> headers, Map<String, String> parms) {
        String type = parms.get("type");
        if (TextUtils.equals("m3u8", type)) {
            return new M3u8RequestHandler().service(sServerURL, headers, parms);
        }
        return new CommonVideoHandler().service(sServerURL, headers, parms);
    }

    /**
     * Counts exceptions caught in serve across all requests; only the first 20 get their stack
     * trace formatted.
     */
    static int count = 0;


    /**
     * Produces "<prefix>play.do?action=..&type=..&filepath=..&from=..\n" with the path URL-encoded
     * as UTF-8, e.g. "/sdcard/a b.mp4" becomes "%2Fsdcard%2Fa+b.mp4". If encoding throws, for
     * example on a null path, filepath is left empty. The trailing newline stays in the result,
     * and getPlayMp4Url trims it.
     */
    public static String formatM3u8Url(String hostPrifix, String action, String type, String filepath, String from) {
        String format = "%splay.do?action=%s&type=%s&filepath=%s&from=%s\n";
        String finalFilePath = "";
        try{
            finalFilePath = URLEncoder.encode(filepath, "utf-8");
        }catch (Exception e){

        }
        return String.format(format, hostPrifix, action, type, finalFilePath, from);
    }


    /**
     * Returns the address of the first non-loopback IPv4 address found, walking interfaces in
     * enumeration order. Returns null when there is none or a SocketException occurs; startService
     * then falls back to localhost.
     */
    public static String getIp() throws Exception {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en != null && en
                    .hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses();
                        enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && isIPv4Address(
                            inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Returns null for non-GET requests, for an empty or null URI, and after an exception, which
     * is first handed to processFatalException.
     */
    @Override
    public Response serve(String uri, Method method, Map<String, String> headers,
            Map<String, String> parms, Map<String, String> files) {
        try {
            if (uri != null && uri.length() != 0) {
                if (method == Method.GET) {
                    return parseLocalVideo(headers, parms);
                }
            }
        } catch (Exception ex) {
            if (count++ < 20) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
            }
            NanoHTTPD.processFatalException(ex);
        }

        return null;
    }


    public static String getPlayMp4Url(String path) {
        String result = null;
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("file://")) {
                path = path.replace("file://", "");
            }
            result = VideoLocalServer.formatM3u8Url(VideoLocalServer.getServerURL(), "mp4","mp4",new File(path).getAbsolutePath(),"ucmp4" ).trim();
        }
        return result;
    }
}
