// Stand-in for the network channel SDK's AwcnConfig (anet.channel): its switches. The stand-in has
// no channel sessions, so the switches are only kept.
package anet.channel;

public class AwcnConfig {
    private static volatile boolean accsSessionCreateForbiddenInBg = true;

    public static void setAccsSessionCreateForbiddenInBg(boolean forbidden) {
        accsSessionCreateForbiddenInBg = forbidden;
    }
}
