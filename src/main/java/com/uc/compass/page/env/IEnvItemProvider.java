package com.uc.compass.page.env;

/** One item of the pages' environment: its name in compass.env, its value and its change event. */
public interface IEnvItemProvider<T> {
    String getJSItemName();

    String envItemDispatchEventJs(T value);

    T getEnvItemValue();

    String getJSItemValue(T value);
}
