// Stand-in for the push SDK's UMessage (com.umeng.message.entity): a push message, its raw JSON and
// its title and text.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public JSONObject raw;
    public String title;
    public String content;
}
