// Stand-in for the OSS SDK's OSSClient (com.alibaba.sdk.android.oss): writes an object to the object
// storage server over HTTP (OkHttp). Each PUT carries Date and Content-Type, and an Authorization
// header made by the app's signer from the string to sign: verb, Content-MD5 (empty), Content-Type,
// Date, with STS credentials the x-oss-security-token header, and /bucket/key, one to a line. The
// object's address is bucket.endpoint/key, or endpoint/bucket/key where the endpoint is an IP address.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads run on one shared pool of three threads with a default OkHttp client, and each PUT is
 * sent once with no retry. The SDK's client is set up through its client configuration, which sets
 * timeouts and retries. The whole object is read into memory before it is sent. On a failed
 * response, only the XML Code element is taken from the body. The exception's message is the HTTP
 * status text, not the server's own message. A client-side failure is reported as a
 * ClientException carrying the cancellation text or the exception's message.
 */
public class OSSClient {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Pattern ERROR_CODE = Pattern.compile("<Code>([^<]*)</Code>");

    private final Context context;
    private final String endpoint;
    private final OSSCustomSignerCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCustomSignerCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        task.setFuture(EXECUTOR.submit(() -> putObject(request, callback, task)));
        return task;
    }

    private void putObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback,
            OSSAsyncTask<PutObjectResult> task) {
        try {
            final byte[] data = readAll(request);
            String contentType = context.getContentResolver().getType(request.getUploadUri());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
            String securityToken = credentialProvider instanceof OSSStsTokenCredentialProvider
                    ? ((OSSStsTokenCredentialProvider) credentialProvider).getSecurityToken() : null;
            // The x-oss- headers are signed in name order, as the object store checks them.
            Map<String, String> signedHeaders = new TreeMap<>();
            if (request.getMetadata() != null) {
                for (Map.Entry<String, Object> header : request.getMetadata().getRawMetadata().entrySet()) {
                    if (header.getValue() != null) {
                        signedHeaders.put(header.getKey().toLowerCase(Locale.ROOT), String.valueOf(header.getValue()));
                    }
                }
            }
            if (securityToken != null) {
                signedHeaders.put("x-oss-security-token", securityToken);
            }
            StringBuilder ossHeaders = new StringBuilder();
            for (Map.Entry<String, String> header : signedHeaders.entrySet()) {
                if (header.getKey().startsWith("x-oss-")) {
                    ossHeaders.append(header.getKey()).append(':').append(header.getValue()).append('\n');
                }
            }
            String authorization = credentialProvider.signContent("PUT\n\n" + contentType + "\n" + date + "\n" + ossHeaders + resource);

            String scheme = endpoint.startsWith("http://") ? "http://" : "https://";
            String host = endpoint.replaceFirst("^https?://", "").replaceAll("/+$", "");
            // An address by IP has no bucket sub-domain: the bucket goes first in the path.
            okhttp3.HttpUrl endpointUrl = okhttp3.HttpUrl.parse(scheme + host);
            String url = endpointUrl != null && isIpAddress(endpointUrl.host()) ? scheme + host + resource
                    : scheme + request.getBucketName() + "." + host + "/" + request.getObjectKey();

            RequestBody body = new ProgressBody(MediaType.parse(contentType), data, request);
            Request.Builder builder = new Request.Builder().url(url).put(body)
                    .header("Date", date)
                    .header("Content-Type", contentType)
                    .header("Authorization", authorization == null ? "" : authorization);
            for (Map.Entry<String, String> header : signedHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            Request httpRequest = builder.build();
            Call call = HTTP.newCall(httpRequest);
            task.setCall(call);
            try (Response response = call.execute()) {
                String requestId = response.header("x-oss-request-id");
                if (response.isSuccessful()) {
                    callback.onSuccess(request, new PutObjectResult(response.code(), requestId, response.header("ETag")));
                } else {
                    String raw = response.body() != null ? response.body().string() : "";
                    Matcher m = ERROR_CODE.matcher(raw);
                    String errorCode = m.find() ? m.group(1) : String.valueOf(response.code());
                    callback.onFailure(request, null,
                            new ServiceException(response.code(), response.message(), errorCode, requestId, raw));
                }
            }
        } catch (IOException | RuntimeException e) {
            String message = task.isCanceled() ? "Task is cancelled!" : e.getMessage();
            callback.onFailure(request, new ClientException(message, e), null);
        }
    }

    private static boolean isIpAddress(String host) {
        return host.matches("[0-9.]+") || host.contains(":");
    }

    private byte[] readAll(PutObjectRequest request) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(request.getUploadUri())) {
            if (in == null) {
                throw new IOException("cannot open " + request.getUploadUri());
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Sends the bytes in pieces, telling the request's progress callback after each one. */
    private static final class ProgressBody extends RequestBody {
        private final MediaType type;
        private final byte[] data;
        private final PutObjectRequest request;

        ProgressBody(MediaType type, byte[] data, PutObjectRequest request) {
            this.type = type;
            this.data = data;
            this.request = request;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return data.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            int offset = 0;
            while (offset < data.length) {
                int n = Math.min(8192, data.length - offset);
                sink.write(data, offset, n);
                offset += n;
                if (progress != null) {
                    progress.onProgress(request, offset, data.length);
                }
            }
        }
    }
}
