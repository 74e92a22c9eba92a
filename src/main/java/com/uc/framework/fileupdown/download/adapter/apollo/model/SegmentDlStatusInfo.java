package com.uc.framework.fileupdown.download.adapter.apollo.model;

/**
 * One connection's report on the segment it downloads: its record, the host and address it reads
 * from, the segment's id, the position reached and the connection's status ("1" connected, "2"
 * receiving, "4" done, others failed).
 */
public class SegmentDlStatusInfo {
    public String recordId;
    public String host;
    public String ip;
    public String id;
    public long curPos;
    public String connectStatus;

    public SegmentDlStatusInfo(String recordId, String id, String host, String ip, long curPos, String connectStatus) {
        this.recordId = recordId;
        this.host = host;
        this.ip = ip;
        this.id = id;
        this.curPos = curPos;
        this.connectStatus = connectStatus;
    }
}
