/*
 * Writes strings to files. writeFile and writeStringToFile open a stream through openOutputStream,
 * encode the text with toBytes inside writeString, and then close the stream. When a null charset
 * or charset name is given, the nested Charsets helpers fall back to the platform default. Each
 * method body runs only when InstrumentAPI reports no support for its key on $surgeonFlag.
 * Otherwise surgeon$dispatch receives the arguments, and its result is returned in place of the
 * body's.
 */
package com.bririlin.skcamera.util;

import androidx.annotation.RestrictTo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SKFileUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(40254715);
    }

    SKFileUtils() {
    }

    public static class Charsets {
        private static transient ISurgeon $surgeonFlag;
        public static final Charset ISO_8859_1;
        public static final Charset US_ASCII;
        public static final Charset UTF_16;
        public static final Charset UTF_16BE;
        public static final Charset UTF_16LE;
        public static final Charset UTF_8;

        static {
            ReportUtil.addClassCallTime(1989263980);
            ISO_8859_1 = StandardCharsets.ISO_8859_1;
            US_ASCII = StandardCharsets.US_ASCII;
            UTF_16 = StandardCharsets.UTF_16;
            UTF_16BE = StandardCharsets.UTF_16BE;
            UTF_16LE = StandardCharsets.UTF_16LE;
            UTF_8 = StandardCharsets.UTF_8;
        }

        private Charsets() {
        }

        public static Charset charsetForName( String charsetName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Charset) surgeon.surgeon$dispatch("2", new Object[]{charsetName});
            }
            // A null name gives the JVM default charset. An unknown or malformed name makes
            // Charset.forName throw instead of falling back.
            return charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
        }

        public static Charset charsetOrDefault( Charset charset) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Charset) surgeon.surgeon$dispatch("1", new Object[]{charset});
            }
            return charset == null ? Charset.defaultCharset() : charset;
        }
    }

    public static void closeQuietly( Closeable closeable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{closeable});
        } else if (closeable != null) {
            // Only IOException is swallowed here; runtime exceptions thrown by close still
            // propagate to the caller.
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static byte[] toBytes( String data,  Charset encoding) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (byte[]) surgeon.surgeon$dispatch("6", new Object[]{data, encoding});
        }
        // A null data throws NullPointerException here. writeString checks for null before it
        // calls this, and it passes a non-null charset from charsetOrDefault.
        return data.getBytes(encoding);
    }

    public static FileOutputStream openOutputStream( File file, boolean append) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (FileOutputStream) surgeon.surgeon$dispatch("4", new Object[]{file, Boolean.valueOf(append)});
        } else if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            } else if (!file.canWrite()) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            // mkdirs also returns false when the directory already exists, so the isDirectory test
            // keeps that case from failing; an exception is thrown only when the parent is still
            // not a directory. A bare file name has a null parent, and no directory is created for
            // it.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        return new FileOutputStream(file, append);
    }

    public static void writeString( String data,  OutputStream dst,
                                    Charset encoding) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{data, dst, encoding});
        } else if (data != null) {
            // A null encoding becomes the platform default charset before the string is encoded.
            dst.write(toBytes(data, Charsets.charsetOrDefault(encoding)));
        }
    }

    public static void writeFile(File file,  String data) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{file, data});
        } else {
            // Always overwrites the file, because append is false, and always encodes with the
            // platform default charset.
            writeStringToFile(file, data, Charset.defaultCharset(), false);
        }
    }

    public static void writeStringToFile(File file,  String data,
                                         Charset encoding, boolean append) throws IOException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{file, data, encoding, Boolean.valueOf(append)});
            return;
        }
        OutputStream stream = null;
        try {
            stream = openOutputStream(file, append);
            // The file is opened before the null check in writeString. A null data therefore still
            // creates the file, or truncates it when append is false, and writes no bytes.
            writeString(data, stream, encoding);
            // Closing inside the try lets a failed close reach the caller as an IOException. The
            // finally then covers the case where opening or writing threw first; if opening
            // failed, stream is still null, and closeQuietly ignores null.
            stream.close();
        } finally {
            closeQuietly(stream);
        }
    }
}
