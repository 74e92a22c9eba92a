package com.alrivik.feature.searchpage.mellazo.imagepicker;

/**
 * A picture picked in the AI picture panel's image picker: its address (a file URI or a web
 * address), its path on the device and where it was picked from ("album", "camera" ...).
 */
public class MellaZoPickImageData {

    public String url;

    public String path;

    public String source;

    public MellaZoPickImageData(String url, String path, String source) {
        this.url = url;
        this.path = path;
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
