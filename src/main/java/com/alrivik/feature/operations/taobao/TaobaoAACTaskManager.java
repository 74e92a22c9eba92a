package com.alrivik.feature.operations.taobao;

/**
 * The Taobao watch task (TaobaoNuTaskCmsData): while it runs, videos played count for it, and the
 * player shows its entry. It runs from the task's start until it ends.
 */
public final class TaobaoAACTaskManager {
    public static final TaobaoAACTaskManager INSTANCE = new TaobaoAACTaskManager();

    private volatile boolean active;

    private TaobaoAACTaskManager() {
    }

    public boolean isTaskActive() {
        return active;
    }

    public void startTask() {
        active = true;
    }

    public void endTask() {
        active = false;
    }
}
