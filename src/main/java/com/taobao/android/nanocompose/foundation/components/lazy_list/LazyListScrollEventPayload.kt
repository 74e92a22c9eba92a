/*
 * Declares LazyListScrollEventPayload, a class with no members or constructor parameters.
 */
package com.taobao.android.nanocompose.foundation.components.lazy_list

class LazyListScrollEventPayload
