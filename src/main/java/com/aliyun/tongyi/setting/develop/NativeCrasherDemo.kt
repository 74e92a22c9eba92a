/*
 * Loads the JNIDemo native library when the class is initialised, so its external functions can be
 * called on instances.
 */
package com.aliyun.tongyi.setting.develop

class NativeCrasherDemo {

    companion object {
        init {
            System.loadLibrary("JNIDemo")
        }
    }

    external fun add(x: Int, y: Int): Int

    external fun init(): Boolean

    external fun crash(): Int?

    external fun destroy()

}
