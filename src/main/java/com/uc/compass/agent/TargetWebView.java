package com.uc.compass.agent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Base64;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.Log;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;
import com.uc.webview.export.extension.UCExtension;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView used as a CDP target, emulating a PC viewport and adjusting CDP commands and results to it.
 */
public class TargetWebView extends WebView {
  private static final String TAG;

  static {
    ReportUtil.addClassCallTime(1329046957);
    TAG = TargetWebView.class.getSimpleName();
  }

  private String mOpenerTargetId;
  private String mTargetId;
  private String mGroupId;

  // Viewport simulation for PC-like mode
  private static final boolean ENABLE_PC_VIEWPORT = true;
  private static final int DEFAULT_VIEWPORT_WIDTH = 1920;
  private static final int DEFAULT_VIEWPORT_HEIGHT = 1280;
  private int mViewportWidth = DEFAULT_VIEWPORT_WIDTH;
  private int mViewportHeight = DEFAULT_VIEWPORT_HEIGHT;
  private double mCurrentScale = 1.0;

  // Internal viewport CDP ID range: starts at min and increments, wrapping back to min after max
  // This ensures we don't conflict with normal business CDP command IDs
  private static final int VIEWPORT_CDP_ID_MAX = 2147483646;
  private static final int VIEWPORT_CDP_ID_MIN = 2147483641;
  private int mNextViewportCdpId = VIEWPORT_CDP_ID_MIN;

  // Track adjusted command IDs and their methods
  private final Map<Integer, String> mAdjustedCommandIds = new HashMap<>();

  // Track internal viewport CDP ID -> original business CDP ID mapping
  private final Map<Integer, Integer> mViewportCdpIdToBusinessId = new HashMap<>();

  // Quality value passed to UCExtension.saveWebPage for PDF generation
  private static final int PDF_ENCODING_QUALITY = 50;

  // PNG quality used when re-encoding scaled screenshots
  private static final int BITMAP_ENCODING_QUALITY = 100;

  // Page height limit passed to UCExtension.saveWebPage for PDF generation
  private static final int PDF_PAGE_HEIGHT_LIMIT = 19200;

  // Track pending Page.printToPDF commands: maps CDP command ID to CallbackListener
  // Each WebView instance has its own map, ensuring multi-instance isolation
  private final Map<Integer, CallbackListener> mPdfCallbacks = new HashMap<>();

  // whether current WebView is a popup window (opened via window.open, etc.)
  private boolean mIsPopupWindow = false;

  // whether the popup window viewport has been initialized in onPageStarted (happens only once)
  private boolean mViewportInitialized = false;

  /**
   * Holds the context of one pending Page.printToPDF. The WebView is held weakly so a pending
   * saveWebPage callback does not keep it alive; if it has been collected, no response is sent.
   */
  private static class CallbackListener {
    private final WeakReference<TargetWebView> mWebViewRef;
    private final ICompassWebView mSessionWebView;
    private final Integer mCommandId;

    static {
      ReportUtil.addClassCallTime(1780820420);
    }

    CallbackListener(TargetWebView webView, ICompassWebView sessionWebView, Integer commandId) {
      this.mWebViewRef = new WeakReference<>(webView);
      this.mSessionWebView = sessionWebView;
      this.mCommandId = commandId;
    }

    void onCallback(byte[] pdfData) {
      TargetWebView webView = mWebViewRef.get();
      if (webView != null) {
        webView.handlePrintToPDFResult(mCommandId, pdfData, mSessionWebView);
      }
    }
  }

  public TargetWebView(Context context, ICompassWebView sessionWebView) {
    this(context, sessionWebView, false);
  }

