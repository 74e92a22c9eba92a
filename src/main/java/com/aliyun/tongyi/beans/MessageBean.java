/*
 * Serializable data holder for one chat message: identifiers, status and type strings, a creation
 * time, a ContentBean list and display flags. Flags start true and strings start empty, except
 * parentMsgId, which starts null.
 */
package com.aliyun.tongyi.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageBean implements Serializable {
    public boolean canShow = true;
    public boolean canShare = true;
    public boolean canRegenerate = true;
    public boolean canFeedback = true;
    public boolean sessionOpen = true;
    public boolean sessionWarnNew = true;
    public String sessionId = "";
    public String msgId = "";
    public String parentMsgId;
    public String msgStatus = "";
    public String contentType = "";
    public String contentFrom = "";
    public String senderType = "";
    public long createTime = 0;
    public List<ContentBean> contents = new ArrayList();
}
