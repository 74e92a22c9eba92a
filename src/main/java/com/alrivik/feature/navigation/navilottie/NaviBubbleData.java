/*
 * Plain holder for a navigation bubble: its display count, time and interval, title and content
 * icons, link, start and end times, and the mid, url and business id it matches. @Keep tells code
 * shrinking to retain the class and its members.
 */
package com.alrivik.feature.navigation.navilottie;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class NaviBubbleData {
    public int bubbleDisplayCount;
    public String bubbleDisplayInterval;
    public int bubbleDisplayTime;
    public String bubbleContentIcon;
    public String bubbleTitleIcon;
    public String bubbleTitleContent;
    public String bubbleLinkUrl;
    public String dataId;
    public String endTime;
    public String mid;
    public String matchBizId;
    public String matchUrl;
    public String startTime;

    static {
        ReportUtil.addClassCallTime(2132280906);
    }

    /**
     * Copies each argument into the field of the same name without checks; the interval and the
     * start and end times stay strings, so any parsing is up to the reader.
     */
    public NaviBubbleData(String dataId, String mid,String matchUrl, int bubbleDisplayCount,int bubbleDisplayTime, String bubbleTitleIcon, String bubbleTitleContent, String bubbleContentIcon, String bubbleLinkUrl,String bubbleDisplayInterval,String startTime,String endTime,String matchBizId) {
        this.dataId=dataId;
        this.mid=mid;
        this.matchUrl=matchUrl;
        this.bubbleDisplayCount=bubbleDisplayCount;
        this.bubbleDisplayTime=bubbleDisplayTime;
        this.bubbleTitleIcon=bubbleTitleIcon;
        this.bubbleTitleContent=bubbleTitleContent;
        this.bubbleContentIcon=bubbleContentIcon;
        this.bubbleLinkUrl=bubbleLinkUrl;
        this.bubbleDisplayInterval=bubbleDisplayInterval;
        this.startTime=startTime;
        this.endTime=endTime;
        this.matchBizId=matchBizId;
    }


}
