// Stand-in for libpag (the PAG animation renderer), which no registry here serves: a PAG file is
// only named by its path; there is no native renderer to decode it.
package org.libpag;

public class PAGFile {
    private final String mPath;

    private PAGFile(String path) {
        mPath = path;
    }

    /** The file at the path, or null when there is none. */
    public static PAGFile Load(String path) {
        return path == null || !new java.io.File(path).isFile() ? null : new PAGFile(path);
    }

    public String path() {
        return mPath;
    }
}
