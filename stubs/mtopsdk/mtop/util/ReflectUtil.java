// Stand-in for the mtop gateway SDK's ReflectUtil (mtopsdk.mtop.util): a request's parameters as the
// data text the gateway takes (a JSON object of strings).
package mtopsdk.mtop.util;

import org.json.JSONObject;

import java.util.Map;

public class ReflectUtil {
    public static String convertMapToDataStr(Map<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
