/*
 * Holds one request's URL, id, outcome and stage timestamps as a mutable bean with public fields.
 * The HTTP trace code fills it stage by stage and flattens it into a report.
 */
package com.aliyun.tongyi.network.trace;

import java.io.Serializable;

public class NetworkTraceBean implements Serializable {
    // 接口标识
    public String url;
    // 唯一id
    public String taskId;
    // 状态码
    public String errorCode;
    // 错误信息
    public String errorMsg;
    // 请求大小,请求完成
    public int dataSize;
    // 创建时间
    public long createTime;
    // resume 时间
    public long resumeTime;
    // 请求开始时间
    public long requestStartTime;
    // 请求结束时间
    public long requestEndTime;
    // 请求发送开始时间
    public long requestSendTime;
    // 请求数据接收时间
    public long requestReceiveTime;
    // 响应接收时间
    public long responseReceiveTime;
    // 请求完成时间
    public long requestCompleteTime;
    // 解析完成时间
    public long parseTime;
    // 是否成功
    public boolean success;

    /**
     * Each new bean starts as successful, with taskId set to the current time in milliseconds as a
     * string; long timestamps stay 0 until a stage sets them.
     */
    public NetworkTraceBean() {
        this.success = true;
        this.taskId = "" + System.currentTimeMillis();
    }
}
