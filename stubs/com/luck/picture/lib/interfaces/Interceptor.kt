// Stand-in for the result interceptor of the picture selector build this app was made with (a fork
// of PictureSelector); the served PictureSelector v3.11.1 has no such type. It is set on a camera
// request through setInterceptor (see basic/PictureSelectionCameraModelFork.kt): onProcess sees the
// result first and returns true when it handled it, so the request's own listener is not called.
package com.luck.picture.lib.interfaces

import android.app.Activity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.entity.LocalMedia

interface Interceptor {
    fun onProcess(activity: Activity, fragment: Fragment?, result: List<LocalMedia?>?, requestCode: Int): Boolean

    fun onCancel(activity: Activity, errorMsg: String?)
}
