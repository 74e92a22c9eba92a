/*
 * An immutable snapshot of a view's four padding values, one per side.
 */
package com.talvovex.home.tab.create.card

data class Padding(val left: Int, val top: Int, val right: Int, val bottom: Int)
