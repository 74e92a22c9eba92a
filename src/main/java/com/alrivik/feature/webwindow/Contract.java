package com.alrivik.feature.webwindow;

import com.alrivik.feature.webwindow.view.IBottomFloatObject;

/** The web window as the features over its page see it (the page translation's banner ...). */
public interface Contract {
    interface View {
        int getID();

        String getUrl();

        /** Shows the object's view over the bottom of the page, above the address bar. */
        void attachBottomFloatObject(IBottomFloatObject floatObject);

        void detachBottomFloatObject(IBottomFloatObject floatObject);
    }
}
