/*
 * A full-width, titleless dialog hosting a WVWebView, kept as one shared instance per owner
 * activity and obtained through getInstance. loadCommandCenter shows the loading layout and native
 * title, then loads a fixed URL 300 ms later. The web view client hides the loading layout when
 * the page finishes or fails, and the native title stays visible only when an error code was
 * recorded. Text passed to inputTextIfShowing, inputText2 or sendText2 is forwarded to the
 * registered OrderAssembleListener, if there is one. A drag handle, hidden at construction,
 * resizes the order layout by the vertical touch offset.
 */
package com.aliyun.tongyi.widget.instructCenter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.aliyun.tongyi.kit.utils.MainLooper;
import com.aliyun.tongyi.Constants;
import com.bririlin.browser.R;

public class OrderAssembleView extends Dialog {
    private WVWebView webView;
    private ImageView closeButton;
    private View nativeTitle;
    private View contentView;
    private View actionPull;
    private View orderLayout;
    private OrderAssembleListener listener = null;
    private int maxOrderHeight = 0;
    private float touchStartY = -1;
    private View loadingLayout;
    private View loadingIcon;
    private int errorCode = 0;
    /**
     * Private, so instances come only from getInstance; the views used by the client callbacks are
     * looked up here, before loadCommandCenter can start any load.
     */
    private OrderAssembleView(Activity context) {
        super(context, R.style.NoFrameDialog);
        setOwnerActivity(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setCancelable(true);//false 硬件back、Esc不可取消对话框
        setCanceledOnTouchOutside(true);//true 触摸dialog外部可取消dialog

        contentView = LayoutInflater.from(context).inflate(R.layout.view_order_assemble, null);

        setContentView(contentView);

        getWindow().setWindowAnimations(R.style.order_assemble_anim);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;


        closeButton = contentView.findViewById(R.id.close);
        nativeTitle = contentView.findViewById(R.id.native_title);
        webView = contentView.findViewById(R.id.webView);
        webView.setWebViewClient(new WVWebViewClient(getContext()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // errorCode stays 0 unless onReceivedError ran after the last showLoading, so the
                // native title is hidden only after a load without errors.
                if (errorCode == 0) {
                    nativeTitle.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stored on the dialog so the onPageFinished that follows keeps the native title
                // visible; WebViewClient error constants are nonzero, and showLoading resets the
                // value to 0.
                OrderAssembleView.this.errorCode = errorCode;
                loadingLayout.setVisibility(View.GONE);
                nativeTitle.setVisibility(View.VISIBLE);

            }
        });
        actionPull = contentView.findViewById(R.id.action_pull);
        orderLayout = contentView.findViewById(R.id.order_layout);
        loadingLayout = contentView.findViewById(R.id.loading_layout);
        loadingIcon = contentView.findViewById(R.id.loading_icon);

        closeButton.setOnClickListener(v -> onCloseClicked(v));
        actionPull.setVisibility(View.GONE);
        actionPull.setOnTouchListener((v, event) -> onActionPullTouch(v, event));
    }
    /**
     * Shared dialog, replaced whenever it is requested for a different activity.
     */
    private static OrderAssembleView sInstance;

    /**
     * A null context returns the current instance, possibly null, without creating one; otherwise
     * a dialog is built on the first call or when the owner differs, e.g. a request from activity
     * B after A returns a fresh dialog bound to B.
     */
    public static OrderAssembleView getInstance(Activity context) {
        if (context == null) return sInstance;
        if (sInstance == null) {
            sInstance = new OrderAssembleView(context);
        } else if (context != sInstance.getOwnerActivity()) {

            sInstance = new OrderAssembleView(context);
        }
        return sInstance;
    }

    /**
     * On DOWN it keeps the tallest measured height seen and the first start Y; on MOVE the height
     * becomes max minus the offset while the offset is under half the max, e.g. max 800 with a 300
     * px drag gives 500, a 450 px drag is ignored, and an upward drag makes the offset negative
     * and the height above 800. touchStartY is only set while negative, so later drags measure
     * from the first touch; returning true consumes every event.
     */
    private boolean onActionPullTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (orderLayout.getMeasuredHeight() > maxOrderHeight) {
                maxOrderHeight = orderLayout.getMeasuredHeight();
            }
            if (touchStartY < 0) {
                touchStartY = event.getRawY();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int offsetY = (int) (event.getRawY() - touchStartY);

            if (maxOrderHeight * 0.5 > offsetY) {
                ViewGroup.LayoutParams layoutParams = orderLayout.getLayoutParams();
                layoutParams.height = maxOrderHeight - offsetY;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                orderLayout.requestLayout();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }
        return true;
    }




    private void onCloseClicked(View v) {
        this.dismiss();
    }


    /**
     * Receiver of text that the dialog forwards through inputText2 and sendText2.
     */
    public interface OrderAssembleListener {
        void sendText(String text);
        void inputText(String text);
    }


    public void setListener(OrderAssembleListener listener) {
        this.listener = listener;
    }


    /**
     * Does nothing when no listener has been set.
     */
    public void inputText2(String text) {
        if (listener != null) {
            listener.inputText(text);
        }
    }

    public void sendText2(String text) {
        if (listener != null) {
            listener.sendText(text);
        }
    }


    /**
     * Forwards to the current shared instance without checking whether it is shown, and does
     * nothing before any instance exists.
     */
    public static void inputTextIfShowing(String text) {
        if (sInstance == null) return;
        sInstance.inputText2(text);
    }



    /**
     * The native title is always made visible, but the web view is hidden and errorCode cleared
     * only when the loading layout was gone, so a repeated call during loading changes nothing
     * else.
     */
    public void showLoading() {
        nativeTitle.setVisibility(View.VISIBLE);
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            errorCode = 0;
        }
    }


    public void loadCommandCenter() {
        showLoading();

        // Posting to the main looper with a 300 ms delay lets the loading state appear before the
        // request starts; each call queues its own load.
        MainLooper.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(Constants.URL_COMMAND_CENTER);
            }
        }, 300);




    }
}
