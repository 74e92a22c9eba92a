package com.ali.alihadeviceevaluator.util;

import android.content.Context;

/**
 * The evaluator's application context, set by whoever starts it.
 */
public class Global {
    public static Context context;
}
