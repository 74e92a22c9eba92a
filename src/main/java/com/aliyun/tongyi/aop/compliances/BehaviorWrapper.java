/*
 * Installs a click listener that logs each click, with the view's resource name, to BehaviorUtil
 * and TLogger, and then hands the click to the caller's listener.
 */
package com.aliyun.tongyi.aop.compliances;

import android.view.View;

import androidx.annotation.Keep;

import com.aliyun.tongyi.kit.exceptionmonitor.BehaviorUtil;
import com.aliyun.tongyi.kit.extension.ViewExtensionKt;
import com.aliyun.tongyi.kit.utils.TLogger;

@Keep
public class BehaviorWrapper {
    public BehaviorWrapper() {
    }

    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        // A null view does nothing; a null listener clears the view's listener without wrapping,
        // so nothing is logged.
        if (view == null) {
            return;
        }
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        // Wrap the listener so every click is recorded before it is handled
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name comes from the captured view, not from v.
                String resourceName = ViewExtensionKt.getResourceName(view);
                BehaviorUtil.info("click", "view=" + resourceName);
                TLogger.info("BehaviorWrapper", "view=" + resourceName);
                listener.onClick(v);
            }
        });
    }

}
