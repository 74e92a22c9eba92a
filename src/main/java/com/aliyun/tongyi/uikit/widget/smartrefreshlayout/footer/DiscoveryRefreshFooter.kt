package com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer

/**
 * The discovery pages' load-more footer: the inspiration square's footer (lottie while loading,
 * "no more" title and subtitle at the end), under the name the discovery pages use.
 */
typealias DiscoveryRefreshFooter = TYInspirationSquareRefreshFooter
