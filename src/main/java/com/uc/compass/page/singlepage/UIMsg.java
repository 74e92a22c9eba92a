package com.uc.compass.page.singlepage;

import java.util.HashMap;

/** The messages between a compass container and its host's UI: events it reports and commands it takes, with their parameters. */
public class UIMsg {
    public static class Params extends HashMap<String, Object> {
        /** The value under key if it is of that type, else the default (also for no params). */
        public static <T> T fetch(java.util.Map<String, Object> params, String key, Class<T> type, T defaultValue) {
            Object value = params != null ? params.get(key) : null;
            return type.isInstance(value) ? type.cast(value) : defaultValue;
        }
    }

    /** Takes a container's events (its host). */
    public interface Event {
        void handleEvent(int action, Params params, Params feedbackParams);
    }

    /** Takes the commands sent to a container. */
    public interface Command {
        void handleCommand(int command, Params params, Params feedbackParams);
    }

    /** A container that hands the commands sent to it on to the commands registered with it. */
    public interface CommandRegistry {
        void addCommand(Command command);

        void removeCommand(Command command);

        void handleCommand(int command, Params params, Params feedbackParams);
    }
}
