/*
 * Pairs a mutable title string with a mutable view.
 */
package com.alrivik.feature.aiagenttask

import android.view.View

class PagerAdapterValue(var title: String, var view: View)
