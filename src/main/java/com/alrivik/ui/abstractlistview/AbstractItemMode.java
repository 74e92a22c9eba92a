/*
 * Base item model that holds the tag returned by getTag; generateID hands out increasing numeric
 * strings "1", "2" and so on from one counter shared by every subclass.
 */
package com.alrivik.ui.abstractlistview;

public abstract class AbstractItemMode implements IObtainItemData {

    private String mTag;

    public AbstractItemMode(String tag) {
        mTag = tag;
    }

    private static int sBaseId = 1;

    protected static String generateID() {
        return sBaseId++ + "";
    }

    @Override
    public String getTag() {
        return mTag;
    }
}
