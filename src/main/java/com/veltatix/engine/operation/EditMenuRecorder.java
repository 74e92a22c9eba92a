/*
 * Keeps an undo/redo history for one menu as two stacks of RecordInfo entries, each holding a file
 * path. addRecord asks the listener for a path through createRecord, wraps it and hands it to
 * pushRecord, which puts it on the undo stack and empties the redo stack. undo moves the newest
 * entry to the redo stack and redo moves it back, while atBase and atTop follow whether either end
 * of the history has been reached. A listener must be set through setOnRecordListener first, or
 * addRecord records nothing and returns null.
 */
package com.veltatix.engine.operation;

import android.text.TextUtils;

import com.veltatix.engine.bean.RecordInfo;

import java.util.ArrayDeque;

/**
 * 记录某一个界面的修改历史
 */
public class EditMenuRecorder {

    /**
     * Supplies the file path for a new record; a null or empty return makes createRecord yield
     * null, so no record is added.
     */
    public interface OnRecordListener{
        /**
         * 创建一个其他命令操作路径记录,用于菜单级别的操作记录
         * @param menuName 当前菜单标识
         * @return 返回命令操作文件路径
         */
        String onAddRecord(String menuName);
    }

    private final String name;
    /**
     * 操作记录，包含命令操作的文件路径
     */
    private final ArrayDeque<RecordInfo> undoStack = new ArrayDeque<>();
    /**
     * Records popped by undo wait here until redo moves them back; any new push empties it.
     */
    private final ArrayDeque<RecordInfo> redoStack = new ArrayDeque<>();
    /**
     * 是否处于基准状态，即已没有可撤销的记录
     */
    private boolean atBase = true;
    /**
     * 是否处于最新状态，即添加或重做到最后一条记录之后
     */
    private boolean atTop = false;


    private OnRecordListener listener;

    EditMenuRecorder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when no listener is set or the listener gives an empty path, and pushRecord
     * then rejects that null.
     */
    private RecordInfo createRecord() {
        if (listener != null) {
            String path = listener.onAddRecord(name);
            if (!TextUtils.isEmpty(path)) {
                RecordInfo info = new RecordInfo();
                info.setFilePath(path);
                return info;
            }
        }
        return null;
    }

    /**
     * 添加一个记录
     * @param record 记录信息，包括操作文件路径
     * @return 成功返回record，失败返回null
     */
    RecordInfo pushRecord(RecordInfo record) {
        // A record without a file path is refused, so the caller gets null and the stacks and
        // flags stay unchanged.
        if (record == null || TextUtils.isEmpty(record.getFilePath())) {
            return null;
        }
        undoStack.push(record);
        atBase = false;
        // A new record drops the redo history: after add A, add B, undo, add C, B can no longer be
        // redone.
        redoStack.clear();
        atTop = true;
        return record;
    }

    public RecordInfo addRecord() {
        return addRecord(null);
    }

    public RecordInfo addRecord(Object o) {
        RecordInfo record = createRecord();
        if (record != null) {
            record.setData(o);
        }
        return pushRecord(record);
    }

    /**
     * 添加一条记录，不检查命令操作文件路径
     */
    void pushRecordUnchecked(RecordInfo record) {
        undoStack.push(record);
        redoStack.clear();
        atBase = false;
        atTop = true;
    }

    /**
     * With records A then B, the first undo returns B, the second returns A and sets atBase, and a
     * third returns null.
     */
    public RecordInfo undo() {
        if (undoStack.isEmpty()) {
            if (!atBase) {
                atBase = true;
            }
            return null;
        } else {
            RecordInfo record = undoStack.pop();
            if (undoStack.isEmpty() && !atBase) {
                atBase = true;
            }
            if (record == null) {
                return null;
            }
            redoStack.push(record);
            if (atTop) {
                atTop = false;
            }
            return record;
        }
    }

    /**
     * Mirrors undo: the newest undone record goes back to the undo stack, and atTop becomes true
     * once the redo stack is empty.
     */
    public RecordInfo redo() {
        if (redoStack.isEmpty()) {
            return null;
        }
        RecordInfo op = redoStack.pop();

        if (redoStack.isEmpty() && !atTop) {
            atTop = true;
        }
        if (op == null) {
            return null;
        }
        undoStack.push(op);
        if (atBase) {
            atBase = false;
        }
        return op;
    }

    /**
     * Empties both stacks but leaves atBase and atTop as they were.
     */
    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    public boolean hasRecord() {
        return hasUndo() || hasRedo();
    }

    public boolean hasUndo() {
        return undoStack.size() > 0;
    }

    public boolean hasRedo() {
        return redoStack.size() > 0;
    }

    /**
     * The top of the undo stack is the record last added or redone; null when nothing can be
     * undone.
     */
    public RecordInfo getCurrentRecord() {
        if (undoStack.isEmpty()) {
            return null;
        }
        return undoStack.peek();
    }


    void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }
}
