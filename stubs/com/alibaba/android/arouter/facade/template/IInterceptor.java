// Stand-in for ARouter's IInterceptor (com.alibaba.android.arouter.facade.template): sees a
// navigation and lets it go on (onContinue) or stops it (onInterrupt).
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public interface IInterceptor extends IProvider {
    void process(Postcard postcard, InterceptorCallback callback);
}
