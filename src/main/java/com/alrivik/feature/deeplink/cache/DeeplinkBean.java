/*
 * Represents one cache entry pairing a key string with a link string, and maps the two to Struct
 * fields 1 and 2 for the Bean persistence layer. DeepLinkCache passes the shared instance from
 * getInstance when decoding its list, while DeepLinkCacheManager builds entries with the setters
 * and later changes the link in place. Each method first hands off to the $surgeonFlag dispatch
 * when InstrumentAPI supports its id.
 */
package com.alrivik.feature.deeplink.cache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class DeeplinkBean extends Bean {
    private static transient ISurgeon $surgeonFlag;
    protected static final int TYPE_DEEPLINKBEAN;
    /**
     * Created once in the static block; DeepLinkCache passes it to struct.getQuake for each
     * element it decodes.
     */
    private static DeeplinkBean instance;
    /**
     * Compared with query keys through TextUtils.equals, so a null key matches only a null query.
     */
    private String key;
    private String link;

    static {
        ReportUtil.addClassCallTime(1272450719);
        TYPE_DEEPLINKBEAN = Bean.generateClassType(1, 1333415894, DeeplinkBean.class);
        instance = new DeeplinkBean();
    }

    public static DeeplinkBean getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (DeeplinkBean) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return instance;
    }

    public String getLink() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.link;
    }

    public void setLink(String link) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, link});
            return;
        }
        this.link = link;
    }

    @Override
    protected Quake createQuake(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Quake) surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(type)});
        }
        // Only a type equal to TYPE_DEEPLINKBEAN whose id is 1 yields a new entry; any other type
        // gives null.
        if (getId(type) != 1 || type != TYPE_DEEPLINKBEAN) {
            return null;
        }
        return new DeeplinkBean();
    }

    @Override
    protected Struct createStruct() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Struct) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // The readable name is attached only when Quake.USE_DESCRIPTOR is set; otherwise an empty
        // descriptor goes with the type.
        return new Struct(Quake.USE_DESCRIPTOR ? "DeeplinkBean" : "", TYPE_DEEPLINKBEAN);
    }

    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.key;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, struct})).booleanValue();
        }
        // A null struct counts as success and keeps the current key and link.
        if (struct == null) {
            return true;
        }
        // A struct of a higher type is walked up through its parents until one has this class's
        // type; running out of parents fails the parse.
        if (struct.getType() > TYPE_DEEPLINKBEAN) {
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != TYPE_DEEPLINKBEAN);
        }
        // Field 1 holds the key and field 2 the link, the same numbers serializeTo writes, so a
        // saved entry reads back with both values in place.
        this.key = struct.getString(1);
        this.link = struct.getString(2);
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, struct})).booleanValue();
        }
        String str = this.key;
        // A null key or link is left out rather than written, and the entry still reports success.
        if (str != null) {
            struct.setString(1, Quake.USE_DESCRIPTOR ? "key" : "", str);
        }
        String str2 = this.link;
        if (str2 != null) {
            struct.setString(2, Quake.USE_DESCRIPTOR ? "link" : "", str2);
        }
        return true;
    }

    public void setKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, key});
            return;
        }
        this.key = key;
    }

    @Override
    public byte version() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Byte) surgeon.surgeon$dispatch("1", new Object[]{this})).byteValue();
        }
        return 2;
    }
}
