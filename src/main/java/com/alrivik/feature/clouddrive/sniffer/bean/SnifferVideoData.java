/*
 * Public-field data bag with no methods of its own: callers set and read the video, page and
 * player fields directly, and @Keep preserves their names.
 */
package com.alrivik.feature.clouddrive.sniffer.bean;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class SnifferVideoData {
    /**
     * Int fields start at 0 and String fields at null until a caller assigns them.
     */
    public int windowId;
    public int playerId;
    public int percent;
    public int playPos;
    public String videoUrl;
    public String pageUrl;
    public String title;
    public int playFrom;
    public String playMode;
    public int b_type;
    public int b_stype;
    public String referUrl;
    public String playSpeed;
    public int cacheSpeed;
    public int duration;
    public String requestId;
    public String cloudDriveEntry;
    public boolean isPrepared;
    static {
        ReportUtil.addClassCallTime(1896826234);
    }
}
