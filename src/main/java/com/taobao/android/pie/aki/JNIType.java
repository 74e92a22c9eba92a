/*
 * Maps Java types to JNI type tags: primitives, String and primitive arrays each get their own
 * entry, while any other class falls back to a generic object or array entry.
 */
package com.taobao.android.pie.aki;

//jni 类型映射
enum JNIType {
    /*基本数据类型*/
    VOID("V", void.class),
    BOOLEAN("Z", boolean.class),
    BYTE("B", byte.class),
    CHAR("C", char.class),
    SHORT("S", short.class),
    INT("I", int.class),
    LONG("J", long.class),
    FLOAT("F", float.class),
    DOUBLE("D", double.class),
    /*基本数据类型*/

    /*非基本数据类型*/
    OBJECT("Ljava/lang/Object", Object.class),
    STRING("Ljava/lang/String;", String.class),
    ARRAY("[java/lang/Object", Object[].class),
    BOOLEAN_ARRAY("[Z", boolean[].class),
    BYTE_ARRAY("[B", byte[].class),
    CHAR_ARRAY("[C", char[].class),
    SHORT_ARRAY("[S", short[].class),
    INT_ARRAY("[I", int[].class),
    LONG_ARRAY("[J", long[].class),
    FLOAT_ARRAY("[F", float[].class),
    DOUBLE_ARRAY("[D", double[].class);
    /*非基本数据类型*/

    //Jni识别的tag
    private final String tag;
    //java识别的类型
    private final Class<?> clz;

    JNIType(String tag, Class<?> clz) {
        this.tag = tag;
        this.clz = clz;
    }

    /**
     * Matches by class identity in declaration order, so boxed types such as Integer do not match
     * INT and fall through to OBJECT. String[] matches no entry and resolves to ARRAY.
     */
    static JNIType getJNIType(Class<?> clz) {
        for (JNIType entry : values()) {
            if (entry.clz == clz) {
                return entry;
            }
        }
        if (clz.isArray()) {
            return ARRAY;
        }
        return OBJECT;
    }

    public Class<?> getClz() {
        return clz;
    }

    public String getTag() {
        return tag;
    }
}
