package com.aliyun.tongyi.airetouch

// No-op callback for image upload that ignores its string argument
object AIRetouchActivityUploadImg2 :(String)->Unit{
        /**
         * Takes a String only to match the (String) -> Unit type; it is unused.
         */
        override fun invoke(it: String): Unit  {
        }
        
    }
