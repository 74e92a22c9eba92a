/*
 * Carries a user's identity details: identity type, expiry type, expiry time and an extra block
 * with one flag. Fastjson binds them to JSON through the JSONField names, and the class is
 * Serializable. Every accessor first asks InstrumentAPI whether the static $surgeonFlag handler
 * supports that accessor's string id. If it does, the call is forwarded to surgeon$dispatch with
 * the instance and any argument, and the handler's result is used; otherwise the field is read or
 * written directly. Outer getters use ids 5 to 8 and setters 1 to 4, one id per method.
 */
package com.alrivik.feature.clouddrive.member;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class MemberIdentityModel implements Serializable {

    /**
     * As a static field it is shared by every instance and is never part of an instance's
     * serialized state.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1771812132);
    }

    /**
     * Bound to the JSON key user_identity_type; when the key is absent the field keeps Java's
     * default 0, which cannot be told apart from an explicit 0.
     */
    @JSONField(name = "user_identity_type")
    private int userIdentityType;

    public int getUserIdentityType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The cast unboxes the dispatched Object, so a null result throws NullPointerException
            // and a result that is not an Integer throws ClassCastException.
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return userIdentityType;
    }

    @JSONField(name = "expire_type")
    private int expireType;

    public int getExpireType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return expireType;
    }

    @JSONField(name = "expire_time")
    private long expireTime;

    public long getExpireTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The handler must return a Long here; an Integer fails this cast even when its number
            // is small.
            return (Long) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return expireTime;
    }

    @JSONField(name = "extra")
    private Extra extra;

    public Extra getExtra() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Extra) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return extra;
    }

    public void setUserIdentityType(int userIdentityType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, userIdentityType});
            // Returning here skips the field write, so when the handler takes the call the field
            // keeps its old value.
            return;
        }
        this.userIdentityType = userIdentityType;
    }

    public void setExpireType(int expireType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, expireType});
            return;
        }
        this.expireType = expireType;
    }

    public void setExpireTime(long expireTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, expireTime});
            return;
        }
        this.expireTime = expireTime;
    }

    public void setExtra(Extra extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    /**
     * Bound to the nested JSON "extra" object; it has its own $surgeonFlag and its own ids (setter
     * 1, getter 2), independent of the outer class's numbering.
     */
    @Keep
    public static class Extra implements Serializable {

        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(365802703);
        }

        /**
         * When vip88_new is absent from the JSON, the field stays false.
         */
        @JSONField(name = "vip88_new")
        private boolean vip88New;

        public boolean isVip88New() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return vip88New;
        }

        public void setVip88New(boolean vip88New) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, vip88New});
                return;
            }
            this.vip88New = vip88New;
        }
    }
}
