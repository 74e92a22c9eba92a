/*
 * Central registry for editor events. For text changes, height changes, clears, closes and
 * confirms it declares add and remove methods, a getter for the registered listeners and a
 * dispatch method carrying the event's payload. Confirm events take a source string and an
 * optional extra object. ComposeEditorListener can only be added and removed here, with no getter
 * or dispatch of its own.
 */
package com.alrivik.brarelor.base.editor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IComposeEditorEventDispatcher {

    void addTextChangedListener(@NotNull EditorTextChangedListener listener);

    void removeTextChangedListener(@NotNull EditorTextChangedListener listener);

    @NotNull
    List<EditorTextChangedListener> getTextChangeListeners();

    void dispatchTextChanged(@NotNull String text);

    void addHeightChangeListener(@NotNull EditorHeightChangeListener editorListener);

    void removeHeightChangeListener(@NotNull EditorHeightChangeListener editorListener);

    @NotNull
    List<EditorHeightChangeListener> getOnHeightChangeListeners();

    void dispatchHeightChange(int newHeight);

    void addClearListener(@NotNull EditorClearListener editorListener);

    void removeClearListener(@NotNull EditorClearListener editorListener);

    @NotNull
    List<EditorClearListener> getOnClearListeners();

    void dispatchOnClear(@NotNull String source);

    void addCloseListener(@NotNull EditorCloseListener editorListener);

    void removeCloseListener(@NotNull EditorCloseListener editorListener);

    @NotNull
    List<EditorCloseListener> getOnCloseListeners();

    /**
     * The only dispatch that carries no payload, matching EditorCloseListener's no-argument
     * callback.
     */
    void dispatchOnClose();

    void addConfirmListener(@NotNull EditorConfirmListener editorConfirmListener);

    void removeConfirmListener(@NotNull EditorConfirmListener editorConfirmListener);

    @NotNull
    List<EditorConfirmListener> getOnConfirmListeners();

    void dispatchOnConfirm(@NotNull String source, @Nullable Object extra);

    /**
     * Confirm without extra data: forwards null as the extra, so implementers handle only the
     * two-argument form.
     */
    default void dispatchOnConfirm(@NotNull String source) {
        dispatchOnConfirm(source, null);
    }

    void addEditorListener(@NotNull ComposeEditorListener editorListener);

    void removeEditorListener(@NotNull ComposeEditorListener editorListener);

}
