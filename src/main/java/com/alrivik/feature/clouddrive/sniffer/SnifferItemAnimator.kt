package com.alrivik.feature.clouddrive.sniffer

import androidx.recyclerview.widget.DefaultItemAnimator

/** The toolbox grids' animator: the rows added (a grid unfolded) and removed (folded) fade in and out. */
class SnifferItemAnimator : DefaultItemAnimator()
