/*
 * Holds one value of any type, set in the constructor and read back.
 */
package com.veltatix.editor.common.mvp;

public class NvsError<T> {
    private T value;
    public  NvsError(T value){
        this.value=value;
    }

    public T getValue() {
        return value;
    }
}
