/*
 * Holds the deep link cache as an ordered list of DeeplinkBean entries and converts it to and from
 * the Struct form used by the Bean persistence layer. serializeTo writes each entry as a repeated
 * value under field 1, and parseFrom rebuilds the list from field 1, decoding each element against
 * DeeplinkBean's shared instance. Every method first checks the class's $surgeonFlag, and when
 * InstrumentAPI reports support for that method's id it returns the dispatch result instead of
 * running the body.
 */
package com.alrivik.feature.deeplink.cache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class DeepLinkCache extends Bean {
    private static transient ISurgeon $surgeonFlag;
    protected static final int TYPE_DEEPLINKCACHE;
    /**
     * Created once in the static block and returned by getInstance.
     */
    private static DeepLinkCache instance;
    /**
     * Starts as an empty list so a freshly built cache can take inserts at once; parseFrom
     * replaces it with a new list.
     */
    private ArrayList<DeeplinkBean> deeplinkBeans = new ArrayList();

    static {
        ReportUtil.addClassCallTime(626077596);
        TYPE_DEEPLINKCACHE = Bean.generateClassType(1, 390993916, DeepLinkCache.class);
        instance = new DeepLinkCache();
    }

    public static DeepLinkCache getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (DeepLinkCache) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy; DeepLinkCacheManager inserts, edits and trims entries
     * directly through it.
     */
    public ArrayList<DeeplinkBean> getDeeplinkBeans() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ArrayList) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.deeplinkBeans;
    }

    @Override
    protected Quake createQuake(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Quake) surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(type)});
        }
        // Only a type equal to TYPE_DEEPLINKCACHE whose id is 1 yields a new instance; any other
        // type gives null.
        if (getId(type) != 1 || type != TYPE_DEEPLINKCACHE) {
            return null;
        }
        return new DeepLinkCache();
    }

    @Override
    protected Struct createStruct() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Struct) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // The readable name is attached only when Quake.USE_DESCRIPTOR is set; otherwise an empty
        // descriptor goes with the type.
        return new Struct(Quake.USE_DESCRIPTOR ? "DeepLinkCache" : "", TYPE_DEEPLINKCACHE);
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, struct})).booleanValue();
        }
        // A null struct counts as success and leaves the current list untouched.
        if (struct == null) {
            return true;
        }
        // A struct of a higher type is walked up through its parents until one has this class's
        // type; running out of parents fails the parse.
        if (struct.getType() > TYPE_DEEPLINKCACHE) {
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != TYPE_DEEPLINKCACHE);
        }
        int size = struct.size(1);
        // The old list is replaced, not merged, so afterwards it holds exactly the size entries
        // found under field 1.
        this.deeplinkBeans = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.deeplinkBeans.add((DeeplinkBean) struct.getQuake(1, i, DeeplinkBean.getInstance()));
        }
        return true;
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, struct})).booleanValue();
        }
        ArrayList<DeeplinkBean> arrayList = this.deeplinkBeans;
        // A null list writes no entries but still reports success.
        if (arrayList != null) {
            Iterator<DeeplinkBean> it = arrayList.iterator();
            while (it.hasNext()) {
                DeeplinkBean next = it.next();
                struct.setRepeatedValue(1, Quake.USE_DESCRIPTOR ? "deeplinkBeanList" : "", next);
            }
        }
        return true;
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
