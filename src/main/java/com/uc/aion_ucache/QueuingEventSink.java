package com.uc.aion_ucache;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.EventChannel;

/**
 * An event sink that holds the events sent while no page listens (no delegate) and hands them on,
 * in order, once one does; then each event goes on at once.
 */
final class QueuingEventSink implements EventChannel.EventSink {
    private EventChannel.EventSink delegate;
    private final List<Object> queue = new ArrayList<>();
    private boolean done;

    public void setDelegate(EventChannel.EventSink delegate) {
        this.delegate = delegate;
        maybeFlush();
    }

    @Override
    public void success(Object event) {
        enqueue(new Object[]{"success", event});
    }

    @Override
    public void error(String code, String message, Object details) {
        enqueue(new Object[]{"error", code, message, details});
    }

    @Override
    public void endOfStream() {
        enqueue(new Object[]{"end"});
        done = true;
    }

    private void enqueue(Object[] event) {
        if (done) {
            return;
        }
        queue.add(event);
        maybeFlush();
    }

    private void maybeFlush() {
        if (delegate == null) {
            return;
        }
        for (Object item : queue) {
            Object[] event = (Object[]) item;
            if ("success".equals(event[0])) {
                delegate.success(event[1]);
            } else if ("error".equals(event[0])) {
                delegate.error((String) event[1], (String) event[2], event[3]);
            } else {
                delegate.endOfStream();
            }
        }
        queue.clear();
    }
}
