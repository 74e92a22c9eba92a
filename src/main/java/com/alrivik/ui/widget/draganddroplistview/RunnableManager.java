package com.alrivik.ui.widget.draganddroplistview;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 用于管理Runnable任务队列
 * */
public class RunnableManager extends Thread{

    private DragAndDropListViewWrapper listViewWrapper;

    /**
     * Unbounded queue, so offer() always succeeds.
     */
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    public RunnableManager(DragAndDropListViewWrapper listViewWrapper) {
        this.listViewWrapper = listViewWrapper;
    }

    /**
     * Null tasks are dropped silently rather than queued.
     */
    public void postRunnable(Runnable runnable) {
        if (runnable != null) {
            taskQueue.offer(runnable);
        }
    }

    /**
     * Runs the posted tasks in order on this thread, waiting for the next one, until interrupted.
     */
    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                taskQueue.take().run();
            }
        } catch (InterruptedException e) {
            // interrupted while waiting: the manager stops
        }
    }

    public DragAndDropListViewWrapper getListViewWrapper() {
        return listViewWrapper;
    }

    /**
     * The wrapper can be swapped at any time through this setter.
     */
    public void setListViewWrapper(DragAndDropListViewWrapper listViewWrapper) {
        this.listViewWrapper = listViewWrapper;
    }
}
