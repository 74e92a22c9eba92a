// Stand-in for the Flutter engine's FlutterShellArgs (io.flutter.embedding.engine): the engine's start
// arguments.
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.List;

public class FlutterShellArgs {
    private final List<String> args = new ArrayList<>();

    public FlutterShellArgs(String[] args) {
        for (String arg : args) {
            this.args.add(arg);
        }
    }

    public void add(String arg) {
        args.add(arg);
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
