package com.alrivik.upipe.graph;

import java.io.File;

/**
 * Where a pipeline's graph is: an asset of the app, or a file (graphPath) in a folder that also holds
 * the files it names (searchPath).
 */
public class GraphInfo {
    public String graphAsset;
    public String graphPath;
    public String searchPath;

    /** The graph of that file in that folder. */
    public static GraphInfo fromFile(String dir, String fileName) {
        GraphInfo info = new GraphInfo();
        info.searchPath = dir;
        info.graphPath = new File(dir, fileName).getPath();
        return info;
    }
}
