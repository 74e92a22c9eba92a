/*
 * Holds one mutable process-wide flag, which starts as false in each new process.
 */
package com.aliyun.tongyi.constant

object AppMemeryCache {
  var SEARCH_QUESTION_AGAIN:Boolean=false
}
