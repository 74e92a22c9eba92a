// Stand-in for the share SDK's ShareModelEnum (com.aliyun.midware.popup.share): what is shared
// (a chat, an agent, an agent's card, a creator's page), with the value the share request carries as its model.
package com.aliyun.midware.popup.share;

public enum ShareModelEnum {
    CHAT("chat"),
    TOOL("tool"),
    TOOL_CARD("toolCard"),
    CREATOR("creator");

    private final String value;

    ShareModelEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
