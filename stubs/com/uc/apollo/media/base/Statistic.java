// Stand-in for the Apollo media SDK's statistics (com.uc.apollo.media.base): the players' stat records go
// to the outputters added here; with no native engine (not in this build) no player writes one.
package com.uc.apollo.media.base;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Statistic {
    private static final CopyOnWriteArrayList<Outputter> sOutputters = new CopyOnWriteArrayList<>();

    private Statistic() {
    }

    public interface Outputter {
        void write(int what, Map<String, String> params);
    }

    public static void addOutputter(Outputter outputter) {
        if (outputter != null) {
            sOutputters.addIfAbsent(outputter);
        }
    }

    public static void removeOutputter(Outputter outputter) {
        sOutputters.remove(outputter);
    }
}
