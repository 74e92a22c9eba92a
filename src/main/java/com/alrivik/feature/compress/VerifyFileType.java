package com.alrivik.feature.compress;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The archive format of a file as its first bytes give it: "ZIP" (PK\3\4, or an empty or spanned
 * archive's PK\5\6 / PK\7\8), "RAR" (Rar!\x1a\7), or "" when neither or unreadable.
 */
public final class VerifyFileType {
    private VerifyFileType() {
    }

    public static String getFileType(String fileName) {
        byte[] head = new byte[7];
        int read;
        try (InputStream in = new FileInputStream(fileName)) {
            read = in.read(head);
        } catch (IOException | RuntimeException e) {
            return "";
        }
        if (read >= 4 && head[0] == 'P' && head[1] == 'K'
                && ((head[2] == 3 && head[3] == 4) || (head[2] == 5 && head[3] == 6) || (head[2] == 7 && head[3] == 8))) {
            return "ZIP";
        }
        if (read >= 7 && head[0] == 'R' && head[1] == 'a' && head[2] == 'r' && head[3] == '!'
                && head[4] == 0x1a && head[5] == 0x07) {
            return "RAR";
        }
        return "";
    }
}
