package com.alrivik.feature.study.edit.tool.listener;

/** Told how a sign-in, a phone check or a phone binding that a feature asked for ended. */
public interface ILoginListener {
    default void onLogin() {
    }

    default void onLoginCancel() {
    }

    default void onAuthSuccess() {
    }

    default void onAuthCancel() {
    }

    default void onBindingSuccess() {
    }
}
