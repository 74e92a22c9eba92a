// Stand-in for the network channel SDK's log switch (anet.channel.util.ALog): whether its log goes
// to the remote log; the stand-in logs nothing, so the switch is only kept.
package anet.channel.util;

public class ALog {
    private static volatile boolean useTlog = true;

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
