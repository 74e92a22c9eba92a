// Stand-in for fastjson's JSON entry point (com.alibaba.fastjson.JSON): parsing and writing JSON,
// handed on to Gson. JSON objects read without a target class become JSONObject (a Map) and arrays
// JSONArray (a List); @JSONField's name/serialize/deserialize are honoured for fields.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class JSON {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(f -> {
                JSONField a = f.getAnnotation(JSONField.class);
                if (a == null) {
                    a = onConstructorParameter(f);
                }
                if (a != null && !a.name().isEmpty() && !nameTakenBefore(f, a.name())) {
                    return a.name();
                }
                // A Kotlin property isX is read and written through isX()/setX(): by bean
                // naming, its JSON name is x.
                String name = f.getName();
                if (f.getType() == boolean.class && name.length() > 2 && name.startsWith("is")
                        && Character.isUpperCase(name.charAt(2))) {
                    return Character.toLowerCase(name.charAt(2)) + name.substring(3);
                }
                return FieldNamingPolicy.IDENTITY.translateName(f);
            })
            .addSerializationExclusionStrategy(new AnnotationExclusion(true))
            .addDeserializationExclusionStrategy(new AnnotationExclusion(false))
            .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, t, c) ->
                    json.isJsonObject() ? (JSONObject) fromTree(json) : null)
            .registerTypeAdapter(JSONArray.class, (JsonDeserializer<JSONArray>) (json, t, c) ->
                    json.isJsonArray() ? (JSONArray) fromTree(json) : null)
            .create();

    /**
     * Whether a field declared before this one in its class already has that @JSONField name: a key
     * goes to the first field that names it, and a later one keeps its own name (Gson would refuse
     * the class).
     */
    private static boolean nameTakenBefore(java.lang.reflect.Field field, String name) {
        for (java.lang.reflect.Field other : field.getDeclaringClass().getDeclaredFields()) {
            if (other.equals(field)) {
                return false;
            }
            JSONField a = other.getAnnotation(JSONField.class);
            if (a != null && name.equals(a.name())) {
                return true;
            }
        }
        return false;
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Writes like toJSONString(object). Gson writes every object in full and never as a $ref to
     * one written before, so DisableCircularReferenceDetect (the one feature the app passes) is
     * what it does already.
     */
    public static String toJSONString(Object object, com.alibaba.fastjson.serializer.SerializerFeature... features) {
        return GSON.toJson(object);
    }

    public String toJSONString() {
        return GSON.toJson(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public static JSONObject parseObject(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Object value = fromTree(JsonParser.parseString(text));
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return gsonFor(clazz).fromJson(text, clazz);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> T parseObject(String text, TypeReference<T> typeReference) {
        return parseObject(text, typeReference.getType());
    }

    public static <T> T parseObject(String text, java.lang.reflect.Type type) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** Reads any JSON text: an object becomes JSONObject, an array JSONArray, else the plain value. */
    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return fromTree(JsonParser.parseString(text));
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static JSONArray parseArray(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Object value = fromTree(JsonParser.parseString(text));
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.size());
        for (Object item : array) {
            list.add(toJavaObject(item, clazz));
        }
        return list;
    }

    /**
     * A Java object as fastjson's tree: a bean or map becomes a JSONObject, a collection or array a
     * JSONArray, a plain value stays as it is; a JSONObject or JSONArray is returned unchanged.
     */
    public static Object toJSON(Object javaObject) {
        if (javaObject == null || javaObject instanceof JSON) {
            return javaObject;
        }
        return fromTree(GSON.toJsonTree(javaObject));
    }

    /** As toJSON(Object), the properties named by the config's strategy (filePath as file_path ...). */
    public static Object toJSON(Object javaObject, com.alibaba.fastjson.serializer.SerializeConfig config) {
        if (config == null || config.propertyNamingStrategy == null || javaObject == null || javaObject instanceof JSON) {
            return toJSON(javaObject);
        }
        final FieldNamingPolicy policy = config.propertyNamingStrategy.policy;
        Gson gson = GSON.newBuilder().setFieldNamingStrategy(f -> {
            JSONField a = f.getAnnotation(JSONField.class);
            return a != null && !a.name().isEmpty() ? a.name() : policy.translateName(f);
        }).create();
        return fromTree(gson.toJsonTree(javaObject));
    }

    /** Converts a value already read (JSONObject, JSONArray, number, string ...) to the class given. */
    public static <T> T toJavaObject(Object value, Class<T> clazz) {
        if (value == null) {
            return null;
        }
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        try {
            return gsonFor(clazz).fromJson(GSON.toJsonTree(value), clazz);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** Gson's tree to JSONObject / JSONArray / String / Number / Boolean / null. */
    static Object fromTree(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                object.put(e.getKey(), fromTree(e.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JSONArray array = new JSONArray();
            for (JsonElement e : (JsonArray) element) {
                array.add(fromTree(e));
            }
            return array;
        }
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            return number(p.getAsNumber());
        }
        return p.getAsString();
    }

    private static Number number(Number n) {
        if (!(n instanceof LazilyParsedNumber)) {
            return n;
        }
        String s = n.toString();
        if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
            try {
                long l = Long.parseLong(s);
                return l == (int) l ? (Number) (int) l : (Number) l;
            } catch (NumberFormatException ignored) {
                // too large for a long: kept as a decimal below
            }
        }
        return new BigDecimal(s);
    }

    /**
     * The @JSONField of a Kotlin constructor property (written on the parameter, where fastjson
     * reads it): the parameter at the field's place in the constructor that takes every field of
     * the class, in order.
     */
    private static JSONField onConstructorParameter(java.lang.reflect.Field field) {
        List<java.lang.reflect.Field> fields = new ArrayList<>();
        for (java.lang.reflect.Field f : field.getDeclaringClass().getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                fields.add(f);
            }
        }
        int index = fields.indexOf(field);
        constructors:
        for (java.lang.reflect.Constructor<?> c : field.getDeclaringClass().getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length != fields.size()) {
                continue;
            }
            for (int i = 0; i < types.length; i++) {
                if (types[i] != fields.get(i).getType()) {
                    continue constructors;
                }
            }
            for (java.lang.annotation.Annotation a : c.getParameterAnnotations()[index]) {
                if (a instanceof JSONField) {
                    return (JSONField) a;
                }
            }
        }
        return null;
    }

    private static final Map<Class<?>, Gson> SHADOWING = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The Gson for a class whose own field hides a superclass field of the same name (a Kotlin
     * property overridden with its own backing field): fastjson reads and writes the property
     * through the subclass's accessors, so the hidden superclass field is left out (Gson would
     * refuse the class).
     */
    private static Gson gsonFor(Class<?> clazz) {
        return SHADOWING.computeIfAbsent(clazz, c -> {
            java.util.Set<String> names = new java.util.HashSet<>();
            java.util.Set<java.lang.reflect.Field> hidden = new java.util.HashSet<>();
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                java.util.Set<String> own = new java.util.HashSet<>();
                for (java.lang.reflect.Field f : k.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    if (names.contains(f.getName())) {
                        hidden.add(f);
                    }
                    own.add(f.getName());
                }
                names.addAll(own);
            }
            if (hidden.isEmpty()) {
                return GSON;
            }
            ExclusionStrategy skipHidden = new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    for (java.lang.reflect.Field h : hidden) {
                        if (h.getDeclaringClass() == f.getDeclaringClass() && h.getName().equals(f.getName())) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> k) {
                    return false;
                }
            };
            return GSON.newBuilder().addDeserializationExclusionStrategy(skipHidden)
                    .addSerializationExclusionStrategy(skipHidden).create();
        });
    }

    private static final class AnnotationExclusion implements ExclusionStrategy {
        private final boolean serializing;

        AnnotationExclusion(boolean serializing) {
            this.serializing = serializing;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            JSONField a = f.getAnnotation(JSONField.class);
            return a != null && !(serializing ? a.serialize() : a.deserialize());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
