/*
 * Abstract subclass of AbsHtmlReferenceBlock that passes the original literal straight through.
 */
package org.commonmark.ext.tongyi.list

internal abstract class AbsHtmlReferenceImageCustomBlock(originLiteral: String) : AbsHtmlReferenceBlock(originLiteral)
