package com.uc.base.net.unet;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URI;

public class HttpUrl {
    private String mUrl = null;

    static {
        ReportUtil.addClassCallTime(1445770114);
    }

    private HttpUrl(String url) {
        this.mUrl = url;
    }

    public boolean isHttpUrl() {
        return this.mUrl != null && this.mUrl.length() > 6 && this.mUrl.substring(0, 7).equalsIgnoreCase("http://");
    }

    public boolean isHttpsUrl() {
        return this.mUrl != null && this.mUrl.length() > 7 && this.mUrl.substring(0, 8).equalsIgnoreCase("https://");
    }

    public boolean isFtpUrl() {
        return this.mUrl != null && this.mUrl.length() > 5 && this.mUrl.substring(0, 6).equalsIgnoreCase("ftp://");
    }

    public boolean isHttpOrHttpsUrl() {
        return this.isHttpUrl() || this.isHttpsUrl();
    }

    public boolean isValid() {
        return this.mUrl != null && this.mUrl.length() != 0 && (this.isHttpUrl() || this.isHttpsUrl() || this.isFtpUrl());
    }

    public String url() {
        return this.mUrl;
    }

    public HttpUrl relativeToAbsoluteUrl(String context) {
        if (this.isValid()) {
            return this;
        } else {
            try {
                this.mUrl = URI.create(context).resolve(this.mUrl).toString();
            } catch (Exception e) {
                // keep the current url when it cannot be resolved
            }
            return this;
        }
    }

    public HttpUrl replaceSpace() {
        if (TextUtils.isEmpty(this.mUrl)) {
            return this;
        }
        if (this.mUrl.contains(" ")) {
            // Only literal spaces become %20; all other characters are left as they are.
            this.mUrl = this.mUrl.replaceAll(" ", "%20");
        }
        return this;
    }

    @Override
    public String toString() {
        return this.url();
    }

    public static HttpUrl get(String url) {
        return (new HttpUrl.Builder()).url(url).build();
    }

    public static class Builder {
        private String url = "";

        static {
            ReportUtil.addClassCallTime(826884893);
        }

        public HttpUrl.Builder url(String url) {
            if (url == null) {
                url = "";
            }
            if (!url.startsWith("http") && !url.matches("(?s)[a-zA-Z][a-zA-Z0-9+.-]*://.*") && !url.startsWith("/") && !url.startsWith(".")) {
                url = "http://" + url;
            }
            this.url = url;
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(url);
        }
    }
}
