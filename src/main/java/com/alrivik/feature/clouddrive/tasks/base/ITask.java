/*
 * Declares the task contract that TaskManager relies on: teardown through destroy, and a type
 * drawn from Type, whose constants carry integer codes.
 */
package com.alrivik.feature.clouddrive.tasks.base;

public interface ITask {

    void destroy();

    Type getTaskType();

    enum Type {
        unknown(0),
        convert(1),
        decompress(2),
        preview(3),
        sync(4),
        offline(5);

        public int value;

        Type(int v) {
            this.value = v;
        }

        /**
         * Maps a code to its constant by value. For example, 3 gives preview, while 0 and any
         * unlisted code such as 9 give unknown.
         */
        public static Type valueOf(int v) {
            if (Type.convert.value == v) {
                return Type.convert;
            } else if (Type.decompress.value == v) {
                return Type.decompress;
            } else if (Type.preview.value == v) {
                return Type.preview;
            } else if (Type.sync.value == v) {
                return Type.sync;
            } else if (Type.offline.value == v) {
                return Type.offline;
            } else {
                return unknown;
            }
        }
    }
}
