package com.alrivik.feature.searchpage.searchbar

import android.content.Context
import android.widget.FrameLayout

/**
 * Base for search bar views: a FrameLayout that also implements SearchBarContract.View.
 */
abstract class AbsSearchBar(context: Context) : FrameLayout(context), SearchBarContract.View
