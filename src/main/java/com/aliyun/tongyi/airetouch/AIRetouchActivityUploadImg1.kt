package com.aliyun.tongyi.airetouch

// No-op callback for image upload
object AIRetouchActivityUploadImg1 :()->Unit{
        /**
         * Delegates to onInvoke, so every call returns Unit without side effects.
         */
        override fun invoke(): Unit = onInvoke()
        private fun onInvoke():Unit{
        }
        
    }
