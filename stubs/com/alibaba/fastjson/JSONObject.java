// Stand-in for fastjson's JSONObject (com.alibaba.fastjson): a JSON object as a Map<String, Object>
// with typed getters; written and read through the stand-in JSON class (Gson).
package com.alibaba.fastjson;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        // A new object keeps its keys in insertion order in this stub, unlike fastjson's
        // no-argument constructor, which uses a HashMap with no set order.
        this.map = new LinkedHashMap<>();
    }

    public JSONObject(Map<String, Object> map) {
        this.map = map;
    }

    public JSONObject getJSONObject(String key) {
        Object value = map.get(key);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            return parseObject((String) value);
        }
        return toJavaObject(value, JSONObject.class);
    }

    public JSONArray getJSONArray(String key) {
        Object value = map.get(key);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            return parseArray((String) value);
        }
        return toJavaObject(value, JSONArray.class);
    }

    public String getString(String key) {
        Object value = map.get(key);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        return value instanceof JSON ? ((JSON) value).toJSONString() : value.toString();
    }

    public Integer getInteger(String key) {
        Object value = map.get(key);
        if (value == null || value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        String s = value.toString().trim();
        return s.isEmpty() || "null".equals(s) ? null : (int) Double.parseDouble(s);
    }

    public Long getLong(String key) {
        Object value = map.get(key);
        if (value == null || value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        String s = value.toString().trim();
        return s.isEmpty() || "null".equals(s) ? null : (long) Double.parseDouble(s);
    }

    public long getLongValue(String key) {
        Long value = getLong(key);
        return value == null ? 0L : value;
    }

    public Boolean getBoolean(String key) {
        Object value = map.get(key);
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any nonzero number gives true here, unlike fastjson, which gives true only when the
            // int value is 1.
            return ((Number) value).intValue() != 0;
        }
        String s = value.toString().trim();
        if (s.isEmpty() || "null".equals(s)) {
            return null;
        }
        // An unrecognised string such as "yes" gives false in this stub, where fastjson throws a
        // JSONException; "0", "false", "N" and "F" give false in both.
        return "true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s);
    }

    /** The value as a Float; null when the key is absent. */
    public Float getFloat(String key) {
        return map.get(key) == null ? null : getFloatValue(key);
    }

    public float getFloatValue(String key) {
        Object value = map.get(key);
        if (value == null) {
            return 0F;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1F : 0F;
        }
        String s = value.toString().trim();
        return s.isEmpty() || "null".equals(s) ? 0F : Float.parseFloat(s);
    }

    /** put, returning this object so that puts can be chained. */
    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return toJavaObject(this, clazz);
    }

    public <T> T toJavaObject(TypeReference<T> typeReference) {
        return JSON.parseObject(JSON.toJSONString(this), typeReference.getType());
    }

    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public boolean getBooleanValue(String key) {
        Boolean value = getBoolean(key);
        return value != null && value;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        Object value = map.get(key);
        if (value == null || clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        if (value instanceof String && clazz != String.class) {
            return parseObject((String) value, clazz);
        }
        return toJavaObject(value, clazz);
    }

    /** The value as a Double; null when the key is absent. */
    public Double getDouble(String key) {
        return map.get(key) == null ? null : getDoubleValue(key);
    }

    /** The value as a double; 0 when absent or null, a string is parsed. */
    public double getDoubleValue(String key) {
        Object value = map.get(key);
        if (value == null) {
            return 0D;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1D : 0D;
        }
        String s = value.toString().trim();
        return s.isEmpty() || "null".equals(s) ? 0D : Double.parseDouble(s);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONObject ? map.equals(((JSONObject) o).map) : map.equals(o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public JSONObject clone() {
        return new JSONObject(new LinkedHashMap<>(map));
    }
}
