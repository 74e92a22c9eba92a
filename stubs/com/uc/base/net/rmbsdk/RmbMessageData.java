// Stand-in for the UC network SDK's push message (com.uc.base.net.rmbsdk): the payload of one
// message on a channel.
package com.uc.base.net.rmbsdk;

public class RmbMessageData {
    public String channel;
    public String data;

    public RmbMessageData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannelId() {
        return channel;
    }

    public String getData() {
        return data;
    }

    /** The push's id; the stand-in's messages carry none. */
    public String getPushId() {
        return "";
    }

    /** The message's place in its channel; the stand-in's messages carry none. */
    public String getSequenceId() {
        return "";
    }

    /** The kind of message; the stand-in's messages carry none. */
    public String getMessageType() {
        return "";
    }
}
