package com.bririlin.sanxia.scene;

import android.content.Context;

import com.uc.sanxia.strategy.Strategy;
import com.uc.sanxia.task.TaskFactory;

/**
 * A traffic scene: a kind of the app's requests (web pages, downloads) with the order its waiting
 * requests run in and the factory of their runners; each request is tagged before it is sent.
 */
public abstract class NormalScene<T> {
    private final Context context;
    private final String name;
    private final Strategy strategy;
    private final TaskFactory taskFactory;

    protected NormalScene(Context context, String name, Strategy strategy, TaskFactory taskFactory) {
        this.context = context;
        this.name = name;
        this.strategy = strategy;
        this.taskFactory = taskFactory;
    }

    /** Tags a request of this scene before it is sent; gives the request to send. */
    public abstract T onBeforeRequest(T request);
}
