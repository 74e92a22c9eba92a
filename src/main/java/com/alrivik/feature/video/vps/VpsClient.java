package com.alrivik.feature.video.vps;

import com.alrivik.feature.video.vps.error.VpsError;
import com.alrivik.feature.video.vps.model.response.EpisodesInfo;
import com.alrivik.feature.video.vps.model.response.EpisodesItemInfo;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The client of the video parse service (VPS): a page's episode list and an episode page's video
 * addresses, asked of the service at the address that the remote config gives
 * ("cms_vps_server_url"); with none set, every request fails (code -1; -2 no answer, -3 a bad one). Answers come on
 * the main thread.
 */
public class VpsClient {
    private static final VpsClient INSTANCE = new VpsClient();

    public static VpsClient getInstance() {
        return INSTANCE;
    }

    /** The episodes of the show that the page plays: {"episodes_info":[{"title","episodes":[{"name","url"}]}]}. */
    public void requestEpisodesInfo(String pageUrl, IVpsEpisodesInfoCallback callback) {
        request("episodes", pageUrl, callback::onVpsRequestFailure, json -> {
            List<EpisodesInfo> result = new ArrayList<>();
            JSONArray infos = json.optJSONArray("episodes_info");
            for (int i = 0; infos != null && i < infos.length(); i++) {
                JSONObject info = infos.getJSONObject(i);
                EpisodesInfo episodesInfo = new EpisodesInfo();
                episodesInfo.title = info.optString("title");
                episodesInfo.episodes = new ArrayList<>();
                JSONArray items = info.optJSONArray("episodes");
                for (int j = 0; items != null && j < items.length(); j++) {
                    EpisodesItemInfo item = new EpisodesItemInfo();
                    item.name = items.getJSONObject(j).optString("name");
                    item.url = items.getJSONObject(j).optString("url");
                    episodesInfo.episodes.add(item);
                }
                result.add(episodesInfo);
            }
            callback.onVpsRequestSuccess(result);
        });
    }

    /** The video addresses of one episode's page: {"title","videos":["..."]}. */
    public void requestEpisodesVideoInfo(String pageUrl, IVpsEpisodesVideoInfoCallback callback) {
        request("video", pageUrl, callback::onVpsRequestFailure, json -> {
            ArrayList<String> videos = new ArrayList<>();
            JSONArray array = json.optJSONArray("videos");
            for (int i = 0; array != null && i < array.length(); i++) {
                videos.add(array.getString(i));
            }
            callback.onVpsRequestSuccess(json.optString("title"), videos);
        });
    }

    private interface Failure {
        void onFailure(VpsError error);
    }

    private interface Success {
        void onSuccess(JSONObject json) throws Exception;
    }

    private void request(String path, String pageUrl, Failure failure, Success success) {
        String server = CMSServiceUtil.getStringConfig("cms_vps_server_url", "");
        if (StringUtils.isEmpty(server)) {
            ThreadManager.post(() -> failure.onFailure(new VpsError(-1, "no video parse service")));
            return;
        }
        ThreadManager.post(ThreadManager.THREAD_WORK, () -> {
            JSONObject json;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(server + "/" + path + "?url="
                        + URLEncoder.encode(pageUrl, "UTF-8")).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() != 200) {
                    int code = conn.getResponseCode();
                    ThreadManager.post(() -> failure.onFailure(new VpsError(-2, "http " + code)));
                    return;
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    json = new JSONObject(out.toString("UTF-8"));
                }
            } catch (Exception e) {
                ThreadManager.post(() -> failure.onFailure(new VpsError(-2, String.valueOf(e.getMessage()))));
                return;
            }
            JSONObject answer = json;
            ThreadManager.post(() -> {
                try {
                    success.onSuccess(answer);
                } catch (Exception e) {
                    failure.onFailure(new VpsError(-3, String.valueOf(e.getMessage())));
                }
            });
        });
    }
}
