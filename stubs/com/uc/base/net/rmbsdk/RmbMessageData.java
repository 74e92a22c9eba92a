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
}
