/*
 * Rewrites the playlist line by line in memory and sends it whole. Blank lines, # tags and lines
 * that already hold a URL pass through unchanged, and every other line is taken as a segment path.
 * A read error anywhere gives 500 instead of a partial playlist.
 */
package com.uc.mirror.enhance.fallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

/**
 * Serves a local m3u8 playlist named by the request's filepath, each segment line pointed at this
 * server (its path taken beside the playlist when relative).
 */
class M3u8RequestHandler {

    Response service(String serverUrl, Map<String, String> headers, Map<String, String> parms) {
        String path = parms.get("filepath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "not found");
        }
        // A missing from is passed on as an empty string, not null.
        String from = parms.get("from") == null ? "" : parms.get("from");
        StringBuilder out = new StringBuilder();
        // Try-with-resources closes the reader on both success and error.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#") || t.contains("://")) {
                    out.append(line).append('\n');
                } else {
                    // A leading slash marks an absolute path; anything else is resolved against
                    // the playlist's folder, so seg1.ts beside /sdcard/v/a.m3u8 becomes
                    // /sdcard/v/seg1.ts.
                    File seg = t.startsWith("/") ? new File(t) : new File(file.getParentFile(), t);
                    out.append(VideoLocalServer.formatM3u8Url(serverUrl, "ts", "ts", seg.getAbsolutePath(), from));
                }
            }
        } catch (IOException e) {
            return newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", e.getMessage());
        }
        return newFixedLengthResponse(Status.OK, "application/vnd.apple.mpegurl", out.toString());
    }
}
