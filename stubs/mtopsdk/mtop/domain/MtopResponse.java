// Stand-in for the mtop gateway SDK's MtopResponse (mtopsdk.mtop.domain): the gateway's answer, its
// HTTP code and headers, and the envelope it carries ({"api", "v", "ret": ["CODE::message"], "data"}),
// whose first ret entry gives the call's code and message ("SUCCESS" for a call that went through).
// A call that reached no gateway has the code ANDROID_SYS_NETWORK_ERROR and HTTP code -1.
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MtopResponse {
    public static final String SUCCESS = "SUCCESS";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";

    private final int responseCode;
    private final Map<String, List<String>> headerFields;
    private String retCode;
    private String retMsg;
    private JSONObject dataJsonObject;

    public MtopResponse(int responseCode, Map<String, List<String>> headerFields, String body) {
        this.responseCode = responseCode;
        this.headerFields = headerFields == null ? Collections.emptyMap() : headerFields;
        retCode = NETWORK_ERROR;
        retMsg = "network error";
        if (body == null) {
            return;
        }
        try {
            JSONObject envelope = new JSONObject(body);
            JSONArray ret = envelope.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.optString(0) : "";
            int split = first.indexOf("::");
            retCode = split >= 0 ? first.substring(0, split) : first;
            retMsg = split >= 0 ? first.substring(split + 2) : "";
            dataJsonObject = envelope.optJSONObject("data");
        } catch (org.json.JSONException e) {
            retCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
            retMsg = e.getMessage();
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }
}
