/*
 * Extracts, line by line, the pinged host's name and IP, the first router that answered, and
 * outcome flags from ping-style text output. The first line matching the header pattern sets the
 * host fields, and only lines after it are examined for a hop. The first exceeded or reply line
 * fixes routerIp. parse sets isUnReachable at the end from the other flags.
 */
package com.uc.base.net.unet.diag.traceroute.ping_impl;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingCmdParser {
    static {
        ReportUtil.addClassCallTime(1692973534);
    }

    private static Pattern hostNamePattern = Pattern.compile("^ping (\\S*)\\s?\\((\\S+)\\)",Pattern.CASE_INSENSITIVE);
    private static Pattern middleRouteIpPattern = Pattern.compile("From (\\S*)\\s?\\(?([0-9.]*)\\)?:[a-zA-z\\s=\\d]+exceeded");
    private static Pattern targetRouteIpPattern = Pattern.compile("[1-9\\sa-z]bytes from (\\S*)\\s?\\(?([0-9.]*)\\)?:");

    public String pingHostCanonicalName;
    public String pingHostIP;
    public String routerIp;
    public String routerCanonicalName;
    public boolean isReached;
    public boolean isUnKnownHost;
    public boolean isUnReachable;
    public boolean isExceeded;

    private void parseLine(String line) {
        if (line.contains("unknown host")) {
            isUnKnownHost = true;
            return;
        }

        if (pingHostCanonicalName == null) {
            Matcher matcher = hostNamePattern.matcher(line);
            if (matcher.find()) {
                pingHostCanonicalName = matcher.group(1);
                pingHostIP = matcher.group(2);
            }

        } else if (routerIp == null) {
            Matcher matcher = middleRouteIpPattern.matcher(line);
            if (matcher.find()) {
                // A non-empty group 2 means an IP was inside parentheses and group 1 is the name;
                // otherwise group 1 is the bare IP.
                if (matcher.group(2)!=null&&matcher.group(2).length()>0){
                    routerCanonicalName =  matcher.group(1);
                    routerIp = matcher.group(2);
                }else {
                    routerIp =  matcher.group(1);
                }
                if (routerIp != null) {
                    isExceeded = true;
                }
            }
            if (routerIp == null) {
                matcher = targetRouteIpPattern.matcher(line);
                if (matcher.find()) {
                    if (matcher.group(2)!=null&&matcher.group(2).length()>0){
                        routerCanonicalName =  matcher.group(1);
                        routerIp = matcher.group(2);
                    }else {
                        routerIp =  matcher.group(1);
                    }
                }
                if (routerIp!= null && routerIp.equals(pingHostIP)) {
                    isReached = true;
                }
            }
        }
    }

    public void parse(String content) {
        BufferedReader bis = null;
        try {
            bis = new BufferedReader(new StringReader(content));
            while (true) {
                String line = bis.readLine();
                if (line == null) {
                    break;
                }
                // Errors on a single line are swallowed so one odd line does not stop parsing of
                // the rest.
                try {
                    parseLine(line);
                } catch (Throwable e) {
                    // ignore
                }
            }
            // Derived only after all lines are read: no reply, no exceeded hop and no unknown-host
            // line means unreachable, so unrecognised output counts as unreachable.
            isUnReachable = !isReached && !isExceeded && !isUnKnownHost;
        } catch (Throwable e) {
            // ignore
        } finally {
            try {bis.close();}catch (Throwable e) {}
        }
    }
}
