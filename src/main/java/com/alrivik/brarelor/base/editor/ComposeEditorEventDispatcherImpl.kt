/*
 * Keeps five separate listener lists for editor confirm, clear, close, height-change and
 * text-change events, and notifies each list's listeners in registration order. A combined
 * ComposeEditorListener can be registered or removed in one call, which touches all five lists.
 * Adds skip a listener that is already present, so registering twice does not double-notify. The
 * list getters hand out the backing lists themselves, which lets callers bypass that check. Each
 * dispatch method forwards its arguments to every listener in the matching list.
 */
package com.alrivik.brarelor.base.editor

open class ComposeEditorEventDispatcherImpl : IComposeEditorEventDispatcher {

    private val confirmListeners = mutableListOf<EditorConfirmListener>()
    private val clearListeners = mutableListOf<EditorClearListener>()
    private val closeListeners = mutableListOf<EditorCloseListener>()
    private val heightChangeListeners = mutableListOf<EditorHeightChangeListener>()
    private val textListeners = mutableListOf<EditorTextChangedListener>()

    /**
     * Registers the same object in all five lists, and removeEditorListener undoes each step, so a
     * combined listener can also be removed one list at a time.
     */
    override fun addEditorListener(listener: ComposeEditorListener) {
        addTextChangedListener(listener)
        addConfirmListener(listener)
        addCloseListener(listener)
        addHeightChangeListener(listener)
        addClearListener(listener)
    }

    override fun removeEditorListener(listener: ComposeEditorListener) {
        removeTextChangedListener(listener)
        removeConfirmListener(listener)
        removeCloseListener(listener)
        removeHeightChangeListener(listener)
        removeClearListener(listener)
    }

    override fun addConfirmListener(listener: EditorConfirmListener) {
        // The duplicate check uses equals, so two distinct listeners that compare equal are
        // treated as one.
        if (onConfirmListeners.contains(listener)) return
        onConfirmListeners.add(listener)
    }

    override fun removeConfirmListener(listener: EditorConfirmListener) {
        onConfirmListeners.remove(listener)
    }

    override fun addClearListener(listener: EditorClearListener) {
        if (onClearListeners.contains(listener)) return
        onClearListeners.add(listener)
    }

    override fun removeClearListener(listener: EditorClearListener) {
        onClearListeners.remove(listener)
    }

    override fun addCloseListener(listener: EditorCloseListener) {
        if (onCloseListeners.contains(listener)) return
        onCloseListeners.add(listener)
    }

    override fun removeCloseListener(listener: EditorCloseListener) {
        onCloseListeners.remove(listener)
    }

    override fun addHeightChangeListener(listener: EditorHeightChangeListener) {
        if (onHeightChangeListeners.contains(listener)) return
        onHeightChangeListeners.add(listener)
    }

    override fun removeHeightChangeListener(listener: EditorHeightChangeListener) {
        onHeightChangeListeners.remove(listener)
    }

    override fun addTextChangedListener(listener: EditorTextChangedListener) {
        if (textChangeListeners.contains(listener)) return
        textChangeListeners.add(listener)
    }

    override fun removeTextChangedListener(listener: EditorTextChangedListener) {
        // Removing a listener that is not registered leaves the list unchanged.
        if (textChangeListeners.contains(listener)) {
            textChangeListeners.remove(listener)
        }
        textChangeListeners.remove(listener)
    }

    /**
     * These return the live lists rather than copies, so changes made through them directly affect
     * later dispatches.
     */
    override fun getOnConfirmListeners(): MutableList<EditorConfirmListener> = confirmListeners
    override fun getOnClearListeners(): MutableList<EditorClearListener> = clearListeners
    override fun getOnCloseListeners(): MutableList<EditorCloseListener> = closeListeners
    override fun getOnHeightChangeListeners(): MutableList<EditorHeightChangeListener> = heightChangeListeners
    override fun getTextChangeListeners(): MutableList<EditorTextChangedListener> = textListeners

    /**
     * Iterates the list directly, so a listener that adds or removes confirm listeners inside its
     * callback can break the loop with ConcurrentModificationException for standard lists. extra
     * is passed through unchanged and may be null.
     */
    override fun dispatchOnConfirm(text: String, extra: Any?) {
        onConfirmListeners.forEach {
            it.onEditorConfirmClick(text, extra)
        }
    }

    override fun dispatchOnClear(text: String) {
        onClearListeners.forEach {
            it.onEditorClearClick(text)
        }
    }

    override fun dispatchOnClose() {
        onCloseListeners.forEach {
            it.onEditorCloseClick()
        }
    }

    override fun dispatchHeightChange(height: Int) {
        onHeightChangeListeners.forEach {
            it.onEditorHeightChanged(height)
        }
    }

    override fun dispatchTextChanged(text: String) {
        textChangeListeners.forEach {
            it.onEditorTextChanged(text)
        }
    }
}
