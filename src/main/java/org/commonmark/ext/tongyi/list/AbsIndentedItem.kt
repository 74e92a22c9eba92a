/*
 * Base block that pairs a nullable inner node with an indent level, which defaults to zero.
 */
package org.commonmark.ext.tongyi.list

import org.commonmark.node.CustomBlock

abstract class AbsIndentedItem<T>(var inner: T? = null, var indent: Int = 0): CustomBlock() {

}
