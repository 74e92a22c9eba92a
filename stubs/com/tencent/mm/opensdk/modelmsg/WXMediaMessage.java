// Stand-in for the WeChat open SDK's message (com.tencent.mm.opensdk.modelmsg): its title,
// description and the app's own extra text.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public String messageExt;
}
