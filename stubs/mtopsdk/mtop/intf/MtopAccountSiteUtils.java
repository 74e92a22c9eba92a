// Stand-in for the mtop gateway SDK's MtopAccountSiteUtils (mtopsdk.mtop.intf): binds an instance
// id to the account site; kept only, as no gateway is reachable here.
package mtopsdk.mtop.intf;

public class MtopAccountSiteUtils {
    private static volatile String boundInstanceId;

    public static void bindInstanceId(String instanceId) {
        boundInstanceId = instanceId;
    }
}
