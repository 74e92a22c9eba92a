/*
 * Runs an external command whose text is kept as a byte array, captures its standard output, and
 * pulls a non-loopback interface name and IPv4 address out of it. getIfconfig never throws: any
 * failure yields a result whose exception field holds the message. The process is destroyed on
 * every path. parseIfConfigResult can also be called directly on captured text.
 */
package com.uc.base.net.unet.diag;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IfConfigHelper {
    static {
        ReportUtil.addClassCallTime(118271738);
    }

    private static final byte[] ifConfigCommand = {105, 102, 99, 111, 110, 102, 105, 103};

    public static class IfConfigResult {
        static {
            ReportUtil.addClassCallTime(900394720);
        }

        // 当检测到异常时候， exception字段记录异常原因，此时，其他字段为空
        public String exception;
        public String networkInterface;
        public String localIp;
        public String fullContent;
    }

    public static IfConfigResult getIfconfig() {
        Process pingProcess = null;
        try {
            pingProcess = Runtime.getRuntime().exec(new String(ifConfigCommand));
            StringBuilder buf = new StringBuilder();
            // Reads stdout until the process closes it, so this call blocks until the command
            // stops writing.
            DiagnosticUtils.readToBuffer(buf, pingProcess.getInputStream());
            IfConfigResult result = new IfConfigResult();
            parseIfConfigResult(result, buf.toString());
            return result;

        } catch (Throwable e) {
            // Catching Throwable keeps every error, including a failing exec, inside the result
            // instead of reaching the caller.
            IfConfigResult result = new IfConfigResult();
            result.exception = e.getMessage();
            return result;

        } finally {
            if (pingProcess != null) {
                try {
                    pingProcess.destroy();
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
    }

    public static void parseIfConfigResult(IfConfigResult ifConfigResult, String ifConfingContent) {
        ifConfigResult.fullContent = ifConfingContent;
        Pattern pattern = Pattern.compile("(\\w+)\\s+Link.*\\n.*inet addr:(\\b\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\b)");
        Matcher matcher = pattern.matcher(ifConfingContent);
        // Every match is visited and each non-loopback one overwrites the previous one, so the
        // last qualifying interface in the output wins; if none qualifies, networkInterface and
        // localIp stay null.
        while (matcher.find()) {
            try {
                String host = matcher.group(2);
                if (!TextUtils.isEmpty(host) && !"127.0.0.1".equals(host)) {
                    ifConfigResult.networkInterface = matcher.group(1);
                    ifConfigResult.localIp = matcher.group(2);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
