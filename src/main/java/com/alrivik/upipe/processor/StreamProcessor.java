package com.alrivik.upipe.processor;

import android.content.Context;

import com.alrivik.upipe.graph.GraphInfo;
import com.galvetro.upipe.UpipeStreamProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A unit that runs a model graph over the upipe engine (UpipeStreamProcessor): each input (named
 * packets and frames) is stamped, and the graph's outputs come back by their stream names with that
 * stamp. Without a graph or the engine's native library the unit is in ERROR and takes nothing.
 */
public class StreamProcessor extends UpipeProcessor<StreamProcessor, Map<String, Object>> {
    /** Told of an output stream's value and the timestamp of the input it came from. */
    public interface OutputCallback {
        void onResult(Object result, long timestamp);
    }

    private static final class Output {
        final String stream;
        final OutputCallback callback;
        final Class<?> type;

        Output(String stream, OutputCallback callback, Class<?> type) {
            this.stream = stream;
            this.callback = callback;
            this.type = type;
        }
    }

    private final List<Output> outputs = new ArrayList<>();
    private final Runnable timeoutTask = () -> setState(STATE.TIMEOUT);
    private UpipeStreamProcessor engine;

    public StreamProcessor(Context context) {
        super(context);
    }

    @Override
    protected StreamProcessor self() {
        return this;
    }

    /** Takes the graph's output stream of that name, of that type. */
    public StreamProcessor addOutputStream(String stream, OutputCallback callback, Class<?> type) {
        outputs.add(new Output(stream, callback, type));
        return this;
    }

    @Override
    protected void onGraphLoaded(GraphInfo info) {
        if (info == null) {
            setState(STATE.ERROR);
            return;
        }
        try {
            engine = new UpipeStreamProcessor(context, info.graphPath, null, info.searchPath);
            for (Output output : outputs) {
                addCallback(engine, output);
            }
            if (engine.start() != 0) {
                setState(STATE.ERROR);
            }
        } catch (UnsatisfiedLinkError | RuntimeException e) {
            // the engine's native library is not in this build
            if (engine != null) {
                engine.release();
            }
            engine = null;
            setState(STATE.ERROR);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addCallback(UpipeStreamProcessor engine, Output output) {
        engine.addCallbackWithTimeStamp(output.stream, (value, timestamp) -> post(() -> {
            removeCallbacks(timeoutTask);
            output.callback.onResult(value, timestamp);
        }), (Class) output.type);
    }

    @Override
    protected long processSync(Map<String, Object> input) {
        if (engine == null || getState() != STATE.READY) {
            return 0;
        }
        long timestamp = engine.addPacketsWithTimestamp(input);
        if (timestamp > 0 && timeoutMillis > 0) {
            removeCallbacks(timeoutTask);
            postDelayed(timeoutTask, timeoutMillis);
        }
        return timestamp;
    }

    @Override
    protected void process(Map<String, Object> input) {
        processSync(input);
    }

    @Override
    protected void onStop() {
        removeCallbacks(timeoutTask);
        if (engine != null) {
            engine.close();
        }
    }

    @Override
    protected void onRelease() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }
}
