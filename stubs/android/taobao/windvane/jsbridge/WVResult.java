// Stand-in for the web container SDK's WVResult (android.taobao.windvane.jsbridge): the answer of
// a page's call, a result code ("ret") and the data fields beside it, as one JSON object (org.json).
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String RET_PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";

    private String ret;
    private final JSONObject data = new JSONObject();

    public WVResult() {
        this(FAIL);
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void setSuccess() {
        this.ret = SUCCESS;
    }

    /** Copies the fields of the object into the answer. */
    public void setData(JSONObject value) {
        if (value == null) {
            return;
        }
        Iterator<String> keys = value.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addData(key, value.opt(key));
        }
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
            // a key of null: nothing to add
        }
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, data.opt(key));
            }
            json.put("ret", ret);
        } catch (JSONException ignored) {
            // keys come from a JSONObject: never null
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
