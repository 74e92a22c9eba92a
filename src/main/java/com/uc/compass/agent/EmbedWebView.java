package com.uc.compass.agent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

/**
 * Embed WebView implementation for the CPS feature.
 * 
 * This class wraps a TargetWebView instance and implements the IEmbedView interface
 * to provide embedded WebView functionality within the parent WebView.
 */
public class EmbedWebView implements IEmbedView, IEmbedViewContainer.OnStateChangedListener {
    private final static String TAG = EmbedWebView.class.getSimpleName();
    
    /**
     * The same object is returned by getView and is the source of getCoreView for snapshots.
     */
    private final TargetWebView mWebView;
    private final String mTargetId;
    private final IEmbedViewContainer mContainer;

    static {
        ReportUtil.addClassCallTime(229844904);
        ReportUtil.addClassCallTime(851426328);
        ReportUtil.addClassCallTime(266396930);
    }
    
    /**
     * Constructor for EmbedWebView.
     * 
     * @param webView The TargetWebView instance to wrap.
     * @param targetId The CDP target ID for this embedded WebView.
     * @param container The container view that hosts this embedded WebView.
     */
    public EmbedWebView(TargetWebView webView, String targetId, IEmbedViewContainer container) {
        this.mWebView = webView;
        this.mTargetId = targetId;
        this.mContainer = container;
        
        Log.d(TAG, "Created EmbedWebView for targetId: " + targetId);
        
        // Register state change listener
        if (container != null) {
            // Registered here and cleared in onDestroy, so the container refers to this object
            // only until it is destroyed.
            container.setOnStateChangedListener(this);
            Log.d(TAG, "Set OnVisibilityChangedListener for targetId: " + targetId);
        }
    }
    
    /**
     * Get a snapshot (screenshot) of the embedded WebView content.
     * 
     * @return A Bitmap containing the WebView's visual content, or null if generation fails.
     */
    @Override
    public Bitmap getSnapShot() {
        // Draws the core view at its current size into a new ARGB_8888 bitmap, at 4 bytes per
        // pixel. For example, 1080x1920 needs about 8.3 MB per call. Any Exception gives null.
        try {
            // Get the WebView's core view
            View coreView = mWebView.getCoreView();

            if (coreView == null) {
                Log.w(TAG, "CoreView is null, cannot generate snapshot for targetId: " + mTargetId);
                return null;
            }
            
            // Get view dimensions
            int width = coreView.getWidth();
            int height = coreView.getHeight();
            
            // Validate dimensions
            if (width <= 0 || height <= 0) {
                Log.w(TAG, "CoreView has invalid size: " + width + "x" + height + 
                      ", cannot generate snapshot for targetId: " + mTargetId);
                return null;
            }
            
            // Create bitmap and canvas
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            
            // Draw the view to the canvas
            coreView.draw(canvas);

            
            return bitmap;
            
        } catch (Exception e) {
            Log.e(TAG, "Error generating snapshot for targetId: " + mTargetId, e);
            return null;
        }
    }
    
    /**
     * Get the CDP target ID for this embedded WebView.
     * 
     * @return The target ID string.
     */
    public String getTargetId() {
        return mTargetId;
    }
    
    /**
     * Get the view instance corresponding to the embedded WebView.
     * 
     * @return The view that can be embedded into the parent WebView.
     */
    @Override
    public View getView() {
        // Returns the wrapping TargetWebView, not the core view that snapshots draw from.
        return mWebView;
    }
    
    /**
     * Called after it's successfully attached to the WebView.
     */
    @Override
    public void onAttachedToWebView() {
        Log.d(TAG, "EmbedView attached to WebView for targetId: " + mTargetId);
    }
    
    /**
     * Called before the view itself is being destroyed.
     */
    @Override
    public void onDestroy() {
        // Remove listener to avoid memory leak
        if (mContainer != null) {
            mContainer.setOnStateChangedListener(null);
        }
        
        // The listener is cleared first. The WebView is then released by mTargetId alone.
        Log.d(TAG, "EmbedView destroyed for targetId: " + mTargetId);
        
        // Release the WebView from CDPManager
        CDPManager.getInstance().releaseEmbedView(mTargetId);
    }
    
    /**
     * Called when it's going to be detached from WebView.
     */
    @Override
    public void onDetachedFromWebView() {
        Log.d(TAG, "EmbedView detached from WebView for targetId: " + mTargetId);
    }
}
