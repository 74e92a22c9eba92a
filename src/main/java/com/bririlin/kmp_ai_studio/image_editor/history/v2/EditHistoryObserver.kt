/*
 * Holds four optional callbacks for undo, redo, added-commit and removed-commit events, each given
 * the history and the affected commit; a null callback means nobody listens to that event. The
 * class works like a data class written by hand: getters expose the callbacks, the componentN
 * functions allow destructuring in the order undo, redo, add, remove, copy swaps out selected
 * callbacks, and equality and hashing compare the four function values.
 */
package com.bririlin.kmp_ai_studio.image_editor.history.v2

class EditHistoryObserver(
    /**
     * Undo has occurred.
     */
    private val onUndo: ((EditHistory, EditCommit) -> Unit)? = null,

    /**
     * Redo has occurred.
     */
    private val onRedo: ((EditHistory, EditCommit) -> Unit)? = null,

    /**
     * A new commit has been added.
     */
    private val onAddCommit: ((EditHistory, EditCommit) -> Unit)? = null,

    /**
     * A commit has been removed.
     */
    private val onRemoveCommit: ((EditHistory, EditCommit) -> Unit)? = null
) {
    /**
     * Read-only access to the constructor callbacks, which are private; callers check for null
     * before invoking.
     */
    val undoCallback: ((EditHistory, EditCommit) -> Unit)?
        get() = onUndo

    val redoCallback: ((EditHistory, EditCommit) -> Unit)?
        get() = onRedo

    val addCommitCallback: ((EditHistory, EditCommit) -> Unit)?
        get() = onAddCommit

    val removeCommitCallback: ((EditHistory, EditCommit) -> Unit)?
        get() = onRemoveCommit

    /**
     * Destructuring order is undo, redo, add commit, remove commit, matching the constructor.
     */
    operator fun component1(): ((EditHistory, EditCommit) -> Unit)? = onUndo

    operator fun component2(): ((EditHistory, EditCommit) -> Unit)? = onRedo

    operator fun component3(): ((EditHistory, EditCommit) -> Unit)? = onAddCommit

    operator fun component4(): ((EditHistory, EditCommit) -> Unit)? = onRemoveCommit

    /**
     * Each parameter defaults to the current callback, so only the ones passed by name change in
     * the new observer.
     */
    fun copy(
        historyDidUndo: ((EditHistory, EditCommit) -> Unit)? = onUndo,
        historyDidRedo: ((EditHistory, EditCommit) -> Unit)? = onRedo,
        historyDidAddCommit: ((EditHistory, EditCommit) -> Unit)? = onAddCommit,
        historyDidRemoveCommit: ((EditHistory, EditCommit) -> Unit)? = onRemoveCommit
    ): EditHistoryObserver =
        EditHistoryObserver(historyDidUndo, historyDidRedo, historyDidAddCommit, historyDidRemoveCommit)

    /**
     * Labels use the historyDid names of the copy parameters rather than the property names.
     */
    override fun toString(): String =
        "EditHistoryObserver(historyDidUndo=$onUndo, historyDidRedo=$onRedo, historyDidAddCommit=$onAddCommit, historyDidRemoveCommit=$onRemoveCommit)"

    override fun hashCode(): Int {
        // Standard 31-multiplier combination where a null callback adds 0; with all four null the
        // hash is 0.
        var result = onUndo?.hashCode() ?: 0
        result = 31 * result + (onRedo?.hashCode() ?: 0)
        result = 31 * result + (onAddCommit?.hashCode() ?: 0)
        result = 31 * result + (onRemoveCommit?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditHistoryObserver) return false
        // Callbacks are compared with the equals of the function objects themselves.
        if (onUndo != other.onUndo) return false
        if (onRedo != other.onRedo) return false
        if (onAddCommit != other.onAddCommit) return false
        if (onRemoveCommit != other.onRemoveCommit) return false
        return true
    }
}
