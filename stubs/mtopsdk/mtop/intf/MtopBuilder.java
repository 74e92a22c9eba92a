// Stand-in for the mtop gateway SDK's MtopBuilder (mtopsdk.mtop.intf): sends one API call to the
// gateway (a form POST of its data to <gateway>/<api name>/<version>/, with the given headers and the
// ttid) over OkHttp, and reads the gateway's envelope into an MtopResponse. The gateway's address is
// the setting "mtop.server.url" (a system property pointing at this machine); with none, or when the
// gateway cannot be reached, the response is a network error, as on a device without network. An
// asynchronous call runs on its own thread and tells its listeners the headers, then its end.
// useWua (the security guard's device token) adds nothing here.
package mtopsdk.mtop.intf;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopHeaderEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MtopBuilder {
    public static final String SERVER_URL_SETTING = "mtop.server.url";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final MtopRequest request;
    private final String ttid;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private MtopListener listener;

    MtopBuilder(MtopRequest request, String ttid) {
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public MtopBuilder useWua() {
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopResponse syncRequest() {
        String server = System.getProperty(SERVER_URL_SETTING);
        if (server == null || server.isEmpty()) {
            return new MtopResponse(-1, null, null);
        }
        String url = server.replaceAll("/+$", "") + "/" + request.getApiName() + "/" + request.getVersion() + "/";
        Request.Builder builder = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("data", request.getData()).build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (ttid != null) {
            builder.header("x-ttid", ttid);
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            return new MtopResponse(response.code(), response.headers().toMultimap(),
                    response.body() == null ? null : response.body().string());
        } catch (IOException | IllegalArgumentException e) {
            return new MtopResponse(-1, null, null);
        }
    }

    public ApiID asyncRequest() {
        final MtopListener target = listener;
        Future<?> future = EXECUTOR.submit(() -> {
            MtopResponse response = syncRequest();
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (target instanceof MtopCallback.MtopHeaderListener) {
                ((MtopCallback.MtopHeaderListener) target).onHeader(
                        new MtopHeaderEvent(response.getResponseCode(), response.getHeaderFields()), null);
            }
            if (target instanceof MtopCallback.MtopFinishListener) {
                ((MtopCallback.MtopFinishListener) target).onFinished(new MtopFinishEvent(response), null);
            }
        });
        return new ApiID(() -> future.cancel(true));
    }
}
