// Stand-in for the debug tool kit SDK's kit entry (com.uc.utest.pikachukit): one tool of the panel.
package com.uc.utest.pikachukit.kit;

import android.content.Context;

public interface IKit {
    int getCategory();

    int getIcon();

    int getName();

    void onAppInit(Context context);

    void onClick(Context context);
}
