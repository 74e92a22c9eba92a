/*
 * Logging front end that forwards to a pluggable CustomLog held in custom.
 */
package com.uc.mirror

import android.util.Log

class ProjLog {
    interface CustomLog {
        fun d(tag:String, message: String)
        fun i(tag:String, message: String)
        fun w(tag:String, message: String)
        fun e(tag:String, message: String)
    }

    companion object {
        @JvmStatic
        var custom: CustomLog? = null

        /**
         * Debug, info and warning messages are dropped when no custom logger is set.
         */
        @JvmStatic
        fun d(tag: String, message: String) {
            custom?.d(tag, message)
        }

        @JvmStatic
        fun i(tag: String, message: String) {
            custom?.i(tag, message)
        }

        @JvmStatic
        fun w(tag: String, message: String) {
            custom?.w(tag, message)
        }

        @JvmStatic
        fun e(tag: String, message: String) {
            // Error is the only level that falls back to android.util.Log when custom is null.
            if (custom != null) {
                custom!!.e(tag, message)
            } else {
                Log.e(tag, message)
            }
        }
    }
}
