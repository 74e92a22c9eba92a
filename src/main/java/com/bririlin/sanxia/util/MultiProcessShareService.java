/*
 * Opens the private SharedPreferences file "multi_pro_share" through the given context each time
 * it is called.
 */
package com.bririlin.sanxia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 多进程共享数据
 */

public class MultiProcessShareService {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("multi_pro_share", Context.MODE_PRIVATE);
    }
}
