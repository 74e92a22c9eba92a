/*
 * Uploads a sorted map of string pairs to a collection endpoint over HTTP and reports whether the
 * server acknowledged it. report builds a signed URL with buildUrl and turns the map into text
 * with buildPayload. encodeBody then compresses and encodes that text, report posts it, and
 * parseResponse judges the reply. Each stage records a progress or failure label through
 * BaseBiz.recordStat. The static requestSeq gives each request a new sequence number, and the
 * ProductInfo given to the constructor supplies the utdid, the version and the serialized product
 * header.
 */
package cn.cytetor.acs.net;

import cn.cytetor.acs.AcsGlobals;
import cn.cytetor.acs.BaseBiz;
import cn.cytetor.acs.EncodeUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WaReportChannel extends ReportChannel {
	public static final String TAG = "InfoUploader";
	public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
	/**
	 * Incremented before use, so the first URL carries vno=2017; it is static and therefore shared
	 * by all instances.
	 */
	public static int requestSeq = 2016;
	public static final String DEFAULT_URL = "https://collect.example";
	/**
	 * Base address used by buildUrl; because it is mutable, changing it redirects later reports.
	 */
	public static String reportUrl = DEFAULT_URL;

	public static final String SEPARATOR = "`";
	public static final String LT_PREFIX = "lt=";
	public static final String NEWLINE = "\n";
	public ProductInfo productInfo;

	static {
		ReportUtil.addClassCallTime(1864973764);
	}

	/**
	 * Builds
	 * <reportUrl>/collect?app=<package>&uuid=<utdid>&vno=<seq>&ver=<acsVersion>&ucm=1&chk=<checksum>.
	 * Only utdid is URL-encoded, and it is appended raw if UTF-8 is reported as unsupported. Each
	 * call uses up one sequence number.
	 */
	private String buildUrl() {
		StringBuilder urlStr = new StringBuilder();
		urlStr.append(reportUrl).append("/collect?app=");
		String appPackageName = AcsGlobals.appContext
				.getPackageName();
		String utdid = this.productInfo.getUtdid();
		urlStr.append(appPackageName);
		urlStr.append("&uuid=");

		try {
			urlStr.append(URLEncoder.encode(utdid, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			urlStr.append(utdid);
		}

		urlStr.append("&vno=");
		int seq = ++requestSeq;
		// The checksum is computed over the raw utdid, not the URL-encoded one
		urlStr.append(seq).append("&ver=").append(this.productInfo.acsVersion)
				.append("&ucm=1").append("&chk=")
				.append(EncodeUtils.checksum(appPackageName + utdid
						+ seq + this.productInfo.acsVersion + "1" + SIGN_SECRET));
		return urlStr.toString();
	}

	/**
	 * Returns true only when the decoded reply is a JSON object whose "sync" field equals "ok",
	 * ignoring case. "succeed" is recorded as soon as "sync" is read, even when its value is
	 * something else. Any decode or parse error, including a reply that is not an object and fails
	 * the cast, records "json_err" and yields false.
	 */
	private boolean parseResponse(byte[] responseContent) {
		boolean flag = false;

		try {
			String responseText = EncodeUtils.decode(responseContent);
			JSONTokener tokener = new JSONTokener(responseText);
			JSONObject json = (JSONObject) tokener.nextValue();
			String sync = json.getString("sync");
			BaseBiz.recordStat("upload", "succeed");
			flag = "ok".equalsIgnoreCase(sync);
		} catch (Throwable t) {
			t.getMessage();
			BaseBiz.recordStat("upload", "json_err");
		}

		return flag;
	}

	/**
	 * Returns null if the payload or the compression step yields null, and otherwise the encoded
	 * form of the compressed payload bytes; getBytes uses the platform default charset.
	 */
	private byte[] encodeBody(TreeMap upload) {
		String payload = this.buildPayload(upload);
		if (payload == null) {
			return null;
		} else {
			byte[] bytes = payload.getBytes();
			byte[] compressedData = EncodeUtils.compress(bytes);
			if (compressedData == null) {
				return null;
			} else {
				return EncodeUtils
						.encode(compressedData);
			}
		}
	}

	/**
	 * The payload is lt=uc`<product info>, then one `key=escapedValue for each map entry, then
	 * three newlines. Iterating a TreeMap's keys gives ascending order, so keys b and a end up as
	 * `a=...`b=.... Keys are cast to String and appended as they are; only the values pass through
	 * EncodeUtils.escape.
	 */
	private String buildPayload(TreeMap upload) {
		StringBuilder payloadBuilder = new StringBuilder();
		Iterator iterator = upload.keySet().iterator();

		while (iterator.hasNext()) {
			payloadBuilder.append(SEPARATOR);
			String key = (String) iterator.next();
			payloadBuilder.append(key);
			payloadBuilder.append("=");
			payloadBuilder.append(EncodeUtils.escape(
					(String) upload.get(key)));
		}

		StringBuilder payload = new StringBuilder();
		payload.append(LT_PREFIX).append("uc")
				.append(SEPARATOR).append(this.productInfo.serialize());
		payload.append(payloadBuilder);
		payload.append(NEWLINE);
		payload.append(NEWLINE);
		payload.append(NEWLINE);
		return payload.toString();
	}

	@Override
	public boolean report(TreeMap upload) {
		if (upload != null && upload.size() != 0) {
			BaseBiz.recordStat("upload", "begin");
			HttpURLConnection connection = null;

			try {
				String url = this.buildUrl();
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoOutput(true);
				// Connecting and reading each time out after 5000 ms, and either timeout surfaces
				// as SocketTimeoutException.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setDoInput(true);
				connection.setDoOutput(true);
				// Asking for the output stream while doOutput is set makes HttpURLConnection send
				// the request as a POST.
				OutputStream outputStream = connection.getOutputStream();
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
				bufferedOutputStream.write(this.encodeBody(upload));
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
				outputStream.close();
				if (connection.getResponseCode() == 200) {
					InputStream inputStream = connection.getInputStream();
					BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];

					int read;
					while ((read = bufferedInputStream.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}

					inputStream.close();
					bufferedInputStream.close();
					boolean flag = this.parseResponse(out.toByteArray());
					return flag;
				} else {
					connection.getResponseCode();
					BaseBiz.recordStat("upload", "failed_" + connection.getResponseCode());
					return false;
				}
			} catch (SocketTimeoutException e) {
				BaseBiz.recordStat("upload", "timeout");
			} catch (Throwable t) {
				t.getMessage();
				BaseBiz.recordStat("upload", "failed" + t.getMessage());
				return false;
			} finally {
				if (null != connection) {
					connection.disconnect();
				}

			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * productInfo must be non-null, because buildUrl and buildPayload dereference it on every
	 * report.
	 */
	public WaReportChannel(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}
}
