// Stand-in for the mtop gateway SDK's Mtop (mtopsdk.mtop.intf): one instance per id, with the
// environment it is switched to; build makes a call to the gateway (see MtopBuilder for where it goes).
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public class Mtop {
    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<>();

    private final String instanceId;
    private final Context context;
    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;

    private Mtop(String instanceId, Context context) {
        this.instanceId = instanceId;
        this.context = context;
    }

    public static Mtop instance(String instanceId, Context context) {
        return INSTANCES.computeIfAbsent(instanceId, id -> new Mtop(id, context));
    }

    /** The app's channel id (ttid) sent with each call: nothing in this build sets one. */
    public String getTtid() {
        return null;
    }

    public MtopBuilder build(mtopsdk.mtop.domain.MtopRequest request, String ttid) {
        return new MtopBuilder(request, ttid);
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            this.envMode = envMode;
        }
        return this;
    }
}
