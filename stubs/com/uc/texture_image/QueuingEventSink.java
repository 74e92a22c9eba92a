// Stand-in for the Flutter plugins' QueuingEventSink (com.uc.texture_image), which the first commit lacks:
// an event sink that keeps the events sent while no page listens and hands them on, in order, to the
// page's sink once it listens.
package com.uc.texture_image;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.List;

public final class QueuingEventSink implements EventChannel.EventSink {
    private EventChannel.EventSink delegate;
    private final List<Object[]> queue = new ArrayList<>();
    private boolean done;

    public void setDelegate(EventChannel.EventSink delegate) {
        this.delegate = delegate;
        flush();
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
        flush();
    }

    private void flush() {
        if (delegate == null) {
            return;
        }
        for (Object[] event : queue) {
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