  /**
   * Create a TargetWebView instance.
   *
   * @param context Context
   * @param sessionWebView the session WebView
   * @param isPopupWindow whether this WebView is created via window.open, etc. Popup windows don't call loadUrl("about:blank") here;
   *     their viewport is initialized in onPageStarted.
   */
  public TargetWebView(Context context, ICompassWebView sessionWebView, boolean isPopupWindow) {
    super(context);

    // Clients are installed before the first loadUrl so onPageStarted and the other callbacks see
    // the first navigation.
    initializeClients();
    initializeSettings();

    mIsPopupWindow = isPopupWindow;

    // Popup windows don't load about:blank here
    // For non-popup windows, load about:blank first to ensure WebView is ready
    if (!isPopupWindow) {
      loadUrl("about:blank");
    }

    // The UA is set after loadUrl("about:blank"); only later navigations are guaranteed to use the
    // PC UA.
    setupPCUserAgent(sessionWebView);

    // For non-popup windows, set device metrics override here
    // For popup windows, viewport initialization will be handled in onPageStarted
    if (!isPopupWindow) {
      updateDeviceMetricsOverride(null);
    }
  }

  /** Convert mobile User-Agent to a Windows PC User-Agent keeping the Chrome version. */
  private String convertToPCUserAgent(String mobileUA) {
    // Null or empty is returned as-is and passed to setUserAgentString.
    if (mobileUA == null || mobileUA.isEmpty()) {
      return mobileUA;
    }
    String chromeVersion = extractChromeVersion(mobileUA);
    // Windows PC UA format
    return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/"
        + chromeVersion + " Safari/537.36";
  }

  /**
   * Extract Chrome version from User-Agent string.
   *
   * @param userAgent the User-Agent string
   * @return Chrome version number (e.g., "131.0.0.0"), or empty string if not found
   */
  private String extractChromeVersion(String userAgent) {
    if (userAgent == null || userAgent.isEmpty()) {
      return "";
    }
    Pattern pattern = Pattern.compile("Chrome/([\\d.]+)");
    Matcher matcher = pattern.matcher(userAgent);
    if (matcher.find()) {
      return matcher.group(1);
    }
    return "";
  }

  /**
   * Handle Page.printToPDF result and send CDP response.
   *
   * @param commandId the original CDP command ID
   * @param pdfData the PDF data as byte array, or null if failed
   * @param sessionWebView the session WebView (ICompassWebView)
   */
  private void handlePrintToPDFResult(int commandId, byte[] pdfData, ICompassWebView sessionWebView) {
    try {
      JSONObject response = new JSONObject();
      response.put("id", commandId);

      // A null or zero-length result is treated as failure and answered with a CDP error, code -1.
      if (pdfData != null && pdfData.length > 0) {
        String pdfBase64 = Base64.encodeToString(pdfData, Base64.NO_WRAP);
        JSONObject result = new JSONObject();
        result.put("data", pdfBase64);
        response.put("result", result);
        new StringBuilder().append("Page.printToPDF success: PDF size=").append(pdfData.length).append(" bytes");
      } else {
        JSONObject error = new JSONObject();
        error.put("code", -1);
        error.put("message", "Failed to generate PDF");
        response.put("error", error);
        Log.e(TAG, "Page.printToPDF failed: PDF data is null or empty");
      }

      // dispatch the CDP response to sessionWebView as a cdp.message event
      if (sessionWebView != null) {
        // The response is wrapped with this target's ID and dispatched in the session page as a
        // "cdp.message" window event, not returned to the caller.
        JSONObject message = new JSONObject();
        message.put("targetId", mTargetId);
        message.put("type", "cdp");
        message.put("message", response);
        // The event is evaluated in the session page, so sessionWebView must be non-null for the
        // command to get any response.
        String js = CommonUtil.getWindowDispatchEventJS("cdp.message", message);
        sessionWebView.evaluateJavascript(js);
        new StringBuilder().append("Dispatched Page.printToPDF response event for target: ").append(mTargetId);
      } else {
        Log.e(TAG, "handlePrintToPDFResult: sessionWebView is null, cannot send response");
      }

    } catch (Exception e) {
      Log.e(TAG, "Error handling Page.printToPDF result", e);
    }
  }

  private void initializeClients() {
    setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            new StringBuilder().append("onPageFinished: ").append(url);
            super.onPageFinished(view, url);
          }

          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
            new StringBuilder().append("onPageStarted: ").append(url);
            super.onPageStarted(view, url, favicon);

