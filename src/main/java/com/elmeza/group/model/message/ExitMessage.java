/*
 * Reads a group-leave event from a fastjson tree into a holder for the leaving user and a leave
 * type. The static fromJson walks extra, then custom_extra, then user, and leaves any field at its
 * default when a level is missing.
 */
package com.elmeza.group.model.message;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.elmeza.group.model.UserData;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description : 群离开 message
 */
@Keep
public class ExitMessage {
    private UserData user;
    private int leaveType;

    static {
        ReportUtil.addClassCallTime(209792200);
    }

    /**
     * Expects the event root, not its extra object, and the argument must be non-null because
     * getJSONObject is called on it straight away.
     */
    public static ExitMessage fromJson(JSONObject extraRootObject) {
        ExitMessage m = new ExitMessage();
        JSONObject extraObject = extraRootObject.getJSONObject("extra");
        if (extraObject != null) {
            JSONObject customObject = extraObject.getJSONObject("custom_extra");
            if (customObject != null) {
                JSONObject userObject = customObject.getJSONObject("user");
                if (userObject != null) {
                    UserData user = UserData.fromJson(userObject);
                    m.setUser(user);
                }

                // getIntValue gives 0 when leave_type is absent, so a missing key and an explicit
                // 0 produce the same leaveType.
                m.setLeaveType(customObject.getIntValue("leave_type"));
            }
        }

        return m;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public UserData getUser() {
        return user;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public void setUser(UserData user) {
        this.user = user;
    }
}
