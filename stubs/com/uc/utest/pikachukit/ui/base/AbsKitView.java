// Stand-in for the debug tool kit SDK's panel view (com.uc.utest.pikachukit): shown or not.
package com.uc.utest.pikachukit.ui.base;

public abstract class AbsKitView {
    private boolean mShow;

    public boolean isShow() {
        return mShow;
    }

    void setShow(boolean show) {
        mShow = show;
    }
}
