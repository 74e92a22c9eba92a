package com.aliyun.tongyi.airetouch

// No-op callback used after a single image result is shown
object AIRetouchActivityShowSingleImageResult2 :()->Unit{
        /**
         * Delegates to onInvoke, so every call returns Unit without side effects.
         */
        override fun invoke(): Unit = onInvoke()
        private fun onInvoke():Unit{
        }
        
    }
