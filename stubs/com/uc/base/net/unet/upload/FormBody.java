// Stand-in for the UC network SDK's form body (com.uc.base.net.unet.upload): fields encoded as
// application/x-www-form-urlencoded, in the order added, sent by quick.Http.post.
package com.uc.base.net.unet.upload;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class FormBody {
    private final String encoded;

    private FormBody(String encoded) {
        this.encoded = encoded;
    }

    public byte[] bytes() {
        return encoded.getBytes(StandardCharsets.UTF_8);
    }

    public static class Builder {
        private final StringBuilder fields = new StringBuilder();

        public Builder add(String name, String value) {
            if (fields.length() > 0) {
                fields.append('&');
            }
            fields.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
            return this;
        }

        public FormBody build() {
            return new FormBody(fields.toString());
        }
    }
}
