package com.brarelor.history

/** The editor's header: while editing, whether undo (left) and redo (right) can be used. */
sealed class TopBarState {
    data class Editing(val canUndo: Boolean, val canRedo: Boolean) : TopBarState()
}
