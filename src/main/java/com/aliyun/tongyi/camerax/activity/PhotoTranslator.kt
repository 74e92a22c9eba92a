/*
 * Builds and launches the Intent for TranslatePhotoActivity as a chain. Start with of(context),
 * use translate and config to add the media URI and extra-info extras, then call go to start it
 * for a result from an Activity or Fragment.
 */
package com.aliyun.tongyi.camerax.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

object PhotoTranslator {
    fun of(context: Context): Intent {
        return Intent().apply {
            setClass(context, TranslatePhotoActivity::class.java)
        }
    }

    fun Intent.translate(uri: String?): Intent {
        putExtra(INTENT_KEY_MEDIA_URI, uri)
        return this
    }

    fun Intent.config(extraInfo: String?): Intent {
        putExtra(INTENT_KEY_ACTION_EXTRA_INFO, extraInfo)
        return this
    }

    fun Intent.go(context: Activity, requestCode: Int) {
        context.startActivityForResult(this, requestCode)
    }

    fun Intent.go(context: Fragment, requestCode: Int) {
        context.startActivityForResult(this, requestCode)
    }
}
