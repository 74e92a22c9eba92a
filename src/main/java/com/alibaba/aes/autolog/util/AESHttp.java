/*
 * Posts an autolog xpath statistics query over HTTPS and returns the raw response text. queryXPath
 * has createSchema build the JSON body, then request sends it. The request takes its Cookie header
 * from the WebView's CookieManager and writes any Set-Cookie values from the response back into
 * that store, so the two share session state. All callers use one lazily created instance, and any
 * failure or non-200 answer becomes a null result.
 */
package com.alibaba.aes.autolog.util;

import android.webkit.CookieManager;

import com.alibaba.aes.AEMSystemConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class AESHttp {
    public static final String TAG = "AESHttp";


    private static final String METHOD = "POST";

    static {
        ReportUtil.addClassCallTime(1808820721);
    }


    /**
     * The instance is created when SingletonHolder is first initialized, on the first call; JVM
     * class initialization ensures that happens once, even across threads.
     */
    public static AESHttp instance() {
        return AESHttp.SingletonHolder.INSTANCE;
    }

    /**
     * Each call parses the template afresh, so added filters never build up across queries. date
     * must hold at least two entries, start then end; a shorter array throws
     * ArrayIndexOutOfBoundsException, which queryXPath does not catch.
     */
    private String createSchema(String[] date, String pid, String pageId) {
        JSONObject schemaObj = JSON.parseObject(XPATH_QUERY_SCHEMA);
        JSONArray filters = schemaObj.getJSONArray("filters");

        JSONArray dateRange = new JSONArray();
        dateRange.add(date[0]);
        dateRange.add(date[1]);
        JSONObject dateFilter = createFilter("ds", "between", dateRange);
        JSONObject pidFilter = createFilter("pid", "=", pid);
        JSONObject pageIdFilter = createFilter("page_id", "=", pageId);

        // These follow the template's leading "and" and its os condition, so the filters array
        // ends up holding "and", the os filter, then the date, pid and page_id filters in that
        // order.
        filters.add(dateFilter);
        filters.add(pidFilter);
        filters.add(pageIdFilter);

        JSONObject schema = new JSONObject();
        // The whole query is serialized and nested as the string value of "schema", so the body is
        // JSON carrying JSON text.
        schema.put("schema", schemaObj.toString());
        return schema.toString();
    }

    // builds the filter as an object so that the values cannot alter the query structure
    private static JSONObject createFilter(String key, String operator, Object value) {
        JSONObject filter = new JSONObject();
        filter.put("key", key);
        filter.put("operator", operator);
        filter.put("value", value);
        return filter;
    }

    private String request(String schema) throws IOException {
        String res = null;

        // A new connection is opened on every call. The Cookie header is whatever CookieManager
        // holds for the AEM URL, which also supplies origin and referer.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(AEMSystemConfig.getAEMQueryUrl()).openConnection();

        httpsURLConnection.setRequestMethod(METHOD);

        httpsURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        httpsURLConnection.setRequestProperty("origin", AEMSystemConfig.getAEMUrl());
        httpsURLConnection.setRequestProperty("referer",AEMSystemConfig.getAEMUrl());
        httpsURLConnection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(AEMSystemConfig.getAEMUrl()));

        httpsURLConnection.setUseCaches(false);
        httpsURLConnection.setDoOutput(true);
        httpsURLConnection.setDoInput(true);
        // Because redirects are not followed, a redirect comes back as a non-200 code with a
        // Location header, which the check below reads.
        httpsURLConnection.setInstanceFollowRedirects(false);

        ByteArrayOutputStream baos = null;
        BufferedWriter writer = null;
        InputStream in = null;


        try {
            writer = new BufferedWriter(new OutputStreamWriter(httpsURLConnection.getOutputStream()));
            writer.write(schema);
            writer.flush();

            // Reading the headers waits for the response. Every value of the "Set-Cookie" header,
            // matched in any letter case, is stored back into the WebView.
            for (Map.Entry<String, List<String>> entry : httpsURLConnection.getHeaderFields().entrySet()) {
                String tt = "" + entry.getKey() + ":" + entry.getValue().get(0);
                if ("set-cookie".equalsIgnoreCase(entry.getKey())) {
                    List<String> cookieList = entry.getValue();
                    if (cookieList.size() > 0) {
                        for (String setCookie : cookieList) {
                            CookieManager.getInstance().setCookie(AEMSystemConfig.getAEMUrl(),setCookie);
                        }
                        // Scanning stops once a non-empty Set-Cookie entry has been stored; an
                        // empty entry lets the loop continue.
                        break;
                    }
                }
            }


            // Every non-200 code, redirects included, leaves res null. Only a Location starting
            // with a login path throws, and the catch below absorbs that too.
            if (httpsURLConnection.getResponseCode() != 200) {
                String d = httpsURLConnection.getHeaderField("Location");
                if (d.startsWith("/login?") || d.startsWith("https://console.example/login?")) {
                    throw new IOException("no login");
                }
                return res;
            }
            in = httpsURLConnection.getInputStream();
            baos = new ByteArrayOutputStream();
            // Reads 1024-byte chunks until end of stream; the collected bytes are decoded with the
            // platform default charset.
            byte[] buff = new byte[1024];
            int len;
            while ((len = in.read(buff)) != -1) {
                baos.write(buff, 0, len);
            }
            byte[] resByArray = baos.toByteArray();
            res = new String(resByArray);
        } catch (Exception e) {
            // any failure, including a missing login, yields the result read so far
        } finally {
            // The streams are closed in turn; an exception from one skips the closes after it and
            // is ignored.
            try {
                if (baos != null) baos.close();
                if (in != null) in.close();
                if (writer != null) writer.close();
            } catch (Exception e) {
            }
        }

        return res;

    }

    private void debugPrintCookie()
    {
        String cookie = CookieManager.getInstance().getCookie(AEMSystemConfig.getAEMUrl());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("aabbcc cookies:");
        stringBuilder.append(cookie);
    }

    /**
     * Returns the response text, or null when the request fails or the server answers with
     * anything other than 200.
     */
    public String queryXPath(String[] date, String pid, String pageId) {
        String res = null;

        //step1: create schema
        String schema = createSchema(date, pid, pageId);
        
        //step2: post request
        try {
            // Only IOExceptions raised before request's inner try, such as from building the URL
            // or opening the connection, reach this catch.
            res = request(schema);
        } catch (IOException e) {
            return null;
        }

        return res;
    }

    private static class SingletonHolder {
        private static final AESHttp INSTANCE;

        static {
            ReportUtil.addClassCallTime(755211907);
            INSTANCE = new AESHttp();
        }
    }

    /**
     * The template asks for two indicators over five dimensions, with an os = Android filter, a
     * limit of [0,1000], rows ordered by autolog_uv descending, and caching off.
     */
    private final String XPATH_QUERY_SCHEMA = "{\"indicators\":[\"autolog_uv\",\"autolog_pv\"],\"dimensions\":[\"autolog_xpath_st\",\"autolog_key\",\"autolog_alias\",\"autolog_container\",\"autolog_alias_id\"],\"filters\":[\"and\",{\"key\":\"os\",\"operator\":\"=\",\"value\":\"Android\"},],\"limit\":[0,1000],\"orders\":[{\"key\":\"autolog_uv\",\"type\":\"indicator\",\"order\":\"desc\"}],\"dataType\":\"raw\",\"cache\":false}";
}
