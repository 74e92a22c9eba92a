/*
 * Turns traffic event key/value strings into per-request network records and reports the total
 * bytes received. handleTrafficEvent reads a window token, a tag and a request token from a
 * dot-separated key. For the tag "U4", a "start|" value creates a NetworkReqItem in the static
 * sU4Requests map, and a later "complete|" value with the same request token fills in that item's
 * timings and sizes. getTrafficParams sums the receive sizes under "u4_r", and clear() empties the
 * map. Separately, isQuarkSmsRequest keeps a static set of request ids whose start URL host is
 * quark.sm.cn and answers true for their events until the complete event arrives; every method
 * here and in NetworkReqItem first offers its call to the ISurgeon in $surgeonFlag.
 */
package com.bririlin.sanxia;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sanxia.monitor.ISamplerEvent;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * All state lives in static fields, so clear() and getTrafficParams on any instance act on the
 * same requests.
 */
public class U4Sampler implements ISamplerEvent.TrafficEvent {
    /**
     * When InstrumentAPI.support reports that this ISurgeon handles a method's key, the method
     * passes its arguments to surgeon$dispatch and returns the dispatched result without running
     * its own body; instance methods put this first in the argument array. Each key from "1" to
     * "8" belongs to exactly one method of this class.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The pipe is part of the prefix, so a value such as "startup|1" does not count as a start
     * event.
     */
    private static final String START_PREFIX = "start|";

    private static final String COMPLETE_PREFIX = "complete|";

    /**
     * split takes a regular expression, and an unescaped dot matches every character, which would
     * leave an empty array for any key.
     */
    private static final String DOT_SPLIT_REGEX = "\\.";

    /**
     * Unescaped, the pipe is an empty alternation, and split would cut the value between every
     * character.
     */
    private static final String PIPE_SPLIT_REGEX = "\\|";

    private static final String U4_TAG = "U4";

    private static final String QUARK_SM_HOST = "quark.sm.cn";

    private static final String TRAFFIC_UTILS_TAG = "TrafficUtils";

    static {
        ReportUtil.addClassCallTime(649632593);
        ReportUtil.addClassCallTime(381024451);
    }

    /**
     * Request items keyed by request token. A U4 start event puts an item, a matching complete
     * event fills it in, and clear() empties the map. ConcurrentHashMap rejects null keys and
     * values; the tokens here come from split and are never null.
     */
    public static ConcurrentMap<String, NetworkReqItem> sU4Requests = new ConcurrentHashMap<>();

    /**
     * Ids of quark.sm.cn requests whose start event has been seen and whose complete event has
     * not. Each id is the request token joined with a dot to the key's last part.
     */
    public static HashSet<String> sQuarkSms = new HashSet<>();

