package com.aliyun.tongyi.chatcard.bean;

import java.io.Serializable;

/**
 * One suggested prompt under the input bar: the label shown (desc), the text it sends (query),
 * its optional icon, and the command a tap runs instead of sending.
 */
public class ChatPromptItem implements Serializable {
    public String desc;
    public String query;
    public String icon;
    public String command;

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getCommand() { return command; }
    public void setCommand(String command) { this.command = command; }
}
