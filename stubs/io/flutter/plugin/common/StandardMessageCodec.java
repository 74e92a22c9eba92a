// Stand-in for the Flutter engine's StandardMessageCodec (io.flutter.plugin.common). The engine's binary
// format is the host's; here a value (null, boolean, number, string, list, map) travels as JSON text and
// comes back as the same kinds of Java values (maps and lists, whole numbers as Integer or Long).
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        JSONArray wrapper = new JSONArray();
        wrapper.put(wrap(message));
        return StringCodec.INSTANCE.encodeMessage(wrapper.toString());
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        try {
            JSONArray wrapper = new JSONArray(StringCodec.INSTANCE.decodeMessage(message));
            return unwrap(wrapper.opt(0));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Every map key becomes a string here, so an Integer key comes back as a
                    // String; Flutter's codec keeps the key's type.
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                } catch (JSONException ignored) {
                }
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
                || value instanceof Boolean || value instanceof String) {
            return value;
        }
        // Flutter's codec writes byte[] and typed arrays and throws IllegalArgumentException for
        // other values; here any such value becomes its String.valueOf text.
        return String.valueOf(value);
    }

    static Object unwrap(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, unwrap(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.opt(i)));
            }
            return list;
        }
        return value;
    }
}
