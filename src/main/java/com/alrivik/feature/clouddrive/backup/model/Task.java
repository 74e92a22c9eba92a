/*
 * Groups two int-coded enums for backup tasks: why a task is paused and which stage it is in. Each
 * enum turns a code back into its constant by scanning values().
 */
package com.alrivik.feature.clouddrive.backup.model;

public class Task {

    public enum PauseCode {
        Default(-1),
        ByUser(0),
        MobileNetwork(1),
        LowBattery(2),
        BackgroundDisable(3),
        NoNetwork(4),
        LowMemory(5),
        NotInTime(6),
        NoScenePermission(7),

        ;

        private final int code;

        PauseCode(int code) {
            this.code = code;
        }

        public static PauseCode parseFrom(int code) {
            for (PauseCode state : PauseCode.values()) {
                if (state.code() == code) {
                    return state;
                }
            }
            // An unknown code maps to Default, whose code is -1.
            return Default;
        }

        public int code() {
            return code;
        }
    }

    /**
     * Codes do not follow declaration order: Fail is -1 and comes last.
     */
    public enum State {
        Waiting(0),
        Running(1),
        Paused(2),
        Finish(3),
        PartFinish(4),
        Fail(-1),
        ;

        private final int code;

        State(int code) {
            this.code = code;
        }

        public static State parseFrom(int code) {
            for (State state : State.values()) {
                if (state.code() == code) {
                    return state;
                }
            }
            // An unrecognized code is read as Fail, so it looks the same as a real -1.
            return Fail;
        }

        public int code() {
            return code;
        }
    }
}
