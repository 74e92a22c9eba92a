package com.uc.base.data.core;

/**
 * Stand-in for the UC data SDK's bean: a Quake whose type id joins a kind (its high byte, read
 * back by getId) to a number of the class's own.
 */
public abstract class Bean extends Quake {

    public static int generateClassType(int id, int classNumber, Class<?> cls) {
        return (id << 24) | (classNumber & 0xFFFFFF);
    }

    protected static int generateType(int id, int classNumber) {
        return generateClassType(id, classNumber, null);
    }

    protected static int getId(int type) {
        return type >>> 24;
    }
}
