package com.taobao.android.dinamicx.view.richtext.span;

/**
 * A span that can be copied from outside its class, so each text keeps spans of its own.
 */
public interface PublicCloneable extends Cloneable {
    Object clone();
}
