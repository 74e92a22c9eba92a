/*
 * Identifies the effect a command targets, which CommandProcessor.findFx resolves from id, tag and
 * parentId.
 */
package com.veltatix.engine.operation.command;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CommandTag implements Serializable {

    public String id; //效果id
    public String tag;
    public String key;
    public String parentId;  //父节点id, 如果为空的话则视为直接在根节点上操作

    static {
        ReportUtil.addClassCallTime(1783146942);
    }
}
