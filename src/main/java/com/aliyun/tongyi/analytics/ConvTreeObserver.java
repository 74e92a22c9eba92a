/*
 * Records the view's first global layout as a zero-length "Conv-FirstLayout" span in
 * AppStartupAnalytics, then unregisters its listener.
 */
package com.aliyun.tongyi.analytics;

import android.view.View;
import android.view.ViewTreeObserver;

public class ConvTreeObserver {

    View view;

    public ConvTreeObserver(View view) {
        this.view = view;
    }

    int drawCount = 0;
    int layoutCount = 0;
    int preDrawCount = 0;

    /**
     * Must run before the view's first layout pass to catch it; each call adds a new listener that
     * fires once.
     */
    public void init() {


        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean isFirst = true;

            @Override
            public void onGlobalLayout() {
                if (isFirst) {
                    isFirst = false;
                    AppStartupAnalytics.instance().start("Conv-FirstLayout");
                    AppStartupAnalytics.instance().end("Conv-FirstLayout");

                    //layout 后移除listener
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The listener is removed on its first call, so this count rises by one per init.
                ++layoutCount;
            }
        });


    }

}
