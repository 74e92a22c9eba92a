package com.alrivik.feature.study.main.config;

/** A set of the camera's options, each named by an Option of its value's type. */
public interface Config {
    /** An option's key: its name; two options of one name are the same option. */
    final class Option<T> {
        private final String mId;

        private Option(String id) {
            mId = id;
        }

        public static <T> Option<T> create(String id) {
            return new Option<>(id);
        }

        public String getId() {
            return mId;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Option && mId.equals(((Option<?>) o).mId);
        }

        @Override
        public int hashCode() {
            return mId.hashCode();
        }
    }
}
