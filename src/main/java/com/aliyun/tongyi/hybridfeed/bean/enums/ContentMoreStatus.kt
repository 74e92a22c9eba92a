/*
 * Maps the three answer display states to string names, and parses a name back into its state
 * object.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

/**
 * 答案内容 展开，收起，半展开 状态
 */
sealed class ContentMoreStatus(val name : String){
    object Expand : ContentMoreStatus("expand")      // 展开
    object Collapse : ContentMoreStatus("collapse")  // 收起
    object HalfExpand : ContentMoreStatus("half_expand")  // 半展开

    companion object{
        /**
         * Only an exact name matches. Any other string, including null, gives null.
         */
        internal fun String?.getContentMoreStatus() : ContentMoreStatus?{
            return when(this){
                Collapse.name -> Collapse
                Expand.name -> Expand
                HalfExpand.name -> HalfExpand
                else -> null
            }
        }
    }
}
