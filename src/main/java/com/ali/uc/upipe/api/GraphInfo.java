/*
 * Carries the three strings that UPCamera hands to UPipeCameraProcessor: a graph name or path, and
 * the names of its input and output streams.
 */
package com.ali.uc.upipe.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GraphInfo {
    public String name; //名称
    public String inputStream; //输入
    public String outputStream; //输出

    static {
        ReportUtil.addClassCallTime(1125741618);
    }

    public GraphInfo(String name, String inputStream, String outputStream) {
        this.name = name;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }
}
