// Stand-in for ARouter's IProvider (com.alibaba.android.arouter.facade.template): a service that
// the router hands out by its interface; init runs once when it is first asked for.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
