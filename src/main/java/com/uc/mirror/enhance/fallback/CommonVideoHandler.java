/*
 * Builds the response from the filepath parameter and the Range header: a missing file gives 404,
 * an unparseable range falls back to the whole file as 200, a start past the end gives 416, and
 * otherwise a stream positioned at the start goes to NanoHTTPD with an exact byte count.
 */
package com.uc.mirror.enhance.fallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

/** Serves the local video file named by the request's filepath, whole or the byte range asked for. */
class CommonVideoHandler {

    Response service(String serverUrl, Map<String, String> headers, Map<String, String> parms) {
        String path = parms.get("filepath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "not found");
        }
        // Only type=ts is sent as MPEG-TS; any other or missing type is labelled MP4.
        String mime = "ts".equals(parms.get("type")) ? "video/mp2t" : "video/mp4";
        long length = file.length();
        long start = 0;
        long end = length - 1;
        String range = headers.get("range");
        boolean partial = range != null && range.startsWith("bytes=");
        if (partial) {
            // Drops the six characters of "bytes=" and splits once, so "100-" gives ["100", ""]
            // and "-200" gives ["", "200"].
            String[] parts = range.substring(6).split("-", 2);
            try {
                if (!parts[0].isEmpty()) {
                    start = Long.parseLong(parts[0].trim());
                    // An explicit end is clamped to the last byte: for a 1000-byte file,
                    // bytes=100-5000 serves 100 to 999.
                    if (parts.length > 1 && !parts[1].trim().isEmpty()) end = Math.min(end, Long.parseLong(parts[1].trim()));
                } else if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                    // A suffix range counts from the end: bytes=-200 on 1000 bytes starts at 800,
                    // and a suffix longer than the file starts at 0.
                    start = Math.max(0, length - Long.parseLong(parts[1].trim()));
                }
            } catch (NumberFormatException e) {
                partial = false;
                start = 0;
            }
            if (start > end) {
                Response res = newFixedLengthResponse(Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                res.addHeader("Content-Range", "bytes */" + length);
                return res;
            }
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // A short skip counts as an error, and the stream is closed here because no response
            // takes it over.
            if (in.skip(start) != start) {
                in.close();
                return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "");
            }
            // Both ends are inclusive, so 800 to 999 is 200 bytes.
            long count = end - start + 1;
            Response res = newFixedLengthResponse(partial ? Status.PARTIAL_CONTENT : Status.OK, mime, in, count);
            res.addHeader("Accept-Ranges", "bytes");
            if (partial) {
                res.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            return res;
        } catch (IOException e) {
            return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", e.getMessage());
        }
    }
}