    /**
     * Builds a request item from the fields of a "start|" event.
     */
    private static NetworkReqItem createItem(String windowToken, String reqToken, String tag, String[] fields) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (NetworkReqItem) surgeon.surgeon$dispatch("4", new Object[]{windowToken, reqToken, tag, fields});
        }
        NetworkReqItem item = new NetworkReqItem();
        item.setUrl(fields[2]);
        item.setWindowToken(windowToken);
        item.setReqToken(reqToken);
        item.setTag(tag);
        item.setStartTime(Long.valueOf(fields[1]).longValue());
        item.setNetworkType(fields[5]);
        item.setReqMethod(fields[4]);
        item.setReqLoadFlag(fields[3]);
        return item;
    }

    /**
     * Records U4 requests: the key is dot-separated (5 or 6 parts), the value is
     * a pipe-separated "start|..." or "complete|..." record.
     */
    public static void handleTrafficEvent(String eventKey, String eventValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{eventKey, eventValue});
            return;
        }
        String windowToken;
        String reqToken;
        boolean isU4;
        // While QuarkScheduler.getInstance() is null or isMonitorEnabled() is false, events are
        // not recorded or queued, and nothing recovers them later.
        if (!TextUtils.isEmpty(eventKey)
                && !TextUtils.isEmpty(eventValue)
                && QuarkScheduler.getInstance() != null
                && QuarkScheduler.getInstance().isMonitorEnabled()) {
            String[] keyParts = eventKey.split(DOT_SPLIT_REGEX);
            String tag = "";
            // With a five-part key "a.w1.U4.r7.x", the window token is "w1", the tag is "U4" and
            // the request token is "r7". A six-part key "a.w1.b.U4.r7.x" shifts the tag and
            // request token one place right to indices 3 and 4.
            if (keyParts.length == 5) {
                windowToken = keyParts[1];
                reqToken = keyParts[3];
                tag = keyParts[2];
                isU4 = U4_TAG.equals(tag);
            } else if (keyParts.length == 6) {
                windowToken = keyParts[1];
                reqToken = keyParts[4];
                tag = keyParts[3];
                isU4 = U4_TAG.equals(tag);
            } else {
                // Keys of any other length get empty tokens and isU4 false, so the event is
                // ignored.
                reqToken = "";
                windowToken = reqToken;
                isU4 = false;
            }
            // The tag must equal "U4" exactly, including case; all other tags leave the map
            // untouched.
            if (isU4) {
                if (!TextUtils.isEmpty(eventValue) && eventValue.startsWith(START_PREFIX)) {
                    String[] startFields = eventValue.split(PIPE_SPLIT_REGEX);
                    NetworkReqItem item = createItem(windowToken, reqToken, tag, startFields);
                    // A second start with the same request token replaces the stored item, so the
                    // earlier request's data is lost.
                    sU4Requests.put(reqToken, item);
                } else if (TextUtils.isEmpty(eventValue) || !eventValue.startsWith(COMPLETE_PREFIX)) {
                } else {
                    String[] completeFields = eventValue.split(PIPE_SPLIT_REGEX);
                    // A complete event whose request token is empty or has no stored start is
                    // ignored, so no item is ever created from a complete event alone.
                    if (!TextUtils.isEmpty(reqToken) && sU4Requests.containsKey(reqToken)) {
                        NetworkReqItem networkReqItem = sU4Requests.get(reqToken);
                        if (sU4Requests == null) {
                            return;
                        }
                        // ConcurrentHashMap never stores null, so get returns null only if another
                        // thread removed the entry, for example through clear(), after
                        // containsKey. The early return stops that null from reaching updateItem.
                        if (networkReqItem == null) {
                            return;
                        }
                        // updateItem changes the stored object in place, and this put stores the
                        // same object again. If clear() ran in between, the put adds the item
                        // back.
                        sU4Requests.put(
                                reqToken,
                                updateItem(networkReqItem, windowToken, reqToken, tag, completeFields));
                    }
                }
            }
        }
    }

    private static String extractHost(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{url});
        }
        // A null or empty URL gives an empty host, which never equals QUARK_SM_HOST.
        if (url == null || url.length() == 0) {
            return "";
        }
        if (url.indexOf("://") < 0) {
            url = "http://" + url;
        }
        try {
            return new URL(url).getHost();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Tracks requests to the quark.sm.cn host from their start event until their complete event.
     */
    public static boolean isQuarkSmsRequest(String eventKey, String eventValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{eventKey, eventValue});
        }
        // Unlike handleTrafficEvent, this method checks neither the tag nor the monitor flag.
        if (TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(eventValue)) {
            return false;
        }
        // The key "a.w1.U4.r7.s1" gives the id "r7.s1". Keys that do not have five or six parts
        // all share the id "", so a matching start event for one of them also marks the others.
        String[] keyParts = eventKey.split(DOT_SPLIT_REGEX);
        String requestId = "";
        if (keyParts.length == 5) {
            requestId = keyParts[3] + "." + keyParts[4];
        } else if (keyParts.length == 6) {
            requestId = keyParts[4] + "." + keyParts[5];
        }
        // A start value needs at least three pipe fields, because field 2 is read as the URL;
        // "start|1" throws an ArrayIndexOutOfBoundsException. A start event whose host does not
        // match returns false and leaves the set unchanged, even if its id is already in the set.
        if (eventValue.startsWith(START_PREFIX)) {
            if (QUARK_SM_HOST.equals(extractHost(eventValue.split(PIPE_SPLIT_REGEX)[2]))) {
                sQuarkSms.add(requestId);
                return true;
            }
        } else if (sQuarkSms.contains(requestId)) {
            if (eventValue.startsWith(COMPLETE_PREFIX)) {
                sQuarkSms.remove(requestId);
            }
            return true;
        }
        return false;
    }

    /**
     * Fills a request item with the fields of a "complete|" event.
     */
    private static NetworkReqItem updateItem(NetworkReqItem networkReqItem, String windowToken, String reqToken, String tag, String[] fields) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (NetworkReqItem) surgeon.surgeon$dispatch("5", new Object[]{networkReqItem, windowToken, reqToken, tag, fields});
        }
        // A null item is replaced by a new one that has only the window token, request token and
        // tag. Its URL, start time, method and load flag stay unset.
        if (networkReqItem == null) {
            networkReqItem = new NetworkReqItem();
            networkReqItem.setWindowToken(windowToken);
            networkReqItem.setReqToken(reqToken);
            networkReqItem.setTag(tag);
        }
        // Pipe fields used: 1 is the complete time, 3 the IP, 4 connection reuse, 5 DNS time, 6
        // connection time, 7 SSL time, 10 the network type, 12 the total time, 15 the body size,
        // 16 the send size and 17 the receive size. At least 18 fields are required; fewer fields,
        // or a non-numeric value in any parsed field, throws out of this method. A field 17 of
        // "2048" becomes receiveContentSize 2048, which getTrafficParams adds to its total.
        networkReqItem.setIp(fields[3]);
        networkReqItem.setCompleteTime(Long.valueOf(fields[1]).longValue());
        networkReqItem.setConnectionTime(Integer.valueOf(fields[6]).intValue());
        networkReqItem.setDnsConnectionTime(Integer.valueOf(fields[5]).intValue());
        networkReqItem.setIsConnectionReuse(Integer.valueOf(fields[4]).intValue());
        networkReqItem.setReceiveContentSize(Long.valueOf(fields[17]).longValue());
        networkReqItem.setSendContentSize(Long.valueOf(fields[16]).longValue());
        networkReqItem.setSslConnectionTime(Integer.valueOf(fields[7]).intValue());
        networkReqItem.setBodyContentSize(Long.valueOf(fields[15]).longValue());
        networkReqItem.setTotalTime(Integer.valueOf(fields[12]).intValue());
        // This replaces the network type taken from field 5 of the start event.
        networkReqItem.setNetworkType(fields[10]);
        return networkReqItem;
    }

    public static void dumpRequests(Map<String, NetworkReqItem> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{map});
            return;
        }
        // A null map is skipped; the map is only read here.
        if (map != null) {
            for (Map.Entry<String, NetworkReqItem> entry : map.entrySet()) {
                entry.getValue().toString();
            }
        }
    }

    @Override
    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Only sU4Requests is emptied; sQuarkSms keeps its ids. Because the map is static, the
        // clear applies to every instance.
        sU4Requests.clear();
    }

    @Override
    public Map<String, Object> getTrafficParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        HashMap params = new HashMap<>();

        // The values are copied into a list first, so puts or removals by other threads after this
        // copy do not change the total.
        ArrayList items = new ArrayList<>();
        items.addAll(sU4Requests.values());
        // The result is the sum of receive sizes. Items of 100 and 250 give 350, and an
        // empty table gives 0. Items without a complete event add 0.
        long totalReceived = 0;
        for (NetworkReqItem networkReqItem : (List<NetworkReqItem>) items) {
            totalReceived += networkReqItem.getReceiveContentSize();
        }
        // The total is stored as a boxed Long under the single key "u4_r".
        params.put("u4_r", Long.valueOf(totalReceived));
        return params;
    }

    /**
     * Mutable record of one request. createItem sets the URL, tokens, tag, start time, method,
     * load flag and network type, and updateItem adds the completion fields. Numeric fields that
     * were never set stay 0.
     */
    public static class NetworkReqItem {
        /**
         * This class has its own ISurgeon flag, separate from the outer class. Its methods use the
         * keys "1" to "37", each key for exactly one method.
         */
        private static transient ISurgeon $surgeonFlag;

        private String url;

        private String ip;

        private String windowToken;

        private String reqToken;

        private String reqLoadFlag;

        private String reqMethod;

        private String tag;

        /**
         * Parsed from field 1 of the start value.
         */
        private long startTime;

        /**
         * Parsed from field 1 of the complete value.
         */
        private long completeTime;

        /**
         * Stored as an int, but getTotalTime returns it widened to long.
         */
        private int totalTime;

        private int isConnectionReuse;

        private int dnsConnectionTime;

        private int connectionTime;

        private int sslConnectionTime;

        /**
         * Set from the start event, then overwritten by the complete event.
         */
        private String networkType;

        private long bodyContentSize;

        private long sendContentSize;

        /**
         * The only field that getTrafficParams reads; it stays 0 until a complete event arrives.
         */
        private long receiveContentSize;

        static {
            ReportUtil.addClassCallTime(433257912);
        }

        /**
         * Each setter offers the instance and the new value to the surgeon, and returns without
         * storing anything if the call was dispatched.
         */
        public void setUrl(String url) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, url});
                return;
            }
            this.url = url;
        }

        public void setIp(String ip) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, ip});
                return;
            }
            this.ip = ip;
        }

        public void setWindowToken(String windowToken) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, windowToken});
                return;
            }
            this.windowToken = windowToken;
        }

        public void setReqToken(String reqToken) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{this, reqToken});
                return;
            }
            this.reqToken = reqToken;
        }

        public void setReqLoadFlag(String reqLoadFlag) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "33")) {
                surgeon.surgeon$dispatch("33", new Object[]{this, reqLoadFlag});
                return;
            }
            this.reqLoadFlag = reqLoadFlag;
        }

        public void setReqMethod(String reqMethod) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "35")) {
                surgeon.surgeon$dispatch("35", new Object[]{this, reqMethod});
                return;
            }
            this.reqMethod = reqMethod;
        }

        public void setTag(String tag) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{this, tag});
                return;
            }
            this.tag = tag;
        }

        public void setStartTime(long startTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11", new Object[]{this, startTime});
                return;
            }
            this.startTime = startTime;
        }

        public void setCompleteTime(long completeTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13", new Object[]{this, completeTime});
                return;
            }
            this.completeTime = completeTime;
        }

        public void setTotalTime(int totalTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, totalTime});
                return;
            }
            this.totalTime = totalTime;
        }

        public void setIsConnectionReuse(int isConnectionReuse) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "17")) {
                surgeon.surgeon$dispatch("17", new Object[]{this, isConnectionReuse});
                return;
            }
            this.isConnectionReuse = isConnectionReuse;
        }

        public void setDnsConnectionTime(int dnsConnectionTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "19")) {
                surgeon.surgeon$dispatch("19", new Object[]{this, dnsConnectionTime});
                return;
            }
            this.dnsConnectionTime = dnsConnectionTime;
        }

        public void setConnectionTime(int connectionTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "21")) {
                surgeon.surgeon$dispatch("21", new Object[]{this, connectionTime});
                return;
            }
            this.connectionTime = connectionTime;
        }

        public void setSslConnectionTime(int sslConnectionTime) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "23")) {
                surgeon.surgeon$dispatch("23", new Object[]{this, sslConnectionTime});
                return;
            }
            this.sslConnectionTime = sslConnectionTime;
        }

        public void setNetworkType(String networkType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "25")) {
                surgeon.surgeon$dispatch("25", new Object[]{this, networkType});
                return;
            }
            this.networkType = networkType;
        }

        public void setBodyContentSize(long bodyContentSize) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "27")) {
                surgeon.surgeon$dispatch("27", new Object[]{this, bodyContentSize});
                return;
            }
            this.bodyContentSize = bodyContentSize;
        }

        public void setSendContentSize(long sendContentSize) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "29")) {
                surgeon.surgeon$dispatch("29", new Object[]{this, sendContentSize});
                return;
            }
            this.sendContentSize = sendContentSize;
        }

        public void setReceiveContentSize(long receiveContentSize) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "31")) {
                surgeon.surgeon$dispatch("31", new Object[]{this, receiveContentSize});
                return;
            }
            this.receiveContentSize = receiveContentSize;
        }

        /**
         * When a surgeon handles a getter's key, the getter casts the dispatched result to the
         * return type, and primitive getters unbox it.
         */
        public String getUrl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return url;
        }

        public String getIp() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return ip;
        }

        public String getWindowToken() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return windowToken;
        }

        public String getReqToken() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                return (String) surgeon.surgeon$dispatch("8", new Object[]{this});
            }
            return reqToken;
        }

        public String getReqLoadFlag() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "34")) {
                return (String) surgeon.surgeon$dispatch("34", new Object[]{this});
            }
            return reqLoadFlag;
        }

        public String getReqMethod() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "36")) {
                return (String) surgeon.surgeon$dispatch("36", new Object[]{this});
            }
            return reqMethod;
        }

        public String getTag() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return (String) surgeon.surgeon$dispatch("10", new Object[]{this});
            }
            return tag;
        }

        public long getStartTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                return (Long) surgeon.surgeon$dispatch("12", new Object[]{this});
            }
            return startTime;
        }

        public long getCompleteTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                return (Long) surgeon.surgeon$dispatch("14", new Object[]{this});
            }
            return completeTime;
        }

        /**
         * The dispatched result is cast to Long, so a surgeon that returns an Integer here causes
         * a ClassCastException, even though the field is an int.
         */
        public long getTotalTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                return (Long) surgeon.surgeon$dispatch("16", new Object[]{this});
            }
            return totalTime;
        }

        public int getIsConnectionReuse() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "18")) {
                return (Integer) surgeon.surgeon$dispatch("18", new Object[]{this});
            }
            return isConnectionReuse;
        }

        public int getDnsConnectionTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "20")) {
                return (Integer) surgeon.surgeon$dispatch("20", new Object[]{this});
            }
            return dnsConnectionTime;
        }

        public int getConnectionTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "22")) {
                return (Integer) surgeon.surgeon$dispatch("22", new Object[]{this});
            }
            return connectionTime;
        }

        public int getSslConnectionTime() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "24")) {
                return (Integer) surgeon.surgeon$dispatch("24", new Object[]{this});
            }
            return sslConnectionTime;
        }

        public String getNetworkType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "26")) {
                return (String) surgeon.surgeon$dispatch("26", new Object[]{this});
            }
            return networkType;
        }

        public long getBodyContentSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "28")) {
                return (Long) surgeon.surgeon$dispatch("28", new Object[]{this});
            }
            return bodyContentSize;
        }

        public long getSendContentSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "30")) {
                return (Long) surgeon.surgeon$dispatch("30", new Object[]{this});
            }
            return sendContentSize;
        }

        public long getReceiveContentSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "32")) {
                return (Long) surgeon.surgeon$dispatch("32", new Object[]{this});
            }
            return receiveContentSize;
        }

        /**
         * The labels carry an "m" prefix and spell DNS and SSL in capitals, unlike the field
         * names. String fields appear in single quotes, and a null string prints as null.
         */
        @Override
        public String toString() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "37")) {
                return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
            }
            return "NetworkReqItem{mUrl='"
                    + this.url
                    + '\''
                    + ", mIp='"
                    + this.ip
                    + '\''
                    + ", mWindowToken='"
                    + this.windowToken
                    + '\''
                    + ", mReqToken='"
                    + this.reqToken
                    + '\''
                    + ", mReqLoadFlag='"
                    + this.reqLoadFlag
                    + '\''
                    + ", mReqMethod='"
                    + this.reqMethod
                    + '\''
                    + ", mTag='"
                    + this.tag
                    + '\''
                    + ", mStartTime="
                    + this.startTime
                    + ", mCompleteTime="
                    + this.completeTime
                    + ", mTotalTime="
                    + this.totalTime
                    + ", mIsConnectionReuse="
                    + this.isConnectionReuse
                    + ", mDNSConnectionTime="
                    + this.dnsConnectionTime
                    + ", mConnectionTime="
                    + this.connectionTime
                    + ", mSSLConnectionTime="
                    + this.sslConnectionTime
                    + ", mNetworkType='"
                    + this.networkType
                    + '\''
                    + ", mBodyContentSize="
                    + this.bodyContentSize
                    + ", mSendContentSize="
                    + this.sendContentSize
                    + ", mReceiveContentSize="
                    + this.receiveContentSize
                    + '}';
        }
    }
}