            // initialize viewport for popup windows once, on the first page start
            // For non-popup windows, viewport is already initialized in constructor
            if (mIsPopupWindow && !mViewportInitialized) {
              updateDeviceMetricsOverride(null);
              mViewportInitialized = true;
            }
          }

          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "onReceivedError: " + errorCode + ", " + description + ", url=" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
          }

          @Override
          public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            Log.e(
                TAG,
                "onRenderProcessGone: targetId="
                    + mTargetId
                    + ", groupId="
                    + mGroupId
                    + ", didCrash="
                    + detail.didCrash()
                    + ", rendererPriorityAtExit="
                    + detail.rendererPriorityAtExit());

            // The crash is reported by group ID so the tracker can act on the tasks of this group.
            CdpTaskTracker.getInstance().onTargetCrashed(mGroupId);

            return true;
          }

          @Override
          public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
          }
        });

    setWebChromeClient(
        new WebChromeClient() {

          @Override
          public void onCloseWindow(WebView window) {
            new StringBuilder().append("onCloseWindow: ").append(window != null ? window.getUrl() : "null");

            // let CDPManager handle the closed window
            CDPManager.getInstance().handleCloseWindow(TargetWebView.this);
          }

          @Override
          public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            new StringBuilder()
                .append("onCreateWindow: isDialog=")
                .append(isDialog)
                .append(", isUserGesture=")
                .append(isUserGesture);

            // let CDPManager create the new window
            return CDPManager.getInstance().handleCreateWindow(TargetWebView.this, resultMsg);
          }

          @Override
          public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            new StringBuilder().append("onJsAlert: url=").append(url).append(", message=").append(message);
            // auto confirm to prevent blocking
            result.confirm();
            return true;
          }

          @Override
          public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            new StringBuilder().append("onJsConfirm: url=").append(url).append(", message=").append(message);
            // auto confirm to prevent blocking
            result.confirm();
            return true;
          }

          @Override
          public boolean onJsPrompt(
              WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            new StringBuilder()
                .append("onJsPrompt: url=")
                .append(url)
                .append(", message=")
                .append(message)
                .append(", defaultValue=")
                .append(defaultValue);
            // auto confirm with default value to prevent blocking
            result.confirm(defaultValue);
            return true;
          }

          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            new StringBuilder().append("onProgressChanged: ").append(newProgress);
            super.onProgressChanged(view, newProgress);
          }

          @Override
          public void onReceivedTitle(WebView view, String title) {
            new StringBuilder().append("onReceivedTitle: ").append(title);
            super.onReceivedTitle(view, title);
          }
        });
  }

  private void initializeSettings() {
    // Configure WebSettings for PC-like behavior
    getSettings().setJavaScriptEnabled(true);
    getSettings().setDomStorageEnabled(true);
    getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    getSettings().setSupportMultipleWindows(true);

    // Enable PC-like view
    if (ENABLE_PC_VIEWPORT) {
      getSettings().setSupportZoom(true);
      getSettings().setBuiltInZoomControls(true);
      getSettings().setDisplayZoomControls(false);
      // Disable wide viewport to use actual view width
      getSettings().setUseWideViewPort(false);
      getSettings().setLoadWithOverviewMode(false);
    }

    // Disable frozen throttled
    UCExtension ucExtension = getUCExtension();
    if (ucExtension != null) {
      // Passing false keeps target=_blank from being blocked from opening a new window.
      ucExtension.getUCSettings().setDisableTargetBlankOpenNewWindow(false);
      ucExtension.setIsPreRender(true);
      ucExtension.getUCSettings().setDisablePageFrozenAndThrottled(true);
    }
  }

  // Setup PC-like User-Agent derived from the session WebView's User-Agent
  private void setupPCUserAgent(ICompassWebView sessionWebView) {
    // Without a session WebView, the default UA of this WebView is kept.
    if (sessionWebView == null || sessionWebView.getWebView() == null) {
      return;
    }
    String mobileUA = sessionWebView.getWebView().getSettings().getUserAgentString();
    // convert mobile UA to PC UA
    String pcUA = convertToPCUserAgent(mobileUA);
    // set PC UA for this WebView
    getSettings().setUserAgentString(pcUA);
    new StringBuilder().append("TargetWebView set PC UA: ").append(pcUA);
  }

  private void updateDeviceMetricsOverride(Integer businessCdpId) {
    try {
      UCExtension ucExtension = getUCExtension();
      if (ucExtension != null) {
        int width = getWidth();
        // Before layout, getWidth() is 0. Falling back to 1920 gives a scale of 1920 / (1920 *
        // density) = 1 / density.
        if (width <= 0) {
          width = DEFAULT_VIEWPORT_WIDTH;
        }

        float scale = getContext().getResources().getDisplayMetrics().density;
        // mViewportWidth is already in CSS pixels (unified unit)
        // (width in physical pixels) / (density * mViewportWidth in CSS pixels)
        mCurrentScale = (double) width / (mViewportWidth * scale);

        // Use internal CDP ID from range (min to max, increment by 1)
        // This ensures we don't conflict with normal business CDP command IDs
        int viewportCdpId = mNextViewportCdpId;
        // MAX is Integer.MAX_VALUE - 1, so this increment can never overflow. The range holds only
        // six IDs (2147483641 to 2147483646). A seventh override sent before the first result
        // arrives reuses that ID, and the put below replaces the mapping held for it.
        mNextViewportCdpId = viewportCdpId + 1;
        // Reset to min if we pass max
        if (mNextViewportCdpId > VIEWPORT_CDP_ID_MAX) {
          mNextViewportCdpId = VIEWPORT_CDP_ID_MIN;
        }

        // If this viewport command is triggered by a business CDP command, map the internal ID to business ID
        if (businessCdpId != null) {
          // The mapping is stored before the message is sent, so the result can be matched by
          // handleCDPResult and returned under the business ID.
          mViewportCdpIdToBusinessId.put(viewportCdpId, businessCdpId);
          new StringBuilder().append("Mapped viewport CDP ID ").append(viewportCdpId).append(" to business ID ").append(businessCdpId);
        }

        // mViewportWidth and mViewportHeight are already in CSS pixels, no need to convert
        // Build JSON string
        String jsonMessage = "{\"id\":" + viewportCdpId + 
          ",\"method\":\"Emulation.setDeviceMetricsOverride\"," +
          "\"params\":{" +
          "\"width\":" + mViewportWidth + "," +
          "\"height\":" + mViewportHeight + "," +
          "\"deviceScaleFactor\":1," +
          "\"mobile\":false," +
          "\"scale\":" + mCurrentScale + "," +
          "\"dontSetVisibleSize\":true" +
          "}" +
          "}";
        ucExtension.sendDevToolsMessage(jsonMessage);

        new StringBuilder().append("Set device metrics to ")
            .append(mViewportWidth)
            .append("x")
            .append(mViewportHeight)
            .append(" with scale ")
            .append(mCurrentScale)
            .append(" for view width ")
            .append(width)
            .append(" and density ")
            .append(scale);
      }
    } catch (Exception e) {
      Log.e(TAG, "Failed to set device metrics override", e);
    }
  }

  /** Cleanup resources associated with this WebView. */
  public void cleanup() {
    // Clear pending command IDs and viewport CDP ID mappings to prevent memory leak
    if (!mAdjustedCommandIds.isEmpty()) {
      new StringBuilder().append("Cleaning up ").append(mAdjustedCommandIds.size()).append(" pending command IDs");
      mAdjustedCommandIds.clear();
    }
    if (!mViewportCdpIdToBusinessId.isEmpty()) {
      new StringBuilder().append("Cleaning up ").append(mViewportCdpIdToBusinessId.size()).append(" viewport CDP ID mappings");
      mViewportCdpIdToBusinessId.clear();
    }
    // Clean up PDF callbacks for this WebView to prevent memory leak
    int callbackCount = mPdfCallbacks.size();
    if (callbackCount > 0) {
      mPdfCallbacks.clear();
      new StringBuilder().append("Cleaned up ").append(callbackCount).append(" PDF callbacks for this WebView");
    }
  }

  public String getGroupId() {
    return mGroupId;
  }

  public String getOpenerTargetId() {
    return mOpenerTargetId;
  }

  public String getTargetId() {
    return mTargetId;
  }

  /**
   * Handle CDP command before sending to UCExtension.
   *
   * <p>Currently handles:
   *
   * <ul>
   *   <li>Emulation.setDeviceMetricsOverride - update viewport
   *   <li>Input.dispatchMouseEvent - adjust coordinates
   *   <li>Input.dispatchTouchEvent - adjust coordinates
   *   <li>Page.captureScreenshot - add clip parameter
   *   <li>Page.printToPDF - save page as PDF via UCExtension
   * </ul>
   *
   * @param message Original CDP message
   * @param sessionWebView the session WebView (ICompassWebView) for dispatching CDP events
   * @return Modified message string, or null if command was intercepted
   */
  public String handleCDPCommand(String message, ICompassWebView sessionWebView) {
    try {
      JSONObject json = JSON.parseObject(message);
      String method = json.getString("method");
      Integer cdpId = json.getInteger("id");

      // handle Emulation.setDeviceMetricsOverride: update viewport
      if ("Emulation.setDeviceMetricsOverride".equals(method)) {
        JSONObject params = json.getJSONObject("params");
        if (params != null) {
          Integer newWidth = params.getInteger("width");
          Integer newHeight = params.getInteger("height");
          if (newWidth != null && newHeight != null) {
            Integer businessCdpId = json.getInteger("id");
            // Update viewport dimensions first
            mViewportWidth = newWidth;
            mViewportHeight = newHeight;
            new StringBuilder().append("Viewport overridden to ")
                .append(mViewportWidth)
                .append("x")
                .append(mViewportHeight)
                .append(" with business command ID: ")
                .append(businessCdpId);
            updateDeviceMetricsOverride(businessCdpId);
            return null;
          }
        }
      }

      // handle Input.dispatchMouseEvent: adjust coordinates
      if ("Input.dispatchMouseEvent".equals(method)) {
        JSONObject params = json.getJSONObject("params");
        if (params != null) {
          Long x = params.getLong("x");
          Long y = params.getLong("y");
          if (x != null && y != null) {
            // Coordinates are multiplied by mCurrentScale and rounded. For example, x=1000 at
            // scale 0.2045 becomes 205. If x or y is absent, the original message is forwarded.
            long adjustedX = Math.round(x * mCurrentScale);
            long adjustedY = Math.round(y * mCurrentScale);
            params.put("x", adjustedX);
            params.put("y", adjustedY);
            new StringBuilder().append("Adjusted mouse coordinates: (").append(x).append(",").append(y).append(") -> (").append(adjustedX).append(",").append(adjustedY).append(") with scale ").append(mCurrentScale);
            return json.toJSONString();
          }
        }
      }

      // handle Input.dispatchTouchEvent: adjust coordinates
      if ("Input.dispatchTouchEvent".equals(method)) {
        JSONObject params = json.getJSONObject("params");
        if (params != null) {
          JSONArray touchPoints = params.getJSONArray("touchPoints");
          if (touchPoints != null && !touchPoints.isEmpty()) {
            // Points lacking x or y are left as they are; the others are scaled. An empty or
            // missing touchPoints array forwards the original message.
            for (int i = 0; i < touchPoints.size(); i++) {
              JSONObject touchPoint = touchPoints.getJSONObject(i);
              if (touchPoint != null) {
                Long x = touchPoint.getLong("x");
                Long y = touchPoint.getLong("y");
                if (x != null && y != null) {
                  long adjustedX = Math.round(x * mCurrentScale);
                  long adjustedY = Math.round(y * mCurrentScale);
                  touchPoint.put("x", adjustedX);
                  touchPoint.put("y", adjustedY);
                }
              }
            }
            new StringBuilder().append("Adjusted touch coordinates for ").append(touchPoints.size()).append(" touch point(s) with scale ").append(mCurrentScale);
            return json.toJSONString();
          }
        }
      }

      // handle Page.captureScreenshot: add clip parameter
      // The result is resized to the viewport size in handleCDPResult if needed
      if ("Page.captureScreenshot".equals(method)) {
        // Without an ID, the result could not be matched for resizing, so the command is forwarded
        // unmodified.
        if (cdpId == null) {
          return message;
        }
        JSONObject params = json.getJSONObject("params");
        if (params == null) {
          params = new JSONObject();
          json.put("params", params);
        }
        // Set clip to viewport dimensions in CSS pixels
        JSONObject clip = new JSONObject();
        clip.put("x", 0);
        clip.put("y", 0);
        clip.put("width", mViewportWidth);
        clip.put("height", mViewportHeight);
        clip.put("scale", 1);
        // Any clip the caller supplied is replaced. The capture always covers the emulated
        // viewport from (0,0) at scale 1.
        params.put("clip", clip);
        // Record this command ID so we can resize the result
        mAdjustedCommandIds.put(cdpId, method);
        new StringBuilder().append("Recorded adjusted command ID: ").append(cdpId).append(" for method: ").append(method);
        new StringBuilder().append("Adjusted Page.captureScreenshot with clip: ").append(clip.toJSONString());
        return json.toJSONString();
      }

      // handle Page.printToPDF: save page as PDF via UCExtension
      if ("Page.printToPDF".equals(method)) {
        if (cdpId == null) {
          return message;
        }
        new StringBuilder().append("Intercepted Page.printToPDF command with ID: ").append(cdpId);
        // note: Page.printToPDF parameters are ignored, we use saveWebPage directly
        try {
          UCExtension ucExtension = getUCExtension();
          if (ucExtension != null) {
            // Store context (commandId and sessionWebView) until the callback arrives
            CallbackListener listener = new CallbackListener(this, sessionWebView, cdpId);
            // The listener is stored before saveWebPage is called, so a callback that fires during
            // the call still finds it. The callback removes the entry, so at most one response is
            // sent per command ID. After cleanup() clears the map, a late callback finds nothing
            // and sends no response.
            mPdfCallbacks.put(cdpId, listener);

            // the callback receives the PDF bytes, which are sent back Base64-encoded
            if (!ucExtension.saveWebPage(4, false, PDF_ENCODING_QUALITY, 0, 0, PDF_PAGE_HEIGHT_LIMIT,
                new ValueCallback<byte[]>() {
                @Override
                public void onReceiveValue(byte[] pdfData) {
                  // Retrieve stored CallbackListener from map
                  CallbackListener storedListener = mPdfCallbacks.remove(cdpId);
                  if (storedListener != null) {
                    storedListener.onCallback(pdfData);
                  }
                }
              })) {
              Log.e(TAG, "Failed to call UCExtension.saveWebPage for PDF");
              // saveWebPage call failed, respond with an error immediately
              handlePrintToPDFResult(cdpId, null, sessionWebView);
            }
            // If successful, do not send response immediately - wait for callback
          } else {
            Log.e(TAG, "UCExtension is null, cannot handle Page.printToPDF");
            // UCExtension is null, respond with an error immediately
            handlePrintToPDFResult(cdpId, null, sessionWebView);
          }
        } catch (Exception e) {
          Log.e(TAG, "Error handling Page.printToPDF", e);
          // Exception occurred, respond with an error immediately
          handlePrintToPDFResult(cdpId, null, sessionWebView);
        }
        // do not forward to UCExtension, return null
        // note: PDF conversion is async, response will be sent in callback
        return null;
      }
    } catch (Exception e) {
      Log.e(TAG, "Error handling CDP command", e);
    }
    return message;
  }

  /**
   * Returns null for consumed internal results. Otherwise it returns the rewritten or original
   * message, and any error returns the original.
   */
  public String handleCDPResult(String message) {
    try {
      JSONObject json = JSON.parseObject(message);
      Integer cdpId = json.getInteger("id");
      // Any result whose ID is in the reserved range is consumed here. Only mapped IDs reach the
      // session, rewritten to the business ID; the mapping is removed so each is delivered once.
      // The range check does not depend on the map, so internal results are still swallowed after
      // cleanup().
      if (cdpId != null && cdpId >= VIEWPORT_CDP_ID_MIN && cdpId <= VIEWPORT_CDP_ID_MAX) {
        if (mViewportCdpIdToBusinessId.containsKey(cdpId)) {
          Integer businessCdpId = mViewportCdpIdToBusinessId.get(cdpId);
          if (businessCdpId != null) {
            json.put("id", businessCdpId);
            mViewportCdpIdToBusinessId.remove(cdpId);
            new StringBuilder().append("Converted viewport CDP ID ").append(cdpId).append(" to business ID ").append(businessCdpId);
            return json.toJSONString();
          }
        }
        new StringBuilder().append("Intercepted internal viewport CDP result, ID: ").append(cdpId);
        return null;
      }
      // The entry is removed on first match, so only one result per recorded command is rewritten.
      if (cdpId != null && mAdjustedCommandIds.containsKey(cdpId)) {
        String method = mAdjustedCommandIds.get(cdpId);
        mAdjustedCommandIds.remove(cdpId);
        if ("Page.captureScreenshot".equals(method)) {
          JSONObject result = json.getJSONObject("result");
          if (result != null) {
            String base64Data = result.getString("data");
            if (base64Data != null && !base64Data.isEmpty()) {
              byte[] imageData = Base64.decode(base64Data, Base64.DEFAULT);
              Bitmap originalBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
              if (originalBitmap != null) {
                float density = getContext().getResources().getDisplayMetrics().density;
                int targetWidth = mViewportWidth;
                int targetHeight = mViewportHeight;
                int originalWidth = originalBitmap.getWidth();
                int originalHeight = originalBitmap.getHeight();
                // When the size already matches the viewport, the data is returned unchanged.
                if (originalWidth == targetWidth && originalHeight == targetHeight) {
                  new StringBuilder().append("Page.captureScreenshot result for ID ").append(cdpId).append(": original size ").append(originalWidth).append("x").append(originalHeight).append(" matches target size, skipping scaling");
                  originalBitmap.recycle();
                  return json.toJSONString();
                }
                try {
                  // The bitmap is resized to the viewport in CSS pixels, for example 1920x1280,
                  // and re-encoded as PNG. PNG is lossless, so the quality value has no effect.
                  Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                      originalBitmap, targetWidth, targetHeight, true);
                  ByteArrayOutputStream baos = new ByteArrayOutputStream();
                  resizedBitmap.compress(Bitmap.CompressFormat.PNG, BITMAP_ENCODING_QUALITY, baos);
                  byte[] resizedData = baos.toByteArray();
                  String resizedBase64 = Base64.encodeToString(resizedData, Base64.NO_WRAP);
                  result.put("data", resizedBase64);
                  originalBitmap.recycle();
                  resizedBitmap.recycle();
                  new StringBuilder().append("Adjusted Page.captureScreenshot result for ID ").append(cdpId).append(": original ").append(originalWidth).append("x").append(originalHeight).append(" -> scaled to ").append(targetWidth).append("x").append(targetHeight).append(" with density ").append(density);
                  return json.toJSONString();
                } catch (OutOfMemoryError e) {
                  Log.e(TAG, "OutOfMemoryError while scaling screenshot for ID " + cdpId + ": returning original screenshot", e);
                  originalBitmap.recycle();
                  return json.toJSONString();
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error handling CDP result", e);
    }
    return message;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    new StringBuilder().append("onSizeChanged: oldSize=").append(oldw).append("x").append(oldh).append(", newSize=").append(w).append("x").append(h);
    super.onSizeChanged(w, h, oldw, oldh);
    // Scale depends only on width, so height-only changes and zero widths do not resend the
    // override.
    if (w > 0 && oldw != w) {
      updateDeviceMetricsOverride(null);
    }
  }

  public void setGroupId(String groupId) {
    mGroupId = groupId;
  }

  public void setOpenerTargetId(String openerTargetId) {
    mOpenerTargetId = openerTargetId;
  }

  public void setTargetId(String targetId) {
    mTargetId = targetId;
  }
}
